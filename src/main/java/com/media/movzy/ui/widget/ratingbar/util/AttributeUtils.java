/*
 * Reads one themed attribute from a Context as a colour or a float.
 */
package com.media.movzy.ui.widget.ratingbar.util;

import android.content.Context;
import android.content.res.TypedArray;

public class AttributeUtils {
    private AttributeUtils() {
    }

    public static int getColorAttr(final int attr, final Context context) {
        // Each call resolves a single attribute against the context theme, and 0 is returned when
        // it does not resolve.
        final TypedArray a = context.obtainStyledAttributes(new int[]{attr});

        try {
            return a.getColor(0, 0);
        } finally {
            // recycle sits in finally so the TypedArray is released even if reading it throws.
            a.recycle();
        }
    }

    public static float getFloatAttr(final int attr, final Context context) {
        final TypedArray a = context.obtainStyledAttributes(new int[]{attr});

        try {
            return a.getFloat(0, 0);
        } finally {
            a.recycle();
        }
    }
}
