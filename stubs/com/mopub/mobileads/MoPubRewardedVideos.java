// Stand-in for the MoPub SDK (not served): rewarded videos; a load fills (no fill when MoPub.noFill is set), a shown video plays to completion at once and closes.
package com.mopub.mobileads;

import android.os.Handler;
import android.os.Looper;

import com.mopub.common.MoPubReward;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class MoPubRewardedVideos {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final Set<String> LOADED = new HashSet<>();
    private static MoPubRewardedVideoListener listener;
    private static final java.util.Map<String, BaseAd> CUSTOM_EVENTS = new java.util.HashMap<>();

    public static void setRewardedVideoListener(MoPubRewardedVideoListener l) { listener = l; }

    /**
     * The SDK requests an ad from MoPub's server, but here a unit without a custom event gets a
     * posted local fill, or NETWORK_NO_FILL when MoPub.noFill is set. A custom event is loaded
     * with a null context.
     */
    public static void loadRewardedVideo(final String adUnitId) {
        final BaseAd event = AdUnitConfig.create(adUnitId);
        if (event != null) {
            CUSTOM_EVENTS.put(adUnitId, event);
            event.loadCustomEvent(null, AdUnitConfig.adData(adUnitId), new BaseAd.LoadListener() {
                public void onAdLoaded() {
                    LOADED.add(adUnitId);
                    if (listener != null) listener.onRewardedVideoLoadSuccess(adUnitId);
                }

                public void onAdLoadFailed(MoPubErrorCode errorCode) {
                    if (listener != null) listener.onRewardedVideoLoadFailure(adUnitId, errorCode);
                }
            }, new BaseAd.InteractionListener() {
                public void onAdShown() { if (listener != null) listener.onRewardedVideoStarted(adUnitId); }

                public void onAdImpression() {
                }

                public void onAdClicked() { if (listener != null) listener.onRewardedVideoClicked(adUnitId); }

                public void onAdDismissed() { if (listener != null) listener.onRewardedVideoClosed(adUnitId); }

                public void onAdComplete(MoPubReward reward) { if (listener != null) listener.onRewardedVideoCompleted(Collections.singleton(adUnitId), reward); }

                public void onAdFailed(MoPubErrorCode errorCode) { if (listener != null) listener.onRewardedVideoPlaybackError(adUnitId, errorCode); }
            });
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (com.mopub.common.MoPub.noFill) {
                    if (listener != null) listener.onRewardedVideoLoadFailure(adUnitId, MoPubErrorCode.NETWORK_NO_FILL);
                    return;
                }
                LOADED.add(adUnitId);
                if (listener != null) listener.onRewardedVideoLoadSuccess(adUnitId);
            }
        });
    }

    public static boolean hasRewardedVideo(String adUnitId) { return LOADED.contains(adUnitId); }

    public static void showRewardedVideo(final String adUnitId) {
        if (!LOADED.remove(adUnitId)) {
            if (listener != null) listener.onRewardedVideoPlaybackError(adUnitId, MoPubErrorCode.VIDEO_PLAYBACK_ERROR);
            return;
        }
        BaseAd event = CUSTOM_EVENTS.remove(adUnitId);
        if (event != null) {
            event.showCustomEvent();
            return;
        }
        // Nothing plays: the video is reported started, then a posted completion with reward
        // amount 1 is sent, followed by close.
        if (listener != null) listener.onRewardedVideoStarted(adUnitId);
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                listener.onRewardedVideoCompleted(Collections.singleton(adUnitId), new MoPubReward("", 1));
                listener.onRewardedVideoClosed(adUnitId);
            }
        });
    }
}
