/*
 * Runs the local music screens end to end: DeviceMedia supplies the device's files, MainActivity
 * opens the local tab activity, its pages list playlists, songs and folders, and BackgroundPlayer
 * plays a file. device() runs before each test, starting the host, installing the media store and
 * granting storage permission, all before any screen reads the store. Tests open screens through
 * openLocalAndScan, page and next; before counting, row checks force a RecyclerView to a fixed
 * size so its rows exist, and onScreen and shown drop that size again before a tap or a visibility
 * check. The last test calls AppRepository directly, with no screens.
 */
package com.media.movzy.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.media.movzy.R;
import com.media.movzy.TestHost;
import com.media.movzy.base.App;
import com.media.movzy.data.AppRepository;
import com.media.movzy.localplayer.Folder;
import com.media.movzy.localplayer.LocalMusic;
import com.media.movzy.localplayer.LocalPlayList;
import com.media.movzy.localplayer.db.LocalDatabase;
import com.media.movzy.newplayer.player.BackgroundPlayer;
import com.media.movzy.mvp.presenter.LocalMusicPresenter;
import com.media.movzy.mvp.view.LocalMusicView;
import com.media.movzy.newplayer.player.BasePlayer;
import com.media.movzy.ui.activity.FolderActivity;
import com.media.movzy.ui.activity.LocalTabActivity;
import com.media.movzy.ui.activity.MainActivity;
import com.media.movzy.ui.activity.PlaylistSongsActivity;
import com.media.movzy.util.PrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** J07: local music from My Library's device entry: scan, songs, folders, play a file, device playlists, empty state. */
@RunWith(RobolectricTestRunner.class)
public class LocalMusicJobTest {

    @Before
    public void device() {
        TestHost.start();
        DeviceMedia.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Four files in three folders; only three are music, so a scan is expected to find 3 songs in
     * 2 folders (Music with 2, Podcasts with 1).
     */
    private static void songs() throws Exception {
        DeviceMedia.addSong("Music", "Blue.mp3", "Ann", true);
        DeviceMedia.addSong("Music", "Red.mp3", "Bob", true);
        DeviceMedia.addSong("Podcasts", "Green.mp3", "Ann", true);
        DeviceMedia.addSong("Ringtones", "Ring.ogg", "Sys", false);
    }

    /** App start, Library tab, the device-music row, then the songs tab's menu "refresh" scans the device. */
    private static Activity openLocalAndScan() {
        // Built without an intent, then moved to tab 4, the library.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.switchTab(4);
        TestHost.until(() -> main.findViewById(R.id.iiff) != null);
        onScreen(main.findViewById(R.id.iiff)).performClick(); // the library scrolls to its device row
        // The started intent is handed to the local tab activity directly, since Robolectric only
        // records a started activity and does not create it.
        Activity local = Robolectric.buildActivity(LocalTabActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        page(local, 1);
        TestHost.until(() -> local.findViewById(R.id.ipeb) != null);
        onScreen(local.findViewById(R.id.ipeb)).performClick();
        // Every shown dialog that holds the confirm button is confirmed, so the scan starts
        // whichever dialog asks for it.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.findViewById(R.id.ioaw) != null) onScreen(d.findViewById(R.id.ioaw)).performClick();
        // the scan stores how many songs it found, then the list reloads
        TestHost.until(() -> PrefsUtil.getInt(App.getInstance(), "SCAN_SIZE", -1) == rows(local.findViewById(R.id.insf), R.id.ijaf));
        return local;
    }

    /**
     * Switches with no smooth scroll, so no slide needs stepping.
     */
    private static void page(Activity a, int index) {
        ((ViewPager) a.findViewById(R.id.ikci)).setCurrentItem(index, false);
        ShadowLooper.idleMainLooper(); // the callers wait for what the page then loads
    }

    /**
     * A RecyclerView only has child views for laid-out positions, so it is measured 480 wide and
     * up to 4000 tall from position 0; that holds every row of these short lists.
     */
    private static RecyclerView laidOut(RecyclerView rv) {
        rv.scrollToPosition(0);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 480, 4000);
        return rv;
    }

    /** The row of rv showing text in its TextView textId (null when absent). */
    private static View row(RecyclerView rv, int textId, String text) {
        // Stops at the first child whose TextView matches exactly; rows without that TextView are
        // skipped.
        laidOut(rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(textId);
            if (t != null && text.equals(t.getText().toString())) return rv.getChildAt(i);
        }
        return null;
    }

    /**
     * Counts only children that contain textId, so header rows are left out of the count.
     */
    private static int rows(RecyclerView rv, int textId) {
        laidOut(rv);
        int n = 0;
        for (int i = 0; i < rv.getChildCount(); i++) if (rv.getChildAt(i).findViewById(textId) != null) n++;
        return n;
    }

    /** Rows of rv showing textId that the screen's own layout places wholly within the list's height. */
    private static int shown(RecyclerView rv, int textId) {
        rv.requestLayout(); // undoes laidOut's size
        TestHost.until(() -> !rv.isLayoutRequested());
        int n = 0;
        // A row counts only when its bottom edge is within the list's own height, that is, fully
        // visible rather than just created.
        for (int i = 0; i < rv.getChildCount(); i++) if (rv.getChildAt(i).findViewById(textId) != null && rv.getChildAt(i).getBottom() <= rv.getHeight()) n++;
        return n;
    }

    /** Lays out the list v sits in (if any) in its window again, scrolls to v and checks it shows whole, as a user sees it before a tap. */
    private static View onScreen(View v) {
        // Every RecyclerView ancestor is laid out again, including outer lists that hold an inner
        // one.
        for (android.view.ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
            if (p instanceof RecyclerView) {
                View list = (View) p;
                list.requestLayout(); // undoes laidOut's size
                TestHost.until(() -> !list.isLayoutRequested());
            }
        }
        return TestHost.onScreen(v);
    }

    private static Activity next(Activity from) {
        TestHost.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        // Whatever class the intent names, a PlaylistSongsActivity is built from it, and the wait
        // below only ends once the list holds a song, so this suits only screens that will show at
        // least one.
        Activity a = Robolectric.buildActivity(PlaylistSongsActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        TestHost.until(() -> songList(a).getAdapter().getItemCount() > 0);
        return a;
    }

    private static RecyclerView songList(Activity songs) {
        // The song RecyclerView is the first child of the iqeo container.
        return (RecyclerView) ((ViewGroup) songs.findViewById(R.id.iqeo)).getChildAt(0);
    }

    @Test
    public void scanBrowseFoldersAndPlayALocalFile() throws Exception {
        songs();
        Activity local = openLocalAndScan();
        assertEquals("3 songs", ((TextView) local.findViewById(R.id.iowi)).getText().toString());
        RecyclerView songList = local.findViewById(R.id.insf);
        assertEquals(3, rows(songList, R.id.ijaf));
        assertNotNull(row(songList, R.id.ijaf, "Green.mp3"));
        assertEquals(3, shown(songList, R.id.ijaf)); // the list takes the height under its header

        // Page 2 is folders: Music and Podcasts, since Ringtones holds only a non-music file.
        page(local, 2);
        RecyclerView folders = local.findViewById(R.id.ipff);
        TestHost.until(() -> rows(folders, R.id.item_title) > 0);
        assertEquals(2, rows(folders, R.id.item_title));
        onScreen(row(folders, R.id.item_title, "Music").findViewById(R.id.ieba)).performClick();
        Activity folder = next(local);
        // The Music folder holds Blue.mp3 and Red.mp3.
        assertEquals(2, songList(folder).getAdapter().getItemCount());

        page(local, 1);
        // This toggle makes the songs list show rows titled by folder, so the Music row below is
        // found through iibl.
        onScreen(local.findViewById(R.id.ikxw)).performClick();
        onScreen(row(songList, R.id.iibl, "Music").findViewById(R.id.ieba)).performClick();
        Activity music = Robolectric.buildActivity(FolderActivity.class, shadowOf(local).getNextStartedActivity()).setup().get();
        RecyclerView folderSongs = music.findViewById(R.id.insf);
        TestHost.until(() -> rows(folderSongs, R.id.ijaf) > 0);
        assertEquals(2, rows(folderSongs, R.id.ijaf));
        onScreen(row(folderSongs, R.id.ijaf, "Red.mp3").findViewById(R.id.ijqg)).performClick();
        TestHost.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        // Robolectric records the started service without running it, so the service is built from
        // that intent and sent one start command (flags 0, start id 1).
        Robolectric.buildService(BackgroundPlayer.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        // a moving clock plays the short file through, so the checks follow at once
        TestHost.until(() -> App.getInstance().getPlayer() != null && App.getInstance().getPlayer().isPlaying());
        BasePlayer player = App.getInstance().getPlayer();
        assertEquals("Red.mp3", player.getCurrentItem().getTitle());
        // The played URL is the file path DeviceMedia wrote, so it ends in the folder and file
        // name.
        assertTrue(player.getCurrentItem().getUrl().endsWith("/Music/Red.mp3"));
        assertTrue(player.isPlaying());
    }

    private static void createPlaylist(Activity local, String name) {
        page(local, 0);
        RecyclerView lists = local.findViewById(R.id.iqux);
        TestHost.until(() -> row(lists, R.id.ifee, "") != null);
        // The header's tappable row is the parent of its ifee TextView, and that parent is what
        // gets clicked.
        View header = row(lists, R.id.ifee, "").findViewById(R.id.ifee);
        onScreen((View) header.getParent()).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.dialog_input)).setText(name);
        // Both counts are taken before confirming, so the wait below sees only a change caused by
        // this confirm.
        int listed = rows(lists, R.id.item_title), toasts = ShadowToast.shownToastCount();
        input.findViewById(R.id.dialog_confirm).performClick();
        // the new playlist is listed, or a name already taken is refused with a toast
        TestHost.until(() -> rows(lists, R.id.item_title) > listed || ShadowToast.shownToastCount() > toasts);
    }

    private static void addToPlaylist(Activity local, String song, String playlist) {
        page(local, 1);
        // The song's menu button opens a sheet; its iluw row then opens the list of playlists to
        // choose from.
        onScreen(row(local.<RecyclerView>findViewById(R.id.insf), R.id.ijaf, song).findViewById(R.id.ifae)).performClick();
        onScreen(ShadowDialog.getLatestDialog().findViewById(R.id.iluw)).performClick();
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
        TestHost.until(() -> choices.getChildCount() > 1); // the playlists follow the "new playlist" row
        int before = held(playlist);
        for (int i = 0; i < choices.getCount(); i++) {
            // Adapter items are compared with the name as strings, and each matching row is
            // clicked with its own position as index and id.
            if (playlist.equals(choices.getItemAtPosition(i))) choices.performItemClick(onScreen(choices.getChildAt(i)), i, i);
        }
        TestHost.until(() -> held(playlist) > before);
    }

    /** How many songs the device playlist named name holds. */
    private static int held(String name) {
        int n = 0;
        // Blocks for the repository's first emission and adds up the songs of every playlist with
        // that name, so a second playlist with the same name would add to the count too.
        for (LocalPlayList p : AppRepository.getInstance().getPlayListDevice().toBlocking().first()) if (name.equals(p.getName())) n += p.getLocalMusics().size();
        return n;
    }

    @Test
    public void devicePlaylistHoldsTheTwoSongsAddedAndNamesStayUnique() throws Exception {
        songs();
        Activity local = openLocalAndScan();
        createPlaylist(local, "Road trip");
        addToPlaylist(local, "Blue.mp3", "Road trip");
        addToPlaylist(local, "Green.mp3", "Road trip");
        // A second playlist with the same name: createPlaylist's wait ends on the refusal toast,
        // not on a new row.
        createPlaylist(local, "Road trip");

        List<LocalPlayList> device = AppRepository.getInstance().getPlayListDevice().toBlocking().first();
        // One device playlist, so held("Road trip") counts a single playlist.
        assertEquals(1, device.size());
        page(local, 0);
        RecyclerView lists = local.findViewById(R.id.iqux);
        // Clicked without onScreen: the playlists page's forced layout from row is still in place.
        row(lists, R.id.item_title, "Road trip").performClick();
        Activity songs = next(local);
        RecyclerView list = songList(songs);
        assertEquals(2, list.getAdapter().getItemCount());
        assertNotNull(row(list, R.id.ijaf, "Blue.mp3"));
        assertNotNull(row(list, R.id.ijaf, "Green.mp3"));

        onScreen(songs.findViewById(R.id.ijpq)).performClick(); // edit: tick a song, then take it out
        onScreen(row(list, R.id.ijaf, "Blue.mp3").findViewById(R.id.ipwb)).performClick();
        onScreen(songs.findViewById(R.id.ijpq)).performClick();
        TestHost.until(() -> list.getAdapter().getItemCount() != 2); // the playlist is listed again
        assertEquals(1, list.getAdapter().getItemCount());
        assertNotNull(row(list, R.id.ijaf, "Green.mp3"));
        // Removal reaches the stored playlist too, not just the list on screen.
        assertEquals(1, held("Road trip"));
    }

    @Test
    public void deviceWithoutSongsShowsTheEmptyState() {
        Activity local = openLocalAndScan();
        // With nothing on the device, openLocalAndScan's wait ends at a stored count of 0 and zero
        // rows.
        assertEquals(View.VISIBLE, local.findViewById(R.id.irkb).getVisibility());
        assertEquals("0 songs", ((TextView) local.findViewById(R.id.iowi)).getText().toString());
        final List<String> shown = new ArrayList<>();
        // Runs with the local activity as context and records each list it is handed;
        // String.valueOf turns a null list into "null".
        new LocalMusicPresenter(new LocalMusicView() {
            public void showLocalMusic(List<LocalMusic> list) {
                shown.add(String.valueOf(list));
            }

            public void showLoading() {
            }

            public void hideLoading() {
            }
        }, local).loadPlayListMusic();
        TestHost.until(() -> !shown.isEmpty());
        // With no playlist songs, the presenter passes null rather than an empty list.
        assertEquals("[null]", shown.toString());
    }

    @Test
    public void rescanKeepsEachFolderWholeAndPlaylistLinks() throws Exception {
        songs();
        AppRepository repo = AppRepository.getInstance();
        // Each repository call blocks for its first emission, so every step has finished before
        // the next one starts.
        repo.scanAndCreatePlayList(1, App.getInstance()).toBlocking().first();
        List<LocalMusic> all = repo.queryAllLocalMusic().toBlocking().first();
        // The element at index 1 of the list it emits is taken as the new playlist, whose id later
        // checks look up.
        long id = repo.createAndInsertPlayList("Mine", all.subList(0, 2)).toBlocking().first().get(1).getId();
        repo.scanAndCreatePlayList(1, App.getInstance()).toBlocking().first();

        assertEquals(2, repo.queryPlayListMusic(id).toBlocking().first().size());
        // Playlist 1 is the scan playlist, holding all three music files.
        assertEquals(3, repo.queryPlayListMusic(1).toBlocking().first().size());
        // Entities cached from earlier loads are detached, so loadAll rebuilds each folder and its
        // song list from the database.
        LocalDatabase.getInstance().getFolderDao().detachAll();
        for (Folder f : LocalDatabase.getInstance().getFolderDao().loadAll()) {
            // After a second full scan every folder still has its own songs once: Music 2, each
            // other 1.
            assertEquals(f.getName().equals("Music") ? 2 : 1, f.getMusicList().size());
        }
        repo.scanLocalMusics(2, App.getInstance()).toBlocking().first(); // the filtered rescan relinks the scan playlist alone
        assertEquals(2, repo.queryPlayListMusic(id).toBlocking().first().size());
        assertEquals(3, repo.queryPlayListMusic(1).toBlocking().first().size());
    }
}
