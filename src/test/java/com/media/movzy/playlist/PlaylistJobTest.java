/*
 * Walks a guest through My Library in MainActivity and checks the database and the captured
 * intents after each step. Playlists are created through the input dialog. Songs are added through
 * ConfirmDialog sheets and the YoutubeSongFullMenuDialog add sheet. The playlist page is built
 * from the intent the click produced, where a row is removed and the list played. A second
 * MainActivity then checks what survived. The test shares the LiteOrmHelper database with other
 * tests; @Before empties its three tables. Helpers bind adapter rows directly, scroll a ListView
 * row into view before tapping it, and show a sheet for a song.
 */
package com.media.movzy.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.media.movzy.R;
import com.media.movzy.TestHost;
import com.media.movzy.data.bean.LocalSong;
import com.media.movzy.data.bean.PlayList;
import com.media.movzy.data.bean.PlaylistEntity;
import com.media.movzy.data.bean.Song;
import com.media.movzy.data.db.LiteOrmHelper;
import com.media.movzy.mvc.user.PlaylistHelper;
import com.media.movzy.newplayer.playlist.PlayQueue;
import com.media.movzy.newplayer.util.NavigationHelper;
import com.media.movzy.ui.activity.MainActivity;
import com.media.movzy.ui.activity.PlaylistDetailActivity2;
import com.media.movzy.ui.activity.PlaylistPageActivity;
import com.media.movzy.ui.popwindow.ConfirmDialog;
import com.media.movzy.ui.popwindow.YoutubeSongFullMenuDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** J08: a guest creates two playlists in My Library, adds two songs to one (one from a song's sheet, one with a favourite through the song menu's add sheet and its OK), opens it, removes a song, plays the list, favourites that song again (listed once); all of it is still there after a restart. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistJobTest {

    /** The app keeps one database connection per process, so lists left by earlier tests are cleared first. */
    @Before
    public void clearLists() {
        // PlayList rows include the favourite list, so clearing them keeps an earlier test's
        // favourites out of the count checks below.
        LiteOrmHelper.getInstance().deleteAll(PlaylistEntity.class);
        LiteOrmHelper.getInstance().deleteAll(LocalSong.class);
        LiteOrmHelper.getInstance().deleteAll(PlayList.class);
    }

    @Test
    public void createAddOpenRemovePlayFavouriteAndRestart() {
        TestHost.start();
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = first.get();
        main.switchTab(4);
        TestHost.until(() -> main.findViewById(R.id.iesk) != null);
        assertTrue(TestHost.shown(main.findViewById(R.id.iesk)));
        main.findViewById(R.id.iesk).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.dialog_input)).setText("   ");
        input.findViewById(R.id.dialog_confirm).performClick();
        assertEquals("input is empty", ShadowToast.getTextOfLatestToast());
        assertTrue(input.isShowing());
        ((EditText) input.findViewById(R.id.dialog_input)).setText("Sunday Mix");
        input.findViewById(R.id.dialog_confirm).performClick();
        main.findViewById(R.id.iesk).performClick();
        input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.dialog_input)).setText("Gym Beats");
        input.findViewById(R.id.dialog_confirm).performClick();
        ListView created = main.findViewById(R.id.ibqp);
        // The wait is needed because the created list's adapter is filled after the dialogs
        // confirm.
        TestHost.until(() -> created.getAdapter() != null && created.getAdapter().getCount() == 2);

        Song blue = new Song("Blue", "A", "1", "Ann", "yt00000001a"), red = new Song("Red", "B", "2", "Bob", "yt00000002b");
        ListView rows = sheet(main, blue).findViewById(R.id.ikgw);
        TestHost.until(() -> rows.getCount() == 3 && rows.getChildCount() > 1); // the header with its create and favourite rows, then the playlists
        // Positions 1 and 2 hold the two playlists after the header, in an order the test does not
        // assume, so the row is matched by name.
        for (int i = 1; i < 3; i++) {
            if ("Sunday Mix".equals(((PlayList) rows.getAdapter().getItem(i)).name)) onScreen(rows, i);
        }
        // the song menu's add-to-playlist opens the add sheet: Sunday Mix's row and the favourite row ticked, then OK, all on screen
        YoutubeSongFullMenuDialog menu = new YoutubeSongFullMenuDialog(main, null, red, 103, 3);
        menu.show();
        ListView items = menu.findViewById(R.id.ijxs);
        // The wait is for the menu's three items to lay out; per the comment above, item 2 is the
        // add-to-playlist entry.
        TestHost.until(() -> items.getChildCount() == 3);
        assertTrue(TestHost.shown(items.getChildAt(2)));
        items.performItemClick(items.getChildAt(2), 2, 2);
        Dialog add = ShadowDialog.getLatestDialog();
        ListView lists = add.findViewById(R.id.ikgw);
        TestHost.until(() -> lists.getChildCount() == 3);
        // The favourite control lives inside header row 0, while OK belongs to the sheet itself;
        // both are looked up before any taps.
        View favourite = lists.getChildAt(0).findViewById(R.id.ifzb), ok = add.findViewById(R.id.ilup);
        assertTrue(TestHost.shown(favourite));
        lists.performItemClick(lists.getChildAt(0), 0, 0); // the header row tapped beside its controls does nothing
        favourite.performClick();
        for (int i = 1; i < 3; i++) {
            if (!"Sunday Mix".equals(((PlayList) lists.getAdapter().getItem(i)).name)) continue;
            lists.performItemClick(TestHost.onScreen(lists.getChildAt(i)), i, i); // the sheet scrolls to it
        }
        assertTrue(TestHost.shown(ok));
        ok.performClick();
        // Both conditions are needed: two LocalSong rows (Blue from the first sheet and Red from
        // this one, both in Sunday Mix) and a non-empty favourite list.
        TestHost.until(() -> LiteOrmHelper.getInstance().query(LocalSong.class).size() == 2 && PlaylistHelper.getFavoritePlaylistSize() > 0);
        int sunday = -1;
        // The created list's order is not assumed, so each row view is built and its title text
        // compared to find Sunday Mix's position.
        for (int i = 0; i < created.getAdapter().getCount(); i++) {
            if ("Sunday Mix".equals(((TextView) created.getAdapter().getView(i, null, created).findViewById(R.id.ihbz)).getText().toString())) sunday = i;
        }
        created.performItemClick(created.getAdapter().getView(sunday, null, created), sunday, sunday);
        // Under Robolectric the click only records the start; the intent is read from the shadow
        // and checked for the target class and the title extra.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(PlaylistDetailActivity2.class.getName(), open.getComponent().getClassName());
        assertEquals("Sunday Mix", open.getStringExtra("title"));

        // the created playlist's page lists both songs; a row's action removes one, a tap plays the list
        ActivityController<PlaylistDetailActivity2> page = Robolectric.buildActivity(PlaylistDetailActivity2.class, open).setup();
        // The RecyclerView is taken as the first child of the container view rather than by its
        // own id.
        RecyclerView songs = (RecyclerView) ((ViewGroup) page.get().findViewById(R.id.iqeo)).getChildAt(0);
        TestHost.until(() -> rows(songs).size() == 2);
        assertEquals(java.util.Arrays.asList("Blue", "Red"), titles(rows(songs)));
        // Row 0 is Blue, so removing it must leave only Red. The checks that follow cover both the
        // LocalSong table and the playlist's stored songNumber, which must drop together to 1.
        rows(songs).get(0).findViewById(R.id.iaxg).performClick();
        TestHost.until(() -> rows(songs).size() == 1);
        assertEquals(java.util.Arrays.asList("Red"), titles(rows(songs)));
        assertEquals(1, LiteOrmHelper.getInstance().query(LocalSong.class).size());
        assertEquals(1, LiteOrmHelper.getInstance().query(QueryBuilder.create(PlaylistEntity.class).whereEquals("name", "Sunday Mix")).get(0).getSongNumber());
        // Tapping the remaining row starts the player service; its intent carries a serialized
        // PlayQueue, which must hold Red alone.
        rows(songs).get(0).performClick();
        TestHost.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        PlayQueue queue = (PlayQueue) shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getSerializableExtra(NavigationHelper.PLAY_QUEUE);
        assertEquals(1, queue.size());
        assertEquals("Red", queue.getItem().getTitle());
        // The page is torn down before the test goes back to the main screen.
        page.pause().stop().destroy();

        // favouriting the song again, from its other sheet, lists it once
        ConfirmDialog favSheet = sheet(main, red);
        ListView sheetRows = favSheet.findViewById(R.id.ikgw);
        TestHost.until(() -> sheetRows.getChildCount() > 0);
        View favRow = sheetRows.getChildAt(0).findViewById(R.id.ifzb);
        assertTrue(TestHost.shown(favRow));
        favRow.performClick();
        // The sheet dismissing itself is the signal that the favourite change was handled.
        TestHost.until(() -> !favSheet.isShowing());
        assertTrue(TestHost.shown(main.findViewById(R.id.iiih)));
        main.findViewById(R.id.iiih).performClick();
        Intent favourites = shadowOf(main).getNextStartedActivity();
        assertEquals(PlaylistPageActivity.class.getName(), favourites.getComponent().getClassName());
        List<Song> favSongs = (List<Song>) favourites.getSerializableExtra("KEY_PLAY_LIST");
        // One entry shows the second favourite did not add a duplicate of Red.
        assertEquals(1, favSongs.size());
        assertEquals("yt00000002b", favSongs.get(0).getYoutube_id());

        // The restart destroys the first MainActivity and builds a new one. The database outlives
        // it, so the two playlists, the one LocalSong row and the single favourite must still be
        // read back.
        first.pause().stop().destroy();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        again.switchTab(4);
        ListView createdAgain = again.findViewById(R.id.ibqp);
        TestHost.until(() -> createdAgain.getAdapter() != null && createdAgain.getAdapter().getCount() == 2);
        assertEquals(1, LiteOrmHelper.getInstance().query(LocalSong.class).size());
        again.findViewById(R.id.iiih).performClick();
        favSongs = (List<Song>) shadowOf(again).getNextStartedActivity().getSerializableExtra("KEY_PLAY_LIST");
        assertEquals(1, favSongs.size());
        assertEquals("yt00000002b", favSongs.get(0).getYoutube_id());
    }

    /** The list's rows, each bound by its adapter as the list binds a row it shows. */
    private static List<View> rows(RecyclerView list) {
        // Rows come from the adapter rather than the RecyclerView's children, so every item is
        // counted whatever the layout has drawn. Each call builds fresh holders, so it reflects
        // the data at that moment.
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(row, i);
            rows.add(row.itemView);
        }
        return rows;
    }

    private static List<String> titles(List<View> rows) {
        List<String> titles = new ArrayList<>();
        // The lookup assumes each row has an R.id.ijaf TextView.
        for (View row : rows) titles.add(((TextView) row.findViewById(R.id.ijaf)).getText().toString());
        return titles;
    }

    /** Scrolls the list to its row at position, checks it shows whole, then taps it. */
    private static void onScreen(ListView list, int position) {
        // ListView holds children only for visible rows, so a row past the last visible position
        // is first selected and the layout is allowed to settle.
        if (position > list.getLastVisiblePosition()) {
            list.setSelection(position); // the user scrolls down to it
            TestHost.until(() -> !list.isLayoutRequested());
        }
        // The child index is the position minus the first visible position; for example, position
        // 2 with row 1 first visible gives child 1.
        list.performItemClick(TestHost.onScreen(list.getChildAt(position - list.getFirstVisiblePosition())), position, position);
    }

    private static ConfirmDialog sheet(MainActivity main, Song song) {
        ConfirmDialog sheet = new ConfirmDialog(main, song, null);
        sheet.show();
        // The wait lasts until the sheet's list view exists, so callers can look it up straight
        // away.
        TestHost.until(() -> sheet.findViewById(R.id.ikgw) != null);
        return sheet;
    }
}
