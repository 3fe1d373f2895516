/*
 * Binds a list of Like items to list rows. getView sends an analytics event, reuses or inflates a
 * row through a LikeHolder, and fills the icon, name, description and price. Each optional field
 * is reset in both branches, so a recycled row never shows stale content. The notifyDataSetChanged
 * override and the constructor only add log lines around the normal ArrayAdapter behaviour.
 */
package obvino.fr.app.gr.moteur.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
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
import obvino.fr.app.gr.moteur.model.Like;

/**
 * 
 * Cette classe permet de gerer les differents types de View de la liste des like
 * 
 * <b>LikeAdapter</b>
 */
public class LikeAdapter extends ArrayAdapter<Like> {

    Context context;
    int layoutResourceId;
    /**
     * This is the same list passed to super, so adapter-level changes and this field stay in step.
     */
    private List<Like> data;
    Typeface typeface;

    /**
     * context must be an Activity, since getView casts it to inflate rows.
     */
    public LikeAdapter(final Context context, final int layoutResourceId, final List<Like> data, final Typeface typeface) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
        this.typeface = typeface;
        Log.i("LikeAdapter", "Created View");
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View row = convertView;

        // on recuperre le like a la position voulue
        final Like like = this.data.get(position);

        // Just to add some Google Analytics tracking code.
        final Tracker t = ((MyApplication) getContext().getApplicationContext()).getTracker(MyApplication.TrackerName.APP_TRACKER);
        // Sends one event per binding, labelled with the like's name. A row rebound while
        // scrolling sends another.
        t.send(new HitBuilders.EventBuilder().setCategory(Constantes.getsharedPref().getString("defLblNom", ""))
                .setAction("Like vue").setLabel(like.getName()).build());

        LikeHolder holder = null;

        // The findViewById lookups run only for newly inflated rows, and the holder is kept as the
        // row's tag.
        if (row == null) {
            // on recupere le conteneur
            final Activity activity = (Activity) this.context;
            LayoutInflater inflater = activity.getLayoutInflater();

            // et on le customise :)
            row = inflater.inflate(this.layoutResourceId, parent, false);

            // on s'occupe ensuite de traiter les caracteristiques du conteneur
            holder = new LikeHolder();
            holder.image = (ImageView) row.findViewById(R.id.image);
            holder.title = (TextView) row.findViewById(R.id.title);
            holder.description = (TextView) row.findViewById(R.id.description);
            holder.prix = (TextView) row.findViewById(R.id.prix);

            row.setTag(holder);
        } else {
            // A recycled row holds the LikeHolder set at inflation, so convertView must come from
            // this layout.
            holder = (LikeHolder) row.getTag();
        }

        // on personnalise le conteneur graphique avec les infos du like
        if (like.getURLicon() != null && !like.getURLicon().equals("")) {
            DatabaseManager.getImageLoader().DisplayImage(like.getURLicon(), holder.image);
        } else {
            // A recycled row would keep the previous like's picture
            holder.image.setImageDrawable(null);
        }

        holder.title.setText(like.getName());
        // The stored colour must parse with Color.parseColor, for example #RRGGBB, or binding
        // throws.
        holder.title.setTextColor(Color.parseColor(Constantes.getsharedPref().getString("defCouleurAppliHexa", "")));
        holder.description.setText(like.getDescription());

        final String px = like.getPrix();
        // Both branches set visibility, because a recycled row may still be hidden or shown from
        // its last item. GONE removes the price's space when it is null or empty.
        if (px != null && !px.isEmpty()) {
            holder.prix.setVisibility(View.VISIBLE);
            holder.prix.setText(px);
        } else {
            holder.prix.setVisibility(View.GONE);
        }

        return row;
    }

    /**
     * Runs the normal refresh, then logs it.
     */
    @Override
    public void notifyDataSetChanged() {

        super.notifyDataSetChanged();
        Log.i("LikeAdapter", "Update View");
    }

    /**
     * Returns the live list that the adapter displays, not a copy.
     */
    public List<Like> getData() {
        return data;
    }

    /**
     * Holds one row's four child views for rebinding without lookups.
     */
    static class LikeHolder {
        ImageView image;
        TextView title;
        TextView description;
        TextView prix;
    }
}
