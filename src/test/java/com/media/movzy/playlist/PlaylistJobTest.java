package com.media.movzy.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.media.movzy.R;
import com.media.movzy.TestHost;
import com.media.movzy.data.bean.LocalSong;
import com.media.movzy.data.bean.PlayList;
import com.media.movzy.data.bean.PlaylistEntity;
import com.media.movzy.data.bean.Song;
import com.media.movzy.data.db.LiteOrmHelper;
import com.media.movzy.ui.activity.MainActivity;
import com.media.movzy.ui.activity.PlaylistDetailActivity;
import com.media.movzy.ui.activity.PlaylistPageActivity;
import com.media.movzy.ui.popwindow.ConfirmDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** J08: a guest creates a playlist in My Library, adds two songs from a song's sheet, opens it, favourites one; all of it is still there after a restart. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistJobTest {

    /** The app keeps one database connection per process, so lists left by earlier tests are cleared first. */
    @Before
    public void clearLists() {
        LiteOrmHelper.getInstance().deleteAll(PlaylistEntity.class);
        LiteOrmHelper.getInstance().deleteAll(LocalSong.class);
        LiteOrmHelper.getInstance().deleteAll(PlayList.class);
    }

    @Test
    public void createAddOpenFavouriteAndRestart() {
        TestHost.start();
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = first.get();
        main.switchTab(4);
        TestHost.settle(5);
        main.findViewById(R.id.iesk).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.dialog_input)).setText("   ");
        input.findViewById(R.id.dialog_confirm).performClick();
        assertEquals("input is empty", ShadowToast.getTextOfLatestToast());
        assertTrue(input.isShowing());
        ((EditText) input.findViewById(R.id.dialog_input)).setText("Road trip");
        input.findViewById(R.id.dialog_confirm).performClick();
        TestHost.settle(5);

        Song blue = new Song("Blue", "A", "1", "Ann", "yt00000001a"), red = new Song("Red", "B", "2", "Bob", "yt00000002b");
        for (Song song : new Song[]{blue, red}) {
            ListView rows = sheet(main, song).findViewById(R.id.ikgw);
            rows.performItemClick(null, 1, 1);
            TestHost.settle(5);
        }
        ListView created = main.findViewById(R.id.ibqp);
        assertEquals(1, created.getAdapter().getCount());
        View row = created.getAdapter().getView(0, null, created);
        assertEquals("Road trip", ((TextView) row.findViewById(R.id.ihbz)).getText().toString());
        PlaylistEntity list = LiteOrmHelper.getInstance().query(PlaylistEntity.class).get(0);
        assertEquals(2, list.getSongNumber());
        created.performItemClick(row, 0, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(PlaylistDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(list.getId() + "", open.getStringExtra("key_id"));
        assertEquals("Road trip", open.getStringExtra("BUNDLE_KEY_TITLE"));

        ListView sheetRows = sheet(main, red).findViewById(R.id.ikgw);
        ((HeaderViewListAdapter) sheetRows.getAdapter()).getView(0, null, sheetRows).findViewById(R.id.ifzb).performClick();
        TestHost.settle(5);
        main.findViewById(R.id.iiih).performClick();
        Intent favourites = shadowOf(main).getNextStartedActivity();
        assertEquals(PlaylistPageActivity.class.getName(), favourites.getComponent().getClassName());
        List<Song> favSongs = (List<Song>) favourites.getSerializableExtra("KEY_PLAY_LIST");
        assertEquals(1, favSongs.size());
        assertEquals("yt00000002b", favSongs.get(0).getYoutube_id());

        first.pause().stop().destroy();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        again.switchTab(4);
        TestHost.settle(5);
        created = again.findViewById(R.id.ibqp);
        assertEquals(1, created.getAdapter().getCount());
        assertEquals(2, LiteOrmHelper.getInstance().query(LocalSong.class).size());
        again.findViewById(R.id.iiih).performClick();
        favSongs = (List<Song>) shadowOf(again).getNextStartedActivity().getSerializableExtra("KEY_PLAY_LIST");
        assertEquals("yt00000002b", favSongs.get(0).getYoutube_id());
    }

    private static ConfirmDialog sheet(MainActivity main, Song song) {
        ConfirmDialog sheet = new ConfirmDialog(main, song, null);
        sheet.show();
        TestHost.settle(5);
        return sheet;
    }
}
