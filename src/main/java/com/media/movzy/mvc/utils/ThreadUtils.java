package com.media.movzy.mvc.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background work runs on one shared cached pool; main-thread work is posted to one main Handler.
 * The other method names are aliases used by different callers.
 */
public class ThreadUtils {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runInBackground(Runnable task) {
        EXECUTOR.execute(task);
    }

    /** Runs at once when called on the main thread, else posts to it. */
    public static void runOnMainThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) task.run();
        else MAIN.post(task);
    }

    public static void postDelayed(Runnable task, long delayMs) {
        MAIN.postDelayed(task, delayMs);
    }

    public static void runOnBackground(Runnable task) { runInBackground(task); }
    public static void runAsync(Runnable task) { runInBackground(task); }
    public static void runSerially(Runnable task) { runInBackground(task); }
    public static void execute(Runnable task) { runInBackground(task); }
    public static void runOnWorkerThread(Runnable task) { runInBackground(task); }
    public static void runOnIoThread(Runnable task) { runInBackground(task); }
    public static void runOnMain(Runnable task) { runOnMainThread(task); }
    public static void runOnUiThread(Runnable task) { runOnMainThread(task); }
    public static void runDelayed(Runnable task, long delayMs) { postDelayed(task, delayMs); }
    public static void runOnMainThreadDelayed(Runnable task, long delayMs) { postDelayed(task, delayMs); }
}
