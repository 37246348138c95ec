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
import com.media.movzy.mvc.ad.mopub.InterstitialAdManager;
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

/** J20: the Rewards tab shows the banner; in download mode a song tap shows the interstitial once, then the interval holds it back. */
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
        assertEquals(2, reloads()); // shown, then closed: resumeAfterAd sends its two broadcasts
        assertTrue(InterstitialAdManager.getInstance().isReady()); // the next one is loaded at once

        tapTopTrack(main, 2); // within the interval: playback opens, no second ad
        assertEquals(BackgroundPlayerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, count("reportAdShown[3]"));
        assertEquals(2, reloads());
    }
}
