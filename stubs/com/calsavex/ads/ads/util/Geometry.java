// Stand-in for the com.calsavex ad SDK core (not served): geometry helpers.
package com.calsavex.ads.ads.util;

import android.graphics.Point;
import android.graphics.Rect;

public class Geometry {
    /** Visible area in px of a rect from getGlobalVisibleRect (the offset does not change it). */
    public static int getVisibleArea(Rect rect, Point offset) {
        return Math.max(0, rect.width()) * Math.max(0, rect.height());
    }
}
