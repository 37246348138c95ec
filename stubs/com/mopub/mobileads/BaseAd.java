// Stand-in for the MoPub SDK (not served): base of a custom-network adapter. The mediation layer drives it through loadCustomEvent / showCustomEvent.
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.mopub.common.LifecycleListener;

public abstract class BaseAd {
    public interface LoadListener {
        void onAdLoaded();

        void onAdLoadFailed(MoPubErrorCode errorCode);
    }

    public interface InteractionListener {
        void onAdShown();

        void onAdImpression();

        void onAdClicked();

        void onAdDismissed();

        default void onAdComplete(com.mopub.common.MoPubReward reward) {
        }

        void onAdFailed(MoPubErrorCode errorCode);
    }

    public LoadListener mLoadListener;
    public InteractionListener mInteractionListener;
    private boolean automaticTracking = true;

    protected abstract boolean checkAndInitializeSdk(Activity activity, AdData adData);

    protected abstract void load(Context context, AdData adData);

    protected abstract String getAdNetworkId();

    protected abstract LifecycleListener getLifecycleListener();

    protected abstract void onInvalidate();

    protected View getAdView() { return null; }

    protected void show() {
    }

    protected void setAutomaticImpressionAndClickTracking(boolean enabled) { automaticTracking = enabled; }

    /**
     * This stub stores the listeners and calls load directly. It skips checkAndInitializeSdk,
     * which MoPub's own loading path runs before load.
     */
    public void loadCustomEvent(Context context, AdData adData, LoadListener loadListener, InteractionListener interactionListener) {
        mLoadListener = loadListener;
        mInteractionListener = interactionListener;
        load(context, adData);
    }

    public View getCustomEventView() { return getAdView(); }

    public void showCustomEvent() { show(); }

    public void invalidateCustomEvent() { onInvalidate(); }
}
