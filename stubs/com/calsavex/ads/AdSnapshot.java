// Stand-in for the com.calsavex ad SDK core (not served): picture of a rendered ad with its sizes.
package com.calsavex.ads;

import android.graphics.Bitmap;

public class AdSnapshot {
    public final Bitmap bitmap;
    public final int rootWidth, rootHeight, viewWidth, viewHeight, contentWidth, contentHeight, visibleArea;

    public AdSnapshot(Bitmap bitmap, int rootWidth, int rootHeight, int viewWidth, int viewHeight, int contentWidth, int contentHeight, int visibleArea) {
        this.bitmap = bitmap;
        this.rootWidth = rootWidth;
        this.rootHeight = rootHeight;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.contentWidth = contentWidth;
        this.contentHeight = contentHeight;
        this.visibleArea = visibleArea;
    }
}
