/*
 * Checks the app's launch path on the Robolectric host. startsAppAndShowsMainTabs builds
 * MainActivity with a tab index extra. It then checks the App singleton and its prefs, the
 * notification channel named after the app, the five tabs and the chosen page.
 * toolbarOpensSearchAndSettings clicks the two toolbar buttons and reads the intents they start.
 * moviesTabShowsItsRowsOnScreen calls TestHost.start, waits for rows from the backend and checks
 * that they are laid out inside the window.
 */
package com.media.movzy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.media.movzy.base.App;
import com.media.movzy.ui.activity.MainActivity;
import com.media.movzy.ui.activity.PageActivity;
import com.media.movzy.ui.activity.PageType;
import com.media.movzy.ui.activity.SearchActivity;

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
        // An index outside 0..4 leaves the pager where it was, here still on page 4.
        activity.switchTab(9);
        assertEquals(4, pager.getCurrentItem());
    }

    @Test
    public void toolbarOpensSearchAndSettings() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        while (shadowOf(activity).getNextStartedActivity() != null) ;
        assertTrue(TestHost.shown(activity.findViewById(R.id.main_search)) && TestHost.shown(activity.findViewById(R.id.main_settings)));
        activity.findViewById(R.id.main_search).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.main_settings).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(PageActivity.class.getName(), settings.getComponent().getClassName());
        // The settings screen is PageActivity, told which page to show by the BUNDLE_KEY_PAGE
        // extra; the -1 default makes a missing extra fail the check.
        assertEquals(PageType.SETTING.getValue(), settings.getIntExtra("BUNDLE_KEY_PAGE", -1));
    }

    @Test
    public void moviesTabShowsItsRowsOnScreen() {
        TestHost.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rows = Start.movieRows(activity);
        TestHost.until(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() >= 2);
        // the first screen's rows are laid out with a height, their tops inside the window
        assertTrue(rows.getChildCount() >= 2);
        int[] at = new int[2];
        for (int i = 0; i < 2; i++) {
            View row = rows.getChildAt(i);
            row.getLocationInWindow(at);
            // A row with height 0, or with its top outside 0..window height, would be in the
            // adapter but not visible to a user.
            assertTrue(row.getHeight() > 0 && at[1] >= 0 && at[1] < activity.getWindow().getDecorView().getHeight());
        }
    }
}
