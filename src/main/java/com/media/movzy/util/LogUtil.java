/*
 * Logs through android.util.Log using a settable default tag and a global on/off switch. The
 * one-argument methods use the stored tag, and the two-argument ones use the tag they are given.
 * Info, debug, warn and verbose obey the switch. The two error methods ignore it.
 */
package com.media.movzy.util;

import android.text.TextUtils;
import android.util.Log;

/**
 *
 * log统一管理类
 *
 *
 */

public class LogUtil {
    private static String tag = "com.media.movzy";
    /**
     * A process-wide setting, starting as true. setEnabled changes it for every caller.
     */
    private static boolean enabled = true;

    public static void setTag(String tag){
        LogUtil.tag = tag;
    }

    public static void setEnabled(boolean enabled) {
        LogUtil.enabled = enabled;
    }

    public static void logInfo(String msg) {
        if (enabled)
            Log.i(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        if (enabled)
            Log.i(tag, msg);
    }

    public static void logDebug(String msg) {
        if (enabled)
            Log.d(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        if (enabled)
            Log.d(tag, msg);
    }

    public static void logWarn(String msg) {
        if (enabled)
            Log.w(tag, msg);
    }

    public static void logWarn(String tag, String msg) {
        if (enabled)
            Log.w(tag, msg);
    }

    public static void logVerbose(String msg) {
        if (enabled)
            Log.v(tag, msg);
    }

    public static void logVerbose(String tag, String msg) {
        if (enabled)
            Log.v(tag, msg);
    }

    public static void logError(String msg){
        // Null or empty messages are skipped. Otherwise it logs even when logging is disabled.
        if (!TextUtils.isEmpty(msg)) {
            Log.e(tag, msg);
        }
    }

    public static void logError(String tag, String msg){
        // The parameter hides the static tag. There is no enabled gate and no empty check.
        Log.e(tag, msg);
    }
}
