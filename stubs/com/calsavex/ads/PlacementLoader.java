// Stand-in for the com.calsavex ad SDK core (not served): one ad request of a placement.
package com.calsavex.ads;

import android.os.Handler;
import android.os.Looper;

import com.calsavex.ads.exceptions.DIOError;
import com.calsavex.ads.listeners.AdRequestListener;
import com.calsavex.ads.listeners.PlacementListener;

import java.util.UUID;

public class PlacementLoader {
    private final Placement placement;
    private final String id = UUID.randomUUID().toString();
    private AdRequestListener listener;
    private PlacementListener placementListener;
    private AdSession session;

    PlacementLoader(Placement placement) { this.placement = placement; }

    public String getId() { return id; }

    public void setListener(AdRequestListener listener) { this.listener = listener; }

    public void setPlacementListener(PlacementListener listener) { this.placementListener = listener; }

    /** Opens a session for this request; it is handed over on the main thread. */
    public void requestAd() {
        if (placement.hasAds) session = new AdSession(placement, id); else placement.dropLoader(id);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!placement.hasAds) {
                    if (listener != null) listener.onRequestFailed(new DIOError("no ads for placement " + placement.id));
                    if (placementListener != null) placementListener.onNoAds(new DIOError("no ads for placement " + placement.id));
                    return;
                }
                if (listener != null) listener.onAdReceived(session);
                if (placementListener != null) placementListener.onAdSessionReady(session);
            }
        });
    }

    public AdSession getSession() { return session; }

    public AdSession getAdSession() { return session; }
}
