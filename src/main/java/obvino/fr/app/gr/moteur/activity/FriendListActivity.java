/*
 * Shows the friend entries from the local database as a list sorted by each entry's order value.
 * Tapping a row opens its store page or shows its link inside WebViewActivity. onCreate paints the
 * optional background and overlay images, sends a screen view and registers a receiver for the
 * "refresh.list" broadcast. It then fills the list through updateArtisteList, which the receiver
 * calls again on each broadcast. artiste_data holds the sorted entries and is shared by the
 * adapter and the click listener, so a row position is also an array index.
 */
package obvino.fr.app.gr.moteur.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMRequest;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import obvino.fr.app.gr.moteur.MyApplication;
import obvino.fr.app.gr.moteur.R;
import obvino.fr.app.gr.moteur.adapter.FriendAdapter;
import obvino.fr.app.gr.moteur.configuration.Constantes;
import obvino.fr.app.gr.moteur.data.DatabaseManager;
import obvino.fr.app.gr.moteur.model.Friend;
import obvino.fr.app.gr.moteur.utils.AdsBannerHandler;

/**
 * Lists friend entries from the local database, sorted by their order value. Tapping a row opens
 * its store page or a web view.
 */
public class FriendListActivity extends CustomActivity {

    private FriendAdapter adapter;

    private ListView listView1;

    private Tracker tracker;

    /**
     * Sorted entries of the latest non-empty load; the click listener reads it by row position, so
     * it is replaced together with the adapter.
     */
    private Friend[] artiste_data;

    /**
     * Stays null when the banner preference is off, which is why onPause and onResume check it
     * before forwarding.
     */
    private AdsBannerHandler adsBannerHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // DatabaseManager is initialised here, before any of its getters below (image loader,
        // instance) are used.
        DatabaseManager.init(this.getApplicationContext());

        setContentView(R.layout.activity_friend_list);

        SharedPreferences sharedPref;
        sharedPref = Constantes.getsharedPref();

        // The background image is requested only when the stored URL is non-empty; otherwise the
        // layout's own background stays.
        String UrlBackground = sharedPref.getString("BackGroundImage", "");
        if (!UrlBackground.equals("")) {
            DatabaseManager.getImageLoader().DisplayImageNoDefault(UrlBackground, (ImageView) findViewById(R.id.background_features));
        }

        // The overlay is loaded for any stored value except the exact name "calque_noir_50.png",
        // which skips the request.
        String UrlCalque = Constantes.getsharedPref().getString("defCalqueNoir", "");
        if (!UrlCalque.equals("calque_noir_50.png")) {
            DatabaseManager.getImageLoader().DisplayImageNoDefault(UrlCalque, (ImageView) findViewById(R.id.background_calque));
        }

        // The screen name is the prefix plus the configured app name, so a name "X" is reported as
        // "FriendsVC_X".
        tracker = ((MyApplication) getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
        tracker.setScreenName("FriendsVC_" + Constantes.getsharedPref().getString("defLblNom", ""));
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        // Registered here and unregistered in onDestroy, so broadcasts refresh the list for the
        // whole life of the activity, including while it is paused.
        registerReceiver(myReceiver, new IntentFilter("refresh.list"));
        // Must run before the listener is attached below, because listView1 is only assigned
        // inside updateArtisteList.
        updateArtisteList(getIntent());

        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int i, long id) {

                // Each tap logs an event labelled with the tapped entry's name before navigating.
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory(Constantes.getsharedPref().getString("defLblNom", ""))
                        .setAction("Friends ouverte")
                        .setLabel(artiste_data[i].getName())
                        .build());

                // A non-empty store id takes priority over any link and opens that id's details
                // page through the market scheme.
                if (artiste_data[i].getPlayStoreURL() != null && !artiste_data[i].getPlayStoreURL().equals("")) {

                    Uri uri = Uri.parse("market://details?id=" + artiste_data[i].getPlayStoreURL());
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);

                } else if (artiste_data[i].getLiensUrl().toLowerCase().contains("youtube")) {

                    // Links containing "youtube", in any letter case, open in WebViewActivity with
                    // the link as "url" and the friends screen title as "title".
                    Intent intentWeb = new Intent(getApplicationContext(), WebViewActivity.class);
                    intentWeb.putExtra("url", artiste_data[i].getLiensUrl());
                    intentWeb.putExtra("title", Constantes.getsharedPref().getString("defTitreFriendsVC", ""));
                    startActivity(intentWeb);
                    FriendListActivity.this.overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);

                } else {

                    // Every other link opens in WebViewActivity as well, with the same two extras
                    // and the same transition.
                    Intent intent = new Intent(FriendListActivity.this, WebViewActivity.class);
                    intent.putExtra("url", artiste_data[i].getLiensUrl());
                    intent.putExtra("title", Constantes.getsharedPref().getString("defTitreFriendsVC", ""));
                    startActivity(intent);

                    FriendListActivity.this.overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
                }
            }
        });

        //Recuperation de la view contenu dans le xml
        MMAdView adView = (MMAdView) findViewById(R.id.adView);
        // The banner is configured only when "defPubFriendsVCActive" is true; otherwise the view
        // is set GONE so it takes no layout space.
        if (Constantes.getsharedPref().getBoolean("defPubFriendsVCActive", false)) {
            setSizeAd(adView);


            MMRequest request = new MMRequest();
            // The placement id comes from preferences; the handler created below then drives the
            // configured view.
            adView.setApid(Constantes.getsharedPref().getString("defPubFriendsVCIdAndroid", ""));
            adView.setMMRequest(request);

            adsBannerHandler = new AdsBannerHandler(adView);

        } else {
            adView.setVisibility(View.GONE);
        }
    }

    /**
     * Queries all friends again and rebinds the list; it runs from onCreate and from the receiver
     * on every broadcast.
     */
    public void updateArtisteList(Intent intent) {

        listView1 = (ListView) findViewById(R.id.listView1);

        TextView customTitle = (TextView) getActionBar().getCustomView().findViewById(R.id.customTitle);
        customTitle.setText(Constantes.getsharedPref().getString("defTitreFriendsVC", ""));

        List<Friend> listArtiste = DatabaseManager.getInstance().getAllFriends();

        // On a null or empty result the no-data message replaces the list and the spinner is
        // hidden, while artiste_data and the adapter keep their previous values.
        if (listArtiste == null || listArtiste.size() == 0) {

            TextView noData = (TextView) findViewById(R.id.NoData);
            noData.setVisibility(View.VISIBLE);
            noData.setText(Constantes.getsharedPref().getString("defMessageNoData", ""));
            findViewById(R.id.progressbar).setVisibility(View.GONE);

        } else {

            // Ascending by order value: entries with orders 3, 1, 2 are shown as 1, 2, 3.
            Collections.sort(listArtiste, new Comparator<Friend>() {
                public int compare(Friend arg0, Friend arg1) {
                    return arg0.getOrder() - arg1.getOrder();
                }
            });

            // The array is sized to the list, so toArray fills that array and returns it.
            artiste_data = new Friend[listArtiste.size()];
            artiste_data = listArtiste.toArray(artiste_data);

            adapter = new FriendAdapter(this, R.layout.adapter_friend, artiste_data);
            listView1.setAdapter(adapter);
            // Hides the message in case an earlier refresh had shown it.
            findViewById(R.id.NoData).setVisibility(View.GONE);

            ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Each "refresh.list" broadcast reloads the list from the database in onReceive, on the main
     * thread.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateArtisteList(intent);
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Plays the back transition when the screen is left.
        this.overridePendingTransition(R.anim.animation_back_enter, R.anim.animation_back_leave);

        if (adsBannerHandler != null) {
            adsBannerHandler.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (adsBannerHandler != null) {
            adsBannerHandler.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(myReceiver);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.overridePendingTransition(R.anim.animation_back_enter, R.anim.animation_back_leave);
    }

    /**
     * Logs a press of the site button with this screen's label, then opens the URL stored under
     * "defUrlSounbirth" in whatever app handles ACTION_VIEW.
     */
    @Override
    public void obvinoWebSite(View view) {

        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(Constantes.getsharedPref().getString("defLblNom", ""))
                .setAction("btnSB_press")
                .setLabel("btnSBFriendsVC")
                .build());

        Intent i = new Intent(android.content.Intent.ACTION_VIEW);
        i.setData(Uri.parse(Constantes.getsharedPref().getString("defUrlSounbirth", "")));
        startActivity(i);
    }
}
