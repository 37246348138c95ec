/*
 * Keeps itself running as a sticky foreground service with an ongoing low-importance notification,
 * and listens for screen on and off while it lives. onCreate registers the screen receiver;
 * onDestroy unregisters it and then starts the service again, so each instance registers the
 * receiver once. On screen off the receiver works out from two cached settings whether the lock
 * screen applies and logs the result; screen on is only logged.
 */
package com.media.movzy.ui.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.media.movzy.util.CacheUtils;
import com.media.movzy.util.DebugLog;
import com.media.movzy.util.DebugLog2;

public class LockService extends Service {

    private static final int NOTIFY_ID = 0x703;
    private String tag = this.getClass().getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("===========>>open", "service_create");
        // Screen on and off broadcasts reach only receivers registered at runtime, which is why
        // this filter is registered in code rather than in a manifest.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.setPriority(Integer.MAX_VALUE);
        // 注册广播接收者
        registerReceiver(screenReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("===========>>open", "onStartCommand");
        // Android O and later start it with startForegroundService, which requires this call.
        startForeground(NOTIFY_ID, notification());
        // START_STICKY asks the system to recreate the service after killing it, calling
        // onStartCommand again with a null intent.
        return Service.START_STICKY;
    }

    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            DebugLog.log("---------ac" + action);

            if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                // lock is true when USER_SELF_SHOW_LOCK is 1 (its default) or -1, or when
                // PLAY_BACK_CHOOSE is 0. For example, values 0 and 1 give false, and 0 and 0 give
                // true. The result is only logged.
                int lock_screen = (Integer) CacheUtils.getCache(LockService.this, "USER_SELF_SHOW_LOCK", 1);
                boolean lock = (lock_screen == 1 || lock_screen == -1);
                int type = (Integer) CacheUtils.getCache(LockService.this, "PLAY_BACK_CHOOSE", 1);
                lock = type == 0 || lock;

                DebugLog2.logDebug("lock==================2=lock=" + lock);
            } else if (action.equals(Intent.ACTION_SCREEN_ON)) {

                Log.e(tag, "screen on");
            }
        }

    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering matches the registration in onCreate. The restart that follows creates a
        // new instance, which registers its own receiver.
        unregisterReceiver(screenReceiver);
        // On Android O and later a start from the background has to use startForegroundService,
        // which onStartCommand satisfies by calling startForeground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(new Intent(this, LockService.class));
        } else {
            startService(new Intent(this, LockService.class));
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private Notification notification() {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating the "lock" channel on every call is harmless, since re-creating an existing
            // channel id does not add a second channel.
            manager.createNotificationChannel(new NotificationChannel("lock", "Lock screen", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, "lock");
        } else {
            builder = new Notification.Builder(this);
        }
        return builder.setSmallIcon(android.R.drawable.ic_lock_lock).setOngoing(true).build();
    }

}
