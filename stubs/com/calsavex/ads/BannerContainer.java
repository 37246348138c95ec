// Stand-in for the com.calsavex ad SDK core (not served): banner placement; its view is the banner container's wrapper.
package com.calsavex.ads;

import android.content.Context;
import android.view.View;

import com.calsavex.ads.ads.Banner;
import com.calsavex.ads.ads.BaseAd2;

import org.json.JSONObject;

public class BannerContainer extends Placement {
    public BannerContainer(String id) { super(id); }

    public View getView(Context context, String adId) {
        return new com.calsavex.ads.containers.BannerContainer(context, this, adId).getWrapper();
    }

    @Override
    protected BaseAd2 createAd(String requestId) { return new Banner(id, adJson(requestId, 320, 50), new JSONObject()); }
}
