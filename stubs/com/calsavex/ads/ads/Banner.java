// Stand-in for the com.calsavex ad SDK core (not served): banner format.
package com.calsavex.ads.ads;

import com.calsavex.ads.ads.banner.AdBase;

import org.json.JSONObject;

public class Banner extends AdBase {
    public Banner(String placementId, JSONObject ad, JSONObject config) { super(placementId, ad, config); }
}
