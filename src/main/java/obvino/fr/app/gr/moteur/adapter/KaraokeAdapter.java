/*
 * Binds a list of Karaoke items to list rows. For each row, getView sends an analytics event,
 * reuses or inflates the view through a KaraokeHolder, and fills the picture, name, description
 * and two decorative images. The name colour and the decoration choices come from values read
 * through Constantes.getsharedPref(), and remote pictures are loaded through DatabaseManager's
 * shared image loader.
 */
package obvino.fr.app.gr.moteur.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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
import obvino.fr.app.gr.moteur.model.Karaoke;

/**
 * 
 * Cette classe permet de gerer les differents types de View de la liste des Karaoke
 * 
 * <b>KaraokeAdapter</b>
 */
public class KaraokeAdapter extends ArrayAdapter<Karaoke> {
    Context context;
    int layoutResourceId;
    /**
     * This is the same list handed to the ArrayAdapter super constructor, so changes made through
     * add or remove on the adapter are visible here too.
     */
    List<Karaoke> data;
    Typeface typeface;

    /**
     * context must be an Activity, because getView casts it to obtain its LayoutInflater.
     */
    public KaraokeAdapter(final Context context, final int layoutResourceId, final List<Karaoke> data, final Typeface typeface) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
        this.typeface = typeface;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View row = convertView;

        // on recuperre le karaoke a la position voulue
        final Karaoke item = this.data.get(position);
        // Just to add some Google Analytics tracking code.
        final Tracker t = ((MyApplication) getContext().getApplicationContext()).getTracker(MyApplication.TrackerName.APP_TRACKER);
        // Sends one event per binding, labelled with the item name and categorised by defLblNom.
        // Rebinding the same row while scrolling counts again.
        t.send(new HitBuilders.EventBuilder().setCategory(Constantes.getsharedPref().getString("defLblNom", ""))
                .setAction("Karaoke vue").setLabel(item.getName()).build());

        KaraokeHolder holder = null;

        // Only newly inflated rows pay for findViewById. Their holder is stored as the tag for
        // reuse.
        if (row == null) {
            // on recupere le conteneur
            final Activity activity = (Activity) this.context;
            LayoutInflater inflater = activity.getLayoutInflater();

            // et on le customise :)
            row = inflater.inflate(this.layoutResourceId, parent, false);

            // on s'occupe ensuite de traiter les caracteristiques du conteneur
            holder = new KaraokeHolder();
            holder.image = (ImageView) row.findViewById(R.id.image);
            holder.title = (TextView) row.findViewById(R.id.title);
            holder.description = (TextView) row.findViewById(R.id.description);
            holder.coinCell = (ImageView) row.findViewById(R.id.coinCell);
            holder.bandeauCell = (ImageView) row.findViewById(R.id.bandeauCell);

            row.setTag(holder);
        } else {
            // Reuse relies on the tag set at inflation, so convertView must come from this
            // adapter's layout.
            holder = (KaraokeHolder) row.getTag();
        }

        // on personnalise le conteneur graphique avec les infos du Karaoke
        DatabaseManager.getImageLoader().DisplayImage(item.getImage(), holder.image);
        holder.title.setText(item.getName());
        // defCouleurAppliHexa must contain a colour string Color.parseColor understands, such as
        // #RRGGBB; otherwise it throws IllegalArgumentException.
        holder.title.setTextColor(Color.parseColor(Constantes.getsharedPref().getString("defCouleurAppliHexa", "")));
        
        // Two known corner names use bundled drawables. Anything else is downloaded from
        // defUrlDossierFileConf plus that name, for example the folder string followed by "c.png".
        if (Constantes.getsharedPref().getString("defAngleColorCell", "").equals("coin_gauche_cell_obvino.png")) {
            holder.coinCell.setImageResource(R.drawable.coin_gauche_cell_obvino);
        }else if (Constantes.getsharedPref().getString("defAngleColorCell", "").equals("coin_gauche_cell.png")) {
            holder.coinCell.setImageResource(R.drawable.coin_gauche_cell);
        } else {
            DatabaseManager.getImageLoader().DisplayImage( Constantes.getsharedPref().getString("defUrlDossierFileConf", "") + Constantes.getsharedPref().getString("defAngleColorCell", ""), holder.coinCell);
        }
        
        // The vertical band is chosen with the same rule, keyed on defBandeauVerticalColorCell.
        if (Constantes.getsharedPref().getString("defBandeauVerticalColorCell", "").equals("bandeau_vertical_fleche_obvino.png")) {
            holder.bandeauCell.setImageResource(R.drawable.bandeau_vertical_fleche_obvino);
        }else if (Constantes.getsharedPref().getString("defBandeauVerticalColorCell", "").equals("bandeau_vertical_fleche.png")) {
            holder.bandeauCell.setImageResource(R.drawable.bandeau_vertical_fleche);
        } else {
            DatabaseManager.getImageLoader().DisplayImage(Constantes.getsharedPref().getString("defUrlDossierFileConf", "") + Constantes.getsharedPref().getString("defBandeauVerticalColorCell", ""), holder.bandeauCell);
        }
        
        holder.description.setText(item.getDescription());

        return row;
    }

    /**
     * Caches one row's child views for rebinding without lookups.
     */
    static class KaraokeHolder {
        ImageView image;
        ImageView coinCell;
        ImageView bandeauCell;
        TextView title;
        TextView description;
    }
}
