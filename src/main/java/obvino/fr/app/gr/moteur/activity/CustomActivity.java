package obvino.fr.app.gr.moteur.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.millennialmedia.android.MMAdView;

import obvino.fr.app.gr.moteur.MyApplication;
import obvino.fr.app.gr.moteur.R;
import obvino.fr.app.gr.moteur.configuration.Constantes;

/**
 * Base des ecrans : la barre d'action porte R.layout.window_title (customTitle dans la police
 * perso, shareActionBarre masque) avant que les sous-classes la lisent.
 */
public class CustomActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Mise en place du titre
        getActionBar().setDisplayShowCustomEnabled(true);
        getActionBar().setDisplayShowTitleEnabled(false);
        getActionBar().setCustomView(R.layout.window_title);

        TextView customTitle = (TextView) getActionBar().getCustomView().findViewById(R.id.customTitle);
        customTitle.setTypeface(((MyApplication) getApplication()).getCustomTypeface());

        // Les ecrans qui partagent (TourActivity, BioActivity) le rendent visible
        getActionBar().getCustomView().findViewById(R.id.shareActionBarre).setVisibility(View.GONE);
        // Le lien site n'est montre que sur les ecrans qui ont obvinoWebSite
        getActionBar().getCustomView().findViewById(R.id.obvinoWebSite).setVisibility(View.VISIBLE);
    }

    /**
     * Titre de l'ecran (preference titleKey) et vue de l'ecran screenName envoyee au tracker.
     */
    protected Tracker setTitleAndTracker(String titleKey, String screenName) {
        TextView customTitle = (TextView) getActionBar().getCustomView().findViewById(R.id.customTitle);
        customTitle.setText(Constantes.getsharedPref().getString(titleKey, ""));

        Tracker tracker = ((MyApplication) getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
        tracker.setScreenName(screenName + Constantes.getsharedPref().getString("defLblNom", ""));
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        return tracker;
    }

    /**
     * Liste vide : le message defMessageNoData a sa place.
     */
    protected void showNoData() {
        TextView noData = (TextView) findViewById(R.id.NoData);
        noData.setVisibility(View.VISIBLE);
        noData.setText(Constantes.getsharedPref().getString("defMessageNoData", ""));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.animation_back_enter, R.anim.animation_back_leave);
    }

    /**
     * Call the company Web site
     */
    public void obvinoWebSite(View view) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(Constantes.getsharedPref().getString("defUrlSounbirth", "")));
        startActivity(i);
    }

    /**********************************/
    /**  GESTION DE L'ASPECT DE LA PUB  **/
    /**********************************/

    protected boolean canFit(int adWidth) {
        // Converts dp to pixels for the comparison. For example, 728 dp at density 2.0 is 1456 px.
        int adWidthPx = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, adWidth, getResources().getDisplayMetrics());
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return metrics.widthPixels >= adWidthPx;
    }

    protected void setSizeAd(MMAdView adView){

        // The largest banner whose width fits the screen is chosen: 728x90, then 480x60, else
        // 320x50. For example, a screen 411 dp wide gets 320x50.
        int placementWidth = 320;
        int placementHeight = 50;
        if (canFit(728)) {
            placementWidth = 728;
            placementHeight = 90;
        } else if (canFit(480)) {
            placementWidth = 480;
            placementHeight = 60;
        }

        adView.setWidth(placementWidth);
        adView.setHeight(placementHeight);
    }
}
