package com.media.movzy;

import android.provider.Settings;

import com.media.movzy.standin.StandInServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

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
        return url;
    }

    /** Lets background requests finish and their main-thread callbacks run. */
    public static void settle(int rounds) {
        for (int i = 0; i < rounds; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        ShadowLooper.idleMainLooper();
    }
}
