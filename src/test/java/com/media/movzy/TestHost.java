package com.media.movzy;

import android.graphics.Rect;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.media.movzy.standin.StandInServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The host's side of a run: the stand-in backend on loopback, the one server setting, and a device id. */
public final class TestHost {
    private TestHost() {
    }

    public static String start() {
        // Retrofit delivers callbacks on the main thread only on "Dalvik", as on a device; before its first use.
        System.setProperty("java.vm.name", "Dalvik");
        String url = StandInServer.start();
        System.setProperty("movzy.server", url);
        // Both read the setting at class load, which App.onCreate or an earlier test may have run first.
        com.media.movzy.mvc.api.RequestHelper.setBaseUrl(url);
        org.schabi.newpipe.extractor.NewPipe.YOUTUBE_HOST = url;
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "host0001");
        // The app's click guard keeps its last click in a static, which outlives a test while the clock starts again.
        org.robolectric.util.ReflectionHelpers.setStaticField(com.media.movzy.util.ClickUtils.class, "lastClickTime", -1_000_000L);
        return url;
    }

    /**
     * Runs the main looper until the condition holds, moving the clock 100 ms a step so that delayed work (the
     * player's steps, retries, timers) runs, and giving background requests real time; fails after 30 s of real time.
     */
    public static void until(BooleanSupplier done) {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(30);
        while (!done.getAsBoolean()) {
            if (System.nanoTime() > end) throw new AssertionError("condition not reached within 30 s");
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            pause();
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Whether a view shows whole inside its window, as a user sees it: shown, with a size, and clipped neither by a
     * parent (a list or scroll view's viewport) nor by the window's edge.
     */
    public static boolean shown(View v) {
        Rect r = new Rect();
        return v.isShown() && v.getWidth() > 0 && v.getHeight() > 0 && v.getGlobalVisibleRect(r)
                && r.width() == v.getWidth() && r.height() == v.getHeight();
    }

    /** A control as a user reaches it before a tap: scrolled into its window, then checked to show whole there. */
    public static View onScreen(View v) {
        until(v::isLaidOut); // its window (a dialog's too) is drawn
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        ShadowLooper.idleMainLooper();
        if (!shown(v)) throw new AssertionError("not shown whole inside its window: " + v);
        return v;
    }

    /** The row at an adapter position of a list as a user reaches it: the list scrolled to it, the row brought whole into the window. */
    public static View onScreen(RecyclerView list, int position) {
        list.scrollToPosition(position);
        until(() -> list.findViewHolderForAdapterPosition(position) != null && !list.isLayoutRequested());
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true);
        return row;
    }

    /** The text of an app page that a web view was given, read from the app's assets. */
    public static String page(String assetUrl) {
        try (java.util.Scanner in = new java.util.Scanner(RuntimeEnvironment.getApplication().getAssets().open(assetUrl.replace("file:///android_asset/", "")), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        } catch (java.io.IOException e) {
            throw new AssertionError(assetUrl, e);
        }
    }

    private static void pause() {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
