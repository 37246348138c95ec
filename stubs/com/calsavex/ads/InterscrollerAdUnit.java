// Stand-in for the com.calsavex ad SDK core (not served): interscroller placement; its local ad is a plain overlay that does not lock the list.
package com.calsavex.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsavex.ads.ads.BaseAd2;
import com.calsavex.ads.ads.banner.AdBase;
import com.calsavex.ads.ads.components.ViewabilityMeasurer;
import com.calsavex.ads.ads.html.AdOverlay;
import com.calsavex.ads.containers.InterscrollerContainer;

import org.json.JSONObject;

public class InterscrollerAdUnit extends Placement {
    public static final int DEFAULT_BAR_COLOR = Color.DKGRAY;

    public InterscrollerAdUnit(String id) { super(id); }

    public InterscrollerContainer getInterscrollerContainer(Context context, String adId, Integer position) {
        return new InterscrollerContainer(context, this, adId, position);
    }

    public int getHeaderTextColor() { return Color.WHITE; }

    public int getHeaderBackgroundColor() { return DEFAULT_BAR_COLOR; }

    public int getFooterTextColor() { return Color.WHITE; }

    public int getFooterBackgroundColor() { return DEFAULT_BAR_COLOR; }

    @Override
    protected BaseAd2 createAd(String requestId) { return new OverlayAd(id, adJson(requestId, 320, 480)); }

    static class OverlayAd extends AdBase implements AdOverlay {
        private final ViewabilityMeasurer viewability = new ViewabilityMeasurer(100);
        private boolean closeEnabled, visible;

        OverlayAd(String placementId, JSONObject ad) { super(placementId, ad, new JSONObject()); }

        public ViewabilityMeasurer getViewability() { return viewability; }

        public ProgressBar getProgressBar() { return null; }

        public RelativeLayout getTopBar() { return null; }

        public RelativeLayout getBottomBar() { return null; }

        public TextView getCountdownView() { return null; }

        public boolean isSkippable() { return true; }

        public int getCountdown() { return 0; }

        public boolean isCloseVisible() { return visible; }

        public void show() {
        }

        public void hide() {
        }

        public void setCloseEnabled(boolean enabled) { closeEnabled = enabled; }

        public void setVisibleFlag(boolean flag) { visible = flag; }
    }
}
