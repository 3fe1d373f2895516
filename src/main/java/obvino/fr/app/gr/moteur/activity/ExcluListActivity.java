/*
 * Lists the stored Exclu items in ascending order value and opens the detail screen for the one
 * tapped. onCreate reads all items from DatabaseManager and sorts them. It then copies them into
 * an array that both the ExcluAdapter and the click handler index by position. A configured
 * no-data message is shown when the query returns null or nothing. Optional background and overlay
 * images come from shared preferences, and screen views, taps and site-button presses go to the
 * analytics tracker.
 */
package obvino.fr.app.gr.moteur.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import obvino.fr.app.gr.moteur.MyApplication;
import obvino.fr.app.gr.moteur.R;
import obvino.fr.app.gr.moteur.adapter.ExcluAdapter;
import obvino.fr.app.gr.moteur.configuration.Constantes;
import obvino.fr.app.gr.moteur.data.DatabaseManager;
import obvino.fr.app.gr.moteur.model.Exclu;

public class ExcluListActivity extends CustomActivity {

	private Exclu[] exclu_data;
	private ExcluAdapter adapter;
	private Tracker tracker;
	private ListView listView1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MyApplication application = (MyApplication) getApplication();

		// Done before DatabaseManager is used below for the background images and the item query.
		DatabaseManager.init(this.getApplicationContext());//permet d'initialsier le databaseMAnager s'il ne l'est pas

		setContentView(R.layout.activity_exclu_list);


		TextView customTitle = (TextView) getActionBar().getCustomView().findViewById(R.id.customTitle);
		customTitle.setText(Constantes.getsharedPref().getString("defTitreExcluVC", ""));

		String UrlBackground = Constantes.getsharedPref().getString("BackGroundImage", "");
		// A background image is loaded only when a non-empty URL is stored under BackGroundImage.
		if (!UrlBackground.equals("")) {
			DatabaseManager.getImageLoader().DisplayImageNoDefault(UrlBackground , (ImageView) findViewById(R.id.background_features));
		}

        String UrlCalque = Constantes.getsharedPref().getString("defCalqueNoir", "");
        // The overlay is loaded unless the stored value is calque_noir_50.png; that value skips
        // the load.
        if (!UrlCalque.equals("calque_noir_50.png")) {
            DatabaseManager.getImageLoader().DisplayImageNoDefault(UrlCalque, (ImageView) findViewById(R.id.background_calque));
        }

		// Appel du tracker
		tracker = ((MyApplication) getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);

		// The screen name joins a fixed prefix with the defLblNom preference, which also serves as
		// the category of every event sent here.
		tracker.setScreenName("ExcluVC_"+Constantes.getsharedPref().getString("defLblNom", ""));
		tracker.send(new HitBuilders.ScreenViewBuilder().build());

		listView1 = (ListView) findViewById(R.id.listView1);

		List<Exclu> listExclu = DatabaseManager.getInstance().getAllExclu();
		if (listExclu != null) {

			if (listExclu.size() != 0)
			{
				// Sorts ascending by getOrder: for orders 2 and 5 the difference is -3, so the
				// item with order 2 is listed first.
				Collections.sort(listExclu, new Comparator<Exclu>() {

					@Override
					public int compare(Exclu lhs, Exclu rhs) {
						return lhs.getOrder() - rhs.getOrder();
					}
				});

				// The array is filled in sorted order, so a tapped position maps to the same item
				// the adapter shows at that row.
				exclu_data = new Exclu[listExclu.size()];
				exclu_data = listExclu.toArray(exclu_data);

				adapter = new ExcluAdapter(this, R.layout.adapter_exclu, exclu_data, application.getCustomTypeface());

				listView1.setAdapter(adapter);

				listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Appel du tracker
						tracker.send(new HitBuilders.EventBuilder().setCategory(Constantes.getsharedPref().getString("defLblNom", ""))
								.setAction("Exclu ouverte")
								.setLabel(exclu_data[position].getName())
								.build());

						Intent intent = new Intent(getApplicationContext(), ExcluActivity.class);
						// The key exclu is the one ExcluActivity reads back with getSerializable,
						// so both sides must use the same key.
						intent.putExtra("exclu", exclu_data[position]);
						startActivity(intent);

						// transition personnalisée
						overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
					}
				});

				// Each outcome, whether filled, empty or null, ends with the progress bar hidden.
				findViewById(R.id.progressbar).setVisibility(View.GONE);
			} else {
				TextView noData = (TextView) findViewById(R.id.NoData);
				noData.setVisibility(View.VISIBLE);
				noData.setText(Constantes.getsharedPref().getString("defMessageNoData", ""));
				findViewById(R.id.progressbar).setVisibility(View.GONE);
			}
		} else {
			TextView noData = (TextView) findViewById(R.id.NoData);
			noData.setVisibility(View.VISIBLE);
			noData.setText(Constantes.getsharedPref().getString("defMessageNoData", ""));
			findViewById(R.id.progressbar).setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Applied after super.onBackPressed() so the back animations replace the default exit
		// transition.
		overridePendingTransition(R.anim.animation_back_enter, R.anim.animation_back_leave);
	}

    /**
     * link to obvino
     *
     */
	@Override
	public void obvinoWebSite(View v) {
		// Same site-link flow as the other list screen, but with label btnSBExcluVC so presses
		// from this screen can be told apart in analytics.
		tracker.send(new HitBuilders.EventBuilder()
				.setCategory(Constantes.getsharedPref().getString("defLblNom", ""))
				.setAction("btnSB_press")
				.setLabel("btnSBExcluVC")
				.build());

		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(Constantes.getsharedPref().getString("defUrlSounbirth", "")));
		startActivity(i);
	}
}
