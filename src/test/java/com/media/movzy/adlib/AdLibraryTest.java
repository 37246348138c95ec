/*
 * Exercises the ad library's MoPub adapters end to end on the Robolectric host. serve points an ad
 * unit at an adapter class named under ADAPTERS and records the placement's kind in
 * Controller.PLACEMENTS. Each test then loads through the SDK's own entry points and checks how
 * the adapter laid out the ad. load waits on the banner listener and returns its outcome as a
 * string, and showAndClose drives the full-screen activity the SDK starts. closeAll destroys the
 * open screens, the app's first banner and any ready rewarded video, and clears both static maps.
 */
package com.media.movzy.adlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.calsavex.ads.Controller;
import com.calsavex.ads.DioActivity;
import com.calsavex.ads.ads.BaseAd2;
import com.calsavex.ads.containers.InterscrollerContainer;
import com.google.android.material.tabs.TabLayout;
import com.media.movzy.R;
import com.media.movzy.TestHost;
import com.media.movzy.mvc.ad.mopub.BannerAdManager;
import com.media.movzy.mvc.ad.mopub.RewardedVideoManager;
import com.media.movzy.ui.activity.MainActivity;
import com.mopub.common.MoPubReward;
import com.mopub.mobileads.AdUnitConfig;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/** J21: MoPub reaches the ad library's adapters by class name; each renders the SDK's ad in its container. */
@RunWith(RobolectricTestRunner.class)
public class AdLibraryTest {
    /**
     * serve joins this prefix with a short name such as "BannerAdapter" to form the full class
     * name that MoPub is given.
     */
    private static final String ADAPTERS = "com.calsavex.ads.adapters.mopub.";
    private final List<ActivityController<?>> open = new ArrayList<>();
    /**
     * Listener callbacks in the order they arrived, compared as a list string such as "[loaded,
     * shown, dismissed]".
     */
    private final List<String> events = new ArrayList<>();

    @Test
    public void libraryBannerIsFilledByBannerThenMediumRectangleAdapter() {
        TestHost.start();
        // Served before MainActivity opens, so the library tab's first banner request already
        // finds the BannerAdapter config.
        serve("YOUR_BANNER_AD_UNIT_ID", "BannerAdapter", "lib-banner", "banner");
        MainActivity main = open(MainActivity.class, new Intent());
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(4).select();
        // Waits until at least five fragments exist and the fifth fragment's view holds an ad
        // inside the banner in ifhw.
        TestHost.until(() -> main.getSupportFragmentManager().getFragments().size() > 4 && hasAd(main.getSupportFragmentManager().getFragments().get(4).getView()));
        LinearLayout adContainer = main.getSupportFragmentManager().getFragments().get(4).getView().findViewById(R.id.ifhw);
        MoPubView banner = (MoPubView) adContainer.getChildAt(0);
        assertSize(banner, 320, 50);

        serve("YOUR_BANNER_AD_UNIT_ID", "MediumRectangleAdapter", "lib-mrec", "inline");
        View first = banner.getChildAt(0);
        // Loads again into the same MoPubView, which is now configured for the medium rectangle
        // adapter.
        BannerAdManager.getInstance().loadFirstBanner();
        TestHost.until(() -> banner.getChildAt(0) != first); // the new ad replaced the first
        // The MoPubView itself stays in the container; only its child changes.
        assertSame(banner, adContainer.getChildAt(0));
        assertSize(banner, 300, 250);

        serve("YOUR_BANNER_AD_UNIT_ID", "MediumRectangleAdapter", "lib-empty", "none");
        BannerAdManager.getInstance().loadFirstBanner();
        ShadowLooper.idleMainLooper(); // the no-fill answer, posted to the main thread, changes nothing to wait for
        assertSize(banner, 300, 250); // no fill keeps the ad already shown
    }

    @Test
    public void failuresReachMoPubWithTheirCodes() {
        Activity host = open(Activity.class, new Intent());
        serve("u", "BannerAdapter", "p-none", "none");
        assertEquals("failed NETWORK_NO_FILL", load(host, "u"));
        // A null kind adds no placement to PLACEMENTS, so the adapter has nothing to render and
        // reports a configuration error.
        serve("u", "InfeedAdapter", "p-missing", null);
        assertEquals("failed ADAPTER_CONFIGURATION_ERROR", load(host, "u"));
    }

    @Test
    public void infeedOutStreamAndInterscrollerLayOutTheirAds() {
        Activity host = open(Activity.class, new Intent());
        // Widths below are compared with the screen width the library reads from its device info.
        int width = Controller.getInstance().deviceInfo.getScreenWidth();
        serve("u", "InfeedAdapter", "p-infeed", "infeed");
        MoPubView infeed = new MoPubView(host);
        assertEquals("loaded", load(infeed, "u"));
        assertSize(infeed, 300, 250);
        serve("u", "OutStreamVideoAdapter", "p-out", "outstream");
        MoPubView out = new MoPubView(host);
        assertEquals("loaded", load(out, "u"));
        View outLayout = ((ViewGroup) out.getChildAt(0)).getChildAt(0);
        assertEquals(width, outLayout.getLayoutParams().width);
        // The height is 180/320 of the width plus 60 dp, using integer division; a 720 px width,
        // for example, gives 405 px plus dpToPx(60).
        assertEquals(width * 180 / 320 + BaseAd2.dpToPx(60), outLayout.getLayoutParams().height);

        serve("u", "InterscrollerAdapter", "p-inter", "interscroller");
        MoPubView row = new MoPubView(host);
        assertEquals("loaded", load(row, "u"));
        ViewGroup slot = (ViewGroup) row.getChildAt(0);
        // The interscroller adapter leaves its slot empty; the container fills it only when shown
        // together with a list.
        assertEquals(0, slot.getChildCount());
        RecyclerView list = new RecyclerView(host);
        InterscrollerContainer container = Controller.getInstance().getInterscrollerContainer();
        // The height is set before show; the child then takes the full screen width and this 400
        // dp height.
        container.setHeight(BaseAd2.dpToPx(400));
        container.show(slot, list);
        assertEquals(width, slot.getChildAt(0).getLayoutParams().width);
        assertEquals(BaseAd2.dpToPx(400), slot.getChildAt(0).getLayoutParams().height);
    }

    @Test
    public void interstitialAndRewardedOpenFullScreenAndReportClose() {
        Activity host = open(Activity.class, new Intent());
        serve("YOUR_INTERSTITIAL_AD_UNIT_ID", "InterstitialAdapter", "p-full", "interstitial");
        MoPubInterstitial interstitial = new MoPubInterstitial(host, "YOUR_INTERSTITIAL_AD_UNIT_ID");
        interstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            public void onInterstitialLoaded(MoPubInterstitial i) { events.add("loaded"); }
            public void onInterstitialFailed(MoPubInterstitial i, MoPubErrorCode c) { events.add("failed " + c); }
            public void onInterstitialShown(MoPubInterstitial i) { events.add("shown"); }
            public void onInterstitialClicked(MoPubInterstitial i) { events.add("clicked"); }
            public void onInterstitialDismissed(MoPubInterstitial i) { events.add("dismissed"); }
        });
        interstitial.load();
        // Any first callback ends the wait; show returning true and the event list below tell
        // loaded from failed.
        TestHost.until(() -> !events.isEmpty());
        assertTrue(interstitial.show());
        showAndClose();
        assertEquals("[loaded, shown, dismissed]", events.toString());

        events.clear();
        serve("YOUR_REWARDED_AD_UNIT_ID", "RewardedVideoAdapter", "p-rew", "rewarded");
        RewardedVideoManager.getInstance().setListener(new MoPubRewardedVideoListener() {
            public void onRewardedVideoLoadSuccess(String id) { events.add("loaded"); }
            public void onRewardedVideoLoadFailure(String id, MoPubErrorCode c) { events.add("failed " + c); }
            public void onRewardedVideoStarted(String id) { events.add("shown"); }
            public void onRewardedVideoPlaybackError(String id, MoPubErrorCode c) { events.add("error " + c); }
            public void onRewardedVideoClicked(String id) { events.add("clicked"); }
            public void onRewardedVideoClosed(String id) { events.add("dismissed"); }
            public void onRewardedVideoCompleted(Set<String> ids, MoPubReward r) { events.add("rewarded"); }
        });
        RewardedVideoManager.getInstance().loadVideo();
        TestHost.until(() -> !events.isEmpty());
        assertTrue(RewardedVideoManager.getInstance().isVideoReady());
        RewardedVideoManager.getInstance().showVideo();
        showAndClose();
        assertEquals("[loaded, shown, dismissed]", events.toString());
        // A shown video is used up, so the manager reports none ready afterwards.
        assertFalse(RewardedVideoManager.getInstance().isVideoReady());
    }

    /** Runs the ad activity the SDK started: full screen with the ad, then closed by the user. */
    private void showAndClose() {
        // Read from the application's shadow, where the SDK's start of the ad screen is recorded.
        Intent started = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("renderAdComponents", started.getStringExtra("cmd"));
        DioActivity ad = open(DioActivity.class, started);
        View content = ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, content.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, content.getLayoutParams().height);
        // Destroying the ad screen, the last one opened, stands for the user closing it; removing
        // it from the list keeps closeAll from destroying it twice.
        open.remove(open.size() - 1).pause().stop().destroy();
        assertTrue(Controller.getInstance().acquireAdLock()); // closing released the lock
        // Released at once, so later loads in this test or the next are not blocked.
        Controller.getInstance().releaseAdLock();
    }

    private static void serve(String adUnit, String adapter, String placement, String kind) {
        // A null kind leaves PLACEMENTS without this placement, which the configuration-error case
        // needs.
        if (kind != null) Controller.PLACEMENTS.put(placement, kind);
        // The unit's custom event names the adapter class and passes the placement to it under
        // "placementid".
        AdUnitConfig.setCustomEvent(adUnit, ADAPTERS + adapter, Collections.singletonMap("placementid", placement));
    }

    private String load(Activity host, String adUnit) { return load(new MoPubView(host), adUnit); }

    private String load(MoPubView view, String adUnit) {
        // A one-element array, so the anonymous listener can write the result that the method
        // returns.
        final String[] result = {null};
        view.setAdUnitId(adUnit);
        view.setBannerAdListener(new MoPubView.BannerAdListener() {
            public void onBannerLoaded(MoPubView b) { result[0] = "loaded"; }
            public void onBannerFailed(MoPubView b, MoPubErrorCode c) { result[0] = "failed " + c; }
            public void onBannerClicked(MoPubView b) { }
            public void onBannerExpanded(MoPubView b) { }
            public void onBannerCollapsed(MoPubView b) { }
        });
        view.loadAd();
        // Either callback ends the wait; if neither comes, until fails after 30 s of real time.
        TestHost.until(() -> result[0] != null);
        return result[0];
    }

    /** The library tab's view is there with an ad in its banner. */
    private static boolean hasAd(View lib) {
        // False while the tab's view doesn't exist yet; otherwise the banner is the first child of
        // ifhw and counts as filled once it has a child.
        ViewGroup banner = lib == null ? null : (ViewGroup) ((ViewGroup) lib.findViewById(R.id.ifhw)).getChildAt(0);
        return banner != null && banner.getChildCount() > 0;
    }

    /** The ad view inside the MoPub view's wrapper has the format's size in dp. */
    private static void assertSize(MoPubView view, int wDp, int hDp) {
        // The MoPub view wraps the ad in one container, so the ad is the first child of its first
        // child.
        View ad = ((ViewGroup) view.getChildAt(0)).getChildAt(0);
        assertEquals(BaseAd2.dpToPx(wDp), ad.getLayoutParams().width);
        assertEquals(BaseAd2.dpToPx(hDp), ad.getLayoutParams().height);
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        open.add(c);
        return c.get();
    }

    @After
    public void closeAll() {
        // Latest screen first, so no screen is destroyed before the ones opened above it.
        for (int i = open.size() - 1; i >= 0; i--) open.get(i).pause().stop().destroy();
        // The first banner is held by a singleton manager, so without this it would outlive the
        // test.
        BannerAdManager.getInstance().destroyFirstBanner();
        if (RewardedVideoManager.getInstance().isVideoReady()) { // a video the Rewards tab loaded: used up
            RewardedVideoManager.getInstance().setListener(null);
            // Showing the ready video with no listener uses it up, so the next test starts with no
            // video ready.
            RewardedVideoManager.getInstance().showVideo();
        }
        // The unit-to-adapter config and the placement kinds are both static; clearing them keeps
        // one test's serve calls from reaching the next.
        AdUnitConfig.clear();
        Controller.PLACEMENTS.clear();
    }
}
