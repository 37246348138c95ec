// Stand-in for the com.calsavex ad SDK core (not served): events of a shown ad.
package com.calsavex.ads.listeners;

import com.calsavex.ads.ads.Ad;

public interface AdEventListener {
    void onShown(Ad ad);

    void onFailedToShow(Ad ad);

    void onClicked(Ad ad);

    void onClosed(Ad ad);

    void onCompleted(Ad ad);
}
