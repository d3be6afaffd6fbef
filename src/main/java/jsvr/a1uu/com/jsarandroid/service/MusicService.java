package jsvr.a1uu.com.jsarandroid.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import java.io.IOException;

/**
 * 展览语音讲解的播放服务. The player is static and built when the class loads, so screens can read
 * its state before anything plays.
 */
public class MusicService extends Service {

    public static MediaPlayer mp = new MediaPlayer();

    private final IBinder binder = new MyBinder();

    public class MyBinder extends Binder {
        public MusicService getService() {
            return MusicService.this;
        }
    }

    /**
     * Resets the player, loads url, prepares it and starts playing.
     */
    public void MusicServiceplay(String url) {
        try {
            mp.reset();
            mp.setDataSource(url);
            mp.prepare();
            mp.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pauses while playing, plays otherwise.
     */
    public void playOrPause() {
        if (mp.isPlaying()) {
            mp.pause();
        } else {
            mp.start();
        }
    }

    public void stop() {
        mp.stop();
    }

    /**
     * Back to the idle state, ready for the next exhibit's source.
     */
    public void resetSource() {
        mp.reset();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
