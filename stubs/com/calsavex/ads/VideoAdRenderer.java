// Stand-in for the com.calsavex ad SDK core (not served): out-stream placement.
package com.calsavex.ads;

import android.content.Context;

import com.calsavex.ads.ads.BaseAd2;
import com.calsavex.ads.ads.OutStreamAd;
import com.calsavex.ads.containers.OutStreamContainer;

import org.json.JSONObject;

public class VideoAdRenderer extends Placement {
    public VideoAdRenderer(String id) { super(id); }

    public OutStreamContainer getContainer(Context context, String adId) { return new OutStreamContainer(context, this, adId); }

    @Override
    protected BaseAd2 createAd(String requestId) { return new OutStreamAd(id, adJson(requestId, 320, 180), new JSONObject()); }
}
