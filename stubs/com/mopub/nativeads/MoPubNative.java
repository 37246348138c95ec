// Stand-in for the MoPub SDK (not served): native ad loader; every request is filled with a plain local ad (no fill when MoPub.noFill is set).
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class MoPubNative {
    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }

    private final String adUnitId;
    private final List<MoPubAdRenderer> renderers = new ArrayList<>();
    private MoPubNativeNetworkListener listener;

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void registerAdRenderer(MoPubAdRenderer renderer) { renderers.add(renderer); }

    public void makeRequest() {
        // This stub fills each request from a main-thread post with a local NativeAd, where the
        // MoPub SDK fetches one from its ad server.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (com.mopub.common.MoPub.noFill) listener.onNativeFail(NativeErrorCode.NETWORK_NO_FILL);
                else if (renderers.isEmpty()) listener.onNativeFail(NativeErrorCode.NETWORK_INVALID_STATE);
                else listener.onNativeLoad(new NativeAd(adUnitId));
            }
        });
    }

    public void destroy() { listener = null; }
}
