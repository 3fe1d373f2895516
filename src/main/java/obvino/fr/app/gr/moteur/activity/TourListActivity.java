/*
 * Lists every tour in the local database, sorted by date from earliest to latest. Tapping a row
 * opens TourActivity with that Tour as the "tour" extra. An empty database shows a composed
 * message instead of rows. Background images and an optional ad banner come from shared preference
 * values. The ad handler, when one exists, receives the activity's resume and pause calls.
 */
package obvino.fr.app.gr.moteur.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMRequest;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import obvino.fr.app.gr.moteur.MyApplication;
import obvino.fr.app.gr.moteur.R;
import obvino.fr.app.gr.moteur.adapter.TourAdapter;
import obvino.fr.app.gr.moteur.configuration.Constantes;
import obvino.fr.app.gr.moteur.data.DatabaseManager;
import obvino.fr.app.gr.moteur.model.Tour;
import obvino.fr.app.gr.moteur.utils.AdsBannerHandler;

public class TourListActivity extends CustomActivity {

	private ListView listView1; 
	private TourAdapter adapter;
	/**
	 * Sorted tours backing the adapter; the click listener indexes it by row position. It stays
	 * null when the database holds no tours.
	 */
	private Tour[] tour_data;
	/**
	 * Created only when ads are enabled, which is why onResume and onPause check it for null.
	 */
	private AdsBannerHandler adsBannerHandler;
	private Tracker tracker;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before the DatabaseManager.getImageLoader() and getInstance() calls below.
		DatabaseManager.init(getApplicationContext());

		setContentView(R.layout.activity_tour_list);

		// Title Screen
		TextView customTitle = (TextView) getActionBar().getCustomView()
				.findViewById(R.id.customTitle);
		customTitle.setText(Constantes.getsharedPref()
				.getString("defTitreDatesVC", ""));

		tracker = ((MyApplication) getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
		tracker.setScreenName("DatesVC_"+ Constantes.getsharedPref().getString("defLblNom", ""));
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
		
		String UrlBackground = Constantes.getsharedPref().getString(
				"BackGroundImage", "");
		// An empty preference means no background image is requested.
		if (!UrlBackground.equals("")) {
			DatabaseManager.getImageLoader().DisplayImageNoDefault(
					UrlBackground,
					(ImageView) findViewById(R.id.background_features));
		}

		String UrlCalque = Constantes.getsharedPref().getString("defCalqueNoir",
				"");
		// The overlay is requested for any value except exactly "calque_noir_50.png".
		if (!UrlCalque.equals("calque_noir_50.png")) {
			DatabaseManager.getImageLoader().DisplayImageNoDefault(
					UrlCalque,
					(ImageView) findViewById(R.id.background_calque));
		}

		listView1 = (ListView) findViewById(R.id.listView1);

		List<Tour> listTours = DatabaseManager.getInstance().getAllTours();


		// With no tours the adapter is never set and a message is shown. It joins the title, a
		// space, the name, and then the no-tour text with no separator, so "Dates", "Band" and "
		// soon" give "Dates Band soon".
		if(listTours.size() == 0){
			TextView noDateText = (TextView) findViewById(R.id.noDateText);
			noDateText.setVisibility(View.VISIBLE);
			String text = Constantes.getsharedPref()
					.getString("defTitreDatesVC", "") + " " + Constantes.getsharedPref().getString("defLblNom", "") + Constantes.getsharedPref().getString("defMessageNoTourDatesVC", "");
			noDateText.setText(text);

		}else{

			// Sort tours by date
			Collections.sort(listTours, new Comparator<Tour>() {
				@Override
				public int compare(Tour o1, Tour o2) {
					return o1.getDate().compareTo(o2.getDate());
				}
			});

			tour_data = new Tour[listTours.size()];

			tour_data = listTours.toArray(tour_data);

			adapter = new TourAdapter(this, R.layout.adapter_tour, tour_data);
			listView1.setAdapter(adapter);
		}





		// Row positions match tour_data indexes because the adapter was built from that same
		// array.
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				//  TrackEvent
				tracker.send(new HitBuilders.EventBuilder()
			      .setCategory(Constantes.getsharedPref().getString("defLblNom", ""))
			      .setAction("Date ouverte")
			      .setLabel(tour_data[position].getLongDate())
			      .build());
				
				Intent intent = new Intent(TourListActivity.this,
						TourActivity.class);

				// The key "tour" must match the key TourActivity reads; Tour travels as a
				// Serializable extra.
				intent.putExtra("tour", tour_data[position]);

				TourListActivity.this.startActivity(intent);

			}
		});

		// Loader Hide
		ProgressBar pb = (ProgressBar) findViewById(R.id.progressbar);
		// The tours load synchronously above, so the loader is hidden as soon as onCreate reaches
		// this point.
		pb.setVisibility(View.GONE);

		// Ads
		MMAdView adView = (MMAdView) findViewById(R.id.adView);

		// Ads are shown only when defPubDatesVCActive is true; the default of false hides the
		// banner view.
		if (Constantes.getsharedPref().getBoolean("defPubDatesVCActive", false)) {

			//Set the Height of the Ad
			setSizeAd(adView);

			//Make an MMRequest
			MMRequest request = new MMRequest();

			//Set the APID corresponding to this banner
			adView.setApid(Constantes.getsharedPref().getString(
					"defPubDatesVCIdAndroid", ""));

			//Associate the request with the ad
			adView.setMMRequest(request);

			adsBannerHandler = new AdsBannerHandler(adView);

		} else {
			adView.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adsBannerHandler != null) {
			// Forwards the resume to the banner handler when the activity returns to the
			// foreground.
			adsBannerHandler.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (adsBannerHandler != null) {
			// Forwards the pause to the banner handler when the activity leaves the foreground.
			adsBannerHandler.onPause();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.overridePendingTransition(R.anim.animation_back_enter,
				R.anim.animation_back_leave);
	}
	
	/**
	 * Same website action as TourActivity, including the analytics label "btnSBDatesDetailVC".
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
