/*
 * Checks that sharing goes through the system chooser, with the server's share link as the text.
 * shareTopTrack binds one row of the home top-tracks list by hand and taps its menu button. It
 * then picks the first entry of the dialog that opens and unwraps the send intent from the chooser
 * that MainActivity started. One test shares two songs and compares each link to that song's id.
 * The other calls ShareUtils.shareToApp directly and checks that exactly one chooser starts,
 * carrying the app link.
 */
package com.media.movzy.rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.media.movzy.R;
import com.media.movzy.TestHost;
import com.media.movzy.ads.AdsJobTest;
import com.media.movzy.mvc.fragment.HomeTopTracksFragment;
import com.media.movzy.ui.activity.MainActivity;
import com.media.movzy.util.ShareUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J19 sharing: a song's menu shares the server's share link for that song through the app chooser. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Precondition: the HomeTopTracksFragment view exists and its adapter holds more than position
     * items.
     */
    private static Intent shareTopTrack(MainActivity main, int position) {
        RecyclerView list = AdsJobTest.find(main.getSupportFragmentManager(), HomeTopTracksFragment.class).getView().findViewById(R.id.ikgr);
        // The row is created and bound off-screen, so it needs no scrolling; its click listeners
        // come from binding.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, position);
        row.itemView.findViewById(R.id.ifae).performClick();
        // The latest dialog is the menu the row's button just opened.
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.ijxs);
        TestHost.until(() -> menu.getChildCount() > 0); // the menu is drawn
        assertTrue(TestHost.shown(menu.getChildAt(0)));
        // Entry 0 is the share entry this helper relies on.
        shadowOf(menu).performItemClick(0);
        TestHost.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        // Taking the intent off the queue leaves the next shareTopTrack call to see only its own
        // chooser.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent, which carries EXTRA_TEXT.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void songMenuSharesTheSongLink() {
        String server = TestHost.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("GO_MAIN_INDEX", 2)).setup().get();
        TestHost.until(() -> {
            HomeTopTracksFragment top = AdsJobTest.find(main.getSupportFragmentManager(), HomeTopTracksFragment.class);
            // More than 3 items are needed so that position 3 can be bound below.
            return top != null && top.getView() != null && ((RecyclerView) top.getView().findViewById(R.id.ikgr)).getAdapter().getItemCount() > 3;
        });
        // Position 1 gives yt000000101 and position 3 gives yt000000107, so the link follows the
        // bound song's id, not the row index.
        assertEquals(server + "/share/song/yt000000101", shareTopTrack(main, 1).getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(server + "/share/song/yt000000107", shareTopTrack(main, 3).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void appShareOpensOneChooser() {
        String server = TestHost.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No main-page extra is given here; shareToApp is called straight on the activity.
        ShareUtils.shareToApp(main, "app", "", "", 4);
        TestHost.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertNull(shadowOf(main).getNextStartedActivity()); // one chooser only
        // The text is a fixed prefix, a newline, then the server base followed by /share/app/.
        assertEquals("Listen and watch free: \n" + server + "/share/app/",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }
}
