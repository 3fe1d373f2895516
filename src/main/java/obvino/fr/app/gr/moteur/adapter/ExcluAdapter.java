/*
 * Binds an array of Exclu items to list rows. Each getView call first sends an analytics event,
 * then fills either a freshly inflated row or a recycled one through an ExcluHolder. The title,
 * colour and two decorative images are taken from the item and from values read through
 * Constantes.getsharedPref(), so those preferences must be set before the list is shown. All
 * remote pictures go through the shared image loader from DatabaseManager, which is given the
 * target ImageView.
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

import obvino.fr.app.gr.moteur.MyApplication;
import obvino.fr.app.gr.moteur.R;
import obvino.fr.app.gr.moteur.configuration.Constantes;
import obvino.fr.app.gr.moteur.data.DatabaseManager;
import obvino.fr.app.gr.moteur.model.Exclu;

/**
 * 
 * Cette classe permet de gerer les differents types de View de la liste des exclu
 * 
 * <b>ExcluAdapter</b>
 */
public class ExcluAdapter extends ArrayAdapter<Exclu> {
    Context context;
    int layoutResourceId;
    /**
     * This is the same array that is passed to the ArrayAdapter super constructor. getView indexes
     * it directly, so position must lie between 0 and data.length - 1.
     */
    Exclu data[] = null;
    Typeface typeface;

    /**
     * The context is later cast to Activity to reach its LayoutInflater, so a non-Activity context
     * fails with ClassCastException on the first new row.
     */
    public ExcluAdapter(final Context context, final int layoutResourceId, final Exclu[] data, Typeface typeface) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
        this.typeface = typeface;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View row = convertView;

        // on recuperre l'exclu a la position voulue
        final Exclu exclu = this.data[position];
        // Just to add some Google Analytics tracking code.
        final Tracker t = ((MyApplication) getContext().getApplicationContext()).getTracker(MyApplication.TrackerName.APP_TRACKER);
        // A hit is sent on every binding, so a row scrolled out and back in is counted again. The
        // category is the configured defLblNom value.
        t.send(new HitBuilders.EventBuilder().setCategory(Constantes.getsharedPref().getString("defLblNom", ""))
                .setAction("Exclu vue").setLabel(exclu.getName()).build());

        ExcluHolder holder = null;

        // Only a new row needs the findViewById lookups. The holder stored as the row's tag lets
        // later bindings skip them.
        if (row == null) {
            // on recupere le conteneur
            final Activity activity = (Activity) this.context;
            LayoutInflater inflater = activity.getLayoutInflater();

            // et on le customise :)
            row = inflater.inflate(this.layoutResourceId, parent, false);

            // on s'occupe ensuite de traiter les caracteristiques du conteneur
            holder = new ExcluHolder();
            holder.image = (ImageView) row.findViewById(R.id.image);
            holder.title = (TextView) row.findViewById(R.id.title);
            holder.description = (TextView) row.findViewById(R.id.description);
            holder.coinCell = (ImageView) row.findViewById(R.id.coinCell);
            holder.bandeauCell = (ImageView) row.findViewById(R.id.bandeauCell);

            row.setTag(holder);
        } else {
            // The tag set when this row was inflated is read back, so convertView must come from
            // this adapter's layout or the cast fails.
            holder = (ExcluHolder) row.getTag();
        }

        // on personnalise le conteneur graphique avec les infos de l'exclu
        DatabaseManager.getImageLoader().DisplayImage(exclu.getImageMiniature(), holder.image);
        holder.title.setText(exclu.getName());
        // defCouleurAppliHexa must hold a colour string that Color.parseColor accepts, such as
        // #RRGGBB; otherwise it throws IllegalArgumentException and the row is not bound.
        holder.title.setTextColor(Color.parseColor(Constantes.getsharedPref().getString("defCouleurAppliHexa", "") ));
        
        // Two known file names map to bundled drawables. Any other value is loaded remotely: for
        // example "coin_x.png" is appended to the defUrlDossierFileConf folder string.
        if (Constantes.getsharedPref().getString("defAngleColorCell", "").equals("coin_gauche_cell_obvino.png")) {
            holder.coinCell.setImageResource(R.drawable.coin_gauche_cell_obvino);
        }else if (Constantes.getsharedPref().getString("defAngleColorCell", "").equals("coin_gauche_cell.png")) {
            holder.coinCell.setImageResource(R.drawable.coin_gauche_cell);
        } else {
            DatabaseManager.getImageLoader().DisplayImage( Constantes.getsharedPref().getString("defUrlDossierFileConf", "") + Constantes.getsharedPref().getString("defAngleColorCell", ""), holder.coinCell);
        }
        
        // The vertical band follows the same rule: known names use local drawables, and any other
        // name is fetched from the configured folder.
        if (Constantes.getsharedPref().getString("defBandeauVerticalColorCell", "").equals("bandeau_vertical_fleche_obvino.png")) {
            holder.bandeauCell.setImageResource(R.drawable.bandeau_vertical_fleche_obvino);
        }else if (Constantes.getsharedPref().getString("defBandeauVerticalColorCell", "").equals("bandeau_vertical_fleche.png")) {
            holder.bandeauCell.setImageResource(R.drawable.bandeau_vertical_fleche);
        } else {
            DatabaseManager.getImageLoader().DisplayImage(Constantes.getsharedPref().getString("defUrlDossierFileConf", "") + Constantes.getsharedPref().getString("defBandeauVerticalColorCell", ""), holder.bandeauCell);
        }
        
        holder.description.setText(exclu.getDescription());

        return row;
    }

    /**
     * Caches the five child views of one row, so binding a recycled row needs no lookups.
     */
    static class ExcluHolder {
        ImageView coinCell;
        ImageView bandeauCell;
        ImageView image;
        TextView title;
        TextView description;
    }
}
