/*
 * Writes the object's toString() to Logcat under a fixed tag, only when enabled.
 */
package com.media.movzy.util;

import android.util.Log;

public class DebugLog {
    private static String tag = "acac";
    private static boolean enabled;

    public static void log(Object log) {
        if (!enabled) return;
        Log.d(tag, log.toString());
    }
}
