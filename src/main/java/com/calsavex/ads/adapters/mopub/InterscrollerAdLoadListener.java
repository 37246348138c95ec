/*
 * Completes an interscroller load. For an AdOverlay ad on the adapter's placement, it creates the
 * adapter's layout and gets the interscroller container for the loader id kept in adId. It then
 * registers that container on the shared Controller and reports success to MoPub. A placement
 * mismatch or an SDK exception while getting the container is reported as INLINE_LOAD_ERROR. An
 * InterscrollerInteractionListener is attached afterwards, except when the type check or the
 * container lookup fails.
 */
package com.calsavex.ads.adapters.mopub;

import com.calsavex.ads.Controller;
import com.calsavex.ads.InterscrollerAdUnit;
import com.calsavex.ads.ads.Ad;
import com.calsavex.ads.ads.html.AdOverlay;
import com.calsavex.ads.containers.InterscrollerContainer;
import com.calsavex.ads.exceptions.DIOError;
import com.calsavex.ads.exceptions.DioSdkException;
import com.calsavex.ads.listeners.AdLoadListener;
import com.mopub.mobileads.MoPubErrorCode;

class InterscrollerAdLoadListener implements AdLoadListener {
    final InterscrollerLoadCallback callback;

    InterscrollerAdLoadListener(InterscrollerLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onLoaded(Ad ad) {
        // Only AdOverlay ads are handled. Other types are reported to MoPub as a load failure.
        if (!(ad instanceof AdOverlay)) {
            callback.adapter.mLoadListener.onAdLoadFailed(MoPubErrorCode.INLINE_LOAD_ERROR);
            return;
        }
        callback.adapter.ad = ad;
        if (callback.adapter.ad.getPlacementId().equals(callback.adapter.placementId)) {
            // Created from the callback's context and returned by InterscrollerAdapter.getAdView;
            // it is replaced even if the container lookup below fails.
            callback.adapter.adContainer = InterscrollerContainer.createLayout(callback.context);
            InterscrollerContainer container = null;
            try {
                container = ((InterscrollerAdUnit) Controller.getInstance().getPlacement(callback.adapter.placementId)).getInterscrollerContainer(callback.context, callback.adapter.adId, null);
                // The controller keeps this single container until InterscrollerAdapter clears it
                // at the next loadAd or in onInvalidate.
                Controller.getInstance().setInterscrollerContainer(container);
                callback.adapter.mLoadListener.onAdLoaded();
            } catch (DioSdkException e) {
                e.printStackTrace();
                callback.adapter.mLoadListener.onAdLoadFailed(MoPubErrorCode.INLINE_LOAD_ERROR);
                // Returning here skips attaching the interaction listener, so no ad events reach
                // MoPub for this ad.
                return;
            }
        } else {
            callback.adapter.mLoadListener.onAdLoadFailed(MoPubErrorCode.INLINE_LOAD_ERROR);
        }
        // Also attached when the placement ids differ.
        callback.adapter.ad.setListener(new InterscrollerInteractionListener(this));
    }

    @Override
    public void onFailedToLoad(DIOError dioError) {
        callback.adapter.mLoadListener.onAdLoadFailed(MoPubErrorCode.NETWORK_NO_FILL);
    }
}
