/*
 * Finishes an infeed load. After checking the ad type, it creates a fresh layout, asks the infeed
 * container for the loaded ad to show itself in that layout, and tells MoPub the load succeeded.
 * That layout is what InfeedAdapter.getAdView then returns. An InfeedInteractionListener is
 * attached last for later ad events.
 */
package com.calsavex.ads.adapters.mopub;

import com.calsavex.ads.InfeedAdUnit;
import com.calsavex.ads.ads.Ad;
import com.calsavex.ads.ads.html.AdLayout;
import com.calsavex.ads.containers.InfeedContainer;
import com.calsavex.ads.exceptions.DIOError;
import com.calsavex.ads.listeners.AdLoadListener;
import com.mopub.mobileads.MoPubErrorCode;

class InfeedAdLoadListener implements AdLoadListener {
    final InfeedLoadCallback callback;

    InfeedAdLoadListener(InfeedLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onLoaded(Ad ad) {
        // Only AdLayout ads are handled. Other types are reported to MoPub as a load failure.
        if (!(ad instanceof AdLayout)) {
            callback.adapter.mLoadListener.onAdLoadFailed(MoPubErrorCode.INLINE_LOAD_ERROR);
            return;
        }
        callback.adapter.ad = ad;
        // Created before the placement check and from the controller's context rather than the
        // callback's, so adContainer is replaced even when the load is then reported as failed.
        callback.adapter.adContainer = InfeedContainer.createLayout(callback.adapter.controller.getContext());
        // On a match, the placement is cast to InfeedAdUnit and its container is looked up by
        // loader.getId(), which equals the adapter's private adId because loadAd recorded it from
        // this same loader.
        if (callback.adapter.ad.getPlacementId().equals(callback.adapter.placementId)) {
            ((InfeedAdUnit) callback.placement).getInfeedContainer(callback.context, callback.loader.getId()).show(callback.adapter.adContainer);
            callback.adapter.mLoadListener.onAdLoaded();
        } else {
            callback.adapter.mLoadListener.onAdLoadFailed(MoPubErrorCode.INLINE_LOAD_ERROR);
        }
        // Attached on both branches above.
        callback.adapter.ad.setListener(new InfeedInteractionListener(this));
    }

    @Override
    public void onFailedToLoad(DIOError dioError) {
        callback.adapter.mLoadListener.onAdLoadFailed(MoPubErrorCode.NETWORK_NO_FILL);
    }
}
