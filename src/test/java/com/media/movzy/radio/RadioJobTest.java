/*
 * A single end-to-end Robolectric test of the radio flow. It walks from MainActivity's home feed
 * to the genre grid, then a genre's station list, then the play menu and player service, then
 * favourites in the library tab and finally the radio history list. Each screen is reached by
 * taking the intent the previous activity started and building it with open, which also asserts
 * the target class. Rows are read by label through name and SearchTest.row, and the counts and
 * names asserted are those the server's answers produce.
 */
package com.media.movzy.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.media.movzy.R;
import com.media.movzy.TestHost;
import com.media.movzy.mvc.ad.brand.BrandAdManager;
import com.media.movzy.home.HomeFeedTest;
import com.media.movzy.search.SearchTest;
import com.media.movzy.newplayer.player.radio.BackgroundRadioPlayer;
import com.media.movzy.newplayer.player.radio.BaseRadioPlayer;
import com.media.movzy.newplayer.player.radio.RadioPlayerActivity;
import com.media.movzy.ui.activity.GenreListActivity;
import com.media.movzy.ui.activity.MainActivity;
import com.media.movzy.ui.activity.RadioFavoritesActivity;
import com.media.movzy.ui.activity.RadioListActivity;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.CacheUtils;
import com.media.movzy.util.RadioHistoryUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** J15: radio genres, a genre's stations page by page, playing one, favourites and history. */
@RunWith(RobolectricTestRunner.class)
public class RadioJobTest {

    static <T extends Activity> T open(Class<T> type, Activity from) {
        // Pops the oldest start the activity has not yet handed out, so a leftover start fails the
        // class check; that is why the test drains the tabs' starts later on.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    static String name(RecyclerView list, int position) {
        // Reads the label in iibl of the row SearchTest.row returns for that position.
        return ((TextView) SearchTest.row(list, position).itemView.findViewById(R.id.iibl)).getText().toString();
    }

    @Test
    public void genreStationsPlayFavouriteAndHistory() {
        TestHost.start();
        Context app = RuntimeEnvironment.getApplication();
        CacheUtils.putCache(app, "WEBVIEW_TYPE", 1);
        // The extra makes MainActivity start on index 2.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("GO_MAIN_INDEX", 2)).setup().get();
        // Row 1 of the feed is tapped next, so the feed must hold more than one row.
        TestHost.until(() -> (boolean) CacheUtils.getCache(main, "PRIORITY_SWITCH_STATUS", false) // the server's opening switch
                && HomeFeedTest.feed(main) != null && HomeFeedTest.feed(main).getAdapter() != null && HomeFeedTest.feed(main).getAdapter().getItemCount() > 1);
        RecyclerView rows = HomeFeedTest.feed(main);
        View tile = SearchTest.row(rows, 1).itemView.findViewById(R.id.iixk);
        tile.performClick(); // the first tap fetches the home's tabs
        TestHost.until(() -> BrandAdManager.getInstance().tabNames != null);
        // With the tabs loaded, the second tap starts GenreListActivity.
        tile.performClick();
        GenreListActivity genres = open(GenreListActivity.class, main);
        RecyclerView grid = genres.findViewById(R.id.ikgr);
        TestHost.until(() -> grid.getAdapter().getItemCount() > 0);
        assertEquals(6, grid.getAdapter().getItemCount());
        assertEquals("Pop", name(grid, 0));
        TestHost.until(() -> grid.getChildCount() > 0);
        TestHost.onScreen(grid.getChildAt(0)).performClick();
        RadioListActivity stations = open(RadioListActivity.class, genres);
        RecyclerView list = stations.findViewById(R.id.ikgr);
        TestHost.until(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(20, list.getAdapter().getItemCount());
        // Asks for the next page; the server's second page adds one station, giving 21.
        stations.onLoadMore(null);
        TestHost.until(() -> list.getAdapter().getItemCount() > 20);
        assertEquals(21, list.getAdapter().getItemCount());
        assertEquals("Pop Hits FM", name(list, 0));

        // its menu plays it
        TestHost.until(() -> list.getChildCount() > 1);
        // ighn on the first row opens the station's options dialog, whose list is read from the
        // latest dialog.
        TestHost.onScreen(list.getChildAt(0).findViewById(R.id.ighn)).performClick();
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.ijxs);
        TestHost.until(() -> menu.getChildCount() > 0);
        assertTrue(TestHost.shown(menu.getChildAt(0)));
        // Item 0 of the menu plays the station.
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(BackgroundRadioPlayer.class.getName(), service.getComponent().getClassName());
        // Robolectric records a started service without running it, so the service is built here
        // and given start id 1.
        Robolectric.buildService(BackgroundRadioPlayer.class, service).create().startCommand(0, 1);
        TestHost.until(() -> BaseRadioPlayer.getCurrent().getExoPlayer().getDuration() > 0); // the stream answered (playing holds from the start: buffering counts)
        assertTrue(BaseRadioPlayer.getCurrent().getExoPlayer().getCurrentMediaItem().playbackProperties.uri.toString().endsWith("/media/r9001.wav"));
        // Playing also starts the player screen from the station list.
        assertEquals(RadioPlayerActivity.class.getName(), shadowOf(stations).getNextStartedActivity().getComponent().getClassName());

        // a row tap makes it a favourite; a second tap keeps one
        for (int position : new int[]{0, 0, 1}) { // each save told before the next tap
            // The count is taken before each tap, so the wait is for this tap's toast and not an
            // earlier one.
            int told = ShadowToast.shownToastCount();
            TestHost.onScreen(list.getChildAt(position)).performClick();
            TestHost.until(() -> ShadowToast.shownToastCount() > told);
        }
        // Index 4 is the tab that holds ijri, the entry to the radio favourites.
        main.switchTab(4);
        TestHost.until(() -> main.findViewById(R.id.ijri) != null);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens the tabs started while loading are not the one under test
        }
        TestHost.onScreen(main.findViewById(R.id.ijri)).performClick(); // the library scrolls to its radio favourites row
        RadioFavoritesActivity favs = open(RadioFavoritesActivity.class, main);
        RecyclerView favList = (RecyclerView) ((ViewGroup) favs.findViewById(R.id.iqeo)).getChildAt(0);
        // Rows 0, 0 and 1 were tapped, so two favourites show: the repeated tap on row 0 adds
        // none.
        assertEquals(2, favList.getAdapter().getItemCount());
        assertEquals("Pop Wave", name(favList, 1));

        TestHost.until(() -> RadioHistoryUtils.loadHistory().size() == 1); // written in the background
        // Starts RadioListActivity on the history source; open reads that start from main.
        ActivityLauncher.openSourceListPage(main, 1);
        RecyclerView history = open(RadioListActivity.class, main).findViewById(R.id.ikgr);
        // Only the station that was played appears in the history.
        assertEquals(1, history.getAdapter().getItemCount());
        assertEquals("Pop Hits FM", name(history, 0));
    }
}
