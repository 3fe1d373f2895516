/*
 * Lists lyric names from the database in the order the table returns them, and shows a tapped
 * lyric's full text in a dialog. The names list is built from the same list the listener reads, so
 * a row position is also the index into data. A null or empty result shows only the no-data
 * message.
 */
package obvino.fr.app.gr.moteur.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

import obvino.fr.app.gr.moteur.R;
import obvino.fr.app.gr.moteur.configuration.Constantes;
import obvino.fr.app.gr.moteur.data.DatabaseManager;
import obvino.fr.app.gr.moteur.model.Lyric;

/**
 * Liste les titres des paroles ; un clic affiche le texte de ces paroles.
 */
public class LyricListActivity extends CustomActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DatabaseManager.init(getApplicationContext());
		setContentView(R.layout.activity_list);

		final Tracker tracker = setTitleAndTracker("defTitreLyricsVC", "LyricsVC_");
		// The list is final so the click listener can read it; it is not sorted, so rows keep the
		// table's order.
		final List<Lyric> data = DatabaseManager.getInstance().getAllLyric();

		if (data == null || data.size() == 0) {
			showNoData();
			return;
		}
		List<String> names = new ArrayList<String>();
		for (Lyric lyric : data)
			names.add(lyric.getName());

		ListView listView1 = (ListView) findViewById(R.id.listView1);
		listView1.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				tracker.send(new HitBuilders.EventBuilder()
						.setCategory(Constantes.getsharedPref().getString("defLblNom", ""))
						.setAction("Lyric ouverte")
						.setLabel(data.get(position).getName())
						.build());

				// The dialog is built on this activity as its context. The null listener on OK
				// means the button only dismisses it.
				new AlertDialog.Builder(LyricListActivity.this)
						.setTitle(data.get(position).getName())
						.setMessage(data.get(position).getText())
						.setPositiveButton(android.R.string.ok, null)
						.show();
			}
		});
	}
}
