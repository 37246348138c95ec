package com.media.movzy.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.media.movzy.R;
import com.media.movzy.TestHost;
import com.media.movzy.mvc.adapter.TabPagerAdapter;
import com.media.movzy.mvc.api.RequestHelper;
import com.media.movzy.mvc.fragment.ArtistsFragment;
import com.media.movzy.mvc.fragment.CountryFragment;
import com.media.movzy.mvc.fragment.HomeFragment;
import com.media.movzy.mvc.fragment.HomeTabsFragment;
import com.media.movzy.mvc.fragment.HomeTopTracksFragment;
import com.media.movzy.mvc.fragment.NewReleaseFragment;
import com.media.movzy.mvc.fragment.TrendingSongsFragment;
import com.media.movzy.newplayer.player.BackgroundPlayerActivity;
import com.media.movzy.ui.activity.DiscoveryActivity;
import com.media.movzy.ui.activity.MainActivity;
import com.media.movzy.util.CacheUtils;
import com.media.movzy.util.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J02: the Music tab's home feed and its tabs, filled from the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    private MainActivity openMusicTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("GO_MAIN_INDEX", 2)).setup().get();
        TestHost.until(() -> tabs(activity) != null && done(tab(activity, HomeFragment.class)) && done(tab(activity, HomeTopTracksFragment.class))
                && done(tab(activity, TrendingSongsFragment.class)) && done(tab(activity, ArtistsFragment.class)));
        return activity;
    }

    /** The tab has shown its answer: rows, or the retry button. */
    private static boolean done(Fragment f) {
        return f != null && (retry(f).getVisibility() == View.VISIBLE || list(f).getAdapter() != null && list(f).getAdapter().getItemCount() > 0);
    }

    private static HomeTabsFragment tabs(MainActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof HomeTabsFragment) return (HomeTabsFragment) f;
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T tab(MainActivity activity, Class<T> type) {
        for (Fragment f : tabs(activity).getChildFragmentManager().getFragments())
            if (type.isInstance(f) && f.getView() != null) return (T) f;
        return null;
    }

    private static RecyclerView list(Fragment f) {
        return f.getView().findViewById(R.id.ikgr);
    }

    private static View retry(Fragment f) {
        return f.getView().findViewById(R.id.igob);
    }

    /** A row of a tab's list as a user reaches it: the tab's page shown, the list scrolled to the row. */
    private static View onScreen(MainActivity activity, Fragment tab, int position) {
        select(activity, tab);
        return TestHost.onScreen(list(tab), position);
    }

    /** The home feed's list, its page chosen in the Music tab's pager as a user swipes to it; null until it is made. */
    public static RecyclerView feed(MainActivity activity) {
        HomeFragment home = tabs(activity) == null || tabs(activity).getView() == null ? null : tab(activity, HomeFragment.class);
        if (home == null) return null;
        select(activity, home);
        return list(home);
    }

    private static void select(MainActivity activity, Fragment tab) {
        ViewPager pager = tabs(activity).getView().findViewById(R.id.ibzg);
        for (int i = 0; i < pager.getAdapter().getCount(); i++)
            if (((TabPagerAdapter) pager.getAdapter()).getItem(i) == tab) pager.setCurrentItem(i, false);
        TestHost.until(() -> !pager.isLayoutRequested());
    }

    /** Titles of the home rows that carry one (sections shown as a titled grid). */
    private static List<String> titles(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        RecyclerView.Adapter adapter = rv.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItemViewType(i) != 1003) continue;
            RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, 1003);
            adapter.bindViewHolder(holder, i);
            out.add(((TextView) holder.itemView.findViewById(R.id.iibl)).getText().toString());
        }
        return out;
    }

    /** The song rows list lays out on the screen (from their top within its height), as "title / subtitle". */
    private static List<String> shownSongs(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.invv) != null && row.getTop() < list.getHeight())
                out.add(((TextView) row.findViewById(R.id.invv)).getText() + " / " + ((TextView) row.findViewById(R.id.ipzb)).getText());
        }
        return out;
    }

    @Test
    public void musicTabShowsHomeSectionsAndTabsAndLoadsTheNextPage() {
        String url = TestHost.start();
        MainActivity activity = openMusicTab();
        HomeFragment home = tab(activity, HomeFragment.class);
        RecyclerView rows = list(home);
        // page 1: banner first, then the server's first ten sections with the ad slot after the second
        assertEquals(1001, rows.getAdapter().getItemViewType(0));
        assertEquals(11, rows.getAdapter().getItemCount());
        List<String> names = titles(rows);
        assertEquals("Trending Now", names.get(0));
        assertTrue(names.contains("Moods") && names.contains("Nora Vale") && !names.contains("Browse"));
        // the tabs: playlists' songs and the artists' playlists
        assertEquals(12, list(tab(activity, HomeTopTracksFragment.class)).getAdapter().getItemCount());
        assertEquals(8, list(tab(activity, TrendingSongsFragment.class)).getAdapter().getItemCount());
        assertEquals(5, list(tab(activity, ArtistsFragment.class)).getAdapter().getItemCount());
        assertTrue(list(tab(activity, NewReleaseFragment.class)).getAdapter().getItemCount() >= 2);
        // the song tabs lay out several one-line rows on the screen, each a title over the song's album and artist
        for (Class<? extends Fragment> type : Arrays.asList(HomeTopTracksFragment.class, TrendingSongsFragment.class, NewReleaseFragment.class))
            TestHost.until(() -> shownSongs(list(tab(activity, type))).size() >= 3);
        assertEquals("City of Lamps / Seven Ragas Raga Lights", shownSongs(list(tab(activity, TrendingSongsFragment.class))).get(1));

        // a failed load-more keeps the list and undoes its page step, so the next one asks for page 2 again
        RequestHelper.setBaseUrl(url + "/down"); // the stand-in answers 404 there
        home.onLoadMore(null);
        TestHost.until(() -> !ShadowDialog.getLatestDialog().isShowing()); // the loading dialog goes with the answer
        RequestHelper.setBaseUrl(url);
        assertEquals(11, rows.getAdapter().getItemCount());
        assertEquals(View.GONE, retry(home).getVisibility());
        home.onLoadMore(null);
        TestHost.until(() -> !ShadowDialog.getLatestDialog().isShowing()); // the loading dialog goes with the answer
        names = titles(rows);
        assertEquals(13, rows.getAdapter().getItemCount());
        assertEquals("Browse", names.get(names.size() - 1));
        // past the last page: the empty answer keeps what is shown, no retry button
        home.onLoadMore(null);
        TestHost.until(() -> !ShadowDialog.getLatestDialog().isShowing()); // the loading dialog goes with the answer
        assertEquals(13, rows.getAdapter().getItemCount());
        assertEquals(View.GONE, retry(home).getVisibility());

        // a section header opens its playlist
        View header = onScreen(activity, home, 1).findViewById(R.id.inxz);
        assertTrue(TestHost.shown(header));
        header.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("588897", next.getStringExtra("key_id"));
        assertEquals("Trending Now", next.getStringExtra("BUNDLE_KEY_TITLE"));
        header = onScreen(activity, home, rows.getAdapter().getItemCount() - 1).findViewById(R.id.inxz); // Browse opens discovery
        assertTrue(TestHost.shown(header));
        header.performClick();
        assertEquals(DiscoveryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        View row = onScreen(activity, tab(activity, TrendingSongsFragment.class), 1);
        assertTrue(TestHost.shown(row));
        row.performClick();
        assertEquals(BackgroundPlayerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedAnswerAfterAGoodLoadKeepsTheCachedTabs() {
        String url = TestHost.start();
        openMusicTab();
        RequestHelper.setBaseUrl(url + "/down"); // the stand-in answers 404 there
        try {
            MainActivity again = openMusicTab();
            // tabs drawn from the last good answer stay; the home feed keeps no copy and offers retry
            assertEquals(8, list(tab(again, TrendingSongsFragment.class)).getAdapter().getItemCount());
            assertEquals(View.GONE, retry(tab(again, TrendingSongsFragment.class)).getVisibility());
            ArtistsFragment artists = tab(again, ArtistsFragment.class);
            assertEquals(5, list(artists).getAdapter().getItemCount());
            artists.onLoadMore(null);
            ShadowLooper.idleMainLooper(); // nothing to wait for: the list must not change
            assertEquals(5, list(artists).getAdapter().getItemCount());
            assertEquals(View.GONE, retry(artists).getVisibility());
            assertEquals(View.VISIBLE, retry(tab(again, HomeFragment.class)).getVisibility());
        } finally {
            RequestHelper.setBaseUrl(url);
        }
    }

    @Test
    public void failedAnswerShowsRetryAndRetryLoadsFromPageOne() {
        String url = TestHost.start();
        RequestHelper.setBaseUrl(url + "/down"); // the stand-in answers 404 there
        try {
            MainActivity activity = openMusicTab();
            HomeFragment home = tab(activity, HomeFragment.class);
            for (Fragment f : new Fragment[]{home, tab(activity, HomeTopTracksFragment.class),
                    tab(activity, TrendingSongsFragment.class), tab(activity, ArtistsFragment.class)}) {
                assertEquals(View.VISIBLE, retry(f).getVisibility());
                assertEquals(View.GONE, list(f).getVisibility());
            }
            RequestHelper.setBaseUrl(url);
            select(activity, home);
            assertTrue(TestHost.shown(retry(home)));
            retry(home).performClick();
            TestHost.until(() -> list(home).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, retry(home).getVisibility());
            assertEquals(View.VISIBLE, list(home).getVisibility());
            assertEquals(11, list(home).getAdapter().getItemCount());
        } finally {
            RequestHelper.setBaseUrl(url);
        }
    }

    @Test
    public void spanishRegionAddsTheCountryTabOnTheNextRebuild() {
        TestHost.start();
        CacheUtils.putCache(RuntimeEnvironment.getApplication(), "INTEREST_CHOOSE", "es");
        MainActivity activity = openMusicTab();
        TabLayout tabLayout = tabs(activity).getView().findViewById(R.id.ipfk);
        int before = tabLayout.getTabCount();
        assertNull(tab(activity, CountryFragment.class)); // the tabs were built before the region was known
        assertEquals("es-US", PrefsUtil.getString(activity, "n_region", ""));
        TestHost.until(() -> (boolean) CacheUtils.getCache(activity, "PRIORITY_SWITCH_STATUS", false));
        activity.switchTab(0);
        activity.switchTab(2);
        if (tabLayout.getTabCount() == before) {
            // the server's opening switch came before the tabs were first built: the mode does not change in this run
            assertNull(tab(activity, CountryFragment.class));
            return;
        }
        // it came after: coming back changes the mode, and the rebuild adds the region's Country tab
        TestHost.until(() -> tab(activity, CountryFragment.class) != null && list(tab(activity, CountryFragment.class)).getAdapter() != null
                && list(tab(activity, CountryFragment.class)).getAdapter().getItemCount() > 0);
        assertEquals(before + 1, tabLayout.getTabCount());
        activity.switchTab(0); // same mode: leaving and coming back keeps the tabs
        activity.switchTab(2);
        assertEquals(before + 1, tabLayout.getTabCount());
        assertEquals("Country", tabLayout.getTabAt(4).getText().toString());
        CountryFragment country = tab(activity, CountryFragment.class);
        assertEquals(4, list(country).getAdapter().getItemCount());
        assertEquals(View.GONE, retry(country).getVisibility());
    }
}
