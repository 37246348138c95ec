/*
 * Drives a movie from the home grid into its player page, then checks both cast paths from there.
 * The ibrg control hands the current media URL to the Casty player, which must report playing. The
 * iply control records a DLNAService start and a CastActivity start carrying the same URL as
 * playUrl. Robolectric only records started intents, so the test replays both itself, waits for
 * the single renderer to be listed, and drives pause and stop through the page's content children.
 */
package com.media.movzy.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.media.movzy.R;
import com.media.movzy.TestHost;
import com.media.movzy.ui.activity.CastActivity;
import com.media.movzy.ui.activity.MainActivity;
import com.media.movzy.ui.activity.MoviePlayerActivity;

import org.cybergarage.upnp.Device;
import org.cybergarage.user.service.DLNAService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.droidsonroids.casty.Casty;

/** J23: a playing movie sent to the stand-in Chromecast and to the stand-in DLNA TV, paused and stopped there. */
@RunWith(RobolectricTestRunner.class)
public class CastMovieTest {

    @Test
    public void playingMovieIsCastAndDrivenOnTheTv() throws Exception {
        TestHost.start();
        MainActivity main = MovieJobTest.openMovieTab().get();
        ((RecyclerView) MovieJobTest.row(MovieJobTest.homeList(main), 3).findViewById(R.id.ikgr)).getChildAt(0).performClick();
        MoviePlayerActivity page = MovieJobTest.open(main);
        // The expected URL is the value TestHost.start() returns with the 1080p media path
        // appended; both cast paths are compared against it.
        String url = TestHost.start() + "/media/m3001_1080p.wav";

        assertTrue(page.findViewById(R.id.ibrg).isEnabled()); // the cast device connected
        assertTrue(TestHost.shown(page.findViewById(R.id.ibrg)) && TestHost.shown(page.findViewById(R.id.iply))); // cast and TV in the window
        page.findViewById(R.id.ibrg).performClick();
        // castManager is read by reflection; setAccessible(true) lets Field.get reach it if it is
        // not public, where it would otherwise throw IllegalAccessException.
        java.lang.reflect.Field f = MoviePlayerActivity.class.getDeclaredField("castManager");
        f.setAccessible(true);
        Casty casty = (Casty) f.get(page);
        assertEquals(url, casty.getPlayer().getMediaUrl());
        assertTrue(casty.getPlayer().isPlaying());

        page.findViewById(R.id.iply).performClick(); // TV: search renderers and open the cast page
        Intent search = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DLNAService.class.getName(), search.getComponent().getClassName());
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(url, open.getStringExtra("playUrl"));
        CastActivity cast = Robolectric.buildActivity(CastActivity.class, open).setup().get();
        // The recorded search intent is replayed into a Robolectric-built service with flags 0 and
        // start id 1, after the cast page is set up; until this call the search exists only as a
        // recorded intent.
        Robolectric.buildService(DLNAService.class, search).create().startCommand(0, 1);
        // The children of the first child of iqeo are read by index: 0 is the state text, 1 pause,
        // 2 the stop Button and 3 the device list, so reordering that layout breaks these casts.
        ViewGroup content = (ViewGroup) ((ViewGroup) cast.findViewById(R.id.iqeo)).getChildAt(0);
        TextView state = (TextView) content.getChildAt(0);
        ListView devices = (ListView) content.getChildAt(3);
        TestHost.until(() -> !devices.getAdapter().isEmpty()); // the search listed the TV
        assertEquals("The Lighthouse Keeper", ((TextView) cast.findViewById(R.id.ikzp)).getText().toString());
        assertEquals(1, devices.getAdapter().getCount());
        content.getChildAt(1).performClick(); // pause before a TV is picked does nothing
        assertEquals("", state.getText().toString());

        // Clicking item 0 picks the only listed renderer; its AVTransport URI must then equal the
        // movie URL, and the state line reads the renderer name followed by PLAYING.
        devices.performItemClick(null, 0, 0);
        Device tv = (Device) devices.getAdapter().getItem(0);
        assertEquals(url, tv.getAVTransportURI());
        assertEquals(DLNAService.RENDERER_NAME + ": PLAYING", state.getText().toString());
        content.getChildAt(1).performClick();
        assertEquals("PAUSED_PLAYBACK", tv.getTransportState());
        ((Button) content.getChildAt(2)).performClick();
        assertEquals(DLNAService.RENDERER_NAME + ": STOPPED", state.getText().toString());
    }
}
