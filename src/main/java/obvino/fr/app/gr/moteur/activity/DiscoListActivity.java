package obvino.fr.app.gr.moteur.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import obvino.fr.app.gr.moteur.MyApplication;
import obvino.fr.app.gr.moteur.R;
import obvino.fr.app.gr.moteur.adapter.DiscoAdapter;
import obvino.fr.app.gr.moteur.configuration.Constantes;
import obvino.fr.app.gr.moteur.data.DatabaseManager;
import obvino.fr.app.gr.moteur.model.Disco;

public class DiscoListActivity extends CustomActivity {

	private Disco disco;
	private List<Disco> data;
	private DiscoAdapter adapter;
	private Tracker tracker;
	private ListView listView1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_disco);
		
		// transition personnalisée
		overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
		
        MyApplication application = (MyApplication) getApplication();

        // Done before DatabaseManager.getInstance() is used below to read the entries.
        DatabaseManager.init(this.getApplicationContext());//permet d'initialsier le databaseMAnager s'il ne l'est pas
        
        // This layout replaces the one set just above, so every findViewById below, such as
        // listView1, progressbar and NoData, resolves in activity_disco_list.
        setContentView(R.layout.activity_disco_list);
		
		TextView customTitle = (TextView) getActionBar().getCustomView().findViewById(R.id.customTitle);
		customTitle.setText(Constantes.getsharedPref().getString("defTitreDiscoVC", ""));

		// Appel du tracker
		tracker = ((MyApplication) getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);

		// The screen name joins a fixed prefix with the defLblNom preference, the same value used
		// as the event category in every event this screen sends.
		tracker.setScreenName("DiscoVC_"+Constantes.getsharedPref().getString("defLblNom", ""));
		tracker.send(new HitBuilders.ScreenViewBuilder().build());

		listView1 = (ListView) findViewById(R.id.listView1);

		data = DatabaseManager.getInstance().getAllDisco();
		if (data != null) {
			if (data.size() != 0)
			{
				// Sorts ascending by getOrder: for orders 3 and 1 the difference is 2, which is
				// positive, so the entry with order 1 comes first.
				Collections.sort(data, new Comparator<Disco>() {

					@Override
					public int compare(Disco lhs, Disco rhs) {
						return lhs.getOrder() - rhs.getOrder();
					}
				});
				
				// The adapter gets the sorted list itself, so a position in the click handler
				// indexes the same entry the user sees at that row.
				adapter = new DiscoAdapter(this, R.layout.adapter_disco, data, application.getCustomTypeface());

				listView1.setAdapter(adapter);
				listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Appel du tracker
						tracker.send(new HitBuilders.EventBuilder().setCategory(Constantes.getsharedPref().getString("defLblNom", ""))
								.setAction("Disco ouverte")
								.setLabel(data.get(position).getTitle())
								.build());

						Intent intent = new Intent(DiscoListActivity.this, DiscoActivity.class);
						intent.putExtra("disco", data.get(position));
						disco = (Disco) intent.getExtras().getSerializable("disco");
						
						String url = "market://details?id=album-"+disco.getIdPlaystore();

						Uri uri = Uri.parse(url);
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(it);
					}
				});


				// The progress bar is hidden in each of the three outcomes: a filled list, an
				// empty list or a null result.
				findViewById(R.id.progressbar).setVisibility(View.GONE);
			} else {
				TextView noData = (TextView) findViewById(R.id.NoData);
				noData.setVisibility(View.VISIBLE);
				noData.setText(Constantes.getsharedPref().getString("defMessageNoData", ""));
				findViewById(R.id.progressbar).setVisibility(View.GONE);
			}
		}else {
			TextView noData = (TextView) findViewById(R.id.NoData);
			noData.setVisibility(View.VISIBLE);
			noData.setText(Constantes.getsharedPref().getString("defMessageNoData", ""));
			findViewById(R.id.progressbar).setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Called after super.onBackPressed() so the back animations replace the default exit
		// transition.
		overridePendingTransition(R.anim.animation_back_enter, R.anim.animation_back_leave);
	}

    /**
     * link to obvino
     *
     */
	@Override
	public void obvinoWebSite(View v) {
		// Logs the press with label btnSBDiscoVC before opening the URL stored under
		// defUrlSounbirth through ACTION_VIEW.
		tracker.send(new HitBuilders.EventBuilder()
				.setCategory(Constantes.getsharedPref().getString("defLblNom", ""))
				.setAction("btnSB_press")
				.setLabel("btnSBDiscoVC")
				.build());

		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(Constantes.getsharedPref().getString("defUrlSounbirth", "")));
		startActivity(i);
	}
}
