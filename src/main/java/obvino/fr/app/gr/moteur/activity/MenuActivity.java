/*
 * Shows the main menu: a grid of feature buttons where a tap opens the matching screen, a web page
 * or a Gmail compose window, plus a full-screen ad that repeats on a timer. onCreate reads its
 * settings from Constantes.getsharedPref() for the background, the overlay, the title and the
 * Analytics screen name. It then binds a MenuAdapter to the grid and, when ads are enabled, starts
 * mStatusChecker, which reposts itself on mHandler and calls launchAds on each tick. The
 * activeActivity and isRunning flags tie that loop to onPause and onResume: leaving the screen
 * lets the loop end at its next tick, and returning restarts it only if it has already ended.
 * onResume also offers a configuration update through ServiceManager and refreshes the grid, and
 * onBackPressed asks before exiting.
 */
package obvino.fr.app.gr.moteur.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.millennialmedia.android.MMAd;
import com.millennialmedia.android.MMException;
import com.millennialmedia.android.MMInterstitial;
import com.millennialmedia.android.MMRequest;
import com.millennialmedia.android.RequestListener;

import obvino.fr.app.gr.moteur.MyApplication;
import obvino.fr.app.gr.moteur.R;
import obvino.fr.app.gr.moteur.adapter.MenuAdapter;
import obvino.fr.app.gr.moteur.configuration.Constantes;
import obvino.fr.app.gr.moteur.data.DatabaseManager;
import obvino.fr.app.gr.moteur.model.Feature;
import obvino.fr.app.gr.moteur.service.ServiceManager;
import obvino.fr.app.gr.moteur.utils.ViewUtil;

public class MenuActivity extends Activity {

    /************************/
    /**
     * Définitions
     **/
    /************************/
    private MMInterstitial interstitial;

    /**
     * Set in onCreate and reused by the click listener, obvinoWebSite and the exit dialog, so none
     * of those can run before onCreate has assigned it.
     */
    private Tracker tracker;
    /**
     * Kept as a field so onResume can call notifyDataSetChanged and redraw the grid after the
     * feature list may have changed.
     */
    private MenuAdapter adapter;
    /**
     * Created in onCreate just before the first mStatusChecker.run(), which needs it to repost
     * itself; it is built on the thread running onCreate, so every tick and its ad calls run on
     * the UI thread.
     */
    private Handler mHandler;
    /**
     * Cleared by onPause and set by onResume; the ad loop reads it on each tick to decide whether
     * to go on.
     */
    private boolean activeActivity = true;
    /**
     * True from the moment a tick runs until a tick finds the activity inactive; onResume checks
     * it so that it does not start a second chain of posts beside one that is still queued.
     */
    private boolean isRunning = false;

    /**
     * Ad loop: on each run while the activity is active, it shows an ad or skips one, then posts
     * itself again after defPubFullScreenTimer seconds, default 120, so 120 * 1000 = 120000 ms
     * between attempts. Once activeActivity is false, the run reposts nothing and clears
     * isRunning, which ends the chain. onPause does not remove queued posts, so the stop happens
     * on that next tick.
     */
    private Runnable mStatusChecker = new Runnable() {
        @Override
        public void run() {
            // Set on every pass, so the loop counts as live until the else branch below clears it.
            isRunning = true;
            if(activeActivity) {
                //Gestion Affichage
                if (Constantes.getsharedPref().getBoolean("flagPubFeature", true))
                    launchAds();
                else {
                    // flagPubFeature works as a one-shot skip: when it reads false, this tick
                    // shows no ad and the flag is set back to true, so the following tick shows
                    // one.
                    SharedPreferences.Editor editor = Constantes.getsharedPref().edit();
                    editor.putBoolean("flagPubFeature", true);
                    editor.commit();
                }
                //Rejoue
                mHandler.postDelayed(mStatusChecker, Constantes.getsharedPref().getInt("defPubFullScreenTimer", 120) * 1000);
            }else
                isRunning = false;
        }
    };

    /************************/
    /**
     * Cycle de vie
     **/
    /************************/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls and the decor view lookup below, which all
        // depend on the inflated layout.
        setContentView(R.layout.activity_main);

        //Police
        MyApplication app = ((MyApplication) this.getApplication());
        // The decor view is the root of the whole window, so setTypeFace is given the inflated
        // layout; the grid has no cells yet at this point because its adapter is set further down.
        ViewGroup vg = (ViewGroup)this.getWindow().getDecorView();
        ViewUtil.setTypeFace(app.getCustomTypeface(), vg);

        //RecuperatiOn BDD
        SharedPreferences sharedPref = Constantes.getsharedPref();

        //Init Background
        String UrlBackground = sharedPref.getString("BackGroundImage", "");
        // An empty BackGroundImage means no image is loaded, and the layout keeps its own
        // background.
        if (!UrlBackground.equals("")) {
            DatabaseManager.getImageLoader().DisplayImageNoDefault(
                    UrlBackground,
                    (ImageView) findViewById(R.id.background_features));
        }

        //Import Calque NB
        String UrlCalque = sharedPref.getString("defCalqueNoir", "");
        // The overlay image is loaded for any stored value except "calque_noir_50.png"; for that
        // exact value nothing is loaded here.
        if(!UrlCalque.equals("calque_noir_50.png")) {
            DatabaseManager.getImageLoader().DisplayImageNoDefault(UrlCalque, (ImageView) findViewById(R.id.background_calque));
        }

        //Mise en place tracker
        tracker = ((MyApplication) this.getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
        // The screen name is "FeaturesVC_" plus defLblNom, for example "FeaturesVC_Demo" for a
        // stored name "Demo", and just "FeaturesVC_" when no name is stored.
        tracker.setScreenName("FeaturesVC_" + sharedPref.getString("defLblNom", ""));
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        //Titre
        TextView customTitle = (TextView) findViewById(R.id.customTitle);
        // The same defLblNom value also serves as the Analytics event category in this class.
        customTitle.setText(sharedPref.getString("defLblNom", ""));

        //Init Adapter pour les Boutons
        final GridView gridView = (GridView) findViewById(R.id.grid_view);
        // The click handler below assumes that grid positions map one to one onto
        // DatabaseManager's active feature list.
        adapter = new MenuAdapter(MenuActivity.this, R.layout.adapter_menu);
        gridView.setAdapter(adapter);

        //Click sur un item du Menu
        gridView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            // The clicked position is used as an index into getActivesFeatures(), so the adapter
            // must list the same features in the same order. Otherwise a tap opens a different
            // feature, or List.get throws for a position past the end of the list.
            @Override
            public void onItemClick(AdapterView<?> arg0, View v,
                                    int position, long arg3) {

                //Recuperation du bouton clicquer
                Feature selectedButton = DatabaseManager.getInstance().getActivesFeatures().get(position);

                //Tracking
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory(sharedPref.getString("defLblNom", ""))
                        .setAction("btnFeature_press")
                        .setLabel("btnFeature " + selectedButton.getName())
                        .build());

                // The choice is made by an exact, case-sensitive match on the feature name, so
                // "News" falls to default while "NEWS" opens the news screen. A null name would
                // make the string switch throw a NullPointerException.
                Intent intent;
                switch (selectedButton.getName()) {
                //Undefined Call
                    default:
                        // Default is written first, but Java still tests every case label before
                        // falling back to it. Only names that match none of the labels below get
                        // the defMessageNoData toast and the warning log.
                        Toast.makeText(MenuActivity.this.getApplicationContext(),
                                Constantes.getsharedPref().getString("defMessageNoData", ""),
                                Toast.LENGTH_LONG).show();
                        Log.w("MenuActivity", "Undefined Call : " + selectedButton.getName());
                        break;

                //News
                    case "NEWS":
                        // Each screen case follows the same pattern: overridePendingTransition
                        // comes right after startActivity so that it replaces the default
                        // animation for that transition.
                        intent = new Intent(MenuActivity.this.getApplicationContext(), NewsActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
                        break;

                //Tour
                    case "TOUR":
                        intent = new Intent(MenuActivity.this.getApplicationContext(), TourListActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
                        break;

                //Disco
                    case "DISCO":
                        intent = new Intent(MenuActivity.this.getApplicationContext(), DiscoListActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
                        break;

                //Media
                    case "MEDIA":
                        intent = new Intent(MenuActivity.this.getApplicationContext(), MediaActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
                        break;

                //Friends
                    case "FRIENDS":
                        intent = new Intent(MenuActivity.this.getApplicationContext(), FriendListActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
                        break;

                //Stream
                    case "STREAM":
                        //Appel à une page web
                        intent = new Intent(MenuActivity.this.getApplicationContext(), WebViewActivity.class);
                        // The page address and its title go in as the "url" and "title" extras.
                        // Stream and shop take their title from settings, while LIVE #,
                        // CROWDFUNDING, WEBSITE and CONTEST use the feature name itself as the
                        // title.
                        intent.putExtra("url", sharedPref.getString("defUrlStreamVC", ""));
                        intent.putExtra("title", sharedPref.getString("defTitreStreamVC", ""));
                        startActivity(intent);
                        overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
                        break;

                //Shop
                    case "SHOP":
                        //Appel à une page web
                        intent = new Intent(MenuActivity.this.getApplicationContext(), WebViewActivity.class);
                        intent.putExtra("url", sharedPref.getString("defUrlShopVC", ""));
                        intent.putExtra("title", sharedPref.getString("defTitreShopVC", ""));
                        startActivity(intent);
                        overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
                        break;

                //Live # - On appel une WebView
                    case "LIVE #":
                        //Appel à une page web
                        intent = new Intent(MenuActivity.this.getApplicationContext(), WebViewActivity.class);
                        // The two stored strings are joined with no separator, for example "base/"
                        // and "tag" give "base/tag", so any slash or query mark must already be
                        // part of one of them.
                        intent.putExtra("url", sharedPref.getString("LiveHashtagUrl", "") + sharedPref.getString("LiveHashtag", ""));
                        intent.putExtra("title", selectedButton.getName());
                        startActivity(intent);
                        overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
                        break;

                //Photolab
                    case "PHOTOLAB":
                        intent = new Intent(MenuActivity.this.getApplicationContext(), CustomCameraActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
                        break;

                //Totem
                    case "TOTEM":
                        intent = new Intent(MenuActivity.this.getApplicationContext(), TotemActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
                        break;

                //TOP
                    case "TOP":
                        intent = new Intent(MenuActivity.this.getApplicationContext(), TopListActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
                        break;

                //Bio
                    case "BIO":
                        intent = new Intent(MenuActivity.this.getApplicationContext(), BioActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
                        break;

                //Exclu
                    case "EXCLU":
                        intent = new Intent(MenuActivity.this.getApplicationContext(), ExcluListActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
                        break;

                //NewsLetter - OUVERTURE MAIL GMAIL APPLI
                    case "NEWSLETTER":
                        // setClassName fixes the target to Gmail's compose component, so no
                        // chooser appears. The stored recipient string is used twice, once parsed
                        // as the intent data and once as the only EXTRA_EMAIL entry. Unlike the
                        // screen cases, no custom transition is applied here.
                        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                        sendIntent.setType("text/plain");
                        sendIntent.setData(Uri.parse(sharedPref.getString("defEmailRecipentsNewsLetter","")));
                        sendIntent.setClassName("com.google.android.gm","com.google.android.gm.ComposeActivityGmail");
                        sendIntent.putExtra(android.content.Intent.EXTRA_EMAIL,  new String[]{sharedPref.getString("defEmailRecipentsNewsLetter","")});
                        sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, sharedPref.getString("defEmailTitleNewsLetter",""));
                        sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, sharedPref.getString("defEmailBodyNewsLetter",""));
                        startActivity(sendIntent);
                        break;

                //Lyrics
                    case "LYRICS":
                        intent = new Intent(MenuActivity.this.getApplicationContext(), LyricListActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
                        break;

                //Play
                    case "PLAY":
                        intent = new Intent(MenuActivity.this.getApplicationContext(), PlayListActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
                        break;

                //Karaoke
                    case "KARAOKE":
                        intent = new Intent(MenuActivity.this.getApplicationContext(), KaraokeListActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
                        break;

                //Like
                    case "LIKE":
                        intent = new Intent(MenuActivity.this.getApplicationContext(), LikeListActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
                        break;

                //Crowd
                    case "CROWDFUNDING":
                        intent = new Intent(MenuActivity.this.getApplicationContext(), WebViewActivity.class);
                        intent.putExtra("url", sharedPref.getString("CrowdfundingUrl", ""));
                        intent.putExtra("title", selectedButton.getName());
                        startActivity(intent);
                        overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
                        break;

                //Feature Email
                    case "EMAIL":
                        //OUVERTURE MAIL GMAIL APPLI
                        Intent sendIntent2 = new Intent(Intent.ACTION_VIEW);
                        sendIntent2.setType("text/plain");
                        sendIntent2.setData(Uri.parse(sharedPref.getString("FeatureEmail", "")));
                        sendIntent2.setClassName("com.google.android.gm","com.google.android.gm.ComposeActivityGmail");
                        sendIntent2.putExtra(android.content.Intent.EXTRA_EMAIL,  new String[]{ sharedPref.getString("FeatureEmail", "")});
                        sendIntent2.putExtra(android.content.Intent.EXTRA_SUBJECT, sharedPref.getString("defFeatureEmailTitle",""));
                        // The body is the stored body, a blank line, then the signature, so
                        // "Hello" and "Team" give "Hello\n\nTeam".
                        sendIntent2.putExtra(android.content.Intent.EXTRA_TEXT, sharedPref.getString("defFeatureEmailBody","") + "\n\n" + sharedPref.getString("defFeatureEmailSignature",""));
                        startActivity(sendIntent2);
                        break;

                //Web Site
                    case "WEBSITE":
                        intent = new Intent(MenuActivity.this.getApplicationContext(), WebViewActivity.class);
                        intent.putExtra("url", sharedPref.getString("WebSiteUrl", ""));
                        intent.putExtra("title", selectedButton.getName());
                        startActivity(intent);
                        overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
                        break;

                //Contest
                    case "CONTEST":
                        intent = new Intent(MenuActivity.this.getApplicationContext(), WebViewActivity.class);
                        intent.putExtra("url", sharedPref.getString("ContestUrl", ""));
                        intent.putExtra("title", selectedButton.getName());
                        startActivity(intent);
                        overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
                        break;

                //Settings
                    case "SETTINGS":
                        intent = new Intent(MenuActivity.this.getApplicationContext(), AboutActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
                        break;
                }
            }
        });

        /**  Partie Chargement de la PUB  */
        mHandler = new Handler();
        // The loop starts only when defPubFeatureVCActive is true, which defaults to false. run()
        // is called directly, so the first ad attempt happens now, inside onCreate, rather than
        // after a delay, and isRunning is already true when the first onResume follows.
        if (Constantes.getsharedPref().getBoolean("defPubFeatureVCActive", false)) {
            mStatusChecker.run();
        }
    }

    /**
     * Re-reads defPubFeatureVCActive on every call, so turning it off stops ad requests even
     * though mStatusChecker keeps ticking. Each call builds a new MMInterstitial and stores it in
     * the field, replacing the previous one.
     */
    private void launchAds(){

        if (Constantes.getsharedPref().getBoolean("defPubFeatureVCActive", false)) {

            interstitial = new MMInterstitial(this);
            MMRequest request = new MMRequest();
            interstitial.setMMRequest(request);
            interstitial.setApid(Constantes.getsharedPref().getString("defPubFeatureVCIdAndroid", ""));

            // The ad is displayed through the interstitial field as soon as its fetch completes.
            // On failure the error is only logged, and the next tick tries again.
            interstitial.setListener(new RequestListener.RequestListenerImpl() {
                @Override
                public void requestCompleted(MMAd mmAd) {
                    interstitial.display();
                    Log.i("MMSDK Interstitial", mmAd.getApid() + " : RequestCompleted");
                }

                @Override
                public void requestFailed(MMAd mmAd, MMException e) {
                    super.requestFailed(mmAd, e);
                    Log.e("MMSDK Interstitial", mmAd.getApid() + " : RequestFailed : " + e);
                }
            });

            // Only starts the request; the ad is displayed later from requestCompleted, not here.
            interstitial.fetch();
        }
    }


    /**
     * Call the company Web site
     */
    public void obvinoWebSite(View view) {
        // Takes a View, the form a layout click handler needs. It logs the press, then opens
        // defUrlSounbirth with ACTION_VIEW and leaves the choice of app to the system.
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(Constantes.getsharedPref().getString("defLblNom", ""))
                .setAction("btnSB_press")
                .setLabel("btnSBFeaturesVC")
                .build());

        final Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(Constantes.getsharedPref().getString("defUrlSounbirth", "")));
        startActivity(i);
    }


    @Override
    public void onPause() {
        super.onPause();

        //On pause le service
        ServiceManager.getInstance().onPause();
        // Clearing the flag does not cancel a queued tick; the ad loop ends when that tick runs
        // and sees false.
        activeActivity = false;
    }

    @Override
    public void onResume() {
        // Also runs right after onCreate, so the update check and the grid refresh happen on first
        // display as well as on each return.
        super.onResume();

        //Check Maj config
        if (ServiceManager.getInstance().isNeedUpdate()) {
            // Yes runs updateConfig, No only closes the dialog, and setCancelable(true) lets the
            // back key dismiss it as well.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(Constantes.getsharedPref().getString("defMessageMajConf", "Update available"))
                    .setCancelable(true)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            updateConfig();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                        }
                    });
            final AlertDialog alert = builder.create();
            alert.show();
        }

        //Lance service
        activeActivity = true;
        // If the activity returns before the pending tick has fired, isRunning is still true and
        // that tick simply carries on, so only one chain of posts exists at a time.
        if (!isRunning) {
            if (Constantes.getsharedPref().getBoolean("defPubFeatureVCActive", false)) {
                mStatusChecker.run();
            }
        }

        //Force rafraichir
        adapter.notifyDataSetChanged();
    }

    private void updateConfig() {
        // The progress dialog is built with this activity as its context but handed to
        // startUpdateConf; this method does not show it itself.
        final ProgressDialog dialog = new ProgressDialog(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        ServiceManager.getInstance().startUpdateConf(dialog);
    }

    @Override
    public void onBackPressed() {
        // Exit confirmation; the "no" button has a null listener, so it only closes the dialog.
        new AlertDialog.Builder(this)
                .setMessage("Exit ?")
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    // The event is sent first, and dispatchLocalHits pushes queued hits out before
                    // the app leaves. The service is then paused, and finally super.onBackPressed,
                    // reached as MenuActivity.super from inside this anonymous listener, finishes
                    // the activity.
                    public void onClick(DialogInterface arg0, int arg1) {

                        //Tracking
                        tracker.send(new HitBuilders.EventBuilder()
                                .setCategory(Constantes.getsharedPref().getString("defLblNom", ""))
                                .setAction("btnExit")
                                .setLabel("btnExitFeaturesVC")
                                .build());

                        //Dispatcher le tracker
                        GoogleAnalytics.getInstance(getBaseContext()).dispatchLocalHits();

                        //Arret service
                        ServiceManager.getInstance().onPause();

                        //Base super
                        MenuActivity.super.onBackPressed();
                    }
                }).create().show();
    }
}
