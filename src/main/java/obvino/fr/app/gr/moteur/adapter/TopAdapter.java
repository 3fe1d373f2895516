/*
 * Binds a fixed array of Top items to rows, caching the name and image views in a holder kept as
 * the row tag. Each bind first sends an analytics event. It then sets the name's visibility, text,
 * typeface and size from the item and loads the item's image URL into the image view.
 */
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

import obvino.fr.app.gr.moteur.MyApplication;
import obvino.fr.app.gr.moteur.R;
import obvino.fr.app.gr.moteur.configuration.Constantes;
import obvino.fr.app.gr.moteur.data.DatabaseManager;
import obvino.fr.app.gr.moteur.model.Top;

public class TopAdapter extends ArrayAdapter<Top> {
	int layoutResourceId;
	Context context;
	Top data[] = null;
	Typeface typeface;
	public TopAdapter(Context context, int layoutResourceId,
			Top[] data, Typeface typeface) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;
		this.typeface = typeface;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ArtisteHolder holder;
		// Reads the array given to the constructor directly by position.
		Top item = data[position];
		Tracker t = ((MyApplication) getContext().getApplicationContext())
				.getTracker(MyApplication.TrackerName.APP_TRACKER);
		// Fires on every bind, recycled rows included, not once per item.
		t.send(new HitBuilders.EventBuilder()
				.setCategory(Constantes.getsharedPref().getString("defLblNom",""))
				.setAction("Top vue")
				.setLabel(item.getName()).build());
		if (row == null) {
			
			// Needs an Activity context; any other Context type throws ClassCastException.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
			
			holder = new ArtisteHolder();
			holder.name = (TextView) row.findViewById(R.id.artisteName);
			holder.image = (ImageView) row.findViewById(R.id.artisteImage);
			row.setTag(holder);
		} else {
			holder = (ArtisteHolder) row.getTag();
		}
		// Both branches are needed because a recycled row may still carry the GONE state left by a
		// hidden item.
		if ( item.isHidden() ) {
			holder.name.setVisibility(View.GONE);
		} else {
			holder.name.setVisibility(View.VISIBLE);
		}
		holder.name.setText(item.getName());
		holder.name.setTypeface(typeface);
		// TextView.setTextSize(float) interprets the value in scaled pixels.
		holder.name.setTextSize(item.getFontHeight());
		DatabaseManager.getImageLoader().DisplayImage(item.getImageUrl(), holder.image);
		return row;
	}
	
	static class ArtisteHolder {
		TextView name;
		ImageView image;
	}

}
