package obvino.fr.app.gr.moteur.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.List;

import obvino.fr.app.gr.moteur.MyApplication;
import obvino.fr.app.gr.moteur.R;
import obvino.fr.app.gr.moteur.configuration.Constantes;
import obvino.fr.app.gr.moteur.data.DatabaseManager;
import obvino.fr.app.gr.moteur.model.Disco;

/**
 * 
 * Cette classe permet de gerer les differents types de View de la liste des disco
 * 
 * <b>DiscoAdapter</b>
 */
public class DiscoAdapter extends ArrayAdapter<Disco> {
    Context context;
    int layoutResourceId;
    List<Disco> data = null;
    Typeface typeface;

    /**
     * getView reads items from this field while ArrayAdapter takes the row count from the list
     * given to super. Both must stay the same list, or positions can run past its end.
     */
    public DiscoAdapter(final Context context, final int layoutResourceId, final List<Disco> data, final Typeface typeface) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
        this.typeface = typeface;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View row = convertView;

        // on recuperre le disco a la position voulue
        final Disco disco = this.data.get(position);
        // Just to add some Google Analytics tracking code.
        final Tracker t = ((MyApplication) getContext().getApplicationContext()).getTracker(MyApplication.TrackerName.APP_TRACKER);
        // Sends one analytics event each time a row is bound, so scrolling back to a row reports
        // it again. The category is the defLblNom preference, or empty if it is unset.
        t.send(new HitBuilders.EventBuilder().setCategory(Constantes.getsharedPref().getString("defLblNom", ""))
                .setAction("Disco vue").setLabel(disco.getTitle()).build());

        DiscoHolder holder = null;

        if (row == null) {
            // on recupere le conteneur
            final Activity activity = (Activity) this.context;
            LayoutInflater inflater = activity.getLayoutInflater();

            // et on le customise :)
            row = inflater.inflate(this.layoutResourceId, parent, false);

            // on s'occupe ensuite de traiter les caracteristiques du conteneur
            holder = new DiscoHolder();
            holder.title = (TextView) row.findViewById(R.id.title);
            holder.image = (ImageView) row.findViewById(R.id.albumImage);

            row.setTag(holder);
        } else {
            // A recycled row holds the DiscoHolder set when it was inflated, so convertView must
            // come from this adapter's layout.
            holder = (DiscoHolder) row.getTag();
        }

        // on personnalise le conteneur graphique avec les infos du disco
        holder.title.setText(disco.getTitle());
        holder.title.setTypeface(this.typeface);
        DatabaseManager.getImageLoader().DisplayImage(disco.getImage(), holder.image);

        return row;
    }

    /**
     * Caches the child views so findViewById runs only when a row is inflated, not on every bind.
     */
    static class DiscoHolder {
        TextView title;
        ImageView image;
    }
}
