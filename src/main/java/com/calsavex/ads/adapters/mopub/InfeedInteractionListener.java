/*
 * Passes events of a loaded infeed ad on to MoPub's interaction listener on the adapter. Each
 * handler ignores ads from another placement and does nothing while mInteractionListener is null.
 * A show becomes an impression, a failed show becomes INLINE_SHOW_ERROR, a click becomes a click
 * and a close becomes a dismissal.
 */
package com.calsavex.ads.adapters.mopub;

import com.calsavex.ads.ads.Ad;
import com.calsavex.ads.listeners.AdEventListener;
import com.mopub.mobileads.MoPubErrorCode;

class InfeedInteractionListener implements AdEventListener {
    final InfeedAdLoadListener listener;

    InfeedInteractionListener(InfeedAdLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onShown(Ad ad) {
        // A null adapter placementId makes equals return false, so the event is ignored.
        if (!ad.getPlacementId().equals(listener.callback.adapter.placementId)) {
            return;
        }
        if (listener.callback.adapter.mInteractionListener != null) {
            // Automatic tracking is off in InfeedAdapter.load, so this is the only impression
            // MoPub gets for the ad.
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

    /**
     * Completion events are not forwarded to MoPub.
     */
    @Override
    public void onCompleted(Ad ad) {

    }
}
