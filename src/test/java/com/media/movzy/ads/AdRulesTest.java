package com.media.movzy.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.media.movzy.R;
import com.media.movzy.TestHost;
import com.media.movzy.home.HomeFeedTest;
import com.media.movzy.movie.MovieJobTest;
import com.media.movzy.mvc.adapter.HomeAdapter;
import com.media.movzy.mvc.ad.mopub.NativeAdManager;
import com.media.movzy.mvc.ad.mopub.InterstitialAdManager;
import com.media.movzy.mvc.ad.mopub.RewardedVideoManager;
import com.media.movzy.newplayer.player.BackgroundPlayerActivity;
import com.media.movzy.ui.activity.MainActivity;
import com.media.movzy.ui.popwindow.MessageDialog;
import com.media.movzy.util.CacheUtils;
import com.mopub.common.MoPub;
import com.mopub.mobileads.MoPubView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** J20 rules: with no fill the screens go on without ads and the managers retry; the start-up interstitial in download mode. */
@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {

    private ActivityController<MainActivity> shown;

    @After
    public void fill() {
        if (shown != null) shown.pause().stop().destroy(); // the app's started-screen count is process-wide
        MoPub.noFill = false;
        InterstitialAdManager.getInstance().destroy();
    }

    @Test
    public void noFillLeavesScreensWithoutAdsUntilARetryFills() {
        MoPub.noFill = true;
        NativeAdManager.latestAd = null; // as in a process that never had an ad
        TestHost.start();
        shown = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("GO_MAIN_INDEX", 2)).setup();
        MainActivity main = shown.get();
        TestHost.until(() -> (boolean) CacheUtils.getCache(main, "PRIORITY_SWITCH_STATUS", false) // the server's opening switch
                && AdsJobTest.topTracks(main) > 3);
        assertEquals(0, AdsJobTest.rowOfType(HomeFeedTest.feed(main), HomeAdapter.TYPE_CONTAINER).getHeight()); // the ad rows take no room
        main.switchTab(0);
        assertEquals(0, AdsJobTest.rowOfType(MovieJobTest.homeList(main), 2).getHeight());
        main.switchTab(3);
        TestHost.until(() -> AdsJobTest.rewards(main) != null);
        View page = AdsJobTest.rewards(main);
        assertEquals(0, ((MoPubView) ((ViewGroup) page.findViewById(R.id.ifhw)).getChildAt(0)).getChildCount());

        AdsJobTest.tapTopTrack(main, 1); // no interstitial: playback opens straight away
        assertEquals(BackgroundPlayerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, AdsJobTest.count("reportAdShown[3]"));
        assertEquals(0, AdsJobTest.reloads());

        page.findViewById(R.id.irbp).performClick(); // no video to watch: a message, no reward
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(ShadowDialog.getLatestDialog() instanceof MessageDialog);
        assertEquals(0L, CacheUtils.getCache(main, "ADTIME_REWARDED_VIDEOS_END_TIME", 0L));

        MoPub.noFill = false;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7)); // both managers retry after their delay
        assertTrue(RewardedVideoManager.getInstance().isVideoReady());
        assertTrue(InterstitialAdManager.getInstance().isReady());
    }

    @Test
    public void startUpInterstitialOnlyInDownloadMode() {
        TestHost.start();
        shown = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = shown.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, AdsJobTest.count("reportAdShown[2]")); // the opening switch was not known yet
        TestHost.until(() -> (boolean) CacheUtils.getCache(main, "PRIORITY_SWITCH_STATUS", false)); // the server's opening switch arrives
        shown.pause().stop(); // the app goes to the background
        shown.start().resume(); // and comes back
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, AdsJobTest.count("reportAdShown[2]"));
        assertEquals(1, AdsJobTest.reloads());
        assertFalse(InterstitialAdManager.getInstance().showAd(main, null)); // the next one waits out the interval
    }
}
