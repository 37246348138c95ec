/*
 * Forwards messages to Logcat at debug, info or error level, using the caller's tag or the fixed
 * app tag. Each message goes through String.valueOf, so a null message logs the text null instead
 * of failing. The short names are aliases: d, log, logDebug and logEvent go to debug, logMessage
 * goes to info, and e, logError and logErrorMessage go to error.
 */
package com.media.movzy.mvc.utils;

import android.util.Log;

/** Logcat helper; the one-argument forms use the app tag. The other names are aliases. */
public class LogUtils {
    private static final String TAG = "com.media.movzy";

    public static void debug(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }
    public static void error(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }

    public static void debug(String msg) { debug(TAG, msg); }
    public static void info(String msg) { Log.i(TAG, String.valueOf(msg)); }
    public static void error(String msg) { error(TAG, msg); }

    public static void d(String msg) { debug(TAG, msg); }
    public static void d(String tag, String msg) { debug(tag, msg); }
    public static void log(String msg) { debug(TAG, msg); }
    public static void log(String tag, String msg) { debug(tag, msg); }
    public static void logDebug(String msg) { debug(TAG, msg); }
    public static void logDebug(String tag, String msg) { debug(tag, msg); }
    public static void logEvent(String tag, String msg) { debug(tag, msg); }
    public static void logMessage(String msg) { info(msg); }
    public static void e(String msg) { error(TAG, msg); }
    public static void logError(String msg) { error(TAG, msg); }
    public static void logError(String tag, String msg) { error(tag, msg); }
    public static void logErrorMessage(String msg) { error(TAG, msg); }
}
