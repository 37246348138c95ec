// Stand-in for the MoPub SDK (not served): interstitial; a load always fills, and a shown ad is closed at once.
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

    public MoPubInterstitial(Activity activity, String adUnitId) { this.adUnitId = adUnitId; }

    public void setInterstitialAdListener(InterstitialAdListener listener) { this.listener = listener; }

    public void load() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) return;
                ready = true;
                if (listener != null) listener.onInterstitialLoaded(MoPubInterstitial.this);
            }
        });
    }

    public boolean isReady() { return ready && !destroyed; }

    public boolean show() {
        if (!isReady()) return false;
        ready = false;
        if (listener != null) listener.onInterstitialShown(this);
        handler.post(new Runnable() {
            @Override
            public void run() { if (!destroyed && listener != null) listener.onInterstitialDismissed(MoPubInterstitial.this); }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
