/*
 * Singleton holding one MediaPlayer that plays local files obtained through DatabaseManager's file
 * loader. selectFile prepares a new file asynchronously and signals the activity through onKeyDown
 * with code 777 once it is ready; selecting the current file again signals at once. The playback
 * controls and getters pass straight through to the player. Destroy releases the player and sets
 * it to null, so later calls on that instance fail; ResetInstance also clears the singleton so
 * that getInstance builds a fresh player.
 */
package obvino.fr.app.gr.moteur.service;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.IOException;

import obvino.fr.app.gr.moteur.data.DatabaseManager;

public class MediaService {
    private String file = "";
    private Activity ctx = null;
    private String title = "";
    private MediaPlayer mediaPlayer = new MediaPlayer();

    private static MediaService instance;

    public static void init(){
        if(instance == null)
            instance = new MediaService();
    }

    public static MediaService getInstance(){
        if(instance == null)
            instance = new MediaService();
        return instance;
    }

    /**
     * STREAM_MUSIC ties playback to the media volume.
     */
    private MediaService(){
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    public void readyToPlay(){
        ctx.onKeyDown(777, null);
    }

    /**
     * The current path doubles as the loaded state: an empty string means nothing has been loaded,
     * so reset is skipped on the first selection. A MediaPlayer that already holds a source must
     * be reset before setDataSource can be called again.
     */
    public void selectFile(final String newfile,String titre, final Activity context){
        ctx = context;
        if(!file.equals(newfile)){
            Log.d("MediaService","- selectFile - "+newfile);
            if(!file.equals("")) mediaPlayer.reset();
            file = newfile;
            title = titre;
            try {
                File f = DatabaseManager.getFileLoader().getFile(newfile);
                // The Uri has no scheme, and setDataSource(Context, Uri) treats such a Uri as a
                // plain file path.
                Uri uri = Uri.parse(f.getPath());
                mediaPlayer.setDataSource(ctx, uri);
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        readyToPlay();
                    }
                });
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
                // Not prepared: the next selection of this file tries again
                file = "";
            }
        } else
            readyToPlay();
    }

    /**
     * Only valid once preparation has finished, that is, after readyToPlay has signalled.
     */
    public void onStart(){
        Log.d("MediaService","- Resume activate -");
        mediaPlayer.start();
    }

    public void onPause(){
        Log.d("MediaService","- Pause activate -");
        mediaPlayer.pause();
    }

    public void ResetInstance() {
        Destroy();
        instance = null;
    }

    public void Destroy(){
        if(mediaPlayer!=null){
            mediaPlayer.release();
            mediaPlayer=null;
        }
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    public int getCurrentPosition(){
        return mediaPlayer.getCurrentPosition();
    }

    public int getDuration(){
        return mediaPlayer.getDuration();
    }

    public void seekTo(int time){
        mediaPlayer.seekTo(time);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
