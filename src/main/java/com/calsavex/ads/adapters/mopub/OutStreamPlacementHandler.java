/*
 * Receives the placement loader's response for an outstream video. A ready session gets an
 * OutStreamAdLoadHandler and starts loading, and no ads becomes a no-fill failure. Besides the
 * adapter and Context, it carries the placement and the loader that issued the request, which the
 * load handler needs to reach the video container.
 */
package com.calsavex.ads.adapters.mopub;

import android.content.Context;

import com.calsavex.ads.AdSession;
import com.calsavex.ads.Placement;
import com.calsavex.ads.PlacementLoader;
import com.calsavex.ads.exceptions.DIOError;
import com.calsavex.ads.exceptions.DioSdkException;
import com.calsavex.ads.listeners.PlacementListener;
import com.mopub.mobileads.MoPubErrorCode;

class OutStreamPlacementHandler implements PlacementListener {

    final OutStreamVideoAdapter adapter;
    final Context context;
    /**
     * The placement that created the loader. The load handler casts it to VideoAdRenderer.
     */
    final Placement placement;
    /**
     * Its id selects the video container in the load handler.
     */
    final PlacementLoader loader;

    OutStreamPlacementHandler(OutStreamVideoAdapter adapter, Context context, Placement placement, PlacementLoader loader) {
        this.adapter = adapter;
        this.context = context;
        this.placement = placement;
        this.loader = loader;
    }

    @Override
    public void onAdSessionReady(AdSession adSession) {
        // The callback is set before loadAd so the result reaches it. An SDK exception from loadAd
        // becomes ADAPTER_CONFIGURATION_ERROR.
        adSession.setAdLoadCallback(new OutStreamAdLoadHandler(this));

        try {
            adSession.loadAd();
        } catch (DioSdkException e) {
            adapter.mLoadListener.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
        }
    }

    @Override
    public void onNoAds(DIOError dioError) {
        adapter.mLoadListener.onAdLoadFailed(MoPubErrorCode.NETWORK_NO_FILL);
    }
}
