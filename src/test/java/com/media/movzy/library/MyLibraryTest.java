package com.media.movzy.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.media.movzy.R;
import com.media.movzy.TestHost;
import com.media.movzy.data.DataSource;
import com.media.movzy.data.bean.PlayList;
import com.media.movzy.data.bean.Song;
import com.media.movzy.mvc.api.ApiCallback3;
import com.media.movzy.mvc.api.MovzyApi;
import com.media.movzy.mvc.dao.DBManager;
import com.media.movzy.mvc.event.EventTracker;
import com.media.movzy.mvc.model.UserBean;
import com.media.movzy.mvc.user.PlaylistHelper;
import com.media.movzy.mvc.user.UserDataManager;
import com.media.movzy.mvc.utils.JsonUtils;
import com.media.movzy.newplayer.playlist.PlayQueueItem;
import com.media.movzy.ui.activity.MainActivity;
import com.media.movzy.ui.popwindow.ConfirmDialog;
import com.media.movzy.ui.widget.InputDialog;
import com.media.movzy.util.ShareUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** J09: the library tab shows recently played songs newest first and the account's playlists, synced with the server; a guest's favourites join the account at login. */
@RunWith(RobolectricTestRunner.class)
public class MyLibraryTest {

    /** The app keeps one database connection per process, so lists left by earlier tests are cleared first. */
    @org.junit.Before
    public void clearLists() {
        com.media.movzy.data.db.LiteOrmHelper.getInstance().deleteAll(com.media.movzy.data.bean.PlaylistEntity.class);
        com.media.movzy.data.db.LiteOrmHelper.getInstance().deleteAll(com.media.movzy.data.bean.LocalSong.class);
    }

    @Test
    public void recentSongsAndSyncedPlaylists() {
        TestHost.start();
        MainActivity main = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(4).select();
        ViewPager pager = main.findViewById(R.id.main_pager); // the host draws no frames, so the pager's slide to the tab is stepped here
        TestHost.until(() -> { pager.computeScroll(); return pager.getWidth() > 0 && pager.getScrollX() == 4 * pager.getWidth(); });
        TestHost.until(() -> main.getSupportFragmentManager().getFragments().size() > 4 && main.getSupportFragmentManager().getFragments().get(4).getView() != null
                && DataSource.recentPlayList != null); // the tab is up and has read the recent list the player adds to
        View lib = main.getSupportFragmentManager().getFragments().get(4).getView();

        // play two songs: the player marks each as the current song of the app's playlist
        PlayList queue = new PlayList();
        queue.addSong(new Song("Slow Rain", "", "1", "A", "yt000000105"), 0);
        queue.addSong(new Song("Noche Azul", "", "2", "B", "yt000000104"), 1);
        DataSource.playList = queue;
        ShareUtils.updateCurrentPlayQueue(new PlayQueueItem("yt000000105", "Slow Rain", "", "A"));
        ShareUtils.updateCurrentPlayQueue(new PlayQueueItem("yt000000104", "Noche Azul", "", "B"));
        TestHost.until(() -> DataSource.recentPlayList.songs.size() == 2 && PlaylistHelper.getRecentPlaylistSize() == 2); // and stored
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens started earlier by the tab's own loading are not the one under test
        }
        TestHost.onScreen(lib.findViewById(R.id.icxe)).performClick();
        ArrayList<Song> recent = (ArrayList<Song>) shadowOf(main).getNextStartedActivity().getSerializableExtra("KEY_PLAY_LIST");
        assertEquals("yt000000104", recent.get(0).youtube_id);
        assertEquals("yt000000105", recent.get(1).youtube_id);

        // as a guest, make a playlist on the device (a blank name is refused); log in, the library syncs it, make another
        createPlaylist(lib, "   "); // refused at once: nothing to wait for
        createPlaylist(lib, "Road Trip");
        TestHost.until(() -> count(lib, R.id.ibqp) == 1);
        // and favourite two songs from their sheets; after the login they are the account's favourites on the server
        for (Song song : new Song[]{new Song("Slow Rain", "", "1", "A", "yt000000105"), new Song("Noche Azul", "", "2", "B", "yt000000104")}) {
            ConfirmDialog sheet = new ConfirmDialog(main, song, null);
            sheet.show();
            ListView sheetRows = sheet.findViewById(R.id.ikgw);
            ((HeaderViewListAdapter) sheetRows.getAdapter()).getView(0, null, sheetRows).findViewById(R.id.ifzb).performClick();
            TestHost.until(() -> PlaylistHelper.getFavoritePlaylistSize() == (song.youtube_id.endsWith("5") ? 1 : 2));
        }
        login("library@example.com", "secret1");
        TestHost.until(() -> UserDataManager.getPersonalInfo().isSuccess_Sync_CollectPlaylist);
        String[] favourites = {null};
        MovzyApi.getSongPlayListInfo(UserDataManager.getPersonalInfo().fav_plid, new ApiCallback3() {
            public void onSuccess(int code, String json) {
                favourites[0] = json;
            }

            public void onFailed(int code, String msg) {
                throw new AssertionError(msg);
            }
        });
        TestHost.until(() -> favourites[0] != null);
        assertTrue(favourites[0].contains("yt000000105") && favourites[0].contains("yt000000104"));
        createPlaylist(lib, "Gym");
        TestHost.until(() -> count(lib, R.id.ibqp) == 2);
        assertEquals("( 3 )", text(lib, R.id.ihsa));
        assertEquals(2, ((ListView) lib.findViewById(R.id.ibqp)).getCount());

        // a catalogue playlist saved to the account elsewhere; clear the local copy, sync back, and all return
        boolean[] added = {false};
        MovzyApi.userAddCollections(UserDataManager.getUid(), "5003", new ApiCallback3() {
            public void onSuccess(int code, String json) {
                added[0] = true;
            }

            public void onFailed(int code, String msg) {
            }
        });
        DBManager.getDatabase().delete("Table_Collect_Playlist", null, null);
        EventTracker.post("SaveToDb_CollectOnlineFavAndCreate");
        TestHost.until(() -> added[0] && count(lib, R.id.ibqp) == 0);
        assertEquals("( 1 )", text(lib, R.id.ihsa));
        UserDataManager.syncUserData();
        TestHost.until(() -> count(lib, R.id.ibqp) == 2 && count(lib, R.id.ikwn) == 1);
        assertEquals("( 3 )", text(lib, R.id.ihsa));
        assertEquals("( 1 )", text(lib, R.id.ikeh));
        assertEquals(1, ((ListView) lib.findViewById(R.id.ikwn)).getCount());

        // the playlists page of the library shows the same two groups
        TestHost.onScreen(lib.findViewById(R.id.iqlw)).performClick();
        Activity page = open(shadowOf(main).getNextStartedActivity());
        View lists = page.getWindow().getDecorView();
        TestHost.until(() -> count(lists, R.id.ibqp) > 0 && count(lists, R.id.ikwn) > 0);
        assertEquals(2, ((ListView) page.findViewById(R.id.ibqp)).getCount());
        assertEquals(1, ((ListView) page.findViewById(R.id.ikwn)).getCount());
    }

    /** The library copies the older playlists into the playlist store once, beside a playlist already made there. */
    @Test
    public void olderPlaylistsAreCopiedOnce() {
        TestHost.start();
        com.media.movzy.data.bean.PlaylistEntity made = new com.media.movzy.data.bean.PlaylistEntity();
        made.setName("Made");
        com.media.movzy.data.db.LiteOrmHelper.getInstance().insert(made);
        PlayList older = new PlayList(new Song("Slow Rain", "", "1", "A", "yt000000105"));
        older.name = "Older";
        com.media.movzy.data.db.LiteOrmHelper.getInstance().save(older);
        com.media.movzy.mvc.download.PlaylistSyncer syncer = new com.media.movzy.mvc.download.PlaylistSyncer(() -> { });
        syncer.syncSongLists();
        syncer.syncSongLists();
        int stored = com.media.movzy.data.db.LiteOrmHelper.getInstance().query(com.media.movzy.data.bean.PlaylistEntity.class).size();
        com.media.movzy.data.db.LiteOrmHelper.getInstance().delete(older);
        assertEquals(2, stored);
    }

    static final List<ActivityController<?>> OPEN = new ArrayList<>();

    /** Starts the activity the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) {
        try {
            ActivityController<T> c = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
            OPEN.add(c);
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @After
    public void closeAll() {
        for (int i = OPEN.size() - 1; i >= 0; i--) OPEN.get(i).pause().stop().destroy();
        OPEN.clear();
    }

    static void createPlaylist(View lib, String name) {
        TestHost.onScreen(lib.findViewById(R.id.iesk)).performClick();
        InputDialog dialog = (InputDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.getInputView()).setText(name);
        TestHost.onScreen(dialog.findViewById(R.id.dialog_confirm)).performClick();
    }

    static int count(View root, int id) {
        return ((ListView) root.findViewById(id)).getCount();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** What the sign-up screen does: a new account on the server, then the profile stored as the current user and the success broadcast. */
    public static void login(String email, String pwd) {
        MovzyApi.loginSignUp(1, email, pwd, 0, "", "", "", new ApiCallback3() {
            @Override
            public void onSuccess(int code, String json) {
                Map<?, ?> data = (Map<?, ?>) JsonUtils.fromJson(json, Map.class).get("data");
                UserBean user = new UserBean();
                user.user_name = email;
                UserDataManager.saveUserInfo((String) data.get("uid"), (String) data.get("fav_plid"), user);
                EventTracker.track("User_Login_Success");
            }

            @Override
            public void onFailed(int code, String msg) {
                throw new AssertionError(msg);
            }
        });
        TestHost.until(UserDataManager::isLoggedIn);
        assertTrue(UserDataManager.isLoggedIn());
    }
}
