/*
 * Binds an array of Friend items to list rows. Each getView call sends an analytics event, reuses
 * or inflates a row with an ArtisteHolder, and then fills the picture, the name and two decorative
 * images. The name colour and the corner and band images come from values read through
 * Constantes.getsharedPref(). Remote pictures are loaded through the shared image loader from
 * DatabaseManager.
 */
package obvino.fr.app.gr.moteur.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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
import obvino.fr.app.gr.moteur.model.Friend;

public class FriendAdapter extends ArrayAdapter<Friend> {
    Context context;
    int layoutResourceId;
    /**
     * This is the same array given to the super constructor. getView reads data[position]
     * directly, so position must be within the array bounds.
     */
    Friend data[] = null;

    /**
     * context must be an Activity, because getView casts it to get a LayoutInflater.
     */
    public FriendAdapter(Context context, int layoutResourceId, Friend[] data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;

        // on recuperre l'ami a la position voulue
        Friend friend = data[position];
        // Just to add some Google Analytics tracking code.
        Tracker t = ((MyApplication) getContext().getApplicationContext()).getTracker(MyApplication.TrackerName.APP_TRACKER);
        // Sends one event per binding, labelled with the friend's name and categorised by
        // defLblNom. Scrolling back to a row sends another event.
        t.send(new HitBuilders.EventBuilder().setCategory(Constantes.getsharedPref().getString("defLblNom", "")).setAction("Friends vue")
                .setLabel(friend.getName()).build());

        ArtisteHolder holder = null;

        // A null convertView means the list has no row to recycle. The child lookups run only
        // then, and their results are cached in the tag.
        if (row == null) {
            // on recupere le conteneur
            Activity activity = (Activity) this.context;
            LayoutInflater inflater = activity.getLayoutInflater();

            // et on le customise :)
            row = inflater.inflate(this.layoutResourceId, parent, false);

            // on s'occupe ensuite de traiter les caracteristiques du conteneur
            holder = new ArtisteHolder();
            holder.image = (ImageView) row.findViewById(R.id.image);
            holder.coinCell = (ImageView) row.findViewById(R.id.coinCell);
            holder.bandeauCell = (ImageView) row.findViewById(R.id.bandeauCell);
            holder.title = (TextView) row.findViewById(R.id.title);
            holder.subtitle = (TextView) row.findViewById(R.id.subTitle);

            row.setTag(holder);
        } else {
            // A recycled row already carries its holder, so convertView must have been inflated by
            // this adapter.
            holder = (ArtisteHolder) row.getTag();
        }

        // on personnalise le conteneur graphique avec les infos de l'ami
        DatabaseManager.getImageLoader().DisplayImage(friend.getImageUrl(), holder.image);
        holder.title.setText(friend.getName());
        // The stored colour must be parseable by Color.parseColor, for example #RRGGBB, or an
        // IllegalArgumentException stops the binding.
        holder.title.setTextColor(Color.parseColor(Constantes.getsharedPref().getString("defCouleurAppliHexa", "")));

        // Known corner names select bundled drawables. Any other name is appended to
        // defUrlDossierFileConf and downloaded, so "a.png" is loaded from that folder string
        // followed by "a.png".
        if (Constantes.getsharedPref().getString("defAngleColorCell", "").equals("coin_gauche_cell_obvino.png")) {
            holder.coinCell.setImageResource(R.drawable.coin_gauche_cell_obvino);
        }else if (Constantes.getsharedPref().getString("defAngleColorCell", "").equals("coin_gauche_cell.png")) {
            holder.coinCell.setImageResource(R.drawable.coin_gauche_cell);
        } else {
            DatabaseManager.getImageLoader().DisplayImage( Constantes.getsharedPref().getString("defUrlDossierFileConf", "") + Constantes.getsharedPref().getString("defAngleColorCell", ""), holder.coinCell);
        }
        
        // The band image uses the same local-or-remote choice, keyed on
        // defBandeauVerticalColorCell.
        if (Constantes.getsharedPref().getString("defBandeauVerticalColorCell", "").equals("bandeau_vertical_fleche_obvino.png")) {
            holder.bandeauCell.setImageResource(R.drawable.bandeau_vertical_fleche_obvino);
        }else if (Constantes.getsharedPref().getString("defBandeauVerticalColorCell", "").equals("bandeau_vertical_fleche.png")) {
            holder.bandeauCell.setImageResource(R.drawable.bandeau_vertical_fleche);
        } else {
            DatabaseManager.getImageLoader().DisplayImage(Constantes.getsharedPref().getString("defUrlDossierFileConf", "") + Constantes.getsharedPref().getString("defBandeauVerticalColorCell", ""), holder.bandeauCell);
        }
        
        return row;
    }

    /**
     * Holds the row's child views so a recycled row can be rebound without findViewById.
     */
    static class ArtisteHolder {
        ImageView image;
        ImageView coinCell;
        ImageView bandeauCell;
        TextView title;
        TextView subtitle;
    }
}
