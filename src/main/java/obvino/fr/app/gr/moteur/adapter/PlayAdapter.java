/*
 * Binds Play items to list rows, reusing each row's child views through a holder stored as the row
 * tag. Every bind sends an analytics event and fills the image, title and description from the
 * item. It styles the title and corner image from shared-preference settings, and shows the corner
 * image only when the file loader returns a file for the item. getData exposes the backing list,
 * and notifyDataSetChanged logs each refresh after the standard update.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.util.List;

import obvino.fr.app.gr.moteur.MyApplication;
import obvino.fr.app.gr.moteur.R;
import obvino.fr.app.gr.moteur.configuration.Constantes;
import obvino.fr.app.gr.moteur.data.DatabaseManager;
import obvino.fr.app.gr.moteur.model.Play;

public class PlayAdapter extends ArrayAdapter<Play> {
	int layoutResourceId;
	Context context;
	List<Play> data = null;
	Typeface typeface;
	public PlayAdapter(Context context, int layoutResourceId,
			List<Play> data, Typeface tf) {
		// The same list is also kept in data, which getView indexes by position, so each position
		// must be below its size.
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;
		this.typeface = tf;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;

		PlayHolder holder;
		Play item = data.get(position);
		// Runs on every bind, including recycled rows and repeated binds of the same position, so
		// one item can produce several events.
		Tracker t = ((MyApplication) getContext().getApplicationContext())
				.getTracker(MyApplication.TrackerName.APP_TRACKER);
		t.send(new HitBuilders.EventBuilder()
				.setCategory(Constantes.getsharedPref().getString("defLblNom",""))
				.setAction("Play vue")
				.setLabel(item.getName()).build());

		if (row == null) {
			// The cast requires the constructor's context to be an Activity; any other Context
			// type throws ClassCastException here.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);

			holder = new PlayHolder();
			holder.image = (ImageView) row.findViewById(R.id.image);
			holder.title = (TextView) row.findViewById(R.id.title);
			holder.description = (TextView) row.findViewById(R.id.description);
			holder.coinCell = (ImageView)row.findViewById(R.id.coinCell);
			holder.progDL = (ProgressBar)row.findViewById(R.id.progDL);
			
			row.setTag(holder);
		} else {
			// A recycled row is assumed to have been inflated by this adapter, so its tag is a
			// PlayHolder.
			holder = (PlayHolder) row.getTag();
		}

		DatabaseManager.getImageLoader().DisplayImage(item.getImage(), holder.image);
		
		holder.title.setText(item.getName());
		// Color.parseColor throws IllegalArgumentException if the stored value is not a valid
		// color string.
		holder.title.setTextColor(Color.parseColor(Constantes.getsharedPref().getString("defCouleurAppliHexa", "")));
		// Two known file names map to bundled drawables; any other value is loaded from the
		// configured folder URL joined directly with that name.
		if (Constantes.getsharedPref().getString("defAngleColorCell", "").equals("coin_gauche_cell_obvino.png")) {
			holder.coinCell.setImageResource(R.drawable.coin_gauche_cell_obvino);
		}  else if  (Constantes.getsharedPref().getString("defAngleColorCell", "").equals("coin_gauche_cell.png")) {
			holder.coinCell.setImageResource(R.drawable.coin_gauche_cell);
		}
		else {
			DatabaseManager.getImageLoader().DisplayImage(Constantes.getsharedPref().getString("defUrlDossierFileConf", "")+ Constantes.getsharedPref().getString("defAngleColorCell", ""), holder.coinCell);
		}
		holder.description.setText(item.getDescription());
		File file = DatabaseManager.getFileLoader().getFile(item.getFile());
		// Visibility is set in both branches because a recycled row keeps whatever state its
		// previous item left.
		if (file == null) {
			holder.coinCell.setVisibility(View.GONE);
		} else {
			holder.coinCell.setVisibility(View.VISIBLE);
		}
		// The download progress bar is hidden again on every bind.
		holder.progDL.setVisibility(View.GONE);

		return row;
	}

	static class PlayHolder {
		ImageView image;
		TextView title;
		TextView description;
		ImageView coinCell;
		ProgressBar progDL;
	}
	 @Override
     public void notifyDataSetChanged() {
         super.notifyDataSetChanged();
         Log.i("PlayAdapter","Update View");
     }
	 public List<Play> getData() {
		return data;
		
	 } 
}
