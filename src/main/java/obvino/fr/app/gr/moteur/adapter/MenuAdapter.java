/*
 * Builds the image buttons of the main menu from the active features returned by DatabaseManager.
 * Each getView inflates a new row and shows a bundled drawable when the feature's button key is
 * found in Constantes.getlist_btn_local(); otherwise it loads the key from the
 * defUrlDossierImageFeaturesVC folder. notifyDataSetChanged reloads the feature list before
 * telling observers.
 */
package obvino.fr.app.gr.moteur.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import obvino.fr.app.gr.moteur.R;
import obvino.fr.app.gr.moteur.configuration.Constantes;
import obvino.fr.app.gr.moteur.data.DatabaseManager;
import obvino.fr.app.gr.moteur.model.Feature;

/**
 * 
 * Cette classe permet de gerer les differents types de View de la liste des buttons principaux
 * 
 * <b>MenuAdapter</b>
 */
public class MenuAdapter extends BaseAdapter {
    private Context mContext;

    /**
     * Filled by the field initializer at construction. The list is later cleared and refilled in
     * place by notifyDataSetChanged, so it must be a mutable list.
     */
    public List<Feature> menuButtons = DatabaseManager.getInstance().getActivesFeatures();
    
    int layoutResourceId;
   
    public MenuAdapter(Context c, int layoutResourceId) {
        this.mContext = c;
        this.layoutResourceId = layoutResourceId;
    }

    public int getCount() {
        return this.menuButtons.size();
    }

    public Object getItem(int position) {
        return this.menuButtons.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        // Every call inflates a fresh row and ignores convertView. mContext must be an Activity
        // for this cast.
        LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
        View row = inflater.inflate(layoutResourceId, parent, false);

        ImageView imageView = (ImageView) row.findViewById(R.id.imageView);
       

        // Si la source existe dans la configuration alors on affiche l'image locale
        if (Constantes.getlist_btn_local().containsKey(this.menuButtons.get(position).getBtn())) {
            // The map value is a drawable resource id for that button key.
            imageView.setImageResource(Constantes.getlist_btn_local().get(this.menuButtons.get(position).getBtn()));
        } else {
        	// The remote address is the folder preference followed by the key; for example, key
        	// "b.png" is loaded from that folder string plus "b.png".
        	DatabaseManager.getImageLoader().DisplayImage(Constantes.getsharedPref().getString("defUrlDossierImageFeaturesVC", "") + this.menuButtons.get(position).getBtn(), imageView);
        }
  
        return row;
    }


    @Override
    public void notifyDataSetChanged() {

        // The list is refreshed before super.notifyDataSetChanged, so observers read the new count
        // and items.
        List<Feature> objects = DatabaseManager.getInstance().getActivesFeatures();

        this.menuButtons.clear();
        this.menuButtons.addAll(objects);

        super.notifyDataSetChanged();
        Log.i("MenuAdapter", "Update View");
    }

}
