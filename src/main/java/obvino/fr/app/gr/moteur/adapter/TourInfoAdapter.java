/*
 * Turns an array of TourInfo into list rows: ArrayAdapter inflates or recycles the row layout, and
 * getView then writes each item's title and value into the row's two text views.
 */
package obvino.fr.app.gr.moteur.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import obvino.fr.app.gr.moteur.R;
import obvino.fr.app.gr.moteur.model.TourInfo;

/**
 * Lignes du detail d'une date (When, Where, Schedule, Name) : le titre et l'info de chaque TourInfo.
 */
public class TourInfoAdapter extends ArrayAdapter<TourInfo> {

	/**
	 * layoutResourceId must contain both an R.id.title and an R.id.info view, or getView fails
	 * calling setText on a null view.
	 */
	public TourInfoAdapter(Context context, int layoutResourceId, TourInfo[] data) {
		super(context, layoutResourceId, R.id.title, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The base adapter reuses convertView or inflates the layout, then fills R.id.title from
		// the item's toString, which the next line overwrites with the title.
		View row = super.getView(position, convertView, parent);
		((TextView) row.findViewById(R.id.title)).setText(getItem(position).getTitre());
		((TextView) row.findViewById(R.id.info)).setText(getItem(position).getInfo());
		return row;
	}
}
