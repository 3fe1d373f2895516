/*
 * Shows each Info entry from Constantes as a plain text row and opens InfoTextObviNoActivity for
 * the tapped one. The Info array is read once in onCreate and shared by the label loop and the
 * click listener, so a row position is also the index of its Info. Each tap first sends an
 * analytics event labelled with the entry's id, then starts the detail screen with that id.
 */
package obvino.fr.app.gr.moteur.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import obvino.fr.app.gr.moteur.R;
import obvino.fr.app.gr.moteur.configuration.Constantes;
import obvino.fr.app.gr.moteur.model.Info;

/**
 * Parametres : les entrees de Constantes.getListInfo() ; chacune ouvre InfoTextObviNoActivity avec
 * son "id_info".
 */
public class AboutActivity extends CustomActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);

		// Sets the title from defTitreSupportVC and sends the ParametresVC_ screen view; the
		// returned tracker is kept for the row taps.
		final Tracker tracker = setTitleAndTracker("defTitreSupportVC", "ParametresVC_");

		final Info[] list_info = Constantes.getInstance().getListInfo();
		// labels[i] is filled from list_info[i], so both arrays have the same length and order.
		String[] labels = new String[list_info.length];
		for (int i = 0; i < list_info.length; i++)
			labels[i] = list_info[i].getLabel1();

		ListView listView1 = (ListView) findViewById(R.id.listView1);
		listView1.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				tracker.send(new HitBuilders.EventBuilder()
						.setCategory(Constantes.getsharedPref().getString("defLblNom", ""))
						.setAction("btnParametre_press")
						.setLabel(list_info[position].getId())
						.build());

				Intent intent = new Intent(AboutActivity.this, InfoTextObviNoActivity.class);
				intent.putExtra("id_info", list_info[position].getId());
				startActivity(intent);
			}
		});
	}
}
