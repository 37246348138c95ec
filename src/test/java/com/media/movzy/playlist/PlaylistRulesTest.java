/*
 * Checks the local playlist and favourite rules through AppRepository, PlaylistHelper,
 * ConfirmDialog and AlbumAdapter against the LiteOrmHelper database, which @Before empties.
 * Repository calls return observables that are made synchronous with toBlocking().first(). Songs
 * are added through the sheet, and each add waits for the sheet's toast as the sign the write
 * finished. Tests cover duplicate adds, cover and song count upkeep, deletion of a playlist with
 * its rows, newest-first favourites toggled by id, one favourite list under concurrent reads, and
 * a signed-in user's deletion that keeps a same-id playlist of the other type.
 */
package com.media.movzy.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.media.movzy.R;
import com.media.movzy.TestHost;
import com.media.movzy.data.AppRepository;
import com.media.movzy.data.bean.LocalSong;
import com.media.movzy.data.bean.PlayList;
import com.media.movzy.data.bean.PlaylistEntity;
import com.media.movzy.data.bean.Song;
import com.media.movzy.data.db.LiteOrmHelper;
import com.media.movzy.mvc.user.PlaylistHelper;
import com.media.movzy.mvc.model.PlaylistBean;
import com.media.movzy.mvc.model.UserBean;
import com.media.movzy.mvc.user.UserDataManager;
import com.media.movzy.ui.adapter.AlbumAdapter;
import com.media.movzy.ui.popwindow.ConfirmDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** The local playlist and favourite rules on the real SQLite, through the app's data layer. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistRulesTest {

    /** The app keeps one database connection per process, so lists left by earlier tests are cleared first. */
    @Before
    public void clearLists() {
        LiteOrmHelper.getInstance().deleteAll(PlaylistEntity.class);
        LiteOrmHelper.getInstance().deleteAll(LocalSong.class);
        LiteOrmHelper.getInstance().deleteAll(PlayList.class);
    }


    /**
     * The id returned is the one the repository stored; tests later use it as the key to look up
     * that playlist's song rows.
     */
    private static int local(String name) {
        PlaylistEntity e = new PlaylistEntity();
        e.setName(name);
        return AppRepository.getInstance().createLocalSongNew(e).toBlocking().first().getId();
    }

    /** As the sheet lists a stored playlist: a fresh row each time it opens. */
    private static PlayList row(int id) {
        // Only the id is set, so the sheet has to find the stored playlist by id alone.
        PlayList p = new PlayList();
        p.id = id;
        return p;
    }

    private static List<LocalSong> rows(int playlistId) {
        // A LocalSong belongs to a playlist through its songId column, which holds the playlist's
        // id.
        return LiteOrmHelper.getInstance().query(QueryBuilder.create(LocalSong.class).whereEquals("songId", playlistId));
    }

    /** Adds the song to the playlist from the sheet, and waits until it is saved (the sheet then says so). */
    private static void add(ConfirmDialog sheet, Activity activity, Song song, int playlistId) {
        // The toast count is taken before the call so the wait needs a new toast and is not
        // satisfied by an earlier one.
        int toasts = ShadowToast.shownToastCount();
        sheet.addSongsToPlaylist(activity, null, song, row(playlistId));
        TestHost.until(() -> ShadowToast.shownToastCount() > toasts);
    }

    @Test
    public void songsBelongToTheirPlaylistOnceAndGoWithIt() {
        TestHost.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        int gym = local("Gym"), sleep = local("Sleep");
        ConfirmDialog sheet = new ConfirmDialog(activity, null, null);
        Song a = new Song("A", "x", "1", "p", "yt0000000aa"), b = new Song("B", "x", "2", "q", "yt0000000bb");
        add(sheet, activity, a, gym);
        // The same song is added to Gym twice; rows(gym) staying at 1 shows the second add stored
        // nothing.
        add(sheet, activity, a, gym);
        add(sheet, activity, b, sleep);
        assertEquals(1, rows(gym).size());
        assertEquals(1, rows(sleep).size());
        PlaylistEntity stored = LiteOrmHelper.getInstance().query(QueryBuilder.create(PlaylistEntity.class).whereEquals("id", gym)).get(0);
        // The stored count and cover follow the added song; the cover is built from song A's
        // youtube id.
        assertEquals(1, stored.getSongNumber());
        assertEquals("https://i.ytimg.com/vi/yt0000000aa/hqdefault.jpg", stored.getCover());

        // Deleting Gym must remove its song rows but leave Sleep and Sleep's row, which leaves one
        // playlist entity.
        AppRepository.getInstance().deleteLocalSongNew(stored).toBlocking().first();
        assertEquals(0, rows(gym).size());
        assertEquals(1, rows(sleep).size());
        assertEquals(1, LiteOrmHelper.getInstance().query(PlaylistEntity.class).size());
    }

    @Test
    public void favouritesToggleNewestFirst() {
        Song a = new Song("A", "x", "1", "p", "yt0000000aa"), b = new Song("B", "x", "2", "q", "yt0000000bb");
        // B is favourited after A, so newest first puts B at index 0.
        AppRepository.getInstance().setSongAsFavorite(new PlayList(a), true).toBlocking().first();
        AppRepository.getInstance().setSongAsFavorite(new PlayList(b), true).toBlocking().first();
        List<Song> favs = PlaylistHelper.getFavoritePlaylist().songs;
        assertEquals("yt0000000bb", favs.get(0).getYoutube_id());
        assertEquals("yt0000000aa", favs.get(1).getYoutube_id());
        assertTrue(favs.get(0).favorite);
        // A separate Song object with A's id is used, so the unfavourite matches by id rather than
        // by instance, and it clears the favorite flag on the object passed in.
        Song againA = new Song("A", "x", "1", "p", "yt0000000aa");
        AppRepository.getInstance().setSongAsFavorite(new PlayList(againA), false).toBlocking().first();
        favs = PlaylistHelper.getFavoritePlaylist().songs;
        assertEquals(1, favs.size());
        assertEquals("yt0000000bb", favs.get(0).getYoutube_id());
        assertFalse(againA.favorite);
    }

    @Test
    public void defaultListsAreMadeOnceEvenWhenReadTogether() throws Exception {
        Thread[] readers = new Thread[4];
        // Four threads read the favourite list at the same moment, each able to find it missing;
        // exactly one stored _KEY_FAVORITE row shows it was created once.
        for (int i = 0; i < readers.length; i++) (readers[i] = new Thread(PlaylistHelper::getFavoritePlaylist)).start();
        for (Thread t : readers) t.join();
        int favourites = 0;
        for (PlayList p : LiteOrmHelper.getInstance().query(PlayList.class)) if (p.name.equals("_KEY_FAVORITE")) favourites++;
        assertEquals(1, favourites);
        // With every PlayList row deleted, the next read must create the favourite list again.
        LiteOrmHelper.getInstance().deleteAll(PlayList.class);
        assertEquals("_KEY_FAVORITE", PlaylistHelper.getFavoritePlaylist().name);
    }

    @Test
    public void deletingASignedInUsersOwnPlaylistRemovesThatRowAlone() throws Exception {
        TestHost.start();
        UserDataManager.saveUserInfo("7", "70", new UserBean());
        // Two playlists share playlist_id "42" but differ in playlistType (1 and 2), so a deletion
        // by id alone would remove both.
        for (int type = 1; type <= 2; type++) {
            PlaylistBean pb = new PlaylistBean();
            pb.uid = "7";
            pb.playlistType = type;
            pb.playlist_id = "42";
            pb.name = "Mine";
            UserDataManager.savePlaylist(pb);
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        AlbumAdapter adapter = new AlbumAdapter(activity, AlbumAdapter.createdMode, new ArrayList<PlayList>());
        Method delete = AlbumAdapter.class.getDeclaredMethod("deletePlaylist", String.class, int.class); // the row menu's delete, confirmed
        delete.setAccessible(true);
        delete.invoke(adapter, "42", AlbumAdapter.createdMode);
        // The loading dialog is captured before the wait, so its closing can mark the end of the
        // server call.
        android.app.Dialog loading = ShadowDialog.getLatestDialog();
        TestHost.until(() -> !loading.isShowing()); // the server answered
        assertEquals(0, UserDataManager.getFavoritePlaylists("7").size()); // own playlists (type 2)
        assertEquals(1, UserDataManager.getCreatedPlaylists("7").size()); // saved ones (type 1) stay
        // Logging out keeps this user's sign-in from reaching later tests.
        UserDataManager.logout(false);
    }
}
