/*
 * Holds fixed float ratios and an angle offset as public constants, and reads the current display
 * size in pixels from a Context.
 */
package com.media.movzy.util;

import android.content.Context;

public class ScreenUtils {
    public static final float RATIO_B = 0.25555557F;
    public static final float RATIO_C = 0.46296296F;

    public static final float RATIO_D = 0.039814815F;
    public static final float RATIO_E = 0.039814815F;
    public static final float RATIO_F = 0.21510416F;
    public static final float RATIO_G = 0.022395832F;

    public static final float RATIO_H = 0.75277776F;
    public static final float RATIO_I = 0.119791664F;
    public static final float RATIO_J = 0.49351853F;

    public static final float DEGREE_OFFSET = -30f;

    private static final float BASE_SCREEN_WIDTH = 1080f;
    private static final float BASE_SCREEN_HEIGHT = 1920f;

    /**
     * This reads widthPixels from the context's current DisplayMetrics, so after a rotation the
     * width and the height swap.
     */
    public static int getScreenWidth(Context context)
    {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context)
    {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

}
