package com.media.movzy.localplayer;

import android.content.Context;
import android.media.MediaPlayer;

/** The app's local audio player: one MediaPlayer, made by init; play starts it once a track is prepared. */
public class PlayerManager {
    private static PlayerManager instance;
    private MediaPlayer mediaPlayer;
    private boolean prepared;

    public static synchronized PlayerManager getInstance() {
        if (instance == null) {
            instance = new PlayerManager();
        }
        return instance;
    }

    public void init(Context context) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    prepared = true;
                }
            });
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /** Starts or resumes the prepared track. */
    public void play() {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.start();
        }
    }
}
