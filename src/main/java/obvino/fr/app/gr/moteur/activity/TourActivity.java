/*
 * Shows the details of one tour, passed in as the serializable "tour" extra, and offers actions on
 * it. onCreate reads the tour, then fills the action bar title, image and city banner from shared
 * preference values. It then builds four label and value rows for a list. The share listener and
 * the calendar, maps, ticket and website handlers each send an analytics event first and then
 * launch an intent. Every handler reads the tour and tracker fields that onCreate sets, so none of
 * them can run before onCreate.
 */
package obvino.fr.app.gr.moteur.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

import obvino.fr.app.gr.moteur.MyApplication;
import obvino.fr.app.gr.moteur.R;
import obvino.fr.app.gr.moteur.adapter.TourInfoAdapter;
import obvino.fr.app.gr.moteur.configuration.Constantes;
import obvino.fr.app.gr.moteur.data.DatabaseManager;
import obvino.fr.app.gr.moteur.model.Tour;
import obvino.fr.app.gr.moteur.model.TourInfo;
import obvino.fr.app.gr.moteur.utils.ViewUtil;

public class TourActivity extends CustomActivity {

	private ListView listView;
	private TourInfoAdapter adapter;
	/**
	 * Rows handed to TourInfoAdapter, built once in onCreate in the order When, Where, Schedule,
	 * Name.
	 */
	private TourInfo[] info_data;
	/**
	 * The tour read from the launching intent in onCreate; the share listener and every click
	 * handler read it when a click happens.
	 */
	private Tour tour;
	/**
	 * Analytics tracker; each button action sends an event through it, with the category taken
	 * from the defLblNom preference.
	 */
	private Tracker tracker;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tour);
		
		SharedPreferences sharedPref = Constantes.getsharedPref();

		// Title Screen
		TextView customTitle = (TextView) getActionBar().getCustomView()
				.findViewById(R.id.customTitle);
		customTitle.setText(sharedPref.getString("defTitreDatesVC", ""));
		
		tracker = ((MyApplication) getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
		// The screen name is the prefix plus the defLblNom preference, so a value of "Band" gives
		// "DatesDetailVC_Band".
		tracker.setScreenName("DatesDetailVC_"+ Constantes.getsharedPref().getString("defLblNom", ""));
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
		
		ImageView shareButton = (ImageView) getActionBar().getCustomView()
				.findViewById(R.id.shareActionBarre);
		
		shareButton.setVisibility(View.VISIBLE);

		Intent intent = getIntent();

		// The activity must be started with extras that hold a Serializable Tour under "tour", as
		// TourListActivity does. If there are no extras, getExtras() returns null and this line
		// throws.
		tour = (Tour) intent.getExtras().getSerializable("tour");

		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// TrackEvent
				tracker.send(new HitBuilders.EventBuilder()
			      .setCategory(Constantes.getsharedPref().getString("defLblNom", ""))
			      .setAction("btnShare_press")
			      .setLabel(tour.getLongDate())
			      .build());

				Intent sharingIntent = new Intent(
						android.content.Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");

				// With every field set, the text is the preference text followed by lines for
				// When, Where (city, a space, then country), Schedule and Name, then a blank line
				// and the Play Store link from preferences.
				String shareBody = sharedPref.getString(
						"defTextToShareDatesDetailVC", "")
						+ "\nWhen : "
						+ tour.getLongDate()
						+ "\nWhere : "
						+ tour.getVille()
						+ " "
						+ tour.getCountry()
						+ "\nSchedule : "
						+ tour.getHoraire()
						+ "\nName : "
						+ tour.getLieu()
						+ "\n\nMore here : "
						+ sharedPref.getString("defUrlToSharePartagePlayStore","");

				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
						shareBody);
				// The chooser lets the user pick the app that receives the plain-text share.
				startActivity(Intent.createChooser(sharingIntent, "Partager"));
			}
		});

		ImageView imageConcert = (ImageView) findViewById(R.id.artisteImage);

		DatabaseManager.getImageLoader().DisplayImage(
				sharedPref.getString("defConcertImage", ""), imageConcert);

		// Plays the enter animation pair; onBackPressed uses the reverse pair when leaving.
		this.overridePendingTransition(R.anim.animation_leave,
				R.anim.animation_enter);

		final MyApplication app = ((MyApplication) this.getApplication());
		
		ViewGroup vg = (ViewGroup) getWindow().getDecorView();
		
		// Runs after setContentView, so the decor view tree passed with the custom typeface
		// already holds the layout's views.
		ViewUtil.setTypeFace(app.getCustomTypeface(), vg);
		
		TextView artisteName = (TextView) findViewById(R.id.artisteName);
		
		artisteName.setText(tour.getVille());
		// Color.parseColor throws IllegalArgumentException for a string it cannot parse, including
		// the empty default, so defCouleurAppliHexa must hold a color such as "#FF0000".
		artisteName.setBackgroundColor(Color.parseColor(sharedPref.getString("defCouleurAppliHexa","")));

		// UI Listview
		listView = (ListView) findViewById(R.id.tourInfoList);

		List<TourInfo> tourInfoList = new ArrayList<TourInfo>();

		TourInfo tourInfoDate = new TourInfo();
		tourInfoDate.setTitre("When : ");
		tourInfoDate.setInfo(tour.getLongDate());
		tourInfoList.add(tourInfoDate);

		TourInfo tourInfoLieu = new TourInfo();
		tourInfoLieu.setTitre("Where : ");
		// City and country go on two lines inside one row, while the share text puts them on one
		// line.
		tourInfoLieu.setInfo(tour.getVille() + "\n" + tour.getCountry());
		tourInfoList.add(tourInfoLieu);

		TourInfo tourInfoHoraire = new TourInfo();
		tourInfoHoraire.setTitre("Schedule : ");
		tourInfoHoraire.setInfo(tour.getHoraire());
		tourInfoList.add(tourInfoHoraire);

		TourInfo tourInfoName = new TourInfo();
		tourInfoName.setTitre("Name : ");
		tourInfoName.setInfo(tour.getLieu());
		tourInfoList.add(tourInfoName);

		info_data = new TourInfo[tourInfoList.size()];

		// The array already has the list's size, so toArray fills it and returns that same array.
		info_data = tourInfoList.toArray(info_data);

		adapter = new TourInfoAdapter(this, R.layout.adapter_tour_info,
				info_data);
		listView.setAdapter(adapter);

		// A null divider removes the separator lines between rows.
		listView.setDivider(null);
	}

	/**
	 * Opens a calendar editor prefilled with the tour's title, venue and start time. beginTime is
	 * in milliseconds since the epoch, taken from Date.getTime().
	 */
	public void clickAddCalendar(View view) {
		// TrackEvent
		tracker.send(new HitBuilders.EventBuilder()
	      .setCategory(Constantes.getsharedPref().getString("defLblNom", ""))
	      .setAction("btnCalendar_press")
	      .setLabel(tour.getLongDate())
	      .build());
		
		Intent intent = new Intent(Intent.ACTION_EDIT);
		intent.setType("vnd.android.cursor.item/event");
		intent.putExtra("title", tour.getTitle());
		intent.putExtra("eventLocation", tour.getLieu());
		intent.putExtra("beginTime", tour.getDate().getTime());
		startActivity(intent);
	}

	public void clickOpenMaps(View view) {
		// TrackEvent
		tracker.send(new HitBuilders.EventBuilder()
	      .setCategory(Constantes.getsharedPref().getString("defLblNom", ""))
	      .setAction("btnPlan_press")
	      .setLabel(tour.getLongDate())
	      .build());

		// Only the latitude is tested; the longitude goes into the query as it is. For example,
		// latitude 48.85, longitude 2.35 and title "Gig" give "q=loc:48.85,2.35 (Gig)".
		if (tour.getLatitude() != null && !tour.getLatitude().isEmpty()) {
			String geoUri = "http://maps.google.com/maps?q=loc:"
					+ tour.getLatitude() + "," + tour.getLongitude() + " ("
					+ tour.getTitle() + ")";

			Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
					Uri.parse(geoUri));

			startActivity(intent);

		} else {
			Toast.makeText(getApplicationContext(), "No GPS data available for the moment.",
					Toast.LENGTH_LONG).show();
		}
	}

	public void clickTicket(View view) {
		// TrackEvent
		tracker.send(new HitBuilders.EventBuilder()
	      .setCategory(Constantes.getsharedPref().getString("defLblNom", ""))
	      .setAction("btnTicket_press")
	      .setLabel(tour.getLongDate())
	      .build());
		
		// An empty ticket URL shows the defMessageNoTicket text instead. A null URL would throw
		// here, because equals is called on it.
		if(!tour.getUrl().equals("")) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(tour.getUrl()));
			startActivity(i);
		} else {
			Toast.makeText(getApplicationContext(), Constantes.getsharedPref().getString("defMessageNoTicket", ""), Toast.LENGTH_LONG).show();			
		}
	}

	@Override
	public void onBackPressed() {
		// super finishes the activity first; the overriding transition then applies to that exit.
		super.onBackPressed();
		this.overridePendingTransition(R.anim.animation_back_enter,
				R.anim.animation_back_leave);
	}
	
	/**
	 * Overrides CustomActivity's handler so the tap is logged with this screen's label before the
	 * defUrlSounbirth page opens in a viewer.
	 */
	@Override
	public void obvinoWebSite(View view){
		// TrackEvent
				tracker.send(new HitBuilders.EventBuilder()
			      .setCategory(Constantes.getsharedPref().getString("defLblNom", ""))
			      .setAction("btnSB_press")
			      .setLabel("btnSBDatesDetailVC")
			      .build());
		
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(Constantes.getsharedPref().getString("defUrlSounbirth","")));
		startActivity(i);
	}

}
