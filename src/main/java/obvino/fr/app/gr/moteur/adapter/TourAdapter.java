/*
 * Binds Tour entries to rows showing place, long date, city, title, day and month, with view
 * lookups cached in a holder on the row tag. Each bind sends an analytics event labelled with the
 * long date. It then colors the date texts and the two bar views with the application color read
 * from shared preferences. The corner and vertical band images follow one rule: two known names
 * use bundled drawables, and anything else is fetched from the configured folder URL plus that
 * name.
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
import obvino.fr.app.gr.moteur.model.Tour;

public class TourAdapter extends ArrayAdapter<Tour>{
	int layoutResourceId;
	Context context;
	Tour data[] = null;
	public TourAdapter(Context context, int layoutResourceId,
			Tour[] data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		TourHolder holder;
		// Indexed directly into the constructor's array by position.
		Tour tour = data[position];
		// Obtain the shared Tracker instance.
		Tracker t = ((MyApplication) getContext().getApplicationContext())
				.getTracker(MyApplication.TrackerName.APP_TRACKER);
		// Sent on every bind, so scrolling back to a row sends its event again.
		t.send(new HitBuilders.EventBuilder()
				.setCategory(Constantes.getsharedPref().getString("defLblNom",""))
				.setAction("Dates vue")
				.setLabel(tour.getLongDate()).build());
		if (row == null) {
			
			// The constructor's context must be an Activity for this cast to succeed.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
			
			holder = new TourHolder();
			holder.title = (TextView) row.findViewById(R.id.title);
			holder.ville = (TextView)row.findViewById(R.id.ville);
			holder.subtitle = (TextView) row.findViewById(R.id.subTitle);
			holder.lieu = (TextView) row.findViewById(R.id.lieu);
			holder.dateText = (TextView) row.findViewById(R.id.dateText);
			holder.moistext = (TextView) row.findViewById(R.id.moisText);
			holder.barre_vertical = (TextView) row.findViewById(R.id.barre_vertical);
			holder.barre =(TextView)row.findViewById(R.id.barre);
			holder.coinCell = (ImageView)row.findViewById(R.id.coinCell);
			holder.bandeauCell = (ImageView)row.findViewById(R.id.bandeauCell);
			row.setTag(holder);
		} else {
			// Assumes the recycled row was inflated by this adapter and tagged with a TourHolder.
			holder = (TourHolder) row.getTag();
		}
		holder.lieu.setText(tour.getLieu());
		holder.title.setText(tour.getLongDate());
		holder.ville.setText(tour.getVille());
		holder.subtitle.setText(tour.getTitle());
		holder.dateText.setText(tour.getDay());
		holder.moistext.setText(tour.getMois());
		// The same preference is read and parsed five times; an invalid color string makes
		// Color.parseColor throw IllegalArgumentException, so the row fails to bind.
		holder.dateText.setTextColor(Color.parseColor(Constantes.getsharedPref().getString("defCouleurAppliHexa", "")));
		holder.moistext.setTextColor(Color.parseColor(Constantes.getsharedPref().getString("defCouleurAppliHexa", "")));
		holder.title.setTextColor(Color.parseColor(Constantes.getsharedPref().getString("defCouleurAppliHexa", "")));
		// Only the background color is set on these two TextViews.
		holder.barre_vertical.setBackgroundColor(Color.parseColor(Constantes.getsharedPref().getString("defCouleurAppliHexa", "")));
		holder.barre.setBackgroundColor(Color.parseColor(Constantes.getsharedPref().getString("defCouleurAppliHexa", "")));
		if (Constantes.getsharedPref().getString("defAngleColorCell", "").equals("coin_gauche_cell_obvino.png")) {
			holder.coinCell.setImageResource(R.drawable.coin_gauche_cell_obvino);
		}  else if  (Constantes.getsharedPref().getString("defAngleColorCell", "").equals("coin_gauche_cell.png")) {
			holder.coinCell.setImageResource(R.drawable.coin_gauche_cell);
		}
		else {
			// For example, a stored value of corner.png is requested as the folder URL followed
			// directly by corner.png, with no separator added.
			DatabaseManager.getImageLoader().DisplayImage(Constantes.getsharedPref().getString("defUrlDossierFileConf", "")+ Constantes.getsharedPref().getString("defAngleColorCell", ""), holder.coinCell);
		}
		if (Constantes.getsharedPref().getString("defBandeauVerticalColorCell", "").equals("bandeau_vertical_fleche_obvino.png")) {
			holder.bandeauCell.setImageResource(R.drawable.bandeau_vertical_fleche_obvino);
		}  else if  (Constantes.getsharedPref().getString("defBandeauVerticalColorCell", "").equals("bandeau_vertical_fleche.png")) {
			holder.bandeauCell.setImageResource(R.drawable.bandeau_vertical_fleche);
		}
		else {
			// Same lookup as the corner image, using the band preference key for both the name
			// comparison and the URL suffix.
			DatabaseManager.getImageLoader().DisplayImage(Constantes.getsharedPref().getString("defUrlDossierFileConf", "")+ Constantes.getsharedPref().getString("defBandeauVerticalColorCell", ""), holder.bandeauCell);
		}
		return row;
	}
	
	static class TourHolder {
		TextView dateText;
		TextView moistext;
		TextView title;
		TextView lieu;
		TextView ville;
		TextView subtitle;
		TextView barre_vertical;
		TextView barre;
		ImageView bandeauCell;
		ImageView coinCell;
	}

}
