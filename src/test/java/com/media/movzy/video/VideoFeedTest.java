/*
 * Robolectric tests drive the video feed tab of the home opened at index 2: they build
 * MainActivity, find its HomeTabsFragment and ViewPager, switch to the pager's last page to reach
 * the PagedVideoFragment, then wait with TestHost.until for each load to settle. The main, home
 * and pager fields are shared by the helpers and set only by openMusicHome, so it must run before
 * openVideoTab or find on home's child fragments. Lists are checked through their adapter items,
 * while taps go through views laid out by row or TestHost.onScreen. Each test calls TestHost.start
 * first, and some compare its returned server address with what the pages load.
 */
package com.media.movzy.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.media.movzy.R;
import com.media.movzy.TestHost;
import com.media.movzy.data.bean.VideoDetail;
import com.media.movzy.movie.MovieJobTest;
import com.media.movzy.mvc.adapter.TabPagerAdapter;
import com.media.movzy.mvc.fragment.HomeTabsFragment;
import com.media.movzy.standin.StandInServer;
import com.media.movzy.ui.activity.MainActivity;
import com.media.movzy.ui.activity.YoutubeVideoActivity;
import com.media.movzy.ui.fragment.PagedVideoFragment;
import com.media.movzy.ui.fragment.VideoWebFragment;
import com.media.movzy.ui.irecyclerview.IRecyclerView;
import com.media.movzy.ui.irecyclerview.footer.LoadMoreFooterView;
import com.media.movzy.ui.widget.refreshrecyclerview.adapter.BaseAdapter;
import com.media.movzy.util.CacheUtils;
import com.media.movzy.util.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J04: the video feed tab of the music home, the video page with its player, recommendations and share. */
@RunWith(RobolectricTestRunner.class)
public class VideoFeedTest {
    /**
     * Filled by openMusicHome for each test and read by openVideoTab and the tests.
     */
    private MainActivity main;
    private HomeTabsFragment home;
    private ViewPager pager;

    private void openMusicHome() {
        // find throws AssertionError if the home fragment is not among the activity's fragments,
        // so the view lookup below never sees null from it.
        main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("GO_MAIN_INDEX", 2)).setup().get(); // builds the home's tabs
        home = find(main.getSupportFragmentManager(), HomeTabsFragment.class);
        pager = home.getView().findViewById(R.id.ibzg);
    }

    private PagedVideoFragment openVideoTab() {
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false); // at once: the host draws no frames to run a smooth scroll
        // Looked up after the page switch, among the home fragment's children rather than the
        // activity's.
        PagedVideoFragment feed = find(home.getChildFragmentManager(), PagedVideoFragment.class);
        TestHost.until(() -> loaded(feed)); // the first page came, or failed
        return feed;
    }

    @Test
    public void feedPagesAndOpensVideoPageWithRecommendations() {
        String server = TestHost.start();
        openMusicHome();
        PagedVideoFragment feed = openVideoTab();
        IRecyclerView list = feed.getView().findViewById(R.id.iifj);
        assertEquals(6, names(list).size());
        // drag always returns true, so the condition rests on the name count; if a drag brings
        // nothing, the wait repeats it until the second page adds its two items (6 to 8).
        TestHost.until(() -> drag(list) && names(list).size() > 6); // a drag to the end asks for the next page
        TestHost.until(() -> loaded(feed));
        assertEquals(Arrays.asList("Morning Signal (Live)", "Calle de Sol (Official Video)", "Cat Meets Cucumber",
                "Office Prank Week", "Top 10 Goals of the Season", "Marathon Finish Line", "Slow Rain (Acoustic)",
                "Skate Park Fails"), names(list));
        LoadMoreFooterView footer = (LoadMoreFooterView) list.getLoadMoreFooterView();
        // Names stay at 8 afterwards, so the footer status, not a count, marks the end of paging.
        TestHost.until(() -> drag(list) && footer.getStatus() == LoadMoreFooterView.Status.THE_END); // past the last page: the empty reply ends paging
        TestHost.until(() -> loaded(feed));
        assertEquals(8, names(list).size());
        assertEquals(Arrays.asList("No more"), MovieJobTest.texts(footer, new ArrayList<String>())); // and the footer says so

        // Row 0 of the feed is laid out and shown as a user would reach it, then its cover is
        // tapped.
        View cover = TestHost.onScreen(list, 0).findViewById(R.id.ipgf);
        assertTrue(TestHost.shown(cover));
        cover.performClick();
        ActivityController<YoutubeVideoActivity> page = Robolectric.buildActivity(YoutubeVideoActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        YoutubeVideoActivity video = page.get();
        // The video page's WebView is loaded with data whose base URL is the local server address.
        assertEquals(server, shadowOf((WebView) video.findViewById(R.id.ikih)).getLastLoadDataWithBaseURL().baseUrl);
        IRecyclerView recs = video.findViewById(R.id.ifgx);
        TestHost.until(() -> !names(recs).isEmpty()); // the recommendations came
        assertEquals(Arrays.asList("Calle de Sol (Official Video)", "Slow Rain (Acoustic)"), names(recs));

        View next = TestHost.onScreen(recs, 1).findViewById(R.id.ijqg); // row 0 is the info header
        assertTrue(TestHost.shown(next));
        next.performClick();
        // The same controller receives the next intent, so recs and video still point at the live
        // page.
        page.newIntent(shadowOf(video).getNextStartedActivity()); // singleTop: the page is reused
        TestHost.until(() -> row(recs, 0).findViewById(R.id.ioep).getVisibility() == View.VISIBLE); // hidden until the new recommendations come
        assertEquals("Calle de Sol (Official Video)", ((TextView) row(recs, 0).findViewById(R.id.invv)).getText().toString());
        assertEquals(Arrays.asList("Morning Signal (Live)", "Slow Rain (Acoustic)"), names(recs));
        assertTrue(TestHost.shown(video.findViewById(R.id.ianz)));
        video.findViewById(R.id.ianz).performClick();
        Intent youtube = shadowOf(video).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, youtube.getAction());
        assertEquals("https://www.youtube.com/watch?v=yt000000202", youtube.getDataString());
        page.pause().stop().destroy();
    }

    @Test
    public void failedFeedShowsRetryAndRetryLoads() {
        TestHost.start();
        openMusicHome();
        // Stopping the server before the tab opens makes the first page request fail; finally
        // restarts it even if the wait throws, so the retry below can reach it.
        StandInServer.stop();
        PagedVideoFragment feed;
        try {
            feed = openVideoTab();
        } finally {
            StandInServer.start(); // same address again
        }
        IRecyclerView list = feed.getView().findViewById(R.id.iifj);
        ViewGroup root = (ViewGroup) feed.getView();
        // The feed root's last child is taken as the state view, and its first child as the button
        // that retries.
        ViewGroup state = (ViewGroup) root.getChildAt(root.getChildCount() - 1);
        assertEquals(View.VISIBLE, state.getVisibility());
        assertTrue(names(list).isEmpty());
        assertTrue(TestHost.shown(state.getChildAt(0)));
        state.getChildAt(0).performClick();
        TestHost.until(() -> loaded(feed));
        assertEquals(View.GONE, state.getVisibility());
        assertEquals(6, names(list).size());
    }

    /**
     * Page 3 is selected first to show that the feed does not load while another pager page is
     * current.
     */
    @Test
    public void feedLoadsOnlyOnItsOwnPageAndRefreshRestartsAtPageOne() {
        TestHost.start();
        openMusicHome();
        PagedVideoFragment feed = find(home.getChildFragmentManager(), PagedVideoFragment.class);
        IRecyclerView list = feed.getView().findViewById(R.id.iifj);
        pager.setCurrentItem(3);
        // loaded is also true when nothing was requested, so this wait proves no request; the
        // empty list below does.
        TestHost.until(() -> loaded(feed)); // a load, if one started, has come
        assertTrue(names(list).isEmpty());
        openVideoTab();
        feed.onLoadMore();
        TestHost.until(() -> loaded(feed));
        assertEquals(8, names(list).size());
        // onRefresh replaces the 8 items with page one's 6, starting again at the first video.
        feed.onRefresh();
        TestHost.until(() -> loaded(feed));
        assertEquals(6, names(list).size());
        assertEquals("Morning Signal (Live)", names(list).get(0));
    }

    @Test
    public void shareBySmsSendsTheVideoLink() {
        TestHost.start();
        openMusicHome();
        IRecyclerView list = openVideoTab().getView().findViewById(R.id.iifj);
        // row lays the feed out, so child 1 exists without scrolling; its cover opens that video's
        // page.
        row(list, 1).findViewById(R.id.ipgf).performClick();
        YoutubeVideoActivity video = Robolectric.buildActivity(YoutubeVideoActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        TestHost.until(() -> !names(video.findViewById(R.id.ifgx)).isEmpty()); // the recommendations came
        View share = TestHost.onScreen(video.findViewById(R.id.ifgx), 1).findViewById(R.id.ilaf);
        assertTrue(TestHost.shown(share));
        share.performClick();
        ListView targets = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
        // Dialog row 2 is the SMS target; the started intent is ACTION_SEND with the link in
        // sms_body.
        shadowOf(targets).performItemClick(2);
        Intent sms = shadowOf(video).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sms.getAction());
        assertTrue(sms.getStringExtra("sms_body").endsWith("yt000000201"));
    }

    @Test
    public void priorityModeWithWebTypeShowsWebVideoTabFromServer() {
        String server = TestHost.start();
        // The cached web type is set before the home builds, so the priority switch from the
        // server decides which fragment page 2 holds.
        CacheUtils.putCache(RuntimeEnvironment.getApplication(), "WEBVIEW_TYPE", 1);
        openMusicHome();
        TestHost.until(() -> (boolean) CacheUtils.getCache(main, "PRIORITY_SWITCH_STATUS", false) // the server's opening switch
                && !PrefsUtil.getString(main, "n_region", "").isEmpty());
        // Leaving and reopening tab 2 rebuilds the home's tabs, so a switch that came after the
        // first build still takes effect.
        main.switchTab(0); // coming back to the music tab rebuilds its tabs in the switch's mode, if the switch came after them
        main.switchTab(2);
        TestHost.until(() -> ((TabPagerAdapter) pager.getAdapter()).getItem(2) instanceof VideoWebFragment);
        Fragment tab = ((TabPagerAdapter) pager.getAdapter()).getItem(2);
        assertTrue(tab instanceof VideoWebFragment);
        pager.setCurrentItem(2);
        // Selecting the page makes its WebView load the first h5 page from the local server.
        assertEquals(server + "/h5_video/?page=1", shadowOf((WebView) tab.getView().findViewById(R.id.ikuu)).getLastLoadedUrl());
    }

    /** Whether the feed has no page on its way: its loading dialog shows from a request until its reply or failure. */
    private static boolean loaded(PagedVideoFragment feed) {
        // A feed that never made a progress dialog counts as loaded.
        return feed.progressDialog == null || !feed.progressDialog.isShowing();
    }

    /** A user's drag up the list, from near its bottom to near its top; true, to be waited on with a condition. */
    private static boolean drag(View list) {
        // x is the middle of the list; the drag runs from 90% down to 10% of its height, so for a
        // 1000 px list from 900 to 100.
        float x = list.getWidth() / 2f, from = list.getHeight() * 0.9f, to = list.getHeight() * 0.1f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        // Ten moves 20 ms apart, each a tenth of the way: at i = 5 on a 1000 px list, y = 900 +
        // (100 - 900) * 5 / 10 = 500.
        for (int i = 1; i <= 10; i++) list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        // The up event comes 220 ms after down, 20 ms after the last move, at the target point.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, to, 0));
        return true;
    }

    @SuppressWarnings("unchecked")
    private static List<String> names(IRecyclerView list) {
        List<String> out = new ArrayList<>();
        for (VideoDetail.DataBean item : ((BaseAdapter<VideoDetail.DataBean>) list.getIAdapter()).getItems()) out.add(item.getName());
        return out;
    }

    private static View row(IRecyclerView list, int index) {
        // An exact 480 by 4000 measure and layout create child views for rows that fit; index
        // counts children in view order, not adapter positions.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.getChildAt(index);
    }

    private static <T> T find(FragmentManager fm, Class<T> type) {
        // Returns the first fragment of the type; none makes the test fail with the type's simple
        // name.
        for (Fragment f : fm.getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }
}
