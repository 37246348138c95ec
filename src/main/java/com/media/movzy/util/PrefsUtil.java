/*
 * Wraps one private SharedPreferences file with typed getters and putters; every call goes through
 * sp(), and the untyped put picks a typed setter from the value's class.
 */
package com.media.movzy.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed access to the app's private preferences file "app_prefs" (keys in PrefKeys). Writes use
 * apply(). The set and get/put names that differ only in spelling are aliases.
 */
public class PrefsUtil {
    private static final String PREFS_NAME = "app_prefs";

    private static SharedPreferences sp(Context context) {
        // Looked up on every call; Android returns the same cached instance for a given name.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Each getter returns defValue only when the key is absent; a key stored under another type
     * makes the platform throw ClassCastException.
     */
    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static long getLong(Context context, String key, long defValue) {
        return sp(context).getLong(key, defValue);
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply() updates memory at once and writes to disk in the background, so a following get
        // sees the new value but a write failure is not reported.
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static void putLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    /** The value's class picks the setter; a null or other type is stored as its String form. */
    public static void put(Context context, String key, Object value) {
        // Other types fall through to strings: put(ctx, "k", 2.5f) stores "2.5", which getString
        // returns but getInt rejects. A null value reaches putString(key, null), which
        // SharedPreferences treats as removing the key.
        if (value instanceof Boolean) putBoolean(context, key, (Boolean) value);
        else if (value instanceof Integer) putInt(context, key, (Integer) value);
        else if (value instanceof Long) putLong(context, key, (Long) value);
        else putString(context, key, value == null ? null : String.valueOf(value));
    }

    public static String get(Context context, String key, String defValue) { return getString(context, key, defValue); }
    public static String getPref(Context context, String key, String defValue) { return getString(context, key, defValue); }
    public static void putValue(Context context, String key, Object value) { put(context, key, value); }
    public static void setBoolean(Context context, String key, boolean value) { putBoolean(context, key, value); }
    public static void setInt(Context context, String key, int value) { putInt(context, key, value); }
    public static void setLong(Context context, String key, long value) { putLong(context, key, value); }
    public static void setString(Context context, String key, String value) { putString(context, key, value); }
}
