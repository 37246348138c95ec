/*
 * Manages two MoPub banner views, each inflated once from the same layout and reused on later
 * calls. The load methods create a banner if it is absent, attach a listener only at creation, and
 * request an ad. The show methods detach the banner from any current parent and make it the only
 * child of the given container; if the banner does not exist yet, they load it first.
 * destroyFirstBanner releases the first banner and clears its field, so the next load inflates a
 * new one.
 */
package com.media.movzy.mvc.ad.mopub;

import android.view.View;
import android.view.ViewGroup;

import com.media.movzy.R;
import com.media.movzy.base.App;
import com.media.movzy.mvc.utils.LogUtils;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

public class BannerAdManager {
    private static volatile BannerAdManager instance;
    private String tag = getClass().getSimpleName();
    private MoPubView firstBanner;
    private MoPubView secondBanner;
    /**
     * Counter for banner requests.
     */
    private int loadCount = 0; // mopub banner广告请求次数

    // 单例
    public static BannerAdManager getInstance() {
        if (instance == null) {
            synchronized (BannerAdManager.class) {
                if (instance == null) {
                    instance = new BannerAdManager();
                }
            }
        }
        return instance;
    }

    private BannerAdManager() {

    }

    /**
     * Repeated calls reuse the same view and only call loadAd() again; the listener is attached
     * just once, when the view is created.
     */
    public void loadFirstBanner() {
        if (firstBanner == null) {
            // The cast requires the root of this layout to be a MoPubView, otherwise a
            // ClassCastException is thrown. It is inflated with the application context and no
            // parent, so it stays detached until a show method adds it.
            firstBanner = (MoPubView) View.inflate(App.getAppContext(), R.layout.l3play_exempt, null);
            firstBanner.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
            firstBanner.setBannerAdListener(firstListener);
        }
        firstBanner.loadAd();
    }

    public void loadSecondBanner() {
        if (secondBanner == null) {
            secondBanner = (MoPubView) View.inflate(App.getAppContext(), R.layout.l3play_exempt, null);
            secondBanner.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
            secondBanner.setBannerAdListener(secondListener);
        }
        secondBanner.loadAd();
    }

    /**
     * The listener is applied only when this call creates the banner. If secondBanner already
     * exists, the passed listener is ignored and the one attached at creation stays in effect.
     */
    public void loadSecondBannerWithListener(MoPubView.BannerAdListener listener) {
        if (secondBanner == null) {
            secondBanner = (MoPubView) View.inflate(App.getAppContext(), R.layout.l3play_exempt, null);
            secondBanner.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
            secondBanner.setBannerAdListener(listener);
        }
        secondBanner.loadAd();
    }

    public void showFirstBanner(ViewGroup adContainer) {
        if (adContainer == null) {
            LogUtils.error(tag, "show()广告方法 moPubView的父容器adContainer为null");
            return;
        }
        // The recursion goes only one level deep, because loadFirstBanner always assigns
        // firstBanner before the nested call checks it again.
        if (firstBanner == null) {
            loadFirstBanner();
            showFirstBanner(adContainer);
            return;
        }
        // A View can have only one parent, and addView throws IllegalStateException if it still
        // has one. Detaching first lets the same banner move between containers.
        if (firstBanner.getParent() != null) {
            ((ViewGroup) firstBanner.getParent()).removeView(firstBanner);
        }
        // Clearing the container leaves the banner as its only child.
        adContainer.removeAllViews();
        adContainer.addView(firstBanner);
        adContainer.setVisibility(View.VISIBLE);
    }

    public void showSecondBanner(ViewGroup adContainer) {
        if (adContainer == null) {
            LogUtils.error(tag, "show()广告方法 moPubView的父容器adContainer为null");
            return;
        }
        if (secondBanner == null) {
            loadSecondBanner();
            showSecondBanner(adContainer);
            return;
        }
        if (secondBanner.getParent() != null) {
            ((ViewGroup) secondBanner.getParent()).removeView(secondBanner);
        }
        adContainer.removeAllViews();
        adContainer.addView(secondBanner);
        adContainer.setVisibility(View.VISIBLE);
    }

    public void showSecondBannerWithListener(ViewGroup adContainer, MoPubView.BannerAdListener listener) {
        if (adContainer == null) {
            LogUtils.error(tag, "show()广告方法 moPubView的父容器adContainer为null");
            return;
        }
        if (secondBanner == null) {
            // The banner is created here with the caller's listener, then showSecondBanner
            // attaches it and also makes the container visible.
            loadSecondBannerWithListener(listener);
            showSecondBanner(adContainer);
            return;
        }
        if (secondBanner.getParent() != null) {
            ((ViewGroup) secondBanner.getParent()).removeView(secondBanner);
        }
        // This path does not change the container's visibility, unlike the other show methods.
        adContainer.removeAllViews();
        adContainer.addView(secondBanner);
    }

    public void destroyFirstBanner() {
        if (firstBanner != null) {
            if (firstBanner.getParent() != null) {
                ((ViewGroup) firstBanner.getParent()).removeView(firstBanner);
            }
            // destroy() releases the MoPub view. Nulling the field afterwards makes the next
            // loadFirstBanner inflate a fresh view instead of reusing the destroyed one.
            firstBanner.destroy();
            firstBanner = null;
        }
    }


    /**
     * Listener for the first banner. A successful load does nothing, and a failure is only logged,
     * with no retry.
     */
    private MoPubView.BannerAdListener firstListener = new MoPubView.BannerAdListener() {
        @Override
        public void onBannerLoaded(MoPubView banner) {
        }

        @Override
        public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
            LogUtils.debug(tag,"onBannerFailed:" + errorCode.toString());
        }

        @Override
        public void onBannerClicked(MoPubView banner) {
            LogUtils.debug(tag,"onBannerClicked");
        }

        @Override
        public void onBannerExpanded(MoPubView banner) {
            LogUtils.debug(tag,"onBannerExpanded");
        }

        @Override
        public void onBannerCollapsed(MoPubView banner) {
            LogUtils.debug(tag,"onBannerCollapsed");
        }
    };

    /**
     * Same behaviour as firstListener, for the second banner when it is loaded through
     * loadSecondBanner.
     */
    private MoPubView.BannerAdListener secondListener = new MoPubView.BannerAdListener() {
        @Override
        public void onBannerLoaded(MoPubView banner) {
        }

        @Override
        public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
            LogUtils.debug(tag,"onBannerFailed:" + errorCode.toString());
        }

        @Override
        public void onBannerClicked(MoPubView banner) {
            LogUtils.debug(tag,"onBannerClicked");
        }

        @Override
        public void onBannerExpanded(MoPubView banner) {
            LogUtils.debug(tag,"onBannerExpanded");

        }

        @Override
        public void onBannerCollapsed(MoPubView banner) {
            LogUtils.debug(tag,"onBannerCollapsed");
        }
    };

}
