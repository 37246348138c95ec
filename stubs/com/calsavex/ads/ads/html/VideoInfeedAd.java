// Stand-in for the com.calsavex ad SDK core (not served): in-feed video format.
package com.calsavex.ads.ads.html;

import org.json.JSONObject;

public class VideoInfeedAd extends VideoAd {
    public VideoInfeedAd(String placementId, JSONObject ad, JSONObject config) { super(placementId, ad, config); }
}
