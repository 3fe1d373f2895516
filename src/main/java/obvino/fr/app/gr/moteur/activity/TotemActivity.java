/*
 * Shows one totem image whose address is the config folder value followed by the image name, so
 * "conf/" plus "totem.png" gives "conf/totem.png". The title comes from defLblNom.
 */
package obvino.fr.app.gr.moteur.activity;

import android.os.Bundle;
import android.widget.ImageView;

import obvino.fr.app.gr.moteur.R;
import obvino.fr.app.gr.moteur.configuration.Constantes;
import obvino.fr.app.gr.moteur.data.DatabaseManager;

/**
 * Affiche l'image totem : defUrlDossierFileConf + defNomImageTotem.
 */
public class TotemActivity extends CustomActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DatabaseManager.init(getApplicationContext());
		setContentView(R.layout.activity_totem);

		setTitleAndTracker("defLblNom", "TotemVC_");

		DatabaseManager.getImageLoader().DisplayImage(
				Constantes.getsharedPref().getString("defUrlDossierFileConf", "") + Constantes.getsharedPref().getString("defNomImageTotem", ""),
				(ImageView) findViewById(R.id.imageTotem));
	}
}
