/*
 * Forwards DIO events for an outstream video to MoPub's interaction listener, for the adapter's
 * placement only. A close also removes a MoPubView from the activity's content view. Both close
 * and completion go through reportDismissed, whose dismissed flag lets MoPub hear one dismissal
 * per show.
 */
package com.calsavex.ads.adapters.mopub;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.calsavex.ads.ads.Ad;
import com.calsavex.ads.listeners.AdEventListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

class OutStreamAdEventHandler implements AdEventListener {

    final OutStreamAdLoadHandler loadHandler;

    /**
     * False at construction and reset on each show. The first close or completion sets it, so a
     * completion followed by a close reports one dismissal.
     */
    private boolean dismissed;

    OutStreamAdEventHandler(OutStreamAdLoadHandler handler) {
        this.loadHandler = handler;
    }

    @Override
    public void onShown(Ad ad) {
        if (ad.getPlacementId().equals(loadHandler.placementHandler.adapter.placementId)) {
            // Reset so that each new show can report its own dismissal.
            dismissed = false;
            loadHandler.placementHandler.adapter.mInteractionListener.onAdImpression();
        }
    }

    @Override
    public void onFailedToShow(Ad ad) {
        if (ad.getPlacementId().equals(loadHandler.placementHandler.adapter.placementId)) {
            loadHandler.placementHandler.adapter.mInteractionListener.onAdFailed(MoPubErrorCode.INLINE_SHOW_ERROR);
        }
    }

    @Override
    public void onClicked(Ad ad) {
        if (ad.getPlacementId().equals(loadHandler.placementHandler.adapter.placementId)) {
            loadHandler.placementHandler.adapter.mInteractionListener.onAdClicked();
        }
    }

    @Override
    public void onClosed(Ad ad) {
        // Remove the first MoPubView from the activity's content view after a short delay
        try {
            // The cast requires the stored context to be an Activity. A ClassCastException, or a
            // null content view, is caught below, and the dismissal is still reported.
            final ViewGroup contentView = ((Activity)loadHandler.placementHandler.context).findViewById(android.R.id.content);
            for ( int i = 0; i < contentView.getChildCount(); i++) {
                // Only the first MoPubView child is handled; break stops after one removal has
                // been scheduled.
                if (contentView.getChildAt(i) instanceof MoPubView) {
                    // The view is fixed now. After 1000 ms the task removes that same view,
                    // wherever it is then.
                    final MoPubView adView = (MoPubView) contentView.getChildAt(i);
                    contentView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            contentView.removeView(adView);
                        }
                    }, 1000);

                    break;
                }
            }
        } catch (Exception e) {
            Log.e("dio.adapters.outstream", "Cannot detach MoPubView from main content view.");
            e.printStackTrace();
        }

        // Runs after the try so the dismissal is reported even if removal failed. The removal
        // above happens for any ad, while this report checks the placement id.
        reportDismissed(ad);
    }

    @Override
    public void onCompleted(Ad ad) {
        // Completion is also reported as a dismissal.
        reportDismissed(ad);
    }

    /** Reports a dismissal once per shown ad of this placement. */
    private void reportDismissed(Ad ad) {
        if (ad.getPlacementId().equals(loadHandler.placementHandler.adapter.placementId) && !dismissed) {
            dismissed = true;
            loadHandler.placementHandler.adapter.mInteractionListener.onAdDismissed();
        }
    }
}
