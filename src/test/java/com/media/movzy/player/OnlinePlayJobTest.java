/*
 * Plays music from the Music tab's top-tracks list through the background player service and
 * checks that the queue, notification 3101 and the player screen follow each step. MainActivity
 * starts at GO_MAIN_INDEX 2, and the test waits for the priority switch and for more than three
 * rows. Each tap records a service start, which the test replays into a Robolectric-built
 * BackgroundPlayer. The player is read from the App instance, and notification buttons are pressed
 * by sending their action PendingIntents.
 */
package com.media.movzy.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.media.movzy.R;
import com.media.movzy.TestHost;
import com.media.movzy.ads.AdsJobTest;
import com.media.movzy.base.App;
import com.media.movzy.mvc.fragment.HomeTopTracksFragment;
import com.media.movzy.newplayer.player.BackgroundPlayer;
import com.media.movzy.newplayer.player.BackgroundPlayerActivity;
import com.media.movzy.newplayer.player.BasePlayer;
import com.media.movzy.ui.activity.MainActivity;
import com.media.movzy.util.CacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** J06: from the Music tab's top tracks, play a song, then a second one; the player service, its notification and screen follow. */
@RunWith(RobolectricTestRunner.class)
public class OnlinePlayJobTest {

    /** Taps the row at position of the top-tracks list, scrolled to and shown whole first as a user sees it. */
    static void tapTopTrack(MainActivity main, int position) {
        // The fragment is found through AdsJobTest.find, and both the row and its iqjn child are
        // brought on screen before the click.
        RecyclerView list = AdsJobTest.find(main.getSupportFragmentManager(), HomeTopTracksFragment.class).getView().findViewById(R.id.ikgr);
        TestHost.onScreen(TestHost.onScreen(list, position).findViewById(R.id.iqjn)).performClick();
        // peek leaves the service start queued, so the caller can still take it with
        // getNextStartedService.
        TestHost.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
    }

    /** The notification button with this label, pressed; waits until the player shows its effect. */
    static void press(Notification n, String label, java.util.function.BooleanSupplier done) throws Exception {
        // Every action whose title matches is sent; if none matches, nothing is sent and the wait
        // on done still runs.
        for (Notification.Action a : n.actions) if (label.contentEquals(a.title)) a.actionIntent.send();
        TestHost.until(done);
    }

    /**
     * The player is read from App.getInstance() on each call, not kept in a field.
     */
    static BasePlayer player() {
        return App.getInstance().getPlayer();
    }

    @Test
    public void playsSongThenSecondAndControlsReachPlayer() throws Exception {
        TestHost.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("GO_MAIN_INDEX", 2)).setup().get();
        TestHost.until(() -> (boolean) CacheUtils.getCache(main, "PRIORITY_SWITCH_STATUS", false)); // the server's opening switch
        TestHost.until(() -> {
            HomeTopTracksFragment tracks = AdsJobTest.find(main.getSupportFragmentManager(), HomeTopTracksFragment.class);
            RecyclerView list = tracks == null || tracks.getView() == null ? null : tracks.getView().findViewById(R.id.ikgr);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 3;
        });
        Context app = RuntimeEnvironment.getApplication();

        tapTopTrack(main, 1);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(BackgroundPlayer.class.getName(), service.getComponent().getClassName());
        Intent screen = shadowOf(main).getNextStartedActivity();
        assertEquals(BackgroundPlayerActivity.class.getName(), screen.getComponent().getClassName());
        // The recorded start is replayed with create() and then startCommand with flags 0 and
        // start id 1; the second song's start goes to this same service with start id 2.
        BackgroundPlayer background = Robolectric.buildService(BackgroundPlayer.class, service).create().startCommand(0, 1).get();
        TestHost.until(() -> player().isPlaying());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(findAction(shadowOf(nm).getNotification(3101), "Pause")); // the first notification already offers pause
        assertEquals(12, player().getPlayQueue().size());
        assertEquals("Morning Signal", player().getCurrentItem().getTitle());
        // the server's opening switch is on: the song plays as video with sound
        assertTrue(player().getExoPlayer().getCurrentMediaItem().playbackProperties.uri.toString().endsWith("/media/yt000000101_360p.wav"));

        tapTopTrack(main, 3);
        background.onStartCommand(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(), 0, 2);
        TestHost.until(() -> player().isPlaying());
        // After tapping row 3 the queue index is 3 and item 1 is still Morning Signal, the song
        // from the first tap on row 1.
        assertEquals(3, player().getPlayQueue().getIndex());
        assertEquals("Morning Signal", player().getPlayQueue().getItem(1).getTitle());
        String second = player().getCurrentItem().getTitle();
        Notification n = shadowOf(nm).getNotification(3101);
        assertEquals(second, n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // Previous from index 3 must reach index 2 and keep playing; the wait needs both.
        press(n, "Previous", () -> player().getPlayQueue().getIndex() == 2 && player().isPlaying());
        assertEquals(2, player().getPlayQueue().getIndex());
        press(shadowOf(nm).getNotification(3101), "Pause", () -> !player().isPlaying());
        assertFalse(player().isPlaying());
        assertNotNull(findAction(shadowOf(nm).getNotification(3101), "Play"));
        List<String> starts = new ArrayList<>(); // the songs that start playing, as the player reports them (the host plays a track through at once)
        player().getExoPlayer().addListener(new Player.Listener() {
            @Override
            public void onIsPlayingChanged(boolean playing) {
                // Only changes to playing are recorded, so the first entry is the song that Next
                // started.
                if (playing) starts.add(player().getCurrentItem().getTitle());
            }
        });
        press(shadowOf(nm).getNotification(3101), "Next", () -> !starts.isEmpty()); // Next plays again
        assertEquals(second, starts.get(0)); // the next song, not the paused one

        BackgroundPlayerActivity shown = Robolectric.buildActivity(BackgroundPlayerActivity.class, screen).setup().get();
        String now = player().getCurrentItem().getTitle(); // the host's audio output plays a track through at once
        // If findText finds nothing it returns null, and calling getText on it throws
        // NullPointerException instead of failing the assertion.
        assertEquals(now, ((TextView) findText(shown, now)).getText().toString());
    }

    /**
     * Returns the first action whose title equals label, or null, which assertNotNull then
     * reports.
     */
    static Notification.Action findAction(Notification n, String label) {
        for (Notification.Action a : n.actions) if (label.contentEquals(a.title)) return a;
        return null;
    }

    /**
     * Returns the first view that findViewsWithText adds to the list; FIND_VIEWS_WITH_TEXT matches
     * views whose text contains the given text, ignoring case.
     */
    static android.view.View findText(BackgroundPlayerActivity a, String text) {
        java.util.ArrayList<android.view.View> out = new java.util.ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(out, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        return out.isEmpty() ? null : out.get(0);
    }
}
