/*
 * Shows one Exclu item, received as a Serializable extra, and presents it according to its type:
 * audio through the shared MediaService, video inside WebViews, and any other type as image and
 * description only. For audio, a 500 ms CountDownTimer that restarts itself in onFinish drives
 * updateSongTime. updateSongTime copies the playback position into the seek bar and elapsed-time
 * label, and stops the loop once playback ends. onKeyDown doubles as a callback channel: code 777
 * loads duration and position into the controls, and 888 marks a finished download. The timer,
 * views and tracker are fields shared by all these callbacks.
 */
package obvino.fr.app.gr.moteur.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.util.concurrent.TimeUnit;

import obvino.fr.app.gr.moteur.MyApplication;
import obvino.fr.app.gr.moteur.R;
import obvino.fr.app.gr.moteur.configuration.Constantes;
import obvino.fr.app.gr.moteur.data.DatabaseManager;
import obvino.fr.app.gr.moteur.model.Exclu;
import obvino.fr.app.gr.moteur.service.MediaService;

public class ExcluActivity extends CustomActivity {

    /**
     * Refresh loop for the audio controls; it is created only in the audio case, so it stays null
     * for other types.
     */
    private CountDownTimer cdt;
	private Exclu exclu;
	private WebView videoView;
	private WebView imageVideo;
	private SeekBar seekBar;
	private TextView curTime;
	private TextView allTime;
	private ImageView imgPlay;
	private ProgressBar progressBar;

	/**
	 * Kept so the background download thread can reach the activity for onKeyDown and selectFile.
	 */
	private Activity ctx;
	private Tracker tracker;

	/**
	 * Runs on the main thread from the timer's onFinish. When playback has stopped, it reports
	 * completion, resets the play icon and cancels the loop, yet still copies the last position
	 * into the label and seek bar below.
	 */
	private Runnable updateSongTime = new Runnable() {
		public void run() {

			if (!MediaService.getInstance().isPlaying())
			{
				Log.i("ExcluActivity audio", "- End Of File -");
				// Appel du tracker
				tracker.send(new HitBuilders.EventBuilder().setCategory(Constantes.getsharedPref().getString("defLblNom", ""))
						.setAction("Exclu audio")
						.setLabel("Lecture complétée : " + exclu.getName())
						.build());

				imgPlay.setImageResource(R.drawable.audioplayer_play);
				cdt.cancel();
			}

			long currentPosition = MediaService.getInstance().getCurrentPosition();
			updateTimer(curTime, currentPosition);
			// Positions are in milliseconds, the same unit as the seek bar maximum that
			// onKeyDown(777) sets from the duration.
			seekBar.setProgress((int) currentPosition);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exclu);

		SharedPreferences sharedPref = Constantes.getsharedPref();

		// On stocke cette activité dans une variable globale
		ctx = this;

		Intent intent = this.getIntent();
		// The key must match the one ExcluListActivity uses when it starts this screen; an intent
		// without any extras makes getExtras() return null here.
		exclu = (Exclu) intent.getExtras().getSerializable("exclu");

		TextView customTitle = (TextView) getActionBar().getCustomView().findViewById(R.id.customTitle);
		customTitle.setText(sharedPref.getString("defTitreExcluVC", ""));

		// Appel du tracker
		tracker = ((MyApplication) getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);

		tracker.setScreenName("ExcluDetailVC_"+Constantes.getsharedPref().getString("defLblNom", ""));
		tracker.send(new HitBuilders.ScreenViewBuilder().build());

		// Called before any of the MediaService.getInstance() calls below.
		MediaService.init();

		ImageView img = (ImageView) findViewById(R.id.imageView);
		videoView = (WebView) findViewById(R.id.videoView);
		imageVideo = (WebView) findViewById(R.id.imageVideo);
		RelativeLayout mediaControl = (RelativeLayout) findViewById(R.id.mediaControl);
		TextView text = (TextView) findViewById(R.id.textInfo);
		curTime = (TextView) findViewById(R.id.curTime);
		allTime = (TextView) findViewById(R.id.allTime);

		seekBar = (SeekBar) findViewById(R.id.seekBar);

		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		imgPlay = (ImageView) findViewById(R.id.imgPlay);

		// Switching on a String throws NullPointerException when getType() returns null.
		switch (exclu.getType()) {
            case "audio":
                videoView.setVisibility(View.GONE);
                imageVideo.setVisibility(View.GONE);

                imgPlay.setClickable(false);

                // A null file means it is not yet available locally. That branch shows a loading
                // toast and spinner and fetches the file in the background, while a non-null file
                // is selected for playback at once.
                File f = DatabaseManager.getFileLoader().getFile(exclu.getFile());
                if (f==null)
                {
                    Toast.makeText(getApplicationContext(), Constantes.getsharedPref().getString("defMEssageChargement", ""), Toast.LENGTH_LONG).show();

                    Log.i("ExcluActivity audio", "No File Found "+exclu.getName()+" -> DL it");
                    progressBar.setVisibility(View.VISIBLE);

                    // Repeats the same getFile call off the UI thread, then selects playback from
                    // that thread once the file is there. onKeyDown(888) is called directly with a
                    // null event; its 888 branch only logs and never reads the event.
                    Thread thread = new Thread() {

                        @Override
                        public void run() {
                            File file = DatabaseManager.getFileLoader().getFile(exclu.getFile());
                            ctx.onKeyDown(888, null);
                            // A failed download leaves nothing to play
                            if (file == null) return;
                            Log.i("ExcluActivity audio", "File ready "+exclu.getName()+" -> play it");
                            MediaService.getInstance().selectFile(exclu.getFile(), exclu.getName(), ctx);
                        }
                    };
                    thread.start();


                }else{
                    Log.i("ExcluActivity audio", "File ready "+exclu.getName()+" -> play it");
                    MediaService.getInstance().selectFile(exclu.getFile(), exclu.getName(), ctx);
                }

                imgPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playMusic();
                    }
                });

                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Only user drags seek the player. The timer's own setProgress calls
                        // arrive with fromUser false, so they do not seek back into the player.
                        if (fromUser) {
                            MediaService.getInstance().seekTo(progress);
                            updateTimer(curTime, progress);
                        }
                    }
                });

                // Total and interval are both 500 ms, so onTick does no work and onFinish fires
                // once per 500 ms period.
                cdt = new CountDownTimer(500, 500) {

                    @Override
                    public void onTick(long l) {
                    }

                    @Override
                    public void onFinish() {
                        // Restarting before running updateSongTime matters: a cancel inside
                        // updateSongTime comes after this start and ends the loop, whereas the
                        // reverse order would undo the cancel.
                        cdt.start();
                        updateSongTime.run();
                    }
                };



                // The loop starts even if nothing plays yet; a first pass that finds playback
                // stopped cancels it again.
                cdt.start();

                // If the service is already playing, the pause icon is shown and the timer is
                // restarted.
                if (MediaService.getInstance().isPlaying())
                {
                    imgPlay.setImageResource(R.drawable.audioplayer_pause);
                    cdt.start();
                }
                break;
            case "video":
                mediaControl.setVisibility(View.GONE);

                img.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        launchVideo();
                    }
                });

                // The image stays in place as an invisible, transparent tap target whose click
                // starts the video.
                img.setAlpha(0);

                img.setBackgroundColor(getResources().getColor(R.color.transparent));

                videoView.getSettings().setJavaScriptEnabled(true);
                // Both WebViews load the same URL: videoView is the view that launchVideo shows,
                // and imageVideo is the one whose finished load hides the spinner.
                videoView.loadUrl(exclu.getURL());

                imageVideo.getSettings().setJavaScriptEnabled(true);
                // When imageVideo finishes loading, the spinner is hidden and that WebView is
                // paused through onPause().
                imageVideo.setWebViewClient(new WebViewClient() {
                    public void onPageFinished(WebView view, String url) {
                        progressBar.setVisibility(View.GONE);
                        imageVideo.onPause();
                    }
                });

                imageVideo.loadUrl(exclu.getURL());

                break;

            // Any other type hides every media view and the spinner, leaving only the image and
            // the description.
            default:
                videoView.setVisibility(View.GONE);
                mediaControl.setVisibility(View.GONE);
                imageVideo.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                break;
        }
		
		// Runs for every type, after the switch.
		DatabaseManager.getImageLoader().DisplayImage(exclu.getImage(), img);
		text.setText(exclu.getDescription());
	}

	public void launchVideo() {
		// Forces sensor landscape, then shows and resumes videoView and hides the action bar;
		// stopVideo undoes each of these steps and returns to portrait.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
	
		// Appel du tracker
		tracker.send(new HitBuilders.EventBuilder().setCategory(Constantes.getsharedPref().getString("defLblNom", ""))
				.setAction("Exclu video")
				.setLabel("Play : "+exclu.getName())
				.build());

		videoView.setVisibility(View.VISIBLE);
		videoView.onResume();
		getActionBar().hide();
	}

	public void stopVideo() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
		// Appel du tracker
		tracker.send(new HitBuilders.EventBuilder().setCategory(Constantes.getsharedPref().getString("defLblNom", ""))
				.setAction("Exclu video")
				.setLabel("Pause/stop : "+exclu.getName())
				.build());
		
        videoView.setVisibility(View.GONE);
        videoView.onPause();
        getActionBar().show();
    }
	
	/**
	 * Toggles playback from the service's current state: pausing cancels the refresh loop and
	 * starting restarts it. Each change also swaps the icon and logs an event.
	 */
	public void playMusic() {
		if (MediaService.getInstance().isPlaying())
		{
			Log.i("ExcluActivity audio", "- Pause/stop -");
			MediaService.getInstance().onPause();
			imgPlay.setImageResource(R.drawable.audioplayer_play);
			cdt.cancel();
			// Appel du tracker
			tracker.send(new HitBuilders.EventBuilder().setCategory(Constantes.getsharedPref().getString("defLblNom", ""))
					.setAction("Exclu audio")
					.setLabel("Pause/stop : : "+exclu.getName())
					.build());
			
		} else {
			Log.i("ExcluActivity audio", "- Lecture -");
			MediaService.getInstance().onStart();
			imgPlay.setImageResource(R.drawable.audioplayer_pause);
			cdt.start();
			// Appel du tracker
			tracker.send(new HitBuilders.EventBuilder().setCategory(Constantes.getsharedPref().getString("defLblNom", ""))
					.setAction("Exclu audio")
					.setLabel("Lecture : "+exclu.getName())
					.build());
		}
	}
	
	@Override
    public void onBackPressed() {
        // While videoView is visible, back only leaves the video. Otherwise the screen closes,
        // first cancelling the loop, which exists only for audio.
        if (videoView.getVisibility() == View.GONE) {
        	if (exclu.getType().equals("audio"))
    		{
        		cdt.cancel();
    		}

			super.onBackPressed();
			overridePendingTransition(R.anim.animation_back_enter, R.anim.animation_back_leave);
        } else
            stopVideo();
    }

	@Override
	protected void onDestroy() {
		// Whatever closes the screen, its refresh loop stops with it (cdt exists only for audio).
		if (cdt != null) cdt.cancel();
		super.onDestroy();
	}

	/**
	 * Formats milliseconds as m:ss: for 125000 ms, toMinutes gives 2 and toSeconds gives 125,
	 * minus 120 leaves 5, so the text is 2:05. Minutes are not capped, so an hour shows as 60:00.
	 */
	private void updateTimer(TextView tw, long time) {
		tw.setText(String.format("%d:%02d",
				TimeUnit.MILLISECONDS.toMinutes(time),
				TimeUnit.MILLISECONDS.toSeconds(time) -
				TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(time))
				));
	}

    /**
     * link to obvino
     *
     */
	@Override
	public void obvinoWebSite(View v) {
		tracker.send(new HitBuilders.EventBuilder()
				.setCategory(Constantes.getsharedPref().getString("defLblNom", ""))
				.setAction("btnSB_press")
				.setLabel("btnSBExcluDetailVC")
				.build());

		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(Constantes.getsharedPref().getString("defUrlSounbirth", "")));
		startActivity(i);
	}

	// 777: media ready, refresh the player controls; 888: download finished
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Codes 777 and 888 return true without reaching the superclass; every other code goes to
		// the default key handling.
		switch (keyCode)
		{
            case 777:
                // Posted through runOnUiThread because views may only be touched on the UI thread,
                // while the caller may be on another thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        long currentPosition = MediaService.getInstance().getCurrentPosition();
                        long duration = MediaService.getInstance().getDuration();
                        // The seek bar range is the duration in ms cast to int, so progress values
                        // and seek targets share that unit.
                        seekBar.setMax((int) duration);
                        seekBar.setProgress((int) currentPosition);

                        updateTimer(curTime, currentPosition);
                        updateTimer(allTime, duration);

                        progressBar.setVisibility(View.GONE);
                    }
                });

                break;
            case 888 :
                Log.i("ExcluActivity audio", "- DL Done -");
                break;
            default :
                return super.onKeyDown(keyCode, event);
		}
		return true;
	}
}
