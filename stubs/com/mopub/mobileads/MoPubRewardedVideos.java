// Stand-in for the MoPub SDK (not served): rewarded videos; a load always fills, a shown video plays to completion at once and closes.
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

    public static void setRewardedVideoListener(MoPubRewardedVideoListener l) { listener = l; }

    public static void loadRewardedVideo(final String adUnitId) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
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
