// Stand-in for the com.calsavex ad SDK core (not served): 300x250 inline placement.
package com.calsavex.ads;

import android.content.Context;
import android.view.View;

import com.calsavex.ads.ads.BaseAd2;
import com.calsavex.ads.ads.MediumRectangle;
import com.calsavex.ads.containers.MediumRectangleContainer;

import org.json.JSONObject;

public class InlineAd extends Placement {
    public InlineAd(String id) { super(id); }

    public View createAdView(Context context, String adId) { return new MediumRectangleContainer(context, this, adId).getWrapper(); }

    @Override
    protected BaseAd2 createAd(String requestId) { return new MediumRectangle(id, adJson(requestId, 300, 250), new JSONObject()); }
}
