// Stand-in for the com.calsavex ad SDK core (not served): out-stream format (a plain local ad in place of the video).
package com.calsavex.ads.ads;

import com.calsavex.ads.ads.banner.AdBase;

import org.json.JSONObject;

public class OutStreamAd extends AdBase {
    public OutStreamAd(String placementId, JSONObject ad, JSONObject config) { super(placementId, ad, config); }
}
