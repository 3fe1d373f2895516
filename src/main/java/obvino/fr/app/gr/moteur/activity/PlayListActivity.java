/*
 * Lists the audio entries stored in the local database, sorted by their order value, and drives
 * the shared MediaService player through a play/pause button, a seek bar and two time labels.
 * Tapping a row plays its file. When the file loader has no local copy, the file is fetched first
 * on a background thread, which then calls onKeyDown with 888 to clear the download flag and
 * reload the list. onKeyDown with 777 starts playback, sizes the seek bar and starts the timer. A
 * 500 ms CountDownTimer restarts itself and runs updateSongTime, which moves the seek bar and the
 * current time until the player stops.
 */
package obvino.fr.app.gr.moteur.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import obvino.fr.app.gr.moteur.MyApplication;
import obvino.fr.app.gr.moteur.R;
import obvino.fr.app.gr.moteur.adapter.PlayAdapter;
import obvino.fr.app.gr.moteur.configuration.Constantes;
import obvino.fr.app.gr.moteur.data.DatabaseManager;
import obvino.fr.app.gr.moteur.model.Play;
import obvino.fr.app.gr.moteur.service.MediaService;

public class PlayListActivity extends CustomActivity {

    private PlayAdapter adapter;
    private List<Play> data;
    private ListView listView1;
    private TextView curTime;
    private TextView allTime;
    /**
     * Created only when the list has entries, so it stays null on the no-data screen; onDestroy
     * checks for that.
     */
    private CountDownTimer cdt;
    private SeekBar seekBar;
    private ProgressBar progressBar;
    /**
     * The same object as this, kept so the anonymous download thread can call onKeyDown and hand
     * the activity to selectFile.
     */
    private Activity ctx;
    private ImageView imgPlay;
    private TextView titlePlay;
    private Tracker tracker;
    /**
     * While true, taps on the list only show the loading toast, so only one download runs at a
     * time. It is set by the tap that starts a download and cleared by the 888 signal.
     */
    private volatile boolean downloadRunning = false;

    @SuppressWarnings("deprecation")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = this;

        /*Initialisation*/
        final MyApplication app = (MyApplication) getApplication();
        DatabaseManager.init(getApplicationContext());
        setContentView(R.layout.activity_play);

        //Mise en place du titre
        TextView customTitle = (TextView) getActionBar().getCustomView().findViewById(R.id.customTitle);
        customTitle.setText(Constantes.getsharedPref().getString("defTitrePlayVC", ""));

        //Image
        String UrlBackground = Constantes.getsharedPref().getString("BackGroundImage", "");
        if (!UrlBackground.equals("")) {
            DatabaseManager.getImageLoader().DisplayImageNoDefault(UrlBackground, (ImageView) findViewById(R.id.background_features));
        }
        String UrlCalque = Constantes.getsharedPref().getString("defCalqueNoir", "");
        // The overlay image is loaded for any preference value except calque_noir_50.png; for that
        // value the layout's own overlay is left as it is.
        if (!UrlCalque.equals("calque_noir_50.png")) {
            DatabaseManager.getImageLoader().DisplayImageNoDefault(UrlCalque, (ImageView) findViewById(R.id.background_calque));
        }

        /*Analytics*/
        tracker = ((MyApplication) getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
        tracker.setScreenName("PlayVC_" + Constantes.getsharedPref().getString("defLblNom", ""));
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        /*Loading*/
        listView1 = (ListView) findViewById(R.id.listView1);
        curTime = (TextView) findViewById(R.id.curTime);
        allTime = (TextView) findViewById(R.id.allTime);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        progressBar = (ProgressBar)findViewById(R.id.progressbar);
        imgPlay = (ImageView) findViewById(R.id.imgPlay);
        titlePlay = (TextView) findViewById(R.id.titlePlay);

        // A null result and an empty list both lead to the no-data branch below, so nothing else
        // in this method is set up for them.
        data = DatabaseManager.getInstance().getAllPlay();

        if (data != null && data.size() != 0) {

            //Sort
            Collections.sort(data, new Comparator<Play>() {
                public int compare(Play o1, Play o2) {
                    // Sorts ascending by order value; entries with orders 3, 1, 2 are shown as 1,
                    // 2, 3.
                    return (o1.getOrder() - o2.getOrder());
                }
            });

            //Init service
            MediaService.init();

            //Listview
            adapter = new PlayAdapter(this, R.layout.adapter_play, data, app.getCustomTypeface());
            listView1.setAdapter(adapter);
            listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                public void onItemClick(AdapterView<?> arg0, View v, int pos, long id) {
                	if(!downloadRunning){
	                    final Play item = data.get(pos);
	                    Log.i("PlayListActivity", "Ask to Play " + item.getName() + "(" + item.getId() + ")");
	                    // A null result means the file is not available locally. The same getFile
	                    // call is then repeated off the UI thread, and the file is played once it
	                    // has been downloaded.
	                    File f = DatabaseManager.getFileLoader().getFile(item.getFile());
	                    if (f == null) {
	                        Log.i("PlayListActivity", "No File Found " + item.getName() + " -> DL it");
	                        // The row spinner is not hidden here; the row is redrawn when the 888
	                        // signal reloads the list.
	                        v.findViewById(R.id.progDL).setVisibility(View.VISIBLE);
	                        downloadRunning = true;
	                        new Thread() {
	                            public void run() {
	                                File file = DatabaseManager.getFileLoader().getFile(item.getFile());
	                                // The signal is sent before the result is checked, so the
	                                // download flag is cleared even when the download fails. It is
	                                // called from the worker thread, which is why refreshList
	                                // hands the adapter update to the UI thread.
	                                ctx.onKeyDown(888, null);
	                                // A failed download leaves nothing to play
	                                if (file == null) return;
	                                Log.i("PlayListActivity", "File ready " + item.getName() + " -> play it");
	                                // selectFile runs on the worker thread here, but on the UI
	                                // thread in the branch below.
	                                MediaService.getInstance().selectFile(item.getFile(),item.getName(), ctx);
	                            }
	                        }.start();
	                    } else {
	                        Log.i("PlayListActivity", "File ready " + item.getName() + " -> play it");
	                        MediaService.getInstance().selectFile(item.getFile(),item.getName(),ctx);
	                    }
                	}
                	else {
                		Toast.makeText(getApplicationContext(),Constantes.getsharedPref().getString("defMEssageChargement", ""), Toast.LENGTH_LONG).show();
                	}

                    // Sent for every tap, including taps refused while a download is running.
                    tracker.send(new HitBuilders.EventBuilder().setCategory(Constantes.getsharedPref().getString("defLblNom", "")).setAction("Play").setLabel(data.get(pos).getName()).build());
                }
            });

            //Play
            imgPlay.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    playMusic();
                }
            });
            // Stays disabled until a track is ready (777) or a track is found already loaded
            // below.
            imgPlay.setClickable(false);

            //SeekBar
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Calls to setProgress from updateSongTime also reach this method with
                    // fromUser false; they are ignored so the player is not sought back to its own
                    // position.
                    if (fromUser) {
                       MediaService.getInstance().seekTo(progress);
                        updateTimer(curTime, progress);
                    }
                }
            });

            //Init Timer
            cdt = new CountDownTimer(500, 500) {

                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    // Restarted before the update so the tick continues; updateSongTime may cancel
                    // it straight away if playback has ended.
                    cdt.start();
                    updateSongTime.run();
                }
            };

            //Init Already Play & pause
            if (MediaService.getInstance().isPlaying()) {
                Log.i("PlayListActivity", "- Already File Playing -");
                imgPlay.setImageResource(R.drawable.audioplayer_pause);
                imgPlay.setClickable(true);
                titlePlay.setText(MediaService.getInstance().getTitle());
                long current = MediaService.getInstance().getCurrentPosition();
                long duration = MediaService.getInstance().getDuration();
                // Positions are in milliseconds and cast to int. The seek bar therefore uses the
                // same unit that seekTo receives.
                seekBar.setMax((int) duration);
                seekBar.setProgress((int) current);
                updateTimer(curTime, current);
                updateTimer(allTime, duration);
                cdt.start();
            } else if (!MediaService.getInstance().getTitle().equals("")) {
                Log.i("PlayListActivity", "- Already File But Not Playing -");
                imgPlay.setImageResource(R.drawable.audioplayer_play);
                imgPlay.setClickable(true);
                titlePlay.setText(MediaService.getInstance().getTitle());
                long current = MediaService.getInstance().getCurrentPosition();
                long duration = MediaService.getInstance().getDuration();
                seekBar.setMax((int) duration);
                seekBar.setProgress((int) current);
                updateTimer(curTime, current);
                updateTimer(allTime, duration);
            }

            findViewById(R.id.progressbar).setVisibility(View.GONE);
        } else {
            TextView NoData = (TextView) findViewById(R.id.NoData);
            NoData.setVisibility(View.VISIBLE);
            NoData.setText(Constantes.getsharedPref().getString("defMessageNoData", ""));

            findViewById(R.id.progressbar).setVisibility(View.GONE);
        }
    }

    /**
     * Toggles playback from the player's current state. Pausing cancels the tick, so the seek bar
     * freezes; starting restarts it. The button icon always shows the action the next tap will
     * perform.
     */
    public void playMusic() {
        if (MediaService.getInstance().isPlaying()) {
            Log.i("PlayListActivity", "- Pause/stop -");

            MediaService.getInstance().onPause();

            imgPlay.setImageResource(R.drawable.audioplayer_play);
            cdt.cancel();

            tracker.send(new HitBuilders.EventBuilder().setCategory(Constantes.getsharedPref().getString("defLblNom", "")).setAction("Play audio").setLabel("Pause/stop : " + MediaService.getInstance().getTitle()).build());

        } else {
            Log.i("PlayListActivity", "- Lecture -");

            MediaService.getInstance().onStart();

            imgPlay.setImageResource(R.drawable.audioplayer_pause);
            cdt.start();

            tracker.send(new HitBuilders.EventBuilder().setCategory(Constantes.getsharedPref().getString("defLblNom", "")).setAction("Play audio").setLabel("Lecture : " + MediaService.getInstance().getTitle()).build());

        }
    }

    /**
     * Runs on the UI thread from the timer callback. When the player has stopped, it reports a
     * completed play, resets the icon and cancels the tick. The position is still written one last
     * time after that.
     */
    private Runnable updateSongTime = new Runnable() {

        public void run() {
            if (!MediaService.getInstance().isPlaying()) {
                Log.i("PlayListActivity", "- End Of File -");

                //Analytics
                tracker.send(new HitBuilders.EventBuilder().setCategory(Constantes.getsharedPref().getString("defLblNom", "")).setAction("Play audio").setLabel("Lecture complétée : " + MediaService.getInstance().getTitle()).build());

                imgPlay.setImageResource(R.drawable.audioplayer_play);
                cdt.cancel();
            }
            long currentPosition = MediaService.getInstance().getCurrentPosition();
            updateTimer(curTime, currentPosition);
            seekBar.setProgress((int) currentPosition);
        }
    };

    private void updateTimer(TextView tw, long time) {
        // Splits milliseconds into minutes and leftover seconds; for example, 125000 ms gives 2
        // minutes and 125 − 120 = 5 seconds, shown as "2:05".
        tw.setText(String.format("%d:%02d", TimeUnit.MILLISECONDS.toMinutes(time), TimeUnit.MILLISECONDS.toSeconds(time) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(time))));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.animation_back_enter, R.anim.animation_back_leave);
    }

    @Override
    protected void onDestroy() {
        // The player goes on playing; only this screen's refresh loop stops with it.
        if (cdt != null) cdt.cancel();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        switch (keyCode) {
            // Reached from the download thread with a null event, which this case never reads.
            case 888:
                Log.i("PlayListActivity", "- DL Done -");
                downloadRunning = false;
                refreshList();
                break;
            // Starts playback through playMusic, which does so only when the player is not already
            // playing, then shows the new track's title, length and position.
            case 777:
                Log.i("PlayListActivity", "- Ready to Play -");
                //play
                playMusic();
                imgPlay.setClickable(true);
                titlePlay.setText(MediaService.getInstance().getTitle());
                //init seekbar
                long current = MediaService.getInstance().getCurrentPosition();
                long duration = MediaService.getInstance().getDuration();
                seekBar.setMax((int) duration);
                seekBar.setProgress((int) current);
                updateTimer(curTime, current);
                updateTimer(allTime, duration);
                //hide progress
                progressBar.setVisibility(View.GONE);
                //start timer
                cdt.start();
                break;
            default:
                // Any other key keeps the platform's default handling, such as the back key.
                ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    private void refreshList() {
        // Reloaded and sorted on the calling thread, which can be the download thread; the same
        // order rule as in onCreate applies.
        data = DatabaseManager.getInstance().getAllPlay();
        //Sort
        Collections.sort(data, new Comparator<Play>() {
            public int compare(Play o1, Play o2) {
                return (o1.getOrder() - o2.getOrder());
            }
        });

        // refreshList can be reached from the download thread, and the adapter's list must only
        // change on the UI thread, where the list view is notified.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cleared and refilled in place rather than replaced, so the adapter keeps its own
                // list object and one notify redraws every row.
                adapter.getData().clear();
                adapter.getData().addAll(data);
                adapter.notifyDataSetChanged();
            }
        });
    }
}
