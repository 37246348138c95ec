package com.media.movzy.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.movzy.R;
import com.media.movzy.TestHost;
import com.media.movzy.home.HomeFeedTest;
import com.media.movzy.movie.MovieJobTest;
import com.media.movzy.mvc.adapter.HomeAdapter;
import com.media.movzy.mvc.ad.mopub.InterstitialAdManager;
import com.media.movzy.mvc.ad.mopub.NativeAdManager;
import com.media.movzy.mvc.fragment.HomeTopTracksFragment;
import com.media.movzy.newplayer.player.BackgroundPlayerActivity;
import com.media.movzy.ui.activity.MainActivity;
import com.media.movzy.ui.fragment.RewardVideoFragment;
import com.media.movzy.util.StatsReporter;
import com.media.movzy.util.CacheUtils;
import com.mopub.mobileads.MoPubView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** J20: the Rewards tab shows the banner; the home feed's and the movie home's ad rows are as tall as their ad; in download mode a song tap shows the interstitial once, then the interval holds it back. */
@RunWith(RobolectricTestRunner.class)
public class AdsJobTest {

    public static <T extends Fragment> T find(FragmentManager fm, Class<T> c) {
        for (Fragment f : fm.getFragments()) {
            if (c.isInstance(f)) return c.cast(f);
            T t = find(f.getChildFragmentManager(), c);
            if (t != null) return t;
        }
        return null;
    }

    static void tapTopTrack(MainActivity main, int position) {
        RecyclerView list = find(main.getSupportFragmentManager(), HomeTopTracksFragment.class).getView().findViewById(R.id.ikgr);
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, position);
        row.itemView.findViewById(R.id.iqjn).performClick();
        TestHost.until(() -> shadowOf(main).peekNextStartedActivity() != null);
    }

    /** A list's first row of a type (an ad row), scrolled into the window as a user reaches it. */
    static View rowOfType(RecyclerView list, int type) {
        TestHost.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        int at = 0;
        while (list.getAdapter().getItemViewType(at) != type) at++;
        return TestHost.onScreen(list, at);
    }

    /** An ad row holds its ad alone: the ad shows whole and the row is its height. */
    static void rowIsItsAd(View row) {
        ViewGroup container = row.findViewById(R.id.ilpq);
        TestHost.until(() -> container.getChildCount() > 0 && !row.isLayoutRequested());
        assertTrue(TestHost.shown(container.getChildAt(0)));
        assertEquals(container.getChildAt(0).getHeight(), row.getHeight());
    }

    /** The Rewards tab's page, once it has a view. */
    static View rewards(MainActivity main) {
        RewardVideoFragment f = find(main.getSupportFragmentManager(), RewardVideoFragment.class);
        return f == null ? null : f.getView();
    }

    /** Rows in the top-tracks list once it has loaded. */
    static int topTracks(MainActivity main) {
        HomeTopTracksFragment f = find(main.getSupportFragmentManager(), HomeTopTracksFragment.class);
        RecyclerView list = f == null || f.getView() == null ? null : f.getView().findViewById(R.id.ikgr);
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    static int count(String event) {
        return Collections.frequency(StatsReporter.getEvents(), event);
    }

    static int reloads() {
        int n = 0;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
            if ("com.media.movzy.youtobe.CHONGQI".equals(i.getAction())) n++;
        return n;
    }

    @Test
    public void bannerOnRewardsTabAndInterstitialBeforePlayback() {
        TestHost.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("GO_MAIN_INDEX", 2)).setup().get();
        TestHost.until(() -> (boolean) CacheUtils.getCache(main, "PRIORITY_SWITCH_STATUS", false) // the server's opening switch
                && InterstitialAdManager.getInstance().isReady() && topTracks(main) > 3);
        main.switchTab(3);
        TestHost.until(() -> rewards(main) != null && ((ViewGroup) ((ViewGroup) rewards(main).findViewById(R.id.ifhw)).getChildAt(0)).getChildCount() > 0);
        ViewGroup banner = rewards(main).findViewById(R.id.ifhw);
        MoPubView ad = (MoPubView) banner.getChildAt(0);
        assertEquals("Ad", ((TextView) ad.getChildAt(0)).getText().toString());
        assertTrue(InterstitialAdManager.getInstance().isReady());

        tapTopTrack(main, 1);
        assertEquals(BackgroundPlayerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, count("reportAdShown[3]"));
        assertEquals(1, reloads()); // shown, then closed: resumeAfterAd sends its broadcast once
        assertTrue(InterstitialAdManager.getInstance().isReady()); // the next one is loaded at once

        tapTopTrack(main, 2); // within the interval: playback opens, no second ad
        assertEquals(BackgroundPlayerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, count("reportAdShown[3]"));
        assertEquals(1, reloads());

        // a later start, with a native ad in: the movie home's and the home feed's ad rows are as tall as their ad
        TestHost.until(() -> NativeAdManager.latestAd != null);
        MainActivity again = MovieJobTest.openMovieTab().get();
        rowIsItsAd(rowOfType(MovieJobTest.homeList(again), 2));
        again.switchTab(2);
        rowIsItsAd(rowOfType(HomeFeedTest.feed(again), HomeAdapter.TYPE_CONTAINER));
    }
}
