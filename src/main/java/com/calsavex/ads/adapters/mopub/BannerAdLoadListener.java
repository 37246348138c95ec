/*
 * Handles the result of loading a banner session. It checks the ad's type and placement, builds
 * the banner view from the placement's container, and reports success or failure to MoPub through
 * the adapter's load listener. It reaches the adapter and context through the BannerLoadCallback
 * that created it. Last, it attaches a BannerInteractionListener so later ad events reach MoPub.
 */
package com.calsavex.ads.adapters.mopub;

import com.calsavex.ads.BannerContainer;
import com.calsavex.ads.Controller;
import com.calsavex.ads.ads.Ad;
import com.calsavex.ads.ads.html.AdLayout;
import com.calsavex.ads.exceptions.DIOError;
import com.calsavex.ads.exceptions.DioSdkException;
import com.calsavex.ads.listeners.AdLoadListener;
import com.mopub.mobileads.MoPubErrorCode;

class BannerAdLoadListener implements AdLoadListener {
    final BannerLoadCallback callback;

    BannerAdLoadListener(BannerLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onLoaded(Ad ad) {
        // Only AdLayout ads are handled. Any other type is reported to MoPub as a load failure.
        if (!(ad instanceof AdLayout)) {
            callback.adapter.mLoadListener.onAdLoadFailed(MoPubErrorCode.INLINE_LOAD_ERROR);
            return;
        }
        callback.adapter.ad = ad;
        if (callback.adapter.ad.getPlacementId().equals(callback.adapter.placementId)) {
            BannerContainer container = null;
            try {
                // A DioSdkException here leaves container null, which then takes the
                // INLINE_LOAD_ERROR branch below.
                container = (BannerContainer) Controller.getInstance().getPlacement(callback.adapter.placementId);
            } catch (DioSdkException e) {
                e.printStackTrace();
            }
            if (container != null) {
                // adId is the loader id recorded in BannerAdapter.loadAd, so the view comes from
                // the ad this request loaded; getAdView returns it once onAdLoaded has fired.
                callback.adapter.adView = container.getView(callback.context, callback.adapter.adId);
                callback.adapter.mLoadListener.onAdLoaded();
            } else {
                callback.adapter.mLoadListener.onAdLoadFailed(MoPubErrorCode.INLINE_LOAD_ERROR);
            }
        }
        // Attached whether or not the placement ids matched; the interaction listener drops events
        // for other placements itself.
        callback.adapter.ad.setListener(new BannerInteractionListener(this));
    }

    @Override
    public void onFailedToLoad(DIOError dioError) {
        // Every SDK load error is reported as no fill, and the DIOError is not passed on.
        callback.adapter.mLoadListener.onAdLoadFailed(MoPubErrorCode.NETWORK_NO_FILL);
    }
}
