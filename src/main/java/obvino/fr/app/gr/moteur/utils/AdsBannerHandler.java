package obvino.fr.app.gr.moteur.utils;

import android.os.Handler;
import android.os.Looper;

import com.millennialmedia.android.MMAdView;

import obvino.fr.app.gr.moteur.configuration.Constantes;

/**
 * Refreshes a banner every defPubBanTimer seconds while its screen is shown: onResume starts the
 * refresh, onPause stops it.
 */
public class AdsBannerHandler {

    private final MMAdView adView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            adView.getAd();
            handler.postDelayed(this, Constantes.getsharedPref().getInt("defPubBanTimer", 30) * 1000L);
        }
    };

    public AdsBannerHandler(MMAdView adView) {
        this.adView = adView;
    }

    public void onResume() {
        handler.removeCallbacks(refresh);
        handler.post(refresh);
    }

    public void onPause() {
        handler.removeCallbacks(refresh);
    }
}
