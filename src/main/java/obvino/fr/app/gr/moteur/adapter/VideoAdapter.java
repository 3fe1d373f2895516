/*
 * Turns an array of Video into list rows that show only each video's description, reusing
 * ArrayAdapter's inflation and row recycling.
 */
package obvino.fr.app.gr.moteur.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import obvino.fr.app.gr.moteur.R;
import obvino.fr.app.gr.moteur.model.Video;

/**
 * Une ligne par video : sa description.
 */
public class VideoAdapter extends ArrayAdapter<Video> {

	public VideoAdapter(Context context, int layoutResourceId, Video[] data) {
		// R.id.description is the view ArrayAdapter fills with the item's toString; getView then
		// replaces that text with getDescriptionVideo.
		super(context, layoutResourceId, R.id.description, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		((TextView) row.findViewById(R.id.description)).setText(getItem(position).getDescriptionVideo());
		return row;
	}
}
