/*
 * Wraps MoPub's static rewarded-video calls for one fixed ad unit id: setListener registers the
 * callbacks, loadVideo starts a load when none is ready, and showVideo plays a ready video or
 * shows a localized toast.
 */
package com.media.movzy.mvc.ad.mopub;

import com.media.movzy.util.ToastUtils;
import com.media.movzy.util.LocalizedStrings;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;

/**
 * MoPub rewarded video
 */

public class RewardedVideoManager {

    private static volatile RewardedVideoManager instance = null;
    private String className = getClass().getSimpleName();

    public String getClassName() {
        return className;
    }

    private RewardedVideoManager() {
    }

    /**
     * Locks on NativeAdManager.class, the same monitor that NativeAdManager's getInstance uses.
     */
    public static RewardedVideoManager getInstance() {
        if (instance == null) {
            synchronized (NativeAdManager.class) {
                if (instance == null) {
                    instance = new RewardedVideoManager();
                }
            }
        }

        return instance;
    }

    /**
     * Set to true whenever a show starts; nothing in this class sets it back to false.
     */
    public static boolean showRequested = false;

    public void setListener(MoPubRewardedVideoListener listener) {
        MoPubRewardedVideos.setRewardedVideoListener(listener);
    }

    public boolean isVideoReady() {
        return MoPubRewardedVideos.hasRewardedVideo("YOUR_REWARDED_AD_UNIT_ID");
    }

    /**
     * Skips the load when a video is already cached for the unit.
     */
    public void loadVideo() {
        if (!MoPubRewardedVideos.hasRewardedVideo("YOUR_REWARDED_AD_UNIT_ID")) {
            MoPubRewardedVideos.loadRewardedVideo("YOUR_REWARDED_AD_UNIT_ID");
        }
    }

    public void showVideo() {
        if (MoPubRewardedVideos.hasRewardedVideo("YOUR_REWARDED_AD_UNIT_ID")) {
            showRequested = true;
            MoPubRewardedVideos.showRewardedVideo("YOUR_REWARDED_AD_UNIT_ID");
        } else {
            // When no video is loaded yet, localized string 272 is shown instead.
            ToastUtils.show(LocalizedStrings.getInstance().getString(272));
        }
    }
}
