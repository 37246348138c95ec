// Stand-in for the com.calsavex ad SDK core (not served): VAST video format: picks a media file and plays it in a VideoPlayer.
package com.calsavex.ads.ads.html;

import android.net.Uri;
import android.view.View;

import com.calsavex.ads.ads.BaseAd2;
import com.calsavex.ads.ads.components.VideoPlayer;
import com.calsavex.ads.exceptions.AdViewException;
import com.calsavex.ads.exceptions.DioSdkInternalException;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoAd extends BaseAd2 {
    protected VideoPlayer videoPlayer;
    protected JSONObject data;
    protected JSONObject mediaFile;
    protected String mediaUrl;

    public VideoAd(String placementId, JSONObject ad, JSONObject config) {
        super(placementId, ad, config);
        data = ad;
    }

    /** Takes the first "mediaFiles" entry whose type is video/*. */
    protected void selectMediaFile() throws DioSdkInternalException {
        JSONArray files = data.optJSONArray("mediaFiles");
        for (int i = 0; files != null && i < files.length(); i++) {
            JSONObject f = files.optJSONObject(i);
            if (f != null && f.optString("type").startsWith("video/")) {
                mediaFile = f;
                return;
            }
        }
        throw new DioSdkInternalException("no playable media file");
    }

    protected void createPlayerLayout() {
        videoPlayer = new VideoPlayer();
        prepareLayout();
        videoPlayer.create(contextRef.get());
        if (mediaUrl != null) videoPlayer.start(Uri.parse(mediaUrl), 0);
    }

    public View getAdView() throws AdViewException {
        if (videoPlayer == null) throw new AdViewException("player is not created");
        return videoPlayer.getLayout();
    }

    @Override
    protected void fireImpression() { callBeacon(data.optString("imp")); }
}
