// Stand-in for the com.calsavex ad SDK core (not served): result of PlacementLoader.requestAd (listener form).
package com.calsavex.ads.listeners;

import com.calsavex.ads.AdSession;
import com.calsavex.ads.exceptions.DIOError;

public interface AdRequestListener {
    void onAdReceived(AdSession session);

    void onRequestFailed(DIOError error);
}
