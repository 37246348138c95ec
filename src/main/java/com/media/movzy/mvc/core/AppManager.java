package com.media.movzy.mvc.core;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the activities of a flow (e.g. the login screens) so they can all be closed together.
 * Only weak references are held.
 */
public class AppManager {
    private static final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static synchronized void addActivity(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }

    /** Finishes every added activity still alive and forgets them all. */
    public static synchronized void finishAllActivities() {
        for (WeakReference<Activity> ref : activities) {
            Activity activity = ref.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    public static void refreshAppState() { finishAllActivities(); }
}
