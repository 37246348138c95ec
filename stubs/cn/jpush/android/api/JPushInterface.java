// Stand-in for JPush (not served): push SDK; init gives the device a local registration id, tags are kept locally.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {
    private static boolean debug;

    public static void setDebugMode(boolean enabled) { debug = enabled; }

    public static void init(Context context) {
        SharedPreferences prefs = prefs(context);
        if (!prefs.contains("rid")) prefs.edit().putString("rid", UUID.randomUUID().toString().replace("-", "").substring(0, 19)).apply();
        if (debug) Log.d("JPush", "registered " + prefs.getString("rid", ""));
    }

    /** The registration id, or "" before init. */
    public static String getRegistrationID(Context context) { return prefs(context).getString("rid", ""); }

    public static void addTags(Context context, int sequence, Set<String> tags) {
        Set<String> all = new HashSet<>(prefs(context).getStringSet("tags", new HashSet<String>()));
        all.addAll(tags);
        prefs(context).edit().putStringSet("tags", all).apply();
    }

    private static SharedPreferences prefs(Context context) { return context.getApplicationContext().getSharedPreferences("jpush_local", 0); }
}
