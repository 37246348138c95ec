/*
 * Builds and posts the app's notifications through one lazily created instance. That instance
 * holds the NotificationManager, a Notification.Builder shared by the playback and download paths,
 * and a static context taken from the first getInstance call. The playback notification uses a
 * compact and an expanded custom view, and their buttons broadcast ACTION_LOCAL_MUSIC with a
 * button id for NotificationReceiver to act on. The download, message and song notifications open
 * a screen on tap and cancel themselves, while the quick-search one is ongoing and sends its two
 * buttons explicitly to NotificationReceiver. Playback, download and quick-search post under fixed
 * ids, message and song use the caller's type, and reposting an id replaces what it showed.
 */
package com.media.movzy.ui.notifications;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.media.movzy.R;
import com.media.movzy.base.App;
import com.media.movzy.data.DataSource;
import com.media.movzy.data.bean.DownloadItem;
import com.media.movzy.ui.activity.LocalPlayerActivity;
import com.media.movzy.ui.activity.MainActivity;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.StatsReporter;
import com.media.movzy.util.CacheUtils;
import com.media.movzy.util.ViewUtils;

public class NotificationHelper {

    /**
     * Static and assigned only in the private constructor, which runs once, so it holds the
     * context passed to the first getInstance call for as long as the class stays loaded.
     */
    private static Context appContext;
    public static final String logTag = "NotificationUtils";
    /**
     * Shared by showPlayingNotification and showDownloadNotification, which each set only some
     * fields, so a value one path sets and the other never resets, such as the ticker text, stays
     * on the next notification built. The message, song and quick-search methods use a local
     * builder instead.
     */
    Notification.Builder builder;
    NotificationManager manager;
    /**
     * Id of the playback notification: each showPlayingNotification call replaces the previous one
     * under it, and cancelNotification removes it.
     */
    private int notificationId = 123;

    @SuppressLint("StaticFieldLeak")
    private static NotificationHelper instance;

    private NotificationHelper(Context context) {
        appContext = context;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new Notification.Builder(context);
    }

    /**
     * The second null check inside the class lock stops two racing first callers from each
     * building an instance; the context argument matters only on the call that creates it and is
     * ignored afterwards.
     */
    public static NotificationHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (NotificationHelper.class) {
                if (instance == null) {
                    instance = new NotificationHelper(context);
                }
            }
        }

        return instance;
    }

    /**
     * Builds the expanded and compact views from the media path's thumbnail, the name, the artist
     * and the playing state, gives each button a broadcast carrying its id, and makes a tap on the
     * body open className. It returns without posting when there is neither a builder nor a
     * context.
     */
    public void showPlayingNotification(boolean playing, String music, String name, String artist, Class className) {
        if (builder == null) {
            if (appContext != null) {
                builder = new Notification.Builder(appContext);
            } else {
                return;
            }
        }
        RemoteViews mRemoteViews_Big = new RemoteViews(appContext.getPackageName(), R.layout.r21memory_duration);
        // This placeholder stays whenever thumbnail extraction throws (the exception is swallowed)
        // or gives no image.
        mRemoteViews_Big.setImageViewResource(R.id.ilaq, R.mipmap.p1strewed_masks);

        try {
            Bitmap thumbnail = getVideoThumbnail(music, MediaStore.Images.Thumbnails.MINI_KIND);
            if (thumbnail != null) {
                mRemoteViews_Big.setImageViewBitmap(R.id.ilaq, thumbnail);
            }
        } catch (Exception e) {

        }
        // A null or empty name or artist leaves the layout's own text in place instead of writing
        // an empty string.
        if (!TextUtils.isEmpty(name))
            mRemoteViews_Big.setTextViewText(R.id.ieez, name + "");
        if (!TextUtils.isEmpty(artist))
            mRemoteViews_Big.setTextViewText(R.id.ijio, artist + "");


        // The play/pause image reflects only the state passed in, so callers must repost for it to
        // change.
        if (playing) {
            mRemoteViews_Big.setImageViewResource(R.id.ijak, R.drawable.v10live_insets);
        } else {
            mRemoteViews_Big.setImageViewResource(R.id.ijak, R.drawable.x5started_tracked);
        }

        // One intent is reused for every button, and only EXTRA_BUTTON_ID changes between calls.
        // Each getBroadcast uses the button id as request code because extras are not part of a
        // PendingIntent's identity. With one shared code, FLAG_UPDATE_CURRENT would rewrite the
        // same PendingIntent each time, and all four buttons would send 4, BUTTON_CANCEL, the last
        // id written.
        Intent intent = new Intent(NotificationConstants.ACTION_LOCAL_MUSIC);
        // The playing state at posting time travels with every button so the receiver can pick its
        // toast text; it stays as is until the notification is posted again.
        intent.putExtra(NotificationConstants.EXTRA_PLAYING, playing);

        intent.putExtra(NotificationConstants.EXTRA_BUTTON_ID, NotificationConstants.BUTTON_PREVIOUS);
        PendingIntent previousIntent = PendingIntent.getBroadcast(appContext, NotificationConstants.BUTTON_PREVIOUS, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mRemoteViews_Big.setOnClickPendingIntent(R.id.icuw, previousIntent);

        intent.putExtra(NotificationConstants.EXTRA_BUTTON_ID, NotificationConstants.BUTTON_PLAY_PAUSE);
        PendingIntent playPauseIntent = PendingIntent.getBroadcast(appContext, NotificationConstants.BUTTON_PLAY_PAUSE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mRemoteViews_Big.setOnClickPendingIntent(R.id.ijak, playPauseIntent);

        intent.putExtra(NotificationConstants.EXTRA_BUTTON_ID, NotificationConstants.BUTTON_NEXT);
        PendingIntent nextIntent = PendingIntent.getBroadcast(appContext, NotificationConstants.BUTTON_NEXT, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mRemoteViews_Big.setOnClickPendingIntent(R.id.ihln, nextIntent);

        intent.putExtra(NotificationConstants.EXTRA_BUTTON_ID, NotificationConstants.BUTTON_CANCEL);
        PendingIntent cancelIntent = PendingIntent.getBroadcast(appContext, NotificationConstants.BUTTON_CANCEL, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mRemoteViews_Big.setOnClickPendingIntent(R.id.iear, cancelIntent);

        // The compact view repeats the expanded one without a previous button and without the
        // placeholder: the thumbnail result is set as returned, and if extraction throws, the
        // layout's own image stays.
        RemoteViews mRemoteViews_Small = new RemoteViews(appContext.getPackageName(), R.layout.q2corner_encoding);
        try {
            mRemoteViews_Small.setImageViewBitmap(R.id.ilaq, getVideoThumbnail(music, MediaStore.Images.Thumbnails.MINI_KIND));
        } catch (Exception e) {

        }
        if (!TextUtils.isEmpty(name))
            mRemoteViews_Small.setTextViewText(R.id.ieez, name + "");
        if (!TextUtils.isEmpty(artist))
            mRemoteViews_Small.setTextViewText(R.id.ijio, artist + "");
        if (playing) {
            mRemoteViews_Small.setImageViewResource(R.id.ijak, R.drawable.v10live_insets);
        } else {
            mRemoteViews_Small.setImageViewResource(R.id.ijak, R.drawable.x5started_tracked);
        }
        // Same action, request code and extras as the expanded play/pause intent, so
        // FLAG_UPDATE_CURRENT resolves to that same PendingIntent and both views send an identical
        // broadcast; next and cancel below pair up the same way.
        intent.putExtra(NotificationConstants.EXTRA_BUTTON_ID, NotificationConstants.BUTTON_PLAY_PAUSE);
        PendingIntent playPauseIntent2 = PendingIntent.getBroadcast(appContext, NotificationConstants.BUTTON_PLAY_PAUSE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mRemoteViews_Small.setOnClickPendingIntent(R.id.ijak, playPauseIntent2);

        intent.putExtra(NotificationConstants.EXTRA_BUTTON_ID, NotificationConstants.BUTTON_NEXT);
        PendingIntent nextIntent2 = PendingIntent.getBroadcast(appContext, NotificationConstants.BUTTON_NEXT, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mRemoteViews_Small.setOnClickPendingIntent(R.id.ihln, nextIntent2);

        intent.putExtra(NotificationConstants.EXTRA_BUTTON_ID, NotificationConstants.BUTTON_CANCEL);
        PendingIntent cancelIntent2 = PendingIntent.getBroadcast(appContext, NotificationConstants.BUTTON_CANCEL, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mRemoteViews_Small.setOnClickPendingIntent(R.id.iear, cancelIntent2);

        // The compact view is the default content, and the body tap goes through
        // buildActivityIntent with 2 passed straight through as the PendingIntent flags.
        builder.setContent(mRemoteViews_Small)
                .setContentIntent(buildActivityIntent(2, className))
                .setWhen(System.currentTimeMillis())
                .setTicker("playing")
                .setPriority(android.app.Notification.PRIORITY_DEFAULT)
                .setOngoing(true)
                .setSmallIcon(R.drawable.e10register_rigged);

        // From Android O a notification must name a channel, so the channel is created on every
        // call with its sound cleared, under the id app_name plus "s", and the builder points at
        // that same id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel(ViewUtils.getString(R.string.app_name) + "s", ViewUtils.getString(R.string.app_name) + "s", importance);
            notificationChannel.setSound(null, null);
            manager.createNotificationChannel(notificationChannel);
            builder.setChannelId(ViewUtils.getString(R.string.app_name) + "s");
        }

        Notification notification = builder.build();

        // Plain assignment replaces every flag the builder produced with FLAG_ONGOING_EVENT alone,
        // so an auto-cancel flag left on the shared builder by showDownloadNotification is dropped
        // here.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        // The expanded layout is attached after build() through bigContentView, which exists only
        // from Jelly Bean on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification.bigContentView = mRemoteViews_Big;
        }

        manager.notify(notificationId, notification);
    }

    /**
     * The request code is fixed at 1, so repeated calls for the same activity class resolve to one
     * PendingIntent whose behaviour follows the flag value given; no extras are added.
     */
    public PendingIntent buildActivityIntent(int flag, Class<android.app.Activity> activityClass) {
        Intent intent = new Intent(appContext, activityClass);
        return PendingIntent.getActivity(appContext, 1, intent, flag);
    }

    /**
     * Removes only the playback notification, id 123, and leaves the download, message, song and
     * quick-search notifications in place. Any exception from the manager is printed and
     * swallowed.
     */
    public void cancelNotification() {
        try {
            if (manager != null) {
                manager.cancel(notificationId);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取视频缩略图
     */
    public static Bitmap getVideoThumbnail(String videoPath, int kind) {
        // ThumbnailUtils returns null when no frame can be taken from the path; the expanded view
        // handles this by keeping its placeholder.
        return ThumbnailUtils.createVideoThumbnail(videoPath, kind);
    }

    /**
     * Shows a self-cancelling notice with the given text that opens LocalPlayerActivity with the
     * path and PATH_TYPE 2. It reuses the shared builder and always posts under id 123888, so a
     * newer call replaces an older notice.
     */
    public void showDownloadNotification(String music, int type, String path) {
        if (builder == null) {
            if (appContext != null) {
                builder = new Notification.Builder(appContext);
            } else {
                return;
            }
        }
        Intent intent = new Intent(App.getInstance(), LocalPlayerActivity.class);
        intent.putExtra("PATH_LOCAL", path);
        intent.putExtra("PATH_TYPE", 2);
        // The request code 6 is shared with the message notification. The song notification uses
        // 7, so the two MainActivity notifications resolve to separate PendingIntents. FLAG_UPDATE_CURRENT
        // therefore gives each of them the extras of its own latest call.
        PendingIntent contentIntent = PendingIntent.getActivity(appContext, 6, intent, PendingIntent.FLAG_UPDATE_CURRENT);


        // The message and song notices use this same layout; here only the igug text is filled.
        RemoteViews mRemoteViews_Big = new RemoteViews(appContext.getPackageName(), R.layout.g24sickened_conspired);
        mRemoteViews_Big.setTextViewText(R.id.igug, music);

        // These setters overwrite what the playback path left on the shared builder: ongoing is
        // turned off and auto-cancel on.
        builder.setContent(mRemoteViews_Big)
                .setWhen(System.currentTimeMillis())
                .setPriority(android.app.Notification.PRIORITY_DEFAULT)
                .setOngoing(false)
                .setAutoCancel(true)
        .setContentIntent(contentIntent)
        .setDeleteIntent(null)
                .setSmallIcon(R.drawable.e10register_rigged);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel(ViewUtils.getString(R.string.app_name) + "s", ViewUtils.getString(R.string.app_name) + "s", importance);
            notificationChannel.setSound(null, null);
            manager.createNotificationChannel(notificationChannel);
            builder.setChannelId(ViewUtils.getString(R.string.app_name));
        }

        Notification notification = builder.build();
        // Assigning defaults replaces any defaults the builder set, while the OR keeps the
        // builder's flags and adds auto-cancel.
        notification.defaults = Notification.DEFAULT_SOUND;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // A shown-notification stat is reported on each post, as the message and song paths also
        // do.
        StatsReporter.reportNotificationShown();

        manager.notify(123888, notification);
    }

    /**
     * Shows a self-cancelling notice that opens MainActivity with MAIN_COME_FROM 7 and
     * GO_MAIN_INDEX 1. The type argument is the notification id, so calls with different types
     * stack, while a repeated type replaces its earlier notice.
     */
    public void showMessageNotification(String music, int type, String titile) {
        // This local builder shadows the shared field, so the notice neither inherits nor alters
        // the playback builder's settings.
        Notification.Builder builder;
        if (appContext != null) {
            builder = new Notification.Builder(appContext);
        } else {
            return;
        }
        Intent intent = new Intent(App.getInstance(), MainActivity.class);
        intent.putExtra("MAIN_COME_FROM", 7);
        intent.putExtra("GO_MAIN_INDEX", 1);
        PendingIntent contentIntent = PendingIntent.getActivity(appContext, 6, intent, PendingIntent.FLAG_UPDATE_CURRENT);


        RemoteViews mRemoteViews_Big = new RemoteViews(appContext.getPackageName(), R.layout.g24sickened_conspired);
        mRemoteViews_Big.setTextViewText(R.id.igug, music);
        // The second line is LocalizedStrings entry 156, the same entry the song notice uses.
        mRemoteViews_Big.setTextViewText(R.id.inqp, LocalizedStrings.getInstance().getString(156));

        builder.setContent(mRemoteViews_Big)
                .setWhen(System.currentTimeMillis())
                .setPriority(android.app.Notification.PRIORITY_DEFAULT)
                .setOngoing(false)
                .setAutoCancel(true)
                .setContentIntent(contentIntent)
                .setDeleteIntent(null)
                .setSmallIcon(R.drawable.e10register_rigged);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel(ViewUtils.getString(R.string.app_name) + "s", ViewUtils.getString(R.string.app_name) + "s", importance);
            notificationChannel.setSound(null, null);
            manager.createNotificationChannel(notificationChannel);
            builder.setChannelId(ViewUtils.getString(R.string.app_name));
        }

        Notification notification = builder.build();
        notification.defaults = Notification.DEFAULT_SOUND;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        StatsReporter.reportNotificationShown();

        manager.notify(type, notification);
    }

    /**
     * Same as showMessageNotification, except the tap hands downloadItem to MainActivity under
     * "GO_MAIN_PLAY", with request code 7.
     */
    public void showSongNotification(String music, int type, String titile, DownloadItem downloadItem) {
        // A local builder again, which leaves the shared playback builder untouched.
        Notification.Builder builder;
        if (appContext != null) {
            builder = new Notification.Builder(appContext);
        } else {
            return;
        }
        Intent intent = new Intent(App.getInstance(), MainActivity.class);
        intent.putExtra("MAIN_COME_FROM", 7);
        intent.putExtra("GO_MAIN_PLAY", downloadItem);
        PendingIntent contentIntent = PendingIntent.getActivity(appContext, 7, intent, PendingIntent.FLAG_UPDATE_CURRENT);


        RemoteViews mRemoteViews_Big = new RemoteViews(appContext.getPackageName(), R.layout.g24sickened_conspired);
        mRemoteViews_Big.setTextViewText(R.id.igug, music);
        mRemoteViews_Big.setTextViewText(R.id.inqp, LocalizedStrings.getInstance().getString(156));

        builder.setContent(mRemoteViews_Big)
                .setWhen(System.currentTimeMillis())
                .setPriority(android.app.Notification.PRIORITY_DEFAULT)
                .setOngoing(false)
                .setAutoCancel(true)
                .setContentIntent(contentIntent)
                .setDeleteIntent(null)
                .setSmallIcon(R.drawable.e10register_rigged);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel(ViewUtils.getString(R.string.app_name) + "s", ViewUtils.getString(R.string.app_name) + "s", importance);
            notificationChannel.setSound(null, null);
            manager.createNotificationChannel(notificationChannel);
            builder.setChannelId(ViewUtils.getString(R.string.app_name));
        }

        Notification notification = builder.build();
        notification.defaults = Notification.DEFAULT_SOUND;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        StatsReporter.reportNotificationShown();

        // Message and song notices take their ids from the same type values, so a song notice
        // posted with a message notice's type replaces that notice.
        manager.notify(type, notification);
    }

    /**
     * Fixed id shared by showQuickSearchNotification and cancelQuickNotification.
     */
    private static int QUICK_NOTIFICATION_ID = 321;

    /**
     * Posts the quick-search notification only when the cached NOTIFI_QUICK_SEARCH value is 1 and
     * DataSource.isDowbload() is true; in every other case it returns without posting or removing
     * anything.
     */
    public void showQuickSearchNotification() {
        // A missing cache entry reads as 2, so the method returns early until something stores 1;
        // for example, a stored 0 or 2 fails the != 1 test.
        int quickSearchFlag = (int) CacheUtils.getCache(appContext, "NOTIFI_QUICK_SEARCH", 2);
        if (quickSearchFlag != 1 || !DataSource.isDowbload()) {
            return;
        }
        if (appContext == null) return;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, ViewUtils.getString(R.string.app_name));
        RemoteViews mRemoteViews_Big = new RemoteViews(appContext.getPackageName(), R.layout.s20never_fancy);
        // These intents name NotificationReceiver explicitly, unlike the playback ones. They still
        // set ACTION_LOCAL_MUSIC because the receiver ignores every other action.
        Intent intent = new Intent(appContext, NotificationReceiver.class);
        intent.putExtra(NotificationConstants.EXTRA_BUTTON_ID, NotificationConstants.BUTTON_QUICK_MOVIE);
        intent.setAction(NotificationConstants.ACTION_LOCAL_MUSIC);
        // Request codes 100 and 101 differ so that the two PendingIntents stay separate and each
        // keeps its own button id. With one shared code, FLAG_UPDATE_CURRENT would leave both
        // buttons sending BUTTON_QUICK_SEARCH.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mRemoteViews_Big.setOnClickPendingIntent(R.id.iqsy, pendingIntent);

        Intent searchIntent = new Intent(appContext, NotificationReceiver.class);
        searchIntent.putExtra(NotificationConstants.EXTRA_BUTTON_ID, NotificationConstants.BUTTON_QUICK_SEARCH);
        searchIntent.setAction(NotificationConstants.ACTION_LOCAL_MUSIC);
        PendingIntent searchPendingIntent = PendingIntent.getBroadcast(appContext, 101, searchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mRemoteViews_Big.setOnClickPendingIntent(R.id.iqcz, searchPendingIntent);

        // No content intent is set, so only the two buttons react. The notice is ongoing, never
        // auto-cancelled, at maximum priority and public on the lockscreen.
        builder.setContent(mRemoteViews_Big)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(true)
                .setAutoCancel(false)
                .setContentTitle(ViewUtils.getString(R.string.app_name))
                .setDeleteIntent(null)
                .setSmallIcon(R.drawable.e10register_rigged);

        // This path creates the channel at high importance, under the same app_name plus "s" id
        // that the other methods create at default importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(ViewUtils.getString(R.string.app_name) + "s", ViewUtils.getString(R.string.app_name) + "s", importance);
            notificationChannel.setSound(null, null);
            notificationChannel.setLockscreenVisibility(4);
            builder.setChannelId(ViewUtils.getString(R.string.app_name));
            manager.createNotificationChannel(notificationChannel);
        }
        Notification notification = builder.build();
        // Posting under the fixed id replaces any existing quick-search notification rather than
        // adding a second one.
        manager.notify(QUICK_NOTIFICATION_ID, notification);
    }

    /**
     * Looks the manager up from appContext rather than using the manager field; appContext is set
     * whenever an instance exists, so any caller holding one can rely on it.
     */
    public void cancelQuickNotification() {
        NotificationManager nm = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancel(QUICK_NOTIFICATION_ID);
        }
    }
}
