/*
 * Foreground service that owns a BasePlayer and keeps a media notification in step with it.
 * onCreate makes the player, listens to it and registers a receiver for four actions built from
 * actionPrefix. onStartCommand goes to the foreground and hands the intent to the player. Each
 * player change redraws the notification, whose buttons send those same broadcasts back to the
 * receiver. Subclasses override actionPrefix, createPlayer, screenClass and notificationId to run
 * another player with its own actions and notification; only an instance using ACTION_PREFIX is
 * tied to MediaButtonManager.
 */
package com.media.movzy.newplayer.player;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.media.movzy.newplayer.playlist.PlayQueueItem;
import com.media.movzy.util.MediaButtonManager;

/**
 * Service that keeps the music player alive with a playback notification. It obeys the broadcasts
 * com.media.movzy.player.BackgroundPlayer.{CLOSE, PLAY_PAUSE, ACTION_PLAY_NEXT, ACTION_PLAY_PREVIOUS}, which its
 * notification buttons and the media buttons (MediaButtonManager) send.
 */
public class BackgroundPlayer extends Service implements BasePlayer.Listener {
    public static final String ACTION_PREFIX = "com.media.movzy.player.BackgroundPlayer.";
    public static final String CLOSE = "CLOSE";
    public static final String PLAY_PAUSE = "PLAY_PAUSE";
    public static final String ACTION_PLAY_NEXT = "ACTION_PLAY_NEXT";
    public static final String ACTION_PLAY_PREVIOUS = "ACTION_PLAY_PREVIOUS";
    private static final String CHANNEL_ID = "movzy_player";

    /**
     * Set in onCreate and cleared in onDestroy; the receiver and onPlayerChanged check it for
     * null, so late broadcasts are ignored.
     */
    protected BasePlayer player;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null || player == null) return;
            // The filter admits only actionPrefix() plus a name, so stripping the prefix leaves
            // the bare name; for example, the prefix plus PLAY_PAUSE becomes PLAY_PAUSE.
            action = action.substring(actionPrefix().length());
            if (CLOSE.equals(action)) stopSelf();
            else if (PLAY_PAUSE.equals(action)) player.onVideoPlayPause();
            else if (ACTION_PLAY_NEXT.equals(action)) player.playNext();
            else if (ACTION_PLAY_PREVIOUS.equals(action)) player.playPrevious();
        }
    };

    protected String actionPrefix() {
        return ACTION_PREFIX;
    }

    protected BasePlayer createPlayer() {
        return new BasePlayer(this);
    }

    protected Class<?> screenClass() {
        return BackgroundPlayerActivity.class;
    }

    protected int notificationId() {
        // Notification id and the base of the PendingIntent request codes; a subclass returns its
        // own so two players do not share one notification.
        return 3101;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        player = createPlayer();
        player.addListener(this);
        IntentFilter filter = new IntentFilter();
        for (String action : new String[]{CLOSE, PLAY_PAUSE, ACTION_PLAY_NEXT, ACTION_PLAY_PREVIOUS}) {
            filter.addAction(actionPrefix() + action);
        }
        // On TIRAMISU and later the receiver is registered as not exported, so only this app's
        // broadcasts, such as the notification buttons, reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else registerReceiver(receiver, filter);
        // The media buttons send this (music) player's actions only.
        if (ACTION_PREFIX.equals(actionPrefix())) MediaButtonManager.getInstance().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // startForeground runs on each start command before the player handles the intent, so the
        // service is in the foreground before playback work begins.
        startForeground(notificationId(), buildNotification());
        player.handleIntent(intent);
        return START_NOT_STICKY;
    }

    @Override
    public void onPlayerChanged() {
        if (player != null) {
            // Only the music player reports its playing state to MediaButtonManager.
            if (ACTION_PREFIX.equals(actionPrefix())) MediaButtonManager.getInstance().updatePlaybackState(player.isPlaying());
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(notificationId(), buildNotification());
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        if (ACTION_PREFIX.equals(actionPrefix())) MediaButtonManager.getInstance().unregister(this);
        // player is nulled before destroy, so the receiver and onPlayerChanged stop touching a
        // player that is being torn down.
        BasePlayer p = player;
        player = null;
        p.destroy();
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private PendingIntent broadcast(String action, int code) {
        // setPackage makes the broadcast explicit to this app, which the not-exported receiver
        // accepts.
        Intent intent = new Intent(actionPrefix() + action).setPackage(getPackageName());
        // Request code is notificationId() plus the button's code; here Previous gets 3102,
        // Play/Pause 3103, Next 3104 and Close 3105.
        return PendingIntent.getBroadcast(this, notificationId() + code, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    protected android.app.Notification buildNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Channels exist from Android O; the channel is created once with low importance, so
        // updates make no sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Player", NotificationManager.IMPORTANCE_LOW));
        }
        PlayQueueItem item = player.getCurrentItem();
        boolean playing = player.isPlaying();
        Intent open = new Intent(this, screenClass()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The compact view shows actions 0 to 2 (previous, play/pause, next). The notification is
        // ongoing only while playing, and setOnlyAlertOnce keeps repeated updates silent.
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(playing ? android.R.drawable.ic_media_play : android.R.drawable.ic_media_pause)
                .setContentTitle(item == null ? "" : item.getTitle())
                .setContentText(item == null ? "" : item.getUploader())
                .setContentIntent(PendingIntent.getActivity(this, notificationId(), open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .addAction(android.R.drawable.ic_media_previous, "Previous", broadcast(ACTION_PLAY_PREVIOUS, 1))
                .addAction(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play, playing ? "Pause" : "Play", broadcast(PLAY_PAUSE, 2))
                .addAction(android.R.drawable.ic_media_next, "Next", broadcast(ACTION_PLAY_NEXT, 3))
                .addAction(android.R.drawable.ic_menu_close_clear_cancel, "Close", broadcast(CLOSE, 4))
                .setStyle(new androidx.media.app.NotificationCompat.MediaStyle().setShowActionsInCompactView(0, 1, 2))
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOnlyAlertOnce(true)
                .setOngoing(playing)
                .build();
    }
}
