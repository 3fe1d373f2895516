/*
 * Builds a tabbed screen with up to two web tabs, Video and Photo, each running
 * WebViewNewsActivity on a URL from the preferences; an empty URL adds no tab. It extends
 * TabActivity rather than CustomActivity, so it sets up the custom action bar title and the
 * screen-view tracking itself. A banner is shown only when defPubMediaVCActive is true, and its
 * handler then follows the activity's pause and resume.
 */
package obvino.fr.app.gr.moteur.activity;

import android.app.ActionBar;
import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMRequest;

import obvino.fr.app.gr.moteur.MyApplication;
import obvino.fr.app.gr.moteur.R;
import obvino.fr.app.gr.moteur.configuration.Constantes;
import obvino.fr.app.gr.moteur.utils.AdsBannerHandler;

/**
 * Onglets Video et Photo (WebViewNewsActivity sur defUrlVideoVC et defUrlPhotoVC), comme
 * NewsActivity ; une URL vide n'ajoute pas d'onglet. Banniere si "defPubMediaVCActive".
 */
public class MediaActivity extends TabActivity {

    private AdsBannerHandler adsBannerHandler;

    @SuppressWarnings( "deprecation" )
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sharedPref = Constantes.getsharedPref();
        setContentView(R.layout.activity_news);

        //Mise en place du titre
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        // setDisplayOptions with only DISPLAY_SHOW_CUSTOM makes the custom view the single display
        // option, which also hides the default title.
        getActionBar().setCustomView(R.layout.window_title);
        TextView customTitle = (TextView) getActionBar().getCustomView().findViewById(R.id.customTitle);
        customTitle.setText(sharedPref.getString("defTitreMediaVC", ""));
        customTitle.setTypeface(((MyApplication) getApplication()).getCustomTypeface());

        //Mise en place tracker
        Tracker tracker = ((MyApplication) getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
        tracker.setScreenName("MediaVC_" + sharedPref.getString("defLblNom", ""));
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        /**    ajout des parties si renseignees   **/
        TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);
        addPage(tabHost, "Video", sharedPref.getString("defUrlVideoVC", ""));
        addPage(tabHost, "Photo", sharedPref.getString("defUrlPhotoVC", ""));

        // Colore les noms des onglets
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++)
            ((TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title)).setTextColor(Color.WHITE);

        //Gestion Ad
        MMAdView adView = (MMAdView) findViewById(R.id.adView);
        if (sharedPref.getBoolean("defPubMediaVCActive", false)) {
            // Plus grande banniere qui tient dans la largeur : 728x90, 480x60, sinon 320x50
            float widthDp = getResources().getDisplayMetrics().widthPixels / getResources().getDisplayMetrics().density;
            adView.setWidth(widthDp >= 728 ? 728 : widthDp >= 480 ? 480 : 320);
            adView.setHeight(widthDp >= 728 ? 90 : widthDp >= 480 ? 60 : 50);

            MMRequest request = new MMRequest();
            adView.setApid(sharedPref.getString("defPubMediaVCIdAndroid", ""));
            adView.setMMRequest(request);
            // adsBannerHandler is set only on this branch, so the null checks in onPause and
            // onResume skip a disabled banner.
            adsBannerHandler = new AdsBannerHandler(adView);
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    /**
     * Each tab's content is its own activity intent, and the given name serves as both the tab tag
     * and its label.
     */
    private void addPage(TabHost tabHost, String name, String url) {
        if (!url.equals("")) {
            Intent intent = new Intent(this, WebViewNewsActivity.class);
            intent.putExtra("url", url);
            tabHost.addTab(tabHost.newTabSpec(name).setIndicator(name).setContent(intent));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //Animation de Sortie
        overridePendingTransition(R.anim.animation_back_enter, R.anim.animation_back_leave);
        if (adsBannerHandler != null)
            adsBannerHandler.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adsBannerHandler != null)
            adsBannerHandler.onResume();
    }
}
