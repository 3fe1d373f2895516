/*
 * Shows one information page chosen by the "id_info" extra: credits, licence, sharing or support.
 * onCreate picks the matching Info entry from Constantes, inflates the layout for that id, fills
 * its labels and records screenName. The screen-view hit and the site button's event label are
 * both built from that name. The licence page is read from the "licence.html" asset, gets its
 * app-name placeholder filled and is shown in a WebView. The remaining handlers serve buttons on
 * those layouts: mailing support, sharing the app, rating it in the store and opening the site.
 */
package obvino.fr.app.gr.moteur.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import obvino.fr.app.gr.moteur.MyApplication;
import obvino.fr.app.gr.moteur.R;
import obvino.fr.app.gr.moteur.configuration.Constantes;
import obvino.fr.app.gr.moteur.model.Info;

public class InfoTextObviNoActivity extends CustomActivity {
    private Tracker tracker;
    /**
     * Read once when the activity is constructed and used by every handler below.
     */
    private SharedPreferences sharedPref = Constantes.getsharedPref();
    /**
     * Kept when id_info matches no case; every matched case overwrites it.
     */
    private String screenName = "ParametresVC_";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView customTitle = (TextView) getActionBar().getCustomView().findViewById(R.id.customTitle);
        customTitle.setText(sharedPref.getString("defLblNom", ""));

        // Must be non-null: a switch on a null String throws NullPointerException.
        String id_info = getIntent().getStringExtra("id_info");

        Info[] list_info = Constantes.getInstance().getListInfo();
        // Falls back to the first entry when no id matches, so the list must not be empty; with
        // duplicate ids the loop keeps the last match.
        Info selectedInfo = list_info[0];

        for (int i = 0; i < list_info.length; i++) {
            if (list_info[i].getId().equals(id_info)) {
                selectedInfo = list_info[i];
            }
        }

        // Each case sets its own layout before looking up views, since those ids are resolved in
        // that layout; the default case sets no layout at all.
        switch (id_info) {
            case "Inf_Cre":
                setContentView(R.layout.activity_about_credits);

                ((TextView) findViewById(R.id.label1)).setText(selectedInfo.getLabel1());
                ((TextView) findViewById(R.id.label2)).setText(selectedInfo.getLabel2());
                ((TextView) findViewById(R.id.text1)).setText(selectedInfo.getText1());

                screenName = "CreditsVC_";
                break;

            case "Inf_Lic":
                setContentView(R.layout.activity_info_obvino_html);

                ((TextView) findViewById(R.id.label1)).setText(selectedInfo.getLabel1());

                String licence = "";

                // try-with-resources closes the reader even when reading fails.
                try (BufferedReader r = new BufferedReader(new InputStreamReader(getAssets().open("licence.html")))) {
                    StringBuilder total = new StringBuilder();
                    String line;

                    // readLine strips line terminators, so the lines are joined without them and
                    // the page's layout relies on its HTML tags.
                    while ((line = r.readLine()) != null) {
                        total.append(line);
                    }

                    licence = total.toString();
                    // Every "%APPNAME%" occurrence becomes the configured app name.
                    licence = licence.replace("%APPNAME%", sharedPref.getString("defLblNom", ""));

                } catch (Exception ex) {
                    // On any read error the licence text stays empty and the WebView shows a blank
                    // page.
                    ex.printStackTrace();
                }

                WebView webView = (WebView) findViewById(R.id.webView);
                // With a base URL the page is not read as URL-encoded, so '#', '%' and accents stay.
                webView.loadDataWithBaseURL(null, licence, "text/html", "UTF-8", null);

                screenName = "LicenceVC_";

                break;

            case "Inf_Par":
                setContentView(R.layout.activity_about_partage);

                ((TextView) findViewById(R.id.label1)).setText(selectedInfo.getLabel1());
                ((TextView) findViewById(R.id.text1)).setText(selectedInfo.getText1());

                screenName = "PartageVC_";
                break;

            case "Inf_Sup":
                setContentView(R.layout.activity_about_support);

                ((TextView) findViewById(R.id.label1)).setText(selectedInfo.getLabel1());
                ((TextView) findViewById(R.id.text1)).setText(selectedInfo.getText1());
                ((TextView) findViewById(R.id.text2)).setText(selectedInfo.getText2());

                screenName = "SupportVC_";
                break;

            default:
                break;
        }

        // The screen name joins the case prefix and the app name, so "LicenceVC_" and "X" give
        // "LicenceVC_X".
        tracker = ((MyApplication) getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
        tracker.setScreenName(screenName + Constantes.getsharedPref().getString("defLblNom", ""));
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        // Applies the entering transition for this screen.
        this.overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.overridePendingTransition(R.anim.animation_back_enter, R.anim.animation_back_leave);
    }

    /**
     * Recipient, subject and body all come from preferences, and the intent names an explicit
     * package and activity under "com.google.android.gm", so startActivity throws
     * ActivityNotFoundException if that package is not installed.
     */
    public void contactObvino(View view) {
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(Constantes.getsharedPref().getString("defLblNom", ""))
                .setAction("btnParametre_press")
                .setLabel("btnSupportMail")
                .build());

        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        sendIntent.setType("text/plain");
        sendIntent.setData(Uri.parse(sharedPref.getString("defEmailRecipentsSupportVC", "")));
        sendIntent.setClassName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
        sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, sharedPref.getString("defEmailTitleSupportVC", ""));
        sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, sharedPref.getString("defEmailBodySupportVC", ""));
        startActivity(sendIntent);

    }

    /**
     * Sends the share text from preferences through the system chooser titled "Partager".
     */
    public void shareApplication(View view) {
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(Constantes.getsharedPref().getString("defLblNom", ""))
                .setAction("btnParametre_press")
                .setLabel("btnPartager")
                .build());

        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, sharedPref.getString("defTextToSharePartageVC", ""));

        startActivity(Intent.createChooser(sharingIntent, "Partager"));
    }

    /**
     * Opens the store details page for the id stored under "app_id".
     */
    public void rateApplication(View view) {
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(Constantes.getsharedPref().getString("defLblNom", ""))
                .setAction("btnParametre_press")
                .setLabel("btnNoter")
                .build());

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + sharedPref.getString("app_id", "")));
        startActivity(intent);
    }

    /**
     * The event label drops underscores from screenName: "SupportVC_" gives "btnSBSupportVC", and
     * the default gives "btnSBParametresVC".
     */
    @Override
    public void obvinoWebSite(View view) {

        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(Constantes.getsharedPref().getString("defLblNom", ""))
                .setAction("btnSB_press")
                .setLabel("btnSB" + screenName.replace("_", ""))
                .build());

        Intent i = new Intent(android.content.Intent.ACTION_VIEW);
        i.setData(Uri.parse(sharedPref.getString("defUrlSounbirth", "")));
        startActivity(i);
    }
}
