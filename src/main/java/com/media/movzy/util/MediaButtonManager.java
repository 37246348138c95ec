/*
 * Singleton that routes hardware and headset media buttons to the background player as broadcast
 * intents. register takes audio focus and, only when focus is granted, sets up a MediaSession on
 * Lollipop and later or the legacy media button receiver before that; it registers
 * HeadsetButtonReceiver for ACTION_MEDIA_BUTTON whether or not focus was granted. Session play and
 * pause go through a 400 ms window that turns one press into play/pause and several into next.
 * updateMetadata and updatePlaybackState push state to the session, and unregister releases what
 * register set up. The session updates do nothing until register has created a session.
 */
package com.media.movzy.util;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;

import androidx.annotation.RequiresApi;

import com.media.movzy.receiver.AudioFocusListener;
import com.media.movzy.receiver.HeadsetButtonReceiver;

public class MediaButtonManager {

    /**
     * Created lazily by getInstance, which checks it again inside a class lock so only the first
     * caller constructs it.
     */
    public static MediaButtonManager instance;

    private AudioFocusListener audioFocusListener;

    private AudioManager audioManager;

    private ComponentName mediaButtonComponent;

    private MediaSession mediaSession;
    private HeadsetButtonReceiver headsetReceiver;

    public static MediaButtonManager getInstance() {
        if (instance == null) {
            synchronized (MediaButtonManager.class) {
                if (instance == null) {
                    instance = new MediaButtonManager();
                }
            }
        }

        return instance;
    }


    /**
     * The fields set here are the ones unregister later releases, so the same Context should be
     * passed to both.
     */
    public void register(final Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mediaButtonComponent = new ComponentName(context.getPackageName(), HeadsetButtonReceiver.class.getName());
        audioFocusListener = new AudioFocusListener();
        // Without granted focus, neither the session nor the legacy receiver is set up, but the
        // headset receiver below is still registered.
        if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                setupMediaSession(context);
            } else {
                registerMediaButtonReceiver();
            }
        }
        headsetReceiver = new HeadsetButtonReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_BUTTON);
        context.registerReceiver(headsetReceiver, filter);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setupMediaSession(final Context context) {
        mediaSession = new MediaSession(context, "随便写一串 tag 就行");
        if (mediaSession == null) {
            return;
        }
        mediaSession.setCallback(new MediaSession.Callback() {
            @Override
            public boolean onMediaButtonEvent(Intent mediaButtonIntent) {
                Log.d("onMediaButtonEvent", "onMediaButtonEvent: ");
                String action = mediaButtonIntent.getAction();
                KeyEvent keyEvent = mediaButtonIntent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                // Intents without a KeyEvent are reported as unhandled. Otherwise the default
                // handling runs, which turns the key into the onPlay, onPause and skip callbacks
                // below.
                if (keyEvent == null) {
                    return false;
                }
                Log.d("onMediaButtonEvent", "Action ---->" + action + "  KeyEvent----->" + keyEvent.toString());
                Log.d("onMediaButtonEvent", "onMediaButtonEvent: " + keyEvent.getAction());

                return super.onMediaButtonEvent(mediaButtonIntent);
            }

            @Override
            public void onPlay() {
                super.onPlay();
                scheduleClickAction(context);
                // The reported state changes to playing at once, before the windowed broadcast is
                // sent.
                updatePlaybackState(true);
            }

            @Override
            public void onPause() {
                super.onPause();
                scheduleClickAction(context);
                updatePlaybackState(false);
            }

            @Override
            public void onSkipToNext() {
                super.onSkipToNext();
                Intent intentPlay = new Intent();
                // Next and previous are forwarded at once, outside the click window.
                intentPlay.setAction("com.media.movzy.player.BackgroundPlayer.ACTION_PLAY_NEXT");
                context.sendBroadcast(intentPlay);
            }

            @Override
            public void onSkipToPrevious() {
                super.onSkipToPrevious();
                Intent intentPlay = new Intent();
                intentPlay.setAction("com.media.movzy.player.BackgroundPlayer.ACTION_PLAY_PREVIOUS");
                context.sendBroadcast(intentPlay);
            }
        });

        // Asks for media buttons and transport controls to be routed to this session; setActive
        // makes it eligible to receive them.
        mediaSession.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS | MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mediaSession.setActive(true);
    }

    /**
     * Presses counted since the current 400 ms window opened; reset to 0 when the window's action
     * fires.
     */
    private int clickCount = 0;

    /**
     * False while a window is pending, so later presses only raise clickCount and post no second
     * Runnable.
     */
    private boolean dispatchAllowed = true;

    /**
     * 400 毫秒内连续两次点击，则跳到下一首。
     */
    private void scheduleClickAction(final Context context) {
        // Example: play at 0 ms posts the Runnable, and pause at 150 ms only raises clickCount to
        // 2. At 400 ms the Runnable sees 2 and sends ACTION_PLAY_NEXT, so no play/pause broadcast
        // is sent for that window.
        clickCount++;
        if (!dispatchAllowed) {
            return;
        }
        dispatchAllowed = false;
        // new Handler() needs a looper on the calling thread. The Runnable runs on that same
        // thread, so clickCount and dispatchAllowed are read and written from one thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (clickCount == 1) {
                    Intent intentPlay = new Intent();
                    intentPlay.setAction("com.media.movzy.player.BackgroundPlayer.PLAY_PAUSE");
                    context.sendBroadcast(intentPlay);
                } else {
                    Intent intentPlay = new Intent();
                    intentPlay.setAction("com.media.movzy.player.BackgroundPlayer.ACTION_PLAY_NEXT");
                    context.sendBroadcast(intentPlay);
                }
                clickCount = 0;
                dispatchAllowed = true;
            }
        }, 400);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void updatePlaybackState(boolean isPlaying) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        if (mediaSession == null) {
            return;
        }
        PlaybackState.Builder builder = new PlaybackState.Builder().setActions(
                1591
        );
        // Position is reported as unknown, so only the playing or paused state is exposed; the
        // timestamp uses elapsedRealtime, the clock PlaybackState uses.
        if (isPlaying) {
            builder.setState(PlaybackState.STATE_PLAYING, PlaybackState.PLAYBACK_POSITION_UNKNOWN,
                    SystemClock.elapsedRealtime());
        } else {
            builder.setState(PlaybackState.STATE_PAUSED, PlaybackState.PLAYBACK_POSITION_UNKNOWN,
                    SystemClock.elapsedRealtime());
        }
        mediaSession.setPlaybackState(builder.build());
        // Marks the session active again each time its state is pushed.
        mediaSession.setActive(true);
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void unregister(Context context) {
        // Returns early when register never ran, because both fields are set only there.
        if ((audioManager == null) | (mediaButtonComponent == null)) {
            return;
        }
        // Focus is abandoned and the legacy receiver is unregistered even on Lollipop and later,
        // where only the session was set up.
        audioManager.abandonAudioFocus(audioFocusListener);
        unregisterMediaButtonReceiver();
        if (mediaSession != null) {
            mediaSession.setCallback(null);
            mediaSession.setActive(false);
            mediaSession.release();
        }
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not registered
        // on this Context; any such exception is swallowed here.
        try {
            if (headsetReceiver != null) {
                context.unregisterReceiver(headsetReceiver);
            }
        } catch (Exception e) {
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void updateMetadata(Context context, String songName, long duration) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (mediaSession == null) {
                return;
            }
            MediaMetadata.Builder builder = new MediaMetadata.Builder();
            builder.putString(MediaMetadata.METADATA_KEY_TITLE, songName);
            // Negative durations are clamped to 0 before going into the metadata. The clamp below
            // covers the pre-Lollipop path, which skips this block.
            if (duration <= 0) {
                duration = 0;
            }
            builder.putLong(MediaMetadata.METADATA_KEY_DURATION, duration);

            mediaSession.setMetadata(builder.build());
            updatePlaybackState(true);
        }

        // Reached on pre-Lollipop devices, and on later ones only when a session exists, because
        // the null check above returns from the whole method. The broadcast always reports playing
        // as true.
        Intent avrcpIntent = new Intent("com.android.media.metachanged");
        avrcpIntent.putExtra("track", songName);//歌曲名称
        if (duration <= 0) {
            duration = 0;
        }

        avrcpIntent.putExtra("duration", duration);//歌曲时长
        avrcpIntent.putExtra("playing", true);//是否正在播放
        context.sendBroadcast(avrcpIntent);
    }


    private void registerMediaButtonReceiver() {
        // Unregistering first means a repeated call leaves the component registered once.
        audioManager.unregisterMediaButtonEventReceiver(mediaButtonComponent);
        audioManager.registerMediaButtonEventReceiver(mediaButtonComponent);
    }

    private void unregisterMediaButtonReceiver() {
        audioManager.unregisterMediaButtonEventReceiver(mediaButtonComponent);
    }

}
