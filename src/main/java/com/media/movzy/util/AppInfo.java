package com.media.movzy.util;

import android.content.Context;

/**
 * App-wide facts: the application context, version name, the app code of the language files and the stored
 * server token.
 */
public class AppInfo {

    public static Context getContext() {
        return ViewUtils.getAppContext();
    }

    public static String getVersionName(Context context) {
        return DeviceUtils.getVersionName(context);
    }

    public static String getAppCode() {
        return FileNameHelper.APP_CODE;
    }

    /** The token the server handed out (cache key "token"), "" when none is stored. */
    public static String getToken(Context context) {
        return (String) CacheUtils.getCache(context, "token", "");
    }
}
