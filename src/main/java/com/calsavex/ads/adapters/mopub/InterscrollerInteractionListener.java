/*
 * Passes events of a loaded interscroller ad to MoPub's interaction listener on the adapter. Each
 * handler ignores ads whose placement id differs from the adapter's, and does nothing while
 * mInteractionListener is null. A show is reported both as shown and as an impression. A failed
 * show becomes INTERNAL_ERROR, a click becomes a click and a close becomes a dismissal.
 */
package com.calsavex.ads.adapters.mopub;

import com.calsavex.ads.ads.Ad;
import com.calsavex.ads.listeners.AdEventListener;
import com.mopub.mobileads.MoPubErrorCode;

class InterscrollerInteractionListener implements AdEventListener {
    final InterscrollerAdLoadListener listener;

    InterscrollerInteractionListener(InterscrollerAdLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onShown(Ad ad) {
        // A null adapter placementId makes equals return false, so the event is ignored.
        if (!ad.getPlacementId().equals(listener.callback.adapter.placementId)) {
            return;
        }
        if (listener.callback.adapter.mInteractionListener != null) {
            // onAdShown comes first, then the impression; with automatic tracking off in
            // InterscrollerAdapter.load, this is the only impression MoPub gets.
            listener.callback.adapter.mInteractionListener.onAdShown();
            listener.callback.adapter.mInteractionListener.onAdImpression();
        }
    }

    @Override
    public void onFailedToShow(Ad ad) {
        if (!ad.getPlacementId().equals(listener.callback.adapter.placementId)){
            return;
        }
        if (listener.callback.adapter.mInteractionListener != null) {
            // A failed show is reported as INTERNAL_ERROR here rather than INLINE_SHOW_ERROR.
            listener.callback.adapter.mInteractionListener.onAdFailed(MoPubErrorCode.INTERNAL_ERROR);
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
        // Completion is not a dismissal; onClosed reports it.
    }
}
