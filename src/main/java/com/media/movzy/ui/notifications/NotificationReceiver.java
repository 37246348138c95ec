/*
 * Acts on ACTION_LOCAL_MUSIC broadcasts from notification buttons and dispatches on
 * EXTRA_BUTTON_ID. Previous, play/pause and next each show a toast and post their number on RxBus
 * for whatever drives playback. Cancel removes the playback notification through
 * NotificationHelper. The two quick buttons open MainActivity when the network is up, otherwise a
 * fallback screen, and then collapse the status bar; all other ids do nothing.
 */
package com.media.movzy.ui.notifications;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.media.movzy.mvc.ad.brand.BrandAdManager;
import com.media.movzy.ui.activity.MainActivity;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.CacheUtils;
import com.media.movzy.util.NetworkChecker;
import com.shapps.mintubeapp.bus.RxBus;

import java.lang.reflect.Method;

public class NotificationReceiver extends BroadcastReceiver {

    public static final String logTag = "NotificationUtils";

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();

        // Both the playback buttons and the quick-search buttons send this one action and are told
        // apart only by EXTRA_BUTTON_ID.
        if (action.equals(NotificationConstants.ACTION_LOCAL_MUSIC)) {

            //获取按钮对应的ID
            int buttonId = intent.getIntExtra(NotificationConstants.EXTRA_BUTTON_ID, 0);

            //获取音乐是否正在播放
            boolean playing = intent.getBooleanExtra(NotificationConstants.EXTRA_PLAYING, false);

            //获取音乐名字、歌手、图标
            String name = intent.getStringExtra(NotificationConstants.EXTRA_MUSIC_NAME);
            String artist = intent.getStringExtra(NotificationConstants.EXTRA_MUSIC_ARTIST);
            String icon = intent.getStringExtra(NotificationConstants.EXTRA_MUSIC_ICON);

            String text = "";

            // A missing button id reads as 0, which matches no case, so such a broadcast does
            // nothing.
            switch (buttonId) {

                case NotificationConstants.BUTTON_PREVIOUS:
                    text = "上一首";
                    Log.d(logTag, text);
                    Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
                    // The posted integers 1, 2 and 3 equal the previous, play/pause and next
                    // button ids, and bus subscribers tell the actions apart by that value alone;
                    // this receiver does not touch playback itself.
                    RxBus.getInstance().post(1);
                    break;

                case NotificationConstants.BUTTON_PLAY_PAUSE:
                    text = "开始播放";
                    // The playing extra holds the state recorded when the notification was posted,
                    // so only the toast wording depends on it; the bus message is 2 either way.
                    if (playing) {
                        text = "已暂停";
                    }
                    Log.d(logTag, text);
                    Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
                    RxBus.getInstance().post(2);
                    break;

                case NotificationConstants.BUTTON_NEXT:
                    text = "下一首";
                    Log.d(logTag, text);
                    Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
                    RxBus.getInstance().post(3);
                    break;

                case NotificationConstants.BUTTON_CANCEL:
                    text = "取消掉通知";
                    Log.d(logTag, text);
                    // Removes only the playback notification. If no helper exists yet in this
                    // process, this call creates it with the receiver's context.
                    NotificationHelper.getInstance(context).cancelNotification();
                    Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
                    break;

                case NotificationConstants.BUTTON_QUICK_MOVIE:
                    // Online, MainActivity starts with the tapped button id in EXTRA_QUICK_SEARCH;
                    // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an
                    // activity.
                    if (NetworkChecker.getInstance().isNetworkAvailable(context)) {//网络在线
                        Intent mainIntent = new Intent(context, MainActivity.class);
                        mainIntent.putExtra(NotificationConstants.EXTRA_QUICK_SEARCH, NotificationConstants.BUTTON_QUICK_MOVIE);
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(mainIntent);
                    } else {//网络不在线
                        // Offline, the cached MOVIE_TYPE flag (false when unset) is pushed into
                        // BrandAdManager and then read back from it to choose between the search
                        // page and the search source, both opened with 6.
                        boolean movieOpenPageB = (boolean) CacheUtils.getCache(context, "MOVIE_TYPE", false);
                        BrandAdManager.getInstance().setInterstitialReady(movieOpenPageB);
                        if (!BrandAdManager.getInstance().getInterstitialReady()) {//开启A方案
                            ActivityLauncher.openSearchPage(context, 6);
                        } else {//开启B方案
                            ActivityLauncher.openSearchSource(context, 6);
                        }
                    }
                    // Both quick buttons close the notification shade after launching, whether
                    // online or not.
                    collapseStatusBar(context);
                    break;
                case NotificationConstants.BUTTON_QUICK_SEARCH:
                    if (NetworkChecker.getInstance().isNetworkAvailable(context)) {
                        Intent mainIntent = new Intent(context, MainActivity.class);
                        mainIntent.putExtra(NotificationConstants.EXTRA_QUICK_SEARCH, NotificationConstants.BUTTON_QUICK_SEARCH);
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(mainIntent);
                    } else {
                        // Offline, the search button opens settings instead of MainActivity.
                        ActivityLauncher.openSettings(context);
                    }
                    collapseStatusBar(context);
                    break;
            }
        }
    }

    /**
     * Closes the notification shade through StatusBarManager by reflection, calling collapse up to
     * Jelly Bean and collapsePanels after it. A missing statusbar service returns early, and any
     * reflection or permission failure is caught and printed, so the launch that came before is
     * unaffected.
     */
    private void collapseStatusBar(Context context) {
        try {
            Object statusBarService = context.getSystemService("statusbar");
            if (null == statusBarService) {
                return;
            }
            @SuppressLint("PrivateApi") Class<?> cls = Class.forName("android.app.StatusBarManager");
            Method collapsePanels;
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                collapsePanels = cls.getMethod("collapse");
            } else {
                collapsePanels = cls.getMethod("collapsePanels");
            }
            collapsePanels.setAccessible(true);
            collapsePanels.invoke(statusBarService);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
