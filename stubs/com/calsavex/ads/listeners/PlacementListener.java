// Stand-in for the com.calsavex ad SDK core (not served): result of PlacementLoader.requestAd (placement form).
package com.calsavex.ads.listeners;

import com.calsavex.ads.AdSession;
import com.calsavex.ads.exceptions.DIOError;

public interface PlacementListener {
    void onAdSessionReady(AdSession session);

    void onNoAds(DIOError error);
}
