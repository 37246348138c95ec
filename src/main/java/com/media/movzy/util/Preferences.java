/*
 * Holds one application-wide instance that forwards each call, with the application context, to
 * PrefsUtil's static methods.
 */
package com.media.movzy.util;

import android.content.Context;

/** Instance form of PrefsUtil (App.prefs); reads and writes the same preferences file. */
public class Preferences {
    private static Preferences sInstance;
    private final Context context;

    private Preferences(Context context) {
        // Keeps the application context so the singleton does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized Preferences getInstance(Context context) {
        // Only the first caller's context is used; later contexts are ignored.
        if (sInstance == null) sInstance = new Preferences(context);
        return sInstance;
    }

    public void put(String key, Object value) { PrefsUtil.put(context, key, value); }
    public void putString(String key, String value) { PrefsUtil.putString(context, key, value); }
    public void putBoolean(String key, boolean value) { PrefsUtil.putBoolean(context, key, value); }
    public boolean getBoolean(String key, boolean defValue) { return PrefsUtil.getBoolean(context, key, defValue); }
}
