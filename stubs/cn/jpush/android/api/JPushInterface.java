// Stand-in for JPush (not served): push SDK; init gives the device a local registration id, tags are kept locally;
// a push handed to it (by a test or the start command) goes to the app's receivers as the SDK's broadcasts.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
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

    /** Hands the app a pushed notification the user opened, as the SDK does: NOTIFICATION_OPENED to its receivers. */
    public static void openNotification(Context context, String title, String extras) {
        deliver(context, "cn.jpush.android.intent.NOTIFICATION_OPENED", title, extras);
    }

    /** Hands the app a pushed custom message, as the SDK does: MESSAGE_RECEIVED to its receivers. */
    public static void receiveMessage(Context context, String message, String extras) {
        deliver(context, "cn.jpush.android.intent.MESSAGE_RECEIVED", message, extras);
    }

    private static void deliver(Context context, String action, String text, String extras) {
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        intent.putExtra(action.endsWith("OPENED") ? "cn.jpush.android.NOTIFICATION_CONTENT_TITLE" : "cn.jpush.android.MESSAGE", text);
        if (extras != null) intent.putExtra("cn.jpush.android.EXTRA", extras);
        context.sendBroadcast(intent);
    }

    private static SharedPreferences prefs(Context context) { return context.getApplicationContext().getSharedPreferences("jpush_local", Context.MODE_PRIVATE); }
}
