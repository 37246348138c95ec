// Stand-in for the MoPub SDK (not served): interstitial; a load fills (or answers no fill when MoPub.noFill is set), and a shown ad is closed at once.
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class MoPubInterstitial {
    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private InterstitialAdListener listener;
    private boolean ready, destroyed;
    private final Activity activity;
    private BaseAd customEvent;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) { this.listener = listener; }

    /**
     * The SDK fetches the ad from MoPub's server, but this stub makes no request. With no custom
     * event for the unit, it posts a fill to the main thread, or NETWORK_NO_FILL when MoPub.noFill
     * is set.
     */
    public void load() {
        customEvent = AdUnitConfig.create(adUnitId);
        if (customEvent != null) {
            final BaseAd event = customEvent;
            event.loadCustomEvent(activity, AdUnitConfig.adData(adUnitId), new BaseAd.LoadListener() {
                public void onAdLoaded() {
                    ready = event == customEvent && !destroyed;
                    if (ready && listener != null) listener.onInterstitialLoaded(MoPubInterstitial.this);
                }

                public void onAdLoadFailed(MoPubErrorCode errorCode) {
                    if (event == customEvent && listener != null) listener.onInterstitialFailed(MoPubInterstitial.this, errorCode);
                }
            }, new BaseAd.InteractionListener() {
                public void onAdShown() { if (listener != null) listener.onInterstitialShown(MoPubInterstitial.this); }

                public void onAdImpression() {
                }

                public void onAdClicked() { if (listener != null) listener.onInterstitialClicked(MoPubInterstitial.this); }

                public void onAdDismissed() { if (listener != null) listener.onInterstitialDismissed(MoPubInterstitial.this); }

                public void onAdFailed(MoPubErrorCode errorCode) { if (listener != null) listener.onInterstitialFailed(MoPubInterstitial.this, errorCode); }
            });
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) return;
                if (com.mopub.common.MoPub.noFill) {
                    if (listener != null) listener.onInterstitialFailed(MoPubInterstitial.this, MoPubErrorCode.NETWORK_NO_FILL);
                    return;
                }
                ready = true;
                if (listener != null) listener.onInterstitialLoaded(MoPubInterstitial.this);
            }
        });
    }

    public boolean isReady() { return ready && !destroyed; }

    public boolean show() {
        if (!isReady()) return false;
        ready = false;
        if (customEvent != null) {
            customEvent.showCustomEvent();
            return true;
        }
        // A plain ad shows nothing: it reports shown and then posts dismissed straight away, with
        // no click or user close.
        if (listener != null) listener.onInterstitialShown(this);
        handler.post(new Runnable() {
            @Override
            public void run() { if (!destroyed && listener != null) listener.onInterstitialDismissed(MoPubInterstitial.this); }
        });
        return true;
    }

    public void destroy() {
        if (customEvent != null) customEvent.invalidateCustomEvent();
        destroyed = true;
        listener = null;
    }
}
