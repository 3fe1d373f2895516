/*
 * Lists the karaokes from the database in ascending order value, each row drawn by KaraokeAdapter
 * with the app's custom typeface. A tap sends an analytics event with the karaoke's name and opens
 * its URL in WebViewActivity, titled with defTitreKaraokeVC. When the table gives null or an empty
 * list, only the no-data message is shown and no list is set up.
 */
package obvino.fr.app.gr.moteur.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import obvino.fr.app.gr.moteur.MyApplication;
import obvino.fr.app.gr.moteur.R;
import obvino.fr.app.gr.moteur.adapter.KaraokeAdapter;
import obvino.fr.app.gr.moteur.configuration.Constantes;
import obvino.fr.app.gr.moteur.data.DatabaseManager;
import obvino.fr.app.gr.moteur.model.Karaoke;

/**
 * Liste les karaokes par ordre ; un clic ouvre l'URL du karaoke dans WebViewActivity.
 */
public class KaraokeListActivity extends CustomActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DatabaseManager.init(getApplicationContext());
		setContentView(R.layout.activity_list);

		final Tracker tracker = setTitleAndTracker("defTitreKaraokeVC", "KaraokeVC_");
		final List<Karaoke> data = DatabaseManager.getInstance().getAllKaraoke();

		if (data == null || data.size() == 0) {
			showNoData();
			return;
		}
		// Sorts in place by subtracting order values, so order 1 comes before order 3. The adapter
		// and the click listener share this same sorted list, so a row position indexes it
		// directly.
		Collections.sort(data, new Comparator<Karaoke>() {
			@Override
			public int compare(Karaoke lhs, Karaoke rhs) {
				return lhs.getOrder() - rhs.getOrder();
			}
		});

		ListView listView1 = (ListView) findViewById(R.id.listView1);
		listView1.setAdapter(new KaraokeAdapter(this, R.layout.adapter_karaoke, data, ((MyApplication) getApplication()).getCustomTypeface()));
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				tracker.send(new HitBuilders.EventBuilder()
						.setCategory(Constantes.getsharedPref().getString("defLblNom", ""))
						.setAction("Karaoke ouvert")
						.setLabel(data.get(position).getName())
						.build());

				Intent intent = new Intent(KaraokeListActivity.this, WebViewActivity.class);
				intent.putExtra("url", data.get(position).getURL());
				intent.putExtra("title", Constantes.getsharedPref().getString("defTitreKaraokeVC", ""));
				startActivity(intent);
				// Plays the forward slide; CustomActivity.onBackPressed plays the matching back
				// pair on return.
				overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
			}
		});
	}
}
