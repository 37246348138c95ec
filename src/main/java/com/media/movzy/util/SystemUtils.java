package com.media.movzy.util;

import android.os.Build;

/**
 * Platform-level switches for the view helpers.
 */
public class SystemUtils {

    /** Below Android 4.4 the status bar cannot be tinted, so there is nothing left to set. */
    public static boolean isStatusBarModeHandled() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
    }

    /** GridView.getVerticalSpacing exists from Android 4.1. */
    public static boolean supportsGridVerticalSpacing() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }
}
