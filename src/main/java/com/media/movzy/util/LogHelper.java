/*
 * Forwards a tag and message straight to android.util.Log at the matching level, with no
 * filtering.
 */
package com.media.movzy.util;

import android.util.Log;

public class LogHelper {
   private static final boolean enabled = true;

    public static void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logVerbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logWarn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void logError(String tag, String msg){
        Log.e(tag, msg);
    }
}
