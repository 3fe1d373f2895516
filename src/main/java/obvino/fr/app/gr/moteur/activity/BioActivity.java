/*
 * Shows the bio text and its image from the preferences, and turns on the share button that
 * CustomActivity's setup hides. A tap on it sends an analytics event, then offers
 * defTextToShareBioVC as plain text through a chooser to any app that accepts ACTION_SEND.
 */
package obvino.fr.app.gr.moteur.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import obvino.fr.app.gr.moteur.R;
import obvino.fr.app.gr.moteur.configuration.Constantes;
import obvino.fr.app.gr.moteur.data.DatabaseManager;

/**
 * La bio (defMessageBioVC) et son image (defImageBioVC) ; le bouton de partage de la barre partage
 * defTextToShareBioVC.
 */
public class BioActivity extends CustomActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// DatabaseManager is initialised with the application context before its image loader is
		// used at the end of onCreate.
		DatabaseManager.init(getApplicationContext());
		setContentView(R.layout.activity_bio);

		final SharedPreferences sharedPref = Constantes.getsharedPref();
		final Tracker tracker = setTitleAndTracker("defTitreBioVC", "BioVC_");

		// The share icon belongs to the action bar's custom view that CustomActivity installs in
		// super.onCreate, so it can only be found after that call.
		ImageView shareButton = (ImageView) getActionBar().getCustomView().findViewById(R.id.shareActionBarre);
		shareButton.setVisibility(View.VISIBLE);
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tracker.send(new HitBuilders.EventBuilder()
						.setCategory(sharedPref.getString("defLblNom", ""))
						.setAction("btnShare_press")
						.setLabel("BioVC")
						.build());

				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(Intent.EXTRA_TEXT, sharedPref.getString("defTextToShareBioVC", ""));
				startActivity(Intent.createChooser(sharingIntent, "Partager"));
			}
		});

		((TextView) findViewById(R.id.textBio)).setText(sharedPref.getString("defMessageBioVC", ""));
		// The image address comes from defImageBioVC and is handed to the shared image loader
		// along with the target view.
		DatabaseManager.getImageLoader().DisplayImage(sharedPref.getString("defImageBioVC", ""), (ImageView) findViewById(R.id.imageBio));
	}
}
