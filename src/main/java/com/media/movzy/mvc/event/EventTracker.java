/*
 * Sends and receives in-process events through LocalBroadcastManager on the application context.
 * post wraps an action name in a bare Intent and broadcasts it. register builds one IntentFilter
 * from all the given actions for one receiver. The other method names forward to post or register,
 * and unregister must get the same receiver object to stop delivery.
 */
package com.media.movzy.mvc.event;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.media.movzy.base.App;

/**
 * In-app broadcast bus: an event is a local broadcast whose action is the event name, received
 * by the receivers registered here for that action.
 */
public class EventTracker {

    public static void post(String action) {
        LocalBroadcastManager.getInstance(App.getAppContext()).sendBroadcast(new Intent(action));
    }

    public static void track(String action) { post(action); }
    public static void trackEvent(String action) { post(action); }
    public static void postEvent(String action) { post(action); }
    public static void logEvent(String action) { post(action); }
    public static void send(String action) { post(action); }
    public static void sendBroadcast(String action) { post(action); }

    /**
     * Every action in the array goes into a single filter, so one receiver hears all of them.
     */
    public static void register(String[] actions, BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(App.getAppContext()).registerReceiver(receiver, filter);
    }

    public static void registerReceiver(String[] actions, BroadcastReceiver receiver) { register(actions, receiver); }
    public static void registerActions(String[] actions, BroadcastReceiver receiver) { register(actions, receiver); }

    public static void unregister(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(App.getAppContext()).unregisterReceiver(receiver);
    }
}
