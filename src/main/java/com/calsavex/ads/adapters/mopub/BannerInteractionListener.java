/*
 * Forwards events from a loaded banner ad to MoPub's interaction listener on the adapter, which it
 * reaches through the load listener and its callback. Every handler first drops ads whose
 * placement id differs from the adapter's, then calls MoPub only if mInteractionListener is set. A
 * show counts as an impression, a failed show as INLINE_SHOW_ERROR and a close as a dismissal,
 * while completion is ignored.
 */
package com.calsavex.ads.adapters.mopub;

import com.calsavex.ads.ads.Ad;
import com.calsavex.ads.listeners.AdEventListener;
import com.mopub.mobileads.MoPubErrorCode;

class BannerInteractionListener implements AdEventListener {
    final BannerAdLoadListener listener;

    BannerInteractionListener(BannerAdLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onShown(Ad ad) {
        // If the adapter's placementId is null, equals returns false and the event is dropped.
        if (!ad.getPlacementId().equals(listener.callback.adapter.placementId)){
            return;
        }
        if (listener.callback.adapter.mInteractionListener != null) {
            // Because automatic tracking is off in BannerAdapter.load, this call is the only
            // impression MoPub records for the banner.
            listener.callback.adapter.mInteractionListener.onAdImpression();
        }
    }

    @Override
    public void onFailedToShow(Ad ad) {
        if (!ad.getPlacementId().equals(listener.callback.adapter.placementId)){
            return;
        }
        if (listener.callback.adapter.mInteractionListener != null) {
            listener.callback.adapter.mInteractionListener.onAdFailed(MoPubErrorCode.INLINE_SHOW_ERROR);
        }
    }

    @Override
    public void onClicked(Ad ad) {
        if (!ad.getPlacementId().equals(listener.callback.adapter.placementId)){
            return;
        }
        if (listener.callback.adapter.mInteractionListener != null) {
            listener.callback.adapter.mInteractionListener.onAdClicked();
        }
    }

    @Override
    public void onClosed(Ad ad) {
        if (!ad.getPlacementId().equals(listener.callback.adapter.placementId)){
            return;
        }
        if (listener.callback.adapter.mInteractionListener != null) {
            listener.callback.adapter.mInteractionListener.onAdDismissed();
        }
    }

    @Override
    public void onCompleted(Ad ad) {

    }
}
