/*
 * Receives the DIO placement loader's response for a medium rectangle. On a ready session it
 * installs MediumRectangleAdLoadHandler and starts the ad load, and on no ads it reports no fill.
 * It keeps the adapter and the Context from load for the later handlers.
 */
package com.calsavex.ads.adapters.mopub;

import android.content.Context;

import com.calsavex.ads.AdSession;
import com.calsavex.ads.exceptions.DIOError;
import com.calsavex.ads.exceptions.DioSdkException;
import com.calsavex.ads.listeners.PlacementListener;
import com.mopub.mobileads.MoPubErrorCode;

class MediumRectanglePlacementHandler implements PlacementListener {

    final MediumRectangleAdapter adapter;
    /**
     * The Context given to load, which the load handler uses to create the ad view.
     */
    final Context context;

    MediumRectanglePlacementHandler(MediumRectangleAdapter adapter, Context context) {
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public void onAdSessionReady(AdSession adSession) {
        // The callback is installed before loadAd so the result has somewhere to go. An SDK
        // exception from loadAd becomes ADAPTER_CONFIGURATION_ERROR.
        adSession.setAdLoadCallback(new MediumRectangleAdLoadHandler(this));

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
