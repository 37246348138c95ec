/*
 * Runs BackgroundPlayer from the same ActivityLauncher and MediaButtonManager calls the app makes,
 * then checks the queue index, the current item and the URI ExoPlayer is playing. Each
 * runStartedService call takes one queued start intent and hands it to a single service instance
 * kept in the service field, so later calls in a test act on the same player. It then waits on a
 * condition read from App.getInstance().getPlayer(). Playback failures are counted as log entries
 * under BasePlayer.TAG, measured against a count taken beforehand.
 */
package com.media.movzy.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.media.movzy.TestHost;
import com.media.movzy.base.App;
import com.media.movzy.data.bean.PlayList;
import com.media.movzy.data.bean.Song;
import com.media.movzy.newplayer.SyncBeans;
import com.media.movzy.newplayer.player.BackgroundPlayer;
import com.media.movzy.newplayer.player.BasePlayer;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.MediaButtonManager;
import com.media.movzy.util.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** The player's queue rules, its error path for ids the server does not know, and the ad-decision branch's stream choice. */
@RunWith(RobolectricTestRunner.class)
public class PlayerRulesTest {
    /** The app starts playback from a screen. */
    private final Context app = Robolectric.buildActivity(android.app.Activity.class).setup().get();
    /**
     * Null until the first runStartedService call builds the service; later starts in the same
     * test reuse it, so queue state carries over between calls.
     */
    private BackgroundPlayer service;

    /**
     * Each id becomes a Song titled "t-" plus the id, with the id as its last constructor
     * argument; playingIndex is set before prepare() runs. For example, list(1, "a", "b", "c")
     * gives three songs with index 1 as the playing one.
     */
    static PlayList list(int playing, String... yids) {
        List<Song> songs = new ArrayList<>();
        for (String y : yids) songs.add(new Song("t-" + y, "", "0", "", y));
        PlayList p = new PlayList();
        p.addSong(songs, 0);
        p.playingIndex = playing;
        p.prepare();
        return p;
    }

    /** Runs the service start the app asks for (the first one builds the service), until the player reaches the state done tells. */
    private BasePlayer runStartedService(Predicate<BasePlayer> done) {
        // peekNextStartedService does not consume the intent, so the wait can't lose it;
        // getNextStartedService below consumes it, so each call handles exactly one start.
        TestHost.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        android.content.Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The first start goes through the service lifecycle (create, then startCommand); later
        // intents call onStartCommand on the existing instance, so the player is not rebuilt.
        if (service == null) service = Robolectric.buildService(BackgroundPlayer.class, intent).create().startCommand(0, 1).get();
        else service.onStartCommand(intent, 0, 2);
        // The condition reads the player the app holds rather than the service, which is also what
        // the method returns to the caller.
        TestHost.until(() -> done.test(App.getInstance().getPlayer()));
        return App.getInstance().getPlayer();
    }

    /**
     * Only the difference from an earlier snapshot is meaningful, because logs from earlier steps
     * stay in ShadowLog.
     */
    private static int failures() {
        return ShadowLog.getLogsForTag(BasePlayer.TAG).size();
    }

    private String playingUri(BasePlayer p) {
        // The tests tell the chosen stream by the URI's suffix, such as "_a128.wav" for audio or
        // "_360p.wav" for video.
        return p.getExoPlayer().getCurrentMediaItem().playbackProperties.uri.toString();
    }

    @Test
    public void unknownIdIsSkippedAndAllUnknownStopsAfterOneRound() {
        TestHost.start();
        // The first id is unknown and the second is known, so playback is expected to skip to
        // index 1 and play it.
        ActivityLauncher.startPlaylistPlayer(app, list(0, "yt999999998", "yt000000105"), 1, false, 0, 101, 1, null);
        BasePlayer p = runStartedService(q -> q.isPlaying());
        assertEquals(1, p.getPlayQueue().getIndex());
        assertTrue(playingUri(p).endsWith("/media/yt000000105_a128.wav"));
        assertTrue(p.isPlaying());

        int before = failures();
        ActivityLauncher.startPlaylistPlayer(app, list(0, "yt999999998", "yt999999997"), 1, false, 0, 101, 1, null);
        // Two new log entries, one per unknown id, mark that both items failed. Index 1 with
        // nothing playing then shows the player stopped at the last item rather than going round
        // again.
        p = runStartedService(q -> failures() == before + 2);
        assertEquals(1, p.getPlayQueue().getIndex());
        assertFalse(p.isPlaying());
    }

    @Test
    public void playNextInsertsAfterCurrentAndAddPlayNextPlaysIt() {
        TestHost.start();
        ActivityLauncher.startPlaylistPlayer(app, list(1, "yt000000101", "yt000000102", "yt000000103"), 1, false, 0, 101, 1, null);
        BasePlayer p = runStartedService(q -> q.isPlaying());
        // The current item is at index 1, so play-next should put the new song at index 2: [101,
        // 102, 104, 103], with the index unchanged and the size 4.
        ActivityLauncher.enqueuePlayNext(app, SyncBeans.initPlayList(list(0, "yt000000104")));
        runStartedService(q -> q.getPlayQueue().size() == 4);
        assertEquals(4, p.getPlayQueue().size());
        assertEquals(1, p.getPlayQueue().getIndex());
        assertEquals("yt000000104", p.getPlayQueue().getItem(2).getId());

        // Traced: [101, 102, 104, 103] at index 1 becomes [101, 102, 110, 104, 103], and playback
        // moves to index 2, so 104 is pushed to index 3.
        ActivityLauncher.enqueueAddPlayNext(app, SyncBeans.initPlayList(list(0, "yt000000110")), 1, 104);
        runStartedService(q -> q.getPlayQueue().size() == 5 && q.isPlaying());
        assertEquals(2, p.getPlayQueue().getIndex());
        assertEquals("yt000000110", p.getCurrentItem().getId());
        assertEquals("yt000000104", p.getPlayQueue().getItem(3).getId());
        assertTrue(playingUri(p).endsWith("/media/yt000000110_a128.wav"));
    }

    @Test
    public void downloadModeKeepsVideoWhileNormalPlayGetsAudio() {
        TestHost.start();
        // The same pref key is flipped between the two starts; only the suffix of the played URI
        // is expected to change.
        PrefsUtil.putBoolean(app, "DOWNLOAD_MODE", true);
        ActivityLauncher.playPlaylist(app, list(0, "yt000000107"), 1, 101, 1, null);
        BasePlayer p = runStartedService(q -> q.isPlaying());
        assertTrue(playingUri(p).endsWith("/media/yt000000107_360p.wav"));

        PrefsUtil.putBoolean(app, "DOWNLOAD_MODE", false);
        ActivityLauncher.playPlaylist(app, list(0, "yt000000108"), 1, 101, 1, null);
        // p is the same player as before and was already playing, so the wait also needs the
        // current id to change, or it could pass on the old song.
        runStartedService(q -> q.getCurrentItem().getId().equals("yt000000108") && q.isPlaying());
        assertTrue(playingUri(p).endsWith("/media/yt000000108_a128.wav"));
    }

    @Test
    public void oneMediaButtonPressTogglesAndTwoWithin400msSkip() throws Exception {
        java.lang.reflect.Method press = MediaButtonManager.class.getDeclaredMethod("scheduleClickAction", Context.class); // the session's onPlay/onPause
        press.setAccessible(true);
        List<String> sent = new ArrayList<>();
        // Round 1 presses once and round 2 presses twice. Each round then advances the main looper
        // 400 ms so the scheduled action fires, and the action of the newest broadcast is
        // recorded.
        for (int presses = 1; presses <= 2; presses++) {
            for (int i = 0; i < presses; i++) press.invoke(MediaButtonManager.getInstance(), app);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
            List<android.content.Intent> all = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
            sent.add(all.get(all.size() - 1).getAction());
        }
        assertEquals("com.media.movzy.player.BackgroundPlayer.PLAY_PAUSE", sent.get(0));
        assertEquals("com.media.movzy.player.BackgroundPlayer.ACTION_PLAY_NEXT", sent.get(1));
        // Exactly two broadcasts in total means the double press produced one skip rather than two
        // toggles.
        assertEquals(2, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
    }
}
