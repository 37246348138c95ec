// Stand-in for the com.calsavex ad SDK core (not served): result of AdSession.loadAd (listener form).
package com.calsavex.ads.listeners;

import com.calsavex.ads.ads.Ad;
import com.calsavex.ads.exceptions.DIOError;

public interface AdLoadListener {
    void onLoaded(Ad ad);

    void onFailedToLoad(DIOError error);
}
