/*
 * Shows the web page named by the "url" extra inside a WebView. An optional "title" extra sets a
 * custom action bar title and also goes into the analytics screen name. A progress bar stays up
 * until a page finishes loading. The back key steps back through the WebView's history before it
 * closes the activity.
 */
package obvino.fr.app.gr.moteur.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import obvino.fr.app.gr.moteur.MyApplication;
import obvino.fr.app.gr.moteur.R;
import obvino.fr.app.gr.moteur.configuration.Constantes;

public class WebViewActivity extends Activity {
	private WebView mWebview;
	private ProgressBar myPB;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setProgressBarIndeterminateVisibility(true); 

		setContentView(R.layout.activity_webview);

		Intent myIntent = getIntent(); // gets the previously created intent
		// Both extras are read once here; title may be null, and then the custom title below is
		// skipped.
		String url = myIntent.getStringExtra("url");
		String title = myIntent.getStringExtra("title");
		
		
		
		Tracker tracker = ((MyApplication) getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
		// String concatenation turns a null title into "null", giving a screen name such as
		// "nullVC_Band".
		tracker.setScreenName(title + "VC_"+ Constantes.getsharedPref().getString("defLblNom", ""));
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
		

		final MyApplication app = ((MyApplication) this.getApplication());
		if (title != null) {

			this.getActionBar().setDisplayOptions(
					ActionBar.DISPLAY_SHOW_CUSTOM);

			this.getActionBar().setCustomView(R.layout.window_title);

			TextView customTitle = (TextView) getActionBar().getCustomView()
					.findViewById(R.id.customTitle);
			customTitle.setText(title);
			customTitle.setTypeface(app.getCustomTypeface());

		}

		super.onCreate(savedInstanceState);
		mWebview = (WebView) findViewById(R.id.webView1);
		myPB = (ProgressBar) findViewById(R.id.progressbar);
		// A scale of 0 uses the WebView default. Together with overview mode and a wide viewport,
		// this lets a page laid out for a wide screen fit the view's width.
		mWebview.setInitialScale(0);
		mWebview.getSettings().setJavaScriptEnabled(true);
		mWebview.getSettings().setLoadWithOverviewMode(true);
		mWebview.getSettings().setUseWideViewPort(true);
		mWebview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebview.setScrollbarFadingEnabled(true);

		// Show the page and hide the loader once loading is done
		mWebview.setWebViewClient(new WebViewClient() {
			// Runs after each page load, not only the first; showing the WebView again and hiding
			// the bar again change nothing on later loads.
			@Override
			public void onPageFinished(WebView view, String url) {
				mWebview.setVisibility(View.VISIBLE);
				myPB.setVisibility(View.INVISIBLE);

			}
		});

		mWebview.loadUrl(url);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Plays the enter animation pair each time the activity resumes.
		this.overridePendingTransition(R.anim.animation_leave,
				R.anim.animation_enter);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Plays the back animation pair each time the activity pauses.
		this.overridePendingTransition(R.anim.animation_back_enter,
				R.anim.animation_back_leave);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
				// Returning true consumes the back key whether the view goes back or the activity
				// finishes. Other keys, and back key-up events, go to super.
				case KeyEvent.KEYCODE_BACK:
					if (mWebview.canGoBack())
						mWebview.goBack();
					else
						finish();
					return true;
			}

		}
		return super.onKeyDown(keyCode, event);
	}
}
