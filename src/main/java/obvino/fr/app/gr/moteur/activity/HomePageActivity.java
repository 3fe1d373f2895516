/*
 * Entry screen that styles itself from stored preferences, sends a screen view and, at launch,
 * either shows the tutorial or requests an interstitial ad. On the first boot it opens
 * TutoActivity and writes the flags that mark later launches as not first. On later launches with
 * the ad preference on, it builds an interstitial whose listener displays it as soon as the
 * request completes. A static flag lets that fetch happen once per process, so recreating the
 * activity does not request another ad. The two buttons lead to the menu, which replaces this
 * screen, or to an external site.
 */
package obvino.fr.app.gr.moteur.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.millennialmedia.android.MMAd;
import com.millennialmedia.android.MMException;
import com.millennialmedia.android.MMInterstitial;
import com.millennialmedia.android.MMRequest;
import com.millennialmedia.android.RequestListener;

import obvino.fr.app.gr.moteur.MyApplication;
import obvino.fr.app.gr.moteur.R;
import obvino.fr.app.gr.moteur.configuration.Constantes;
import obvino.fr.app.gr.moteur.data.DatabaseManager;
import obvino.fr.app.gr.moteur.utils.ViewUtil;

public class HomePageActivity extends Activity {

    /**
     * Static so it survives activity recreation: after the first fetch in a process it stays
     * false, and a failed request does not set it back.
     */
    private static boolean flagNotRunning = true;
    private MMInterstitial interstitial;
    private Tracker tracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);

        MyApplication app = (MyApplication) getApplication();
        ViewGroup vg = (ViewGroup) this.getWindow().getDecorView();
        // Passes the app's custom typeface and the window's root view group to
        // ViewUtil.setTypeFace.
        ViewUtil.setTypeFace(app.getCustomTypeface(), vg);

        SharedPreferences sharedPref = Constantes.getsharedPref();

        tracker = ((MyApplication) getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
        tracker.setScreenName("InitialVC_" + sharedPref.getString("defLblNom", ""));
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        ImageButton ib = (ImageButton) findViewById(R.id.imageButton);
        // Black button art is used by default when the preference has never been stored.
        if (sharedPref.getBoolean("ButtonHomeBlack", true)) {
            ib.setImageResource(R.drawable.btn_home_100x100_black);
        } else {
            ib.setImageResource(R.drawable.btn_home_100x100);
        }

        ImageView background = (ImageView) findViewById(R.id.background_home);
        String UrlBackground = sharedPref.getString("BackGroundImage", "");
        if (!UrlBackground.equals("")) {
            DatabaseManager.getImageLoader().DisplayImageNoDefault(UrlBackground, background);
        }

        // Texte qui correspond à l'artiste
        TextView artisteName = (TextView) findViewById(R.id.artisteTitle);
        artisteName.setText(sharedPref.getString("defLblNom", ""));

        // Shifts the title by the gap between the label and banner positions: a label at 120 and a
        // banner at 100 add 20 to the top padding, and a label above the banner gives a negative
        // shift.
        int decalPadTop = sharedPref.getInt("defLblBandeauInitialVC_Yposition", 0) - sharedPref.getInt("defIvBandeauInitialVC_Yposition", 0);
        artisteName.setPadding(artisteName.getPaddingLeft(), artisteName.getPaddingTop() + decalPadTop, artisteName.getPaddingRight(), artisteName.getPaddingBottom());
        // The title takes no layout space unless "HeadbandAppName" is true.
        if (sharedPref.getBoolean("HeadbandAppName", false)) {
            artisteName.setVisibility(View.VISIBLE);
        } else {
            artisteName.setVisibility(View.GONE);
        }

        //Test du Boot de l'application pour le TUTO
        if (sharedPref.getBoolean("flagFirstBoot", Constantes.flagFirstBoot)) {
            // Constantes.flagFirstBoot only decides this while no flag is stored; after the commit
            // below the stored false wins.
            Log.i("HomePageActivity", " - First Boot -");
            // Le premier lancement de l'application on instancie et lance l'activity associé
            Intent intent = new Intent(this, TutoActivity.class);
            startActivity(intent);
            this.overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
            // L'application n'est déjà plus au premier lancement, donc on sauvegarde en preferance que ce n'est plus le premier lancement
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean("flagFirstBoot", false);
            editor.putBoolean("flagPubFeature", true);
            // commit writes synchronously, so both flags are stored before onCreate continues;
            // flagPubFeature is set true here and cleared again when an interstitial completes.
            editor.commit();

        } else if (Constantes.getsharedPref().getBoolean("defPubInitialVCActive", false)) {

            // Reached only on non-first launches with the ad preference on, so the tutorial and
            // the interstitial never both start from one onCreate.
            interstitial = new MMInterstitial(HomePageActivity.this);

            MMRequest request = new MMRequest();
            interstitial.setMMRequest(request);

            interstitial.setApid(Constantes.getsharedPref().getString("defPubInitialVCIdAndroid", ""));

            // The listener is set before fetch so the completion callback is in place to show the
            // ad.
            interstitial.setListener(new RequestListener.RequestListenerImpl() {
                @Override
                public void requestCompleted(MMAd mmAd) {
                    interstitial.display(); //Display the ad when it is ready
                    SharedPreferences.Editor editor = Constantes.getsharedPref().edit();
                    // Showing the ad also clears "flagPubFeature" in preferences.
                    editor.putBoolean("flagPubFeature", false);
                    editor.commit();
                    Log.i("MMSDK Interstitial", mmAd.getApid() + " : RequestCompleted");
                }

                @Override
                public void requestFailed(MMAd mmAd, MMException exception) {
                    super.requestFailed(mmAd, exception);
                    // Failures are only logged, and no retry follows because flagNotRunning is
                    // already false.
                    Log.e("MMSDK Interstitial", mmAd.getApid() + " : RequestFailed : " + exception);
                }
            });

            if (flagNotRunning) {
                interstitial.fetch(); // Requests an ad from the MillennialMedia ad server
                flagNotRunning = false;
            }
        }
    }

    /**
     * Opens the menu and finishes this activity, so Back from the menu does not return here.
     */
    public void intentMenu(View view) {

        Intent intent = new Intent(this, MenuActivity.class);
        startActivity(intent);
        this.overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
        finish();
    }

    /**
     * Logs a press of the site button labelled "btnSBInitialVC", then opens the URL stored under
     * "defUrlSounbirth".
     */
    public void obvinoWebSite(View view) {

        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(Constantes.getsharedPref().getString("defLblNom", ""))
                .setAction("btnSB_press")
                .setLabel("btnSBInitialVC")
                .build());

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(Constantes.getsharedPref().getString("defUrlSounbirth", "")));
        startActivity(i);
    }
}
