/*
 * Gets the response to an interscroller ad request. On success it sets an
 * InterscrollerAdLoadListener on the session and loads the ad; on failure it reports
 * NETWORK_NO_FILL. It holds the adapter and the context that the load listener uses to build the
 * layout and the container.
 */
package com.calsavex.ads.adapters.mopub;

import android.content.Context;

import com.calsavex.ads.AdSession;
import com.calsavex.ads.exceptions.DIOError;
import com.calsavex.ads.exceptions.DioSdkException;
import com.calsavex.ads.listeners.AdRequestListener;
import com.mopub.mobileads.MoPubErrorCode;

class InterscrollerLoadCallback implements AdRequestListener {
    final InterscrollerAdapter adapter;
    final Context context;

    InterscrollerLoadCallback(InterscrollerAdapter adapter, Context context) {
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public void onAdReceived(AdSession adSession) {
        adSession.setLoadListener(new InterscrollerAdLoadListener(this));
        try {
            adSession.loadAd();
        } catch (DioSdkException e) {
            e.printStackTrace();
            // An SDK exception while loading is reported as ADAPTER_CONFIGURATION_ERROR, unlike a
            // failed request.
            adapter.mLoadListener.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
        }
    }

    @Override
    public void onRequestFailed(DIOError dioError) {
        adapter.mLoadListener.onAdLoadFailed(MoPubErrorCode.NETWORK_NO_FILL);
    }
}
