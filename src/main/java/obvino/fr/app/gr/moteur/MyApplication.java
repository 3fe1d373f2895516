package obvino.fr.app.gr.moteur;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.parse.Parse;

import java.util.HashMap;

import obvino.fr.app.gr.moteur.configuration.Constantes;
import obvino.fr.app.gr.moteur.data.DatabaseManager;
import obvino.fr.app.gr.moteur.service.ServiceManager;

/**
 * Application named in the manifest: sets up the preferences, the database, Parse and the
 * ServiceManager, and keeps the custom typeface and the analytics trackers.
 */
public class MyApplication extends Application {

    /**
     * Version of the engine, sent in the support mail.
     */
    private static final String NUM_VERSION_MOTEUR = "1.0";

    public enum TrackerName {
        APP_TRACKER
    }

    private HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();
    private Typeface customTypeface;

    @Override
    public void onCreate() {
        super.onCreate();

        // Les préférences d'abord : ServiceManager les lit dès le chargement de sa classe
        Constantes.init(this);

        SharedPreferences.Editor editor = Constantes.getsharedPref().edit();
        editor.putString("app_id", getPackageName());
        try {
            editor.putString("app_version", getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("MyApplication", "Version name : " + e.getMessage());
        }
        editor.putString("defNumVersionMoteur", NUM_VERSION_MOTEUR);
        editor.commit();

        DatabaseManager.init(this);

        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_application_id))
                .clientKey(getString(R.string.parse_client_key))
                .server(getString(R.string.parse_server_url))
                .build());

        ServiceManager.init(this);
    }

    /**
     * The font named by the conf's defPolicePerso, loaded from the assets once. Until the bundled
     * conf is loaded (first boot, on a background thread) no name is known and the default is
     * given, without caching it.
     */
    public Typeface getCustomTypeface() {
        if (customTypeface == null) {
            String police = Constantes.getsharedPref().getString("defPolicePerso", "");
            if (police.isEmpty()) {
                return Typeface.DEFAULT;
            }
            customTypeface = Typeface.createFromAsset(getAssets(), police);
        }
        return customTypeface;
    }

    /**
     * One tracker per name, made on first request with the conf's defGoogleAnalyticsId.
     */
    public synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            Tracker t = GoogleAnalytics.getInstance(this).newTracker(Constantes.getsharedPref().getString("defGoogleAnalyticsId", ""));
            mTrackers.put(trackerId, t);
        }
        return mTrackers.get(trackerId);
    }
}
