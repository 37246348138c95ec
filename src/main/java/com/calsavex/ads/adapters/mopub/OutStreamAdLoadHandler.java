/*
 * Handles the DIO load result for an outstream video. It stores the ad and creates a layout that
 * becomes the adapter's view. For the requested placement, the placement's video container then
 * shows into that layout before success is reported to MoPub.
 */
package com.calsavex.ads.adapters.mopub;

import com.calsavex.ads.VideoAdRenderer;
import com.calsavex.ads.ads.Ad;
import com.calsavex.ads.ads.html.AdLayout;
import com.calsavex.ads.containers.OutStreamContainer;
import com.calsavex.ads.exceptions.DIOError;
import com.calsavex.ads.listeners.AdLoadCallback;
import com.mopub.mobileads.MoPubErrorCode;

class OutStreamAdLoadHandler implements AdLoadCallback {
    final OutStreamPlacementHandler placementHandler;

    OutStreamAdLoadHandler(OutStreamPlacementHandler handler) {
        this.placementHandler = handler;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Only AdLayout ads are accepted. Any other type is reported to MoPub as a load failure.
        if (!(ad instanceof AdLayout)) {
            placementHandler.adapter.mLoadListener.onAdLoadFailed(MoPubErrorCode.INLINE_LOAD_ERROR);
            return;
        }
        placementHandler.adapter.ad = ad;

        // The layout is created before the placement check, so adView is set even when failure is
        // reported.
        placementHandler.adapter.adView = OutStreamContainer.createLayout(placementHandler.context);
        if (placementHandler.adapter.ad.getPlacementId().equals(placementHandler.adapter.placementId)) {
            // The cast requires the placement to implement VideoAdRenderer. The container is
            // looked up by this request's loader id.
            VideoAdRenderer videoAdRenderer = (VideoAdRenderer)placementHandler.placement;
            videoAdRenderer.getContainer(placementHandler.context, placementHandler.loader.getId())
                    .show(placementHandler.adapter.adView);
            placementHandler.adapter.mLoadListener.onAdLoaded();
        } else {
            // A placement id mismatch is reported as INLINE_LOAD_ERROR.
            placementHandler.adapter.mLoadListener.onAdLoadFailed(MoPubErrorCode.INLINE_LOAD_ERROR);
        }

        // Attached in both branches, so events still flow for an ad whose load was reported as
        // failed.
        placementHandler.adapter.ad.setListener(new OutStreamAdEventHandler(this));
    }

    @Override
    public void onFailedToLoad(DIOError dioError) {
        placementHandler.adapter.mLoadListener.onAdLoadFailed(MoPubErrorCode.NETWORK_NO_FILL);
    }
}
