/*
 * Handles the DIO load result for a medium rectangle. It stores the ad in the adapter, builds the
 * view MoPub will display from the inline placement, reports the outcome to MoPub's load listener
 * and attaches the event handler.
 */
package com.calsavex.ads.adapters.mopub;

import com.calsavex.ads.Controller;
import com.calsavex.ads.InlineAd;
import com.calsavex.ads.ads.Ad;
import com.calsavex.ads.ads.html.AdLayout;
import com.calsavex.ads.exceptions.DIOError;
import com.calsavex.ads.exceptions.DioSdkException;
import com.calsavex.ads.listeners.AdLoadCallback;
import com.mopub.mobileads.MoPubErrorCode;

class MediumRectangleAdLoadHandler implements AdLoadCallback {
    final MediumRectanglePlacementHandler placementHandler;

    MediumRectangleAdLoadHandler(MediumRectanglePlacementHandler handler) {
        this.placementHandler = handler;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Only AdLayout ads are accepted. Any other type is reported to MoPub as a load failure.
        if (!(ad instanceof AdLayout)) {
            placementHandler.adapter.mLoadListener.onAdLoadFailed(MoPubErrorCode.INLINE_LOAD_ERROR);
            return;
        }
        // Stored before the placement check, so the adapter keeps the ad even when the ids differ.
        placementHandler.adapter.ad = ad;

        // An ad for another placement skips view creation and reporting, but the event handler
        // below is still attached.
        if (placementHandler.adapter.ad.getPlacementId().equals(placementHandler.adapter.placementId)) {
            InlineAd placement = null;
            try {
                // A DioSdkException leaves placement null, which then reports INLINE_LOAD_ERROR
                // below. The cast requires the placement to be an InlineAd.
                placement = (InlineAd) Controller.getInstance().getPlacement(placementHandler.adapter.placementId);
            } catch (DioSdkException e) {
                e.printStackTrace();
            }

            if (placement != null) {
                // Built with the loader id the adapter recorded in loadAd, tying the view to this
                // request. The result is what getAdView returns to MoPub.
                placementHandler.adapter.adView = placement.createAdView(placementHandler.context, placementHandler.adapter.adId);
                placementHandler.adapter.mLoadListener.onAdLoaded();
            } else {
                placementHandler.adapter.mLoadListener.onAdLoadFailed(MoPubErrorCode.INLINE_LOAD_ERROR);
            }
        }

        placementHandler.adapter.ad.setListener(new MediumRectangleAdEventHandler(this));
    }

    @Override
    public void onFailedToLoad(DIOError dioError) {
        // Every DIO load failure is reported as no fill, whatever the error says.
        placementHandler.adapter.mLoadListener.onAdLoadFailed(MoPubErrorCode.NETWORK_NO_FILL);
    }
}
