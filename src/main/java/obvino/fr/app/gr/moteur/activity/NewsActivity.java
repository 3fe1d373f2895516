/*
 * Shows social pages in tabs, where each tab hosts a WebViewNewsActivity that receives its page
 * through the "url" extra, with an optional banner ad. onCreate builds two tab specs from
 * defUrlFacebook and defUrlTwitter and adds each tab only when its URL is not empty. The banner is
 * sized by setSizeAd from the screen width and handed to an AdsBannerHandler, which onPause and
 * onResume stop and restart. When ads are off, the ad view is hidden and the handler stays null.
 * hideActionBar and showActionBar hide or reveal the action bar together with the tab indicators.
 */
package obvino.fr.app.gr.moteur.activity;

import android.app.ActionBar;
import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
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

public class NewsActivity extends TabActivity {


    private AdsBannerHandler adsBannerHandler;
    /**
     * Kept as a field so hideActionBar and showActionBar can reach the tab widget after onCreate.
     */
    TabHost tabHost;

    @SuppressWarnings( "deprecation" )
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        final SharedPreferences sharedPref = Constantes.getsharedPref();

        setContentView(R.layout.activity_news);


        //Mise en place du titre
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getActionBar().setCustomView(R.layout.window_title);

        TextView customTitle = (TextView)getActionBar().getCustomView().findViewById(R.id.customTitle);
        customTitle.setText(sharedPref.getString("defTitreSocialVC", ""));

        //Mise en place tracker
        Tracker tracker = ((MyApplication) this.getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
        tracker.setScreenName("SocialVC_"+ Constantes.getsharedPref().getString("defLblNom", ""));
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        //Polices
        MyApplication app = ((MyApplication) this.getApplication());
        customTitle.setTypeface(app.getCustomTypeface());


        tabHost = (TabHost) findViewById(android.R.id.tabhost);

        // Tab for Facebook
        TabHost.TabSpec tab1 = tabHost.newTabSpec("First Tab");

        // Tab for Twitter
        TabHost.TabSpec tab2 = tabHost.newTabSpec("Second Tab");

        // An empty value drops the matching tab below, so the widget can hold zero, one or two
        // tabs. Tab indices are therefore not fixed: with only the second URL set, that tab is
        // index 0.
        final String fb = sharedPref.getString("defUrlFacebook", "");
        final String tw = sharedPref.getString("defUrlTwitter", "");

        tab1.setIndicator("Facebook");
        Intent intentFB = new Intent(this, WebViewNewsActivity.class);
        intentFB.putExtra("url",fb);
        tab1.setContent(intentFB);

        // Tab for Twitter
        tab2.setIndicator("Twitter");
        Intent intentTW = new Intent(this, WebViewNewsActivity.class);
        intentTW.putExtra("url",tw);
        tab2.setContent(intentTW);


        /**    ajout des partie si renseigne   **/
        if(!fb.equals(""))
            tabHost.addTab(tab1);
        if(!tw.equals(""))
            tabHost.addTab(tab2);

        // Colora les noms des onglets
        for(int i=0; i< tabHost.getTabWidget().getChildCount(); i++){
            // Walks only the tabs actually added; with both URLs empty the loop runs zero times.
            TextView tv = (TextView)tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
            tv.setTextColor(Color.parseColor("#ffffff"));
        }

        //Gestion Ad
        MMAdView adView = (MMAdView) findViewById(R.id.adView);

        //Masquage defaut
        if (Constantes.getsharedPref().getBoolean("defPubNewsVCActive", false)) {

            //Set size
            setSizeAd(adView);

            MMRequest request = new MMRequest();
            adView.setApid(Constantes.getsharedPref().getString("defPubNewsVCIdAndroid", ""));
            adView.setMMRequest(request);
            adsBannerHandler = new AdsBannerHandler(adView);
        } else{
            // With ads off the handler stays null, which is why onPause and onResume check it
            // before use.
            adView.setVisibility(View.GONE);
        }
    }


    /*************************************/
    /**  PAUSE / REPRISE / REFRESH AD   **/
    /*************************************/

    /*******************************************************
     * Execution de onPause
     *
     * Arret du refresh
     ******************************************************/
    public void onPause(){
        // The back animation is set here so it applies as the screen is left.
        super.onPause();

        //Animation de Sortie
        overridePendingTransition(R.anim.animation_back_enter, R.anim.animation_back_leave);

        //Stop refresh
        if(adsBannerHandler!=null)
            adsBannerHandler.onPause();

    }


    /*******************************************************
     * Execution de onResume
     *
     * Redemarage du Thread de refresh
     ******************************************************/
    @Override
    protected void onResume() {
        super.onResume();

        //Redemarage du Thread de refresh
        if(adsBannerHandler!=null)
            adsBannerHandler.onResume();

    }

    public void hideActionBar(){
        getActionBar().hide();

        // Only the tabs actually added are present
        for(int i=0; i< tabHost.getTabWidget().getChildCount(); i++)
            tabHost.getTabWidget().getChildAt(i).setVisibility(View.GONE);
    }

    public void showActionBar(){
        getActionBar().show();

        for(int i=0; i< tabHost.getTabWidget().getChildCount(); i++)
            tabHost.getTabWidget().getChildAt(i).setVisibility(View.VISIBLE);
    }

    /**********************************/
    /**  GESTION DE L'ASPECT DE LA PUB  **/
    /**********************************/

    protected boolean canFit(int adWidth) {
        // Converts the dp width to pixels for this screen before comparing. At density 2.0, 728 dp
        // is 1456 px and 480 dp is 960 px, so a 1080 px wide screen fails the first check and
        // passes the second.
        int adWidthPx = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, adWidth, getResources().getDisplayMetrics());
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return metrics.widthPixels >= adWidthPx;
    }

    protected void setSizeAd(MMAdView adView){

        // Tries 728x90, then 480x60, and keeps 320x50 when neither fits; 320 itself is never
        // checked. In the 1080 px example above, the banner gets 480x60.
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
