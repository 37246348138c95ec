// Stand-in for the com.calsavex ad SDK core (not served): the session of one request: loads its ad and reports the result.
package com.calsavex.ads;

import android.os.Handler;
import android.os.Looper;

import com.calsavex.ads.ads.BaseAd2;
import com.calsavex.ads.exceptions.DIOError;
import com.calsavex.ads.exceptions.DioSdkException;
import com.calsavex.ads.listeners.AdLoadCallback;
import com.calsavex.ads.listeners.AdLoadListener;

public class AdSession {
    private final Placement placement;
    private final String requestId;
    private BaseAd2 ad;
    private AdLoadListener loadListener;
    private AdLoadCallback loadCallback;

    AdSession(Placement placement, String requestId) {
        this.placement = placement;
        this.requestId = requestId;
    }

    public void setLoadListener(AdLoadListener listener) { loadListener = listener; }

    public void setAdLoadCallback(AdLoadCallback callback) { loadCallback = callback; }

    public void loadAd() throws DioSdkException {
        if (ad != null) throw new DioSdkException("the ad of request " + requestId + " is already loaded");
        final BaseAd2 newAd = placement.createAd(requestId);
        ad = newAd;
        newAd.listeners.add(new BaseAd2.Listener() {
            @Override
            public void onLoaded() { report(null); }

            @Override
            public void onFailedToLoad() { report(new DIOError("no fill")); }

            @Override
            public void onFallback() { report(new DIOError("fallback")); }

            private void report(final DIOError error) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (loadListener != null) {
                            if (error == null) loadListener.onLoaded(newAd); else loadListener.onFailedToLoad(error);
                        }
                        if (loadCallback != null) {
                            if (error == null) loadCallback.onAdLoaded(newAd); else loadCallback.onFailedToLoad(error);
                        }
                    }
                });
            }
        });
        newAd.preload();
    }

    public BaseAd2 getAd() { return ad; }

    /** The provider of this request's ad (the session itself). */
    public AdSession getAdProvider() { return this; }
}
