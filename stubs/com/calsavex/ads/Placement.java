// Stand-in for the com.calsavex ad SDK core (not served): a placement; its loaders' sessions answer with a plain local ad (never the network).
package com.calsavex.ads;

import com.calsavex.ads.ads.BaseAd2;
import com.calsavex.ads.ads.banner.AdBase;
import com.calsavex.ads.ads.html.AdMarker;
import com.calsavex.ads.exceptions.DioSdkException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Placement {
    protected final String id;
    boolean hasAds = true;
    private final Map<String, PlacementLoader> loaders = new HashMap<>();

    public Placement(String id) { this.id = id; }

    public synchronized PlacementLoader createLoader() {
        PlacementLoader loader = new PlacementLoader(this);
        loaders.put(loader.getId(), loader);
        return loader;
    }

    public PlacementLoader newLoader() { return createLoader(); }

    synchronized void dropLoader(String loaderId) { loaders.remove(loaderId); }

    public synchronized PlacementLoader getLoader(String loaderId) throws DioSdkException {
        PlacementLoader loader = loaders.get(loaderId);
        if (loader == null) throw new DioSdkException("no ad request " + loaderId + " for placement " + id);
        return loader;
    }

    public AdSession getAdRequest(String loaderId) throws DioSdkException {
        AdSession session = getLoader(loaderId).getSession();
        if (session == null) throw new DioSdkException("ad request " + loaderId + " was not made");
        return session;
    }

    public void validateRequest(String requestId) throws DioSdkException { getAdRequest(requestId); }

    /** The local ad of this placement kind for one request. */
    protected BaseAd2 createAd(String requestId) { return new Interstitial(id, adJson(requestId, 320, 480)); }

    protected static JSONObject adJson(String requestId, int width, int height) {
        try {
            return new JSONObject().put("requestId", requestId).put("width", width).put("height", height);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static class Interstitial extends AdBase implements AdMarker {
        Interstitial(String placementId, JSONObject ad) { super(placementId, ad, new JSONObject()); }
    }
}
