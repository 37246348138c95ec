package com.media.movzy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.media.movzy.base.App;
import com.media.movzy.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** J01: the app starts through App and the launcher MainActivity, which shows its tabs and follows GO_MAIN_INDEX. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startsAppAndShowsMainTabs() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("GO_MAIN_INDEX", 4)).setup();
        MainActivity activity = controller.get();
        assertNotNull(App.getInstance());
        assertNotNull(App.prefs);
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(manager.getNotificationChannel(activity.getString(R.string.app_name)));
        TabLayout tabs = activity.findViewById(R.id.main_tabs);
        assertEquals(5, tabs.getTabCount());
        ViewPager pager = activity.findViewById(R.id.main_pager);
        assertEquals(4, pager.getCurrentItem());
        assertTrue(MainActivity.resumed);
        activity.switchTab(9);
        assertEquals(4, pager.getCurrentItem());
    }
}
