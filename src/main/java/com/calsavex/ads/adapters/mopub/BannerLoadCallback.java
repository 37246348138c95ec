/*
 * Receives the answer to the placement loader's ad request. On success it attaches a
 * BannerAdLoadListener to the session and starts loading the ad; otherwise it reports the failure
 * to MoPub. It carries the adapter and the context that the load listener needs to build the
 * banner view.
 */
package com.calsavex.ads.adapters.mopub;

import android.content.Context;

import com.calsavex.ads.AdSession;
import com.calsavex.ads.exceptions.DIOError;
import com.calsavex.ads.exceptions.DioSdkException;
import com.calsavex.ads.listeners.AdRequestListener;
import com.mopub.mobileads.MoPubErrorCode;

class BannerLoadCallback implements AdRequestListener {
    final BannerAdapter adapter;
    final Context context;

    BannerLoadCallback(BannerAdapter adapter, Context context) {
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public void onAdReceived(AdSession adSession) {
        // Set before loadAd is called, so the listener is in place when the session reports its
        // result.
        adSession.setLoadListener(new BannerAdLoadListener(this));
        try {
            adSession.loadAd();
        } catch (DioSdkException e) {
            adapter.mLoadListener.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
        }
    }

    @Override
    public void onRequestFailed(DIOError dioError) {
        // Any request error becomes NETWORK_NO_FILL.
        adapter.mLoadListener.onAdLoadFailed(MoPubErrorCode.NETWORK_NO_FILL);
    }
}
