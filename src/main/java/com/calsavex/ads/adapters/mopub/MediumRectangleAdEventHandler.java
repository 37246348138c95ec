/*
 * Forwards DIO ad events for a medium rectangle to MoPub's interaction listener, reaching the
 * adapter through the load handler and its placement handler. An event is passed on only when the
 * ad's placement id equals the adapter's and the listener is set. A show failure maps to
 * INLINE_SHOW_ERROR, a close to a dismissal, and completion is ignored.
 */
package com.calsavex.ads.adapters.mopub;

import com.calsavex.ads.ads.Ad;
import com.calsavex.ads.listeners.AdEventListener;
import com.mopub.mobileads.MoPubErrorCode;

class MediumRectangleAdEventHandler implements AdEventListener {

    final MediumRectangleAdLoadHandler loadHandler;

    MediumRectangleAdEventHandler(MediumRectangleAdLoadHandler handler) {
        this.loadHandler = handler;
    }

    @Override
    public void onShown(Ad ad) {
        // Only an impression is reported on show, because the adapter's load turns off automatic
        // impression tracking.
        if (ad.getPlacementId().equals(loadHandler.placementHandler.adapter.placementId)) {
            if (loadHandler.placementHandler.adapter.mInteractionListener != null) {
                loadHandler.placementHandler.adapter.mInteractionListener.onAdImpression();
            }
        }
    }

    @Override
    public void onFailedToShow(Ad ad) {
        if (ad.getPlacementId().equals(loadHandler.placementHandler.adapter.placementId)) {
            if (loadHandler.placementHandler.adapter.mInteractionListener != null) {
                loadHandler.placementHandler.adapter.mInteractionListener.onAdFailed(MoPubErrorCode.INLINE_SHOW_ERROR);
            }
        }
    }

    @Override
    public void onClicked(Ad ad) {
        if (ad.getPlacementId().equals(loadHandler.placementHandler.adapter.placementId)) {
            if (loadHandler.placementHandler.adapter.mInteractionListener != null) {
                loadHandler.placementHandler.adapter.mInteractionListener.onAdClicked();
            }
        }
    }

    @Override
    public void onClosed(Ad ad) {
        if (ad.getPlacementId().equals(loadHandler.placementHandler.adapter.placementId)) {
            if (loadHandler.placementHandler.adapter.mInteractionListener != null) {
                // Close is the only event that reports a dismissal for this format.
                loadHandler.placementHandler.adapter.mInteractionListener.onAdDismissed();
            }
        }
    }

    @Override
    public void onCompleted(Ad ad) {

    }
}
