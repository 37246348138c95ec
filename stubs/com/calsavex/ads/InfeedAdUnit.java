// Stand-in for the com.calsavex ad SDK core (not served): in-feed placement (collapsed 300x250 layout).
package com.calsavex.ads;

import android.content.Context;

import com.calsavex.ads.ads.BaseAd2;
import com.calsavex.ads.ads.banner.AdBase;
import com.calsavex.ads.containers.InfeedContainer;

import org.json.JSONObject;

public class InfeedAdUnit extends Placement {
    public InfeedAdUnit(String id) { super(id); }

    public InfeedContainer getInfeedContainer(Context context, String adId) { return new InfeedContainer(context, this, adId); }

    public boolean isExpanded() { return false; }

    public boolean isFitVideo() { return false; }

    @Override
    protected BaseAd2 createAd(String requestId) { return new AdBase(id, adJson(requestId, 300, 250), new JSONObject()); }
}
