// Stand-in for the com.calsavex ad SDK core (not served): scroll listener an interscroller container puts on the host list; it only keeps the row and the ad.
package com.calsavex.ads.listeners;

import androidx.recyclerview.widget.RecyclerView;

import com.calsavex.ads.ads.html.AdOverlay;

public class InterScrollListener extends RecyclerView.OnScrollListener {
    final Integer position;
    final AdOverlay ad;

    public InterScrollListener(Integer position, AdOverlay ad) {
        this.position = position;
        this.ad = ad;
    }
}
