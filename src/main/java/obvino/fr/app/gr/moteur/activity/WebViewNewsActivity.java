package obvino.fr.app.gr.moteur.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import obvino.fr.app.gr.moteur.R;

/**
 * Contenu d'un onglet de NewsActivity / MediaActivity : la page de l'extra "url".
 */
public class WebViewNewsActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);

		final WebView webView = (WebView) findViewById(R.id.webView1);
		final ProgressBar myPB = (ProgressBar) findViewById(R.id.progressbar);
		webView.getSettings().setJavaScriptEnabled(true);

		// Affiche la page et masque le loader une fois charge
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				webView.setVisibility(View.VISIBLE);
				myPB.setVisibility(View.INVISIBLE);
			}
		});

		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
