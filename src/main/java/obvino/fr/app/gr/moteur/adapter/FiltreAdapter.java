/*
 * Supplies the image tiles for the filter list, using the filters loaded from DatabaseManager when
 * the adapter is built. Each getView inflates a new row and shows either a bundled picture for the
 * "sans" type or the filter's image URL through the shared image loader.
 */
package obvino.fr.app.gr.moteur.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import obvino.fr.app.gr.moteur.R;
import obvino.fr.app.gr.moteur.data.DatabaseManager;
import obvino.fr.app.gr.moteur.model.Filtre;

/**
 * 
 * Cette classe permet de gerer les differents types de View de la liste des filtres
 * 
 * <b>FiltreAdapter</b>
 */
public class FiltreAdapter extends BaseAdapter {
    private Context mContext;

    /**
     * Filled by the field initializer before the constructor body runs. getCount and getItem read
     * this list, so later database changes appear only if this list itself is changed.
     */
    public List<Filtre> listPhotoCollection = DatabaseManager.getInstance().getAllFiltre();
    
    int layoutResourceId;
   
    public FiltreAdapter(Context c, int layoutResourceId) {
        this.mContext = c;
        this.layoutResourceId = layoutResourceId;
    }

    public int getCount() {
        return this.listPhotoCollection.size();
    }

    public Object getItem(int position) {
        return this.listPhotoCollection.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        // Every call inflates a fresh row and ignores convertView, so no holder tag is kept.
        // mContext must be an Activity for this cast.
        LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
        View row = inflater.inflate(layoutResourceId, parent, false);

        ImageView imageView = (ImageView) row.findViewById(R.id.imageView);

        // le filtre "sans" a une image locale, les autres sont chargees en ligne
        if(listPhotoCollection.get(position).getType().equals("sans")){
        	// getType() must not be null, since equals is called on it. The "sans" entry gets a
        	// local drawable; any other type loads getURL().
        	imageView.setImageResource(R.drawable.filter_none);
        }else{
        	DatabaseManager.getImageLoader().DisplayImage(listPhotoCollection.get(position).getURL() , imageView);
        	
        }

        return row;
    }

    /**
     * Returns the same list object the adapter reads, so changes made by a caller show after
     * notifyDataSetChanged.
     */
    public List<Filtre> getListPhotoCollection() {
        return this.listPhotoCollection;
    }
}
