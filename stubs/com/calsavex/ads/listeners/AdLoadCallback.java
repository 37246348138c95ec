// Stand-in for the com.calsavex ad SDK core (not served): result of AdSession.loadAd (callback form).
package com.calsavex.ads.listeners;

import com.calsavex.ads.ads.Ad;
import com.calsavex.ads.exceptions.DIOError;

public interface AdLoadCallback {
    void onAdLoaded(Ad ad);

    void onFailedToLoad(DIOError error);
}
