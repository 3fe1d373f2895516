/*
 * Shows one album passed in by the caller: its title, its cover through the image loader, and a
 * numbered list of its songs. The intent must carry a Serializable Disco under "disco".
 */
package obvino.fr.app.gr.moteur.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;

import obvino.fr.app.gr.moteur.R;
import obvino.fr.app.gr.moteur.data.DatabaseManager;
import obvino.fr.app.gr.moteur.model.Disco;

/**
 * Un album recu dans l'extra "disco" : titre, pochette et titres des chansons (tableau JSON
 * "chansons", dans l'ordre OrderAM).
 */
public class DiscoActivity extends CustomActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DatabaseManager.init(getApplicationContext());
		setContentView(R.layout.activity_disco);

		Disco disco = (Disco) getIntent().getExtras().getSerializable("disco");
		setTitleAndTracker("defTitreDiscoVC", "DiscoDetailVC_");

		((TextView) findViewById(R.id.title)).setText(disco.getTitle());
		DatabaseManager.getImageLoader().DisplayImage(disco.getImage(), (ImageView) findViewById(R.id.albumImage));

		// Une chanson par ligne
		StringBuilder tracks = new StringBuilder();
		// The songs are a JSON array of strings, each becoming "n. title" on its own line,
		// numbered from 1: ["A","B"] gives "1. A\n2. B". If parsing fails, the lines built so far
		// stay and a warning is logged; the final trim drops the last newline.
		try {
			JSONArray chansons = new JSONArray(disco.getChansons());
			for (int i = 0; i < chansons.length(); i++)
				tracks.append(i + 1).append(". ").append(chansons.getString(i)).append("\n");
		} catch (JSONException e) {
			Log.w("DiscoActivity", "Error chansons : " + e.getMessage());
		}
		((TextView) findViewById(R.id.tracks)).setText(tracks.toString().trim());

		overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
	}
}
