package obvino.fr.app.gr.moteur.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMRequest;

import java.util.Collections;
import java.util.List;

import obvino.fr.app.gr.moteur.MyApplication;
import obvino.fr.app.gr.moteur.R;
import obvino.fr.app.gr.moteur.adapter.TopAdapter;
import obvino.fr.app.gr.moteur.configuration.Constantes;
import obvino.fr.app.gr.moteur.data.DatabaseManager;
import obvino.fr.app.gr.moteur.model.Top;
import obvino.fr.app.gr.moteur.utils.AdsBannerHandler;

public class TopListActivity extends CustomActivity {

    private TopAdapter adapter;
    private AdsBannerHandler adsBannerHandler;
    private ListView listView1;
    private Top[] top_data;
    private Tracker tracker ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final SharedPreferences sharedPref = Constantes.getsharedPref();
        final MyApplication app = (MyApplication)getApplication();
        DatabaseManager.init(getApplicationContext());
        setContentView(R.layout.activity_top_list);
        TextView customTitle = (TextView) getActionBar().getCustomView().findViewById(R.id.customTitle);
        customTitle.setText(sharedPref.getString("defTitreTopVC", ""));
                /*Analytics*/
        tracker = ((MyApplication) getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
        tracker.setScreenName("TopVC_" + Constantes.getsharedPref().getString("defLblNom", ""));
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        listView1 = (ListView) findViewById(R.id.listView1);
        List<Top> data = DatabaseManager.getInstance().getAllTop();
        if (data != null && data.size() != 0) {
            // Shuffled again each time the screen is created. The array is built after the
            // shuffle, so the adapter rows and the click positions use the same order.
            Collections.shuffle(data);
            top_data = new Top[data.size()];
            top_data = data.toArray(top_data);
            adapter = new TopAdapter(this, R.layout.adapter_top, top_data, app.getCustomTypeface());
            listView1.setAdapter(adapter);
            listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                public void onItemClick(AdapterView<?> arg0, View v, int pos, long id) {
                    try {

                    	 /*Analytics*/
                        tracker.send(new HitBuilders.EventBuilder().setCategory(Constantes.getsharedPref().getString("defLblNom", "")).setAction("Top ouvert").setLabel(top_data[pos].getName()).build());
                        
                        Uri uri = Uri.parse("market://details?id=" + top_data[pos].getPlayStoreURL());
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(it);
                    } catch (Exception ex) {
                        Log.w("TopListActivity", "Error URL playstore :" + ex.getMessage());
                    }


                }
            });
            if (top_data.length != 0) {
                // The spinner is hidden once the rows are in place.
                ProgressBar p = (ProgressBar) findViewById(R.id.progressbar);
                p.setVisibility(View.GONE);
            }
            
            MMAdView adView = (MMAdView)findViewById(R.id.adView);
     		

     		// Ads stay off unless the preference is present and set to true.
     		boolean pubActive = Constantes.getsharedPref().getBoolean("defPubFriendsVCActive", false); 

     		if(pubActive){
     			
     			setSizeAd(adView);
     			
     			MMRequest request = new MMRequest();
     			adView.setApid(Constantes.getsharedPref().getString("defPubFriendsVCIdAndroid", ""));
     			adView.setMMRequest(request); 
     			 // Created only when ads are enabled; onResume checks for null to cover the
     			 // disabled case.
     			 adsBannerHandler = new AdsBannerHandler(adView); 
     		}
     		else {
     			adView.setVisibility(View.GONE);
     		}
        } else {
            TextView NoData = (TextView) findViewById(R.id.NoData);
            NoData.setVisibility(View.VISIBLE);
            NoData.setText(Constantes.getsharedPref().getString("defMessageNoData", ""));

            ProgressBar p = (ProgressBar) findViewById(R.id.progressbar);
            p.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.animation_back_enter, R.anim.animation_back_leave);
    }

    /**
     * Overrides the base activity's handler. It logs a button event, then opens the address stored
     * under defUrlSounbirth.
     */
    @Override
    public void obvinoWebSite(View v) {
    	tracker.send(new HitBuilders.EventBuilder().setCategory(Constantes.getsharedPref().getString("defLblNom", "")).setAction("btnSB_press").setLabel("btnSBTopVC").build());
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(Constantes.getsharedPref().getString("defUrlSounbirth", "")));
        startActivity(i);
    }
    
    @Override 
	   protected void onResume() {
	      super.onResume();
	      // Null when ads are disabled or the list was empty, since the handler is created only in
	      // the ads branch of onCreate.
	      if (adsBannerHandler != null) {
	         adsBannerHandler.onResume(); 
	      }
}
}
