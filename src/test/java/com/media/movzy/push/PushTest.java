package com.media.movzy.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.media.movzy.TestHost;
import com.media.movzy.mvc.activity.DownloadListActivity;
import com.media.movzy.mvc.event.EventTracker;
import com.media.movzy.ui.activity.MainActivity;
import com.media.movzy.ui.activity.SearchActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/** J22: pushes handed to the push service reach the app's receiver, which opens the screen each names. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    static final List<ActivityController<?>> OPEN = new ArrayList<>();

    @Test
    public void openedPushesOpenTheScreensTheyName() {
        TestHost.start();
        Application app = RuntimeEnvironment.getApplication();
        open(new Intent(app, MainActivity.class));
        drain();
        JPushInterface.openNotification(app, "Find it", "{\"flag\":\"search\",\"jobid\":\"j1\"}");
        assertEquals(SearchActivity.class, open(next()).getClass());
        JPushInterface.openNotification(app, "Your videos", "{\"flag\":\"offlinevideo\"}");
        assertEquals(DownloadListActivity.class, open(next()).getClass());
        JPushInterface.openNotification(app, "Hello", null); // no extras: nothing to route
        JPushInterface.openNotification(app, "Hello", "{\"flag\":\"nosuchscreen\"}");
        TestHost.settle(2);
        assertNull(next());
    }

    @Test
    public void customMessagesReachTheAppOnlyWhileItsMainScreenIsResumed() {
        TestHost.start();
        Application app = RuntimeEnvironment.getApplication();
        final List<String> got = new ArrayList<>();
        EventTracker.register(new String[]{"com.media.movzy.MESSAGE_RECEIVED_ACTION", "DownloadCloud_Refresh"}, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent.getAction().equals("DownloadCloud_Refresh") ? "refresh" : intent.getStringExtra("message") + " " + intent.getStringExtra("extras"));
            }
        });
        JPushInterface.receiveMessage(app, "early", "{\"k\":1}"); // main screen not shown yet: dropped
        TestHost.settle(1);
        open(new Intent(app, MainActivity.class));
        JPushInterface.receiveMessage(app, "one", "{\"k\":1}");
        JPushInterface.receiveMessage(app, "two", "{}");
        JPushInterface.receiveMessage(app, "three", "not json");
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).setPackage(app.getPackageName()));
        TestHost.settle(2);
        assertEquals("[one {\"k\":1}, two null, three null, refresh]", got.toString());
    }

    static Intent next() {
        TestHost.settle(2);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void drain() {
        while (next() != null) ;
    }

    @SuppressWarnings("unchecked")
    static Activity open(Intent intent) {
        try {
            ActivityController<Activity> c = Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
            OPEN.add(c);
            TestHost.settle(5);
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @After
    public void closeAll() {
        for (int i = OPEN.size() - 1; i >= 0; i--) OPEN.get(i).pause().stop().destroy();
        OPEN.clear();
    }
}
