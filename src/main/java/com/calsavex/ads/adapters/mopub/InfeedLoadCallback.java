/*
 * Gets the answer to an infeed ad request. On success it wires an InfeedAdLoadListener to the
 * session and starts the load. A request failure becomes NETWORK_NO_FILL, and an SDK exception
 * while loading becomes ADAPTER_CONFIGURATION_ERROR. Its final fields carry the adapter,
 * placement, context and loader from InfeedAdapter.loadAd to the load listener.
 */
package com.calsavex.ads.adapters.mopub;

import android.content.Context;

import com.calsavex.ads.AdSession;
import com.calsavex.ads.Placement;
import com.calsavex.ads.PlacementLoader;
import com.calsavex.ads.exceptions.DIOError;
import com.calsavex.ads.exceptions.DioSdkException;
import com.calsavex.ads.listeners.AdRequestListener;
import com.mopub.mobileads.MoPubErrorCode;

class InfeedLoadCallback implements AdRequestListener {
    final InfeedAdapter adapter;
    /**
     * The load listener casts this placement to InfeedAdUnit to get the infeed container.
     */
    final Placement placement;
    final Context context;
    /**
     * Its id names the loaded ad when the infeed container is looked up.
     */
    final PlacementLoader loader;

    InfeedLoadCallback(InfeedAdapter adapter, Placement placement, Context context, PlacementLoader loader) {
        this.adapter = adapter;
        this.placement = placement;
        this.context = context;
        this.loader = loader;
    }

    @Override
    public void onAdReceived(AdSession adSession) {
        adSession.setLoadListener(new InfeedAdLoadListener(this));
        try {
            adSession.loadAd();
        } catch (DioSdkException e) {
            adapter.mLoadListener.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
        }
    }

    @Override
    public void onRequestFailed(DIOError dioError) {
        adapter.mLoadListener.onAdLoadFailed(MoPubErrorCode.NETWORK_NO_FILL);
    }
}
