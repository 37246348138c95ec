/*
 * Walks the app's browsing screens under Robolectric, with each page built from the intent the
 * page before it started, as the framework would build it. The checks cover row titles, the ids
 * put in started intents, the services that are started and the rows stored in the local database.
 * The private helpers share one pattern: wait for a list to fill or for a page's loading view to
 * go, lay the list out at a fixed 1080 by 4000 size to read its row titles, then hand it back to
 * its window so that later clicks hit rows a user could reach. Tests that depend on download mode
 * or on saved playlists set a preference and clear the tables first.
 */
package com.media.movzy.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.media.movzy.R;
import com.media.movzy.TestHost;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.media.movzy.data.DataSource;
import com.media.movzy.home.HomeFeedTest;
import com.media.movzy.data.bean.DownloadItem;
import com.media.movzy.data.bean.LocalSong;
import com.media.movzy.data.bean.PlayList;
import com.media.movzy.data.bean.PlaylistEntity;
import com.media.movzy.data.bean.Song;
import com.media.movzy.data.db.LiteOrmHelper;
import com.media.movzy.mvc.user.PlaylistHelper;
import com.media.movzy.ui.adapter.ChartListAdapter;
import com.media.movzy.ui.adapter.SongAdapter3;
import com.media.movzy.util.PrefsUtil;
import com.media.movzy.data.bean.AlbumInfo;
import com.media.movzy.data.bean.ChartsResponse;
import com.media.movzy.mvc.activity.PlaylistActivity;
import com.media.movzy.mvc.fragment.HomeTabsFragment;
import com.media.movzy.mvc.activity.PlaylistListActivity;
import com.media.movzy.mvc.model.SectionBean;
import com.media.movzy.mvc.user.MediaHelper;
import com.media.movzy.mvc.utils.JsonUtils;
import com.media.movzy.newplayer.player.BackgroundPlayer;
import com.media.movzy.ui.activity.CategoryActivity;
import com.media.movzy.ui.activity.MainActivity;
import com.media.movzy.ui.adapter.RecommendPlaylistAdapter;
import com.media.movzy.ui.fragment.RecommendPlaylistFragment;
import com.media.movzy.ui.irecyclerview.IRecyclerView;
import com.media.movzy.ui.irecyclerview.footer.LoadMoreFooterView;
import com.media.movzy.ui.activity.DiscoveryActivity;
import com.media.movzy.ui.activity.PageActivity;
import com.media.movzy.ui.activity.PlaylistDetailActivity;
import com.media.movzy.ui.fragment.TagPlaylistFragment;
import com.media.movzy.util.ActivityLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J03: discovery tags, a tag's playlists, the home feed's category grids, and a playlist's songs handed to the player. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    /**
     * setup() runs create, start and resume, so the views exist and the first requests are sent
     * before the caller looks at the page.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits until the list has the items the server sent. */
    private static RecyclerView filled(RecyclerView list) {
        // The list is returned so a call can wrap findViewById directly, as in
        // filled(page.findViewById(...)).
        TestHost.until(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** Waits until the list page's request is answered (its loading view goes). */
    private static void answered(Activity page) {
        // Only GONE counts as answered, so a loading view that was made INVISIBLE would still be
        // waited on.
        TestHost.until(() -> page.findViewById(R.id.iesb).getVisibility() == View.GONE);
    }

    /**
     * Uses the item_title id shared by most rows here; lists whose rows name their title with
     * another view pass that id to the two-argument form.
     */
    private static List<String> titles(RecyclerView list) {
        return titles(list, R.id.item_title);
    }

    /** Lays the list out and returns the texts of its rows' title views. */
    private static List<String> titles(RecyclerView list, int titleId) {
        // An exact 1080 by 4000 pixel measure gives room for many rows, so rows below the real
        // window are bound too; only rows that this layout creates are read, so a very long list
        // yields just a prefix.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> out = new ArrayList<>();
        // Children are read in layout order, which for these lists is adapter order; rows without
        // a view of titleId are skipped, so the result can be shorter than the child count.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(titleId);
            if (t != null) out.add(t.getText().toString());
        }
        // Without this the list would keep the forced size, and later on-screen checks would
        // accept rows the user cannot reach.
        list.requestLayout(); // back to its place in the window
        // Waits for the relayout, so a caller that clicks a child right away finds it at its real
        // position.
        TestHost.until(() -> !list.isLayoutRequested());
        return out;
    }

    /**
     * ActivityLauncher only starts an intent; the page is built from that intent and returned once
     * its first request is answered, e.g. openTag(home, "Nothing here", "99") returns a page
     * already showing its empty state.
     */
    private static PageActivity openTag(Activity from, String name, String tagId) {
        ActivityLauncher.openTagDetail(from, name, tagId);
        PageActivity page = open(PageActivity.class, shadowOf(from).getNextStartedActivity());
        answered(page);
        return page;
    }

    /**
     * The cast throws ClassCastException if the container holds any other fragment.
     */
    private static TagPlaylistFragment tagPage(PageActivity page) {
        return (TagPlaylistFragment) page.getSupportFragmentManager().findFragmentById(R.id.iqeo);
    }

    @Test
    public void chartListHeaderIsReplacedAndClearedWhileShown() {
        // A bare Activity hosts the adapter, so neither the server nor an app screen plays any
        // part.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(page);
        list.setLayoutManager(new LinearLayoutManager(page));
        ChartListAdapter adapter = new ChartListAdapter(page);
        list.setAdapter(adapter);
        page.setContentView(list);
        // Only the chart names matter here, since they are what the title views show.
        adapter.setData(Arrays.asList(JsonUtils.fromJson("{\"name\":\"Top 50\"}", ChartsResponse.DataBean.GlobalChartsBean.class),
                JsonUtils.fromJson("{\"name\":\"Viral 50\"}", ChartsResponse.DataBean.GlobalChartsBean.class)));
        // The expected titles per pass are First, Top 50, Viral 50; then Second, Top 50, Viral 50;
        // then Top 50, Viral 50 alone.
        for (String header : new String[]{"First", "Second", null}) { // set, set again, cleared
            TextView view = new TextView(page);
            // The header takes the same id as the chart rows' title view, so one titles call reads
            // the header and the rows together.
            view.setId(R.id.ibpk);
            view.setText(header);
            adapter.setHeaderView(header == null ? null : view);
            List<String> shown = new ArrayList<>(header == null ? Arrays.<String>asList() : Arrays.asList(header));
            shown.addAll(Arrays.asList("Top 50", "Viral 50"));
            // Each try calls titles again, which lays the list out anew, so a later try sees the
            // state after the animation.
            TestHost.until(() -> shown.equals(titles(list, R.id.ibpk))); // a header that left is gone once its animation ends
        }
    }

    @Test
    public void discoveryTagPlaylistSongsPlay() {
        TestHost.start();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.openDiscoveryPage(home);
        DiscoveryActivity discovery = open(DiscoveryActivity.class, shadowOf(home).getNextStartedActivity());
        RecyclerView tags = filled(discovery.findViewById(R.id.iebi));
        // The tags come in the order the server sends them.
        assertEquals(Arrays.asList("Trending", "Moods", "Genres", "Charts"), titles(tags));
        View cover = TestHost.onScreen(tags, 3).findViewById(R.id.ibng); // a tag's second cover opens that playlist
        assertTrue(TestHost.shown(cover));
        cover.performClick();
        // Only the playlist id carried under key_id is checked; the detail page is not opened for
        // this cover.
        assertEquals("5001", shadowOf(discovery).getNextStartedActivity().getStringExtra("key_id"));

        // Position 1 is the Moods tag, and the title check on the page it opens confirms this.
        View moods = TestHost.onScreen(tags, 1);
        assertTrue(TestHost.shown(moods));
        moods.performClick();
        PageActivity page = open(PageActivity.class, shadowOf(discovery).getNextStartedActivity());
        assertEquals("Moods", ((TextView) page.findViewById(R.id.ikzp)).getText().toString());
        RecyclerView grid = filled(page.findViewById(R.id.iebi));
        assertEquals(Arrays.asList("Chill Out", "Workout Energy"), titles(grid));

        // After titles() returned the grid to its window, child 0 is the Chill Out row, whose
        // intent carries id 5003.
        assertTrue(TestHost.shown(grid.getChildAt(0)));
        grid.getChildAt(0).performClick();
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals("5003", detail.getStringExtra("key_id"));
        PlaylistDetailActivity songs = open(PlaylistDetailActivity.class, detail);
        RecyclerView rows = filled(songs.findViewById(R.id.iifj));
        TestHost.until(() -> rows.getChildCount() > 0); // the page shows its songs (its list is filled off the main thread first)
        assertEquals(4, rows.getAdapter().getItemCount());

        assertTrue(TestHost.shown(songs.findViewById(R.id.ijyi)));
        songs.findViewById(R.id.ijyi).performClick();
        // Waiting with peek leaves the started service in the queue for the get below, which
        // removes it.
        TestHost.until(() -> shadowOf(songs).peekNextStartedService() != null);
        assertEquals(BackgroundPlayer.class.getName(), shadowOf(songs).getNextStartedService().getComponent().getClassName());
        // DataSource.playList is static, so this reads the same list the player service was given,
        // with the page's first song at its head.
        assertEquals(4, DataSource.playList.songs.size());
        assertEquals("Mar Aberto", DataSource.playList.songs.get(0).song_name);
    }

    @Test
    public void tagWithoutPlaylistsShowsEmptyStateAndRetry() {
        TestHost.start();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Tag 99 gets no playlists from the server, so the page shows its error view in place of
        // the grid.
        PageActivity page = openTag(home, "Nothing here", "99");
        View error = page.findViewById(R.id.inyv);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.iebi).getVisibility());
        assertTrue(TestHost.shown(error));
        // A tap asks again: the loading view shows at once, and the same empty answer brings the
        // error view back.
        error.performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.iesb).getVisibility());
        answered(page);
        assertEquals(View.VISIBLE, error.getVisibility());
    }

    @Test
    public void tagPagesAppendAndRefreshStartsOver() {
        TestHost.start();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The Genres tag has a single page holding two playlists, which is what makes page 2 past
        // the end below.
        PageActivity page = openTag(home, "Genres", "3");
        TagPlaylistFragment fragment = tagPage(page);
        RecyclerView grid = page.findViewById(R.id.iebi);
        assertEquals(Arrays.asList("Rock Nights", "Pop Essentials"), titles(grid));
        SwipeRefreshLayout spinner = page.findViewById(R.id.ilky);
        spinner.setRefreshing(true); // an answer to the page's request turns it off: that is waited for
        fragment.onLoadMoreRequested(); // page 2 is past the end: nothing is added (asking page 1 again would double the list)
        TestHost.until(() -> !spinner.isRefreshing());
        assertEquals(Arrays.asList("Rock Nights", "Pop Essentials"), titles(grid));
        fragment.onRefresh(); // page 1 again replaces the list
        TestHost.until(() -> !spinner.isRefreshing() && grid.getAdapter().getItemCount() > 0); // an empty later page still on its way may answer first
        assertEquals(Arrays.asList("Rock Nights", "Pop Essentials"), titles(grid));
    }

    @Test
    public void homeBrowseCategoryListsItsPlaylists() {
        TestHost.start();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // A home-feed section built by hand; these fields lead MediaHelper to start the category
        // grid page, as the next activity opened shows.
        SectionBean browse = new SectionBean();
        browse.name = "Browse";
        browse.open_mode = "2";
        browse.open_mode_value = "module_categories";
        browse.module_key = "";
        browse.playlist_key = "categories";
        MediaHelper.startDetailActivity(home, JsonUtils.toJson(browse));
        PlaylistActivity categories = open(PlaylistActivity.class, shadowOf(home).getNextStartedActivity());
        RecyclerView grid = filled(categories.findViewById(R.id.ikgr));
        assertEquals(Arrays.asList("Trending", "Moods", "Genres", "Charts"), titles(grid));

        // The third category is Genres, whose playlists are the same two the tag page test lists.
        assertTrue(TestHost.shown(grid.getChildAt(2)));
        grid.getChildAt(2).performClick();
        PlaylistListActivity lists = open(PlaylistListActivity.class, shadowOf(categories).getNextStartedActivity());
        RecyclerView playlists = filled(lists.findViewById(R.id.ikgr));
        assertEquals(Arrays.asList("Rock Nights", "Pop Essentials"), titles(playlists));
        assertTrue(TestHost.shown(playlists.getChildAt(1)));
        // The second playlist, Pop Essentials, sends id 5006 to the detail page.
        playlists.getChildAt(1).performClick();
        Intent detail = shadowOf(lists).getNextStartedActivity();
        assertEquals(PlaylistDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("5006", detail.getStringExtra("key_id"));
    }

    @Test
    public void genreAndMoodTilesListTheirPlaylists() {
        TestHost.start();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        CategoryActivity.start(home, "Genres", "4");
        CategoryActivity genres = open(CategoryActivity.class, shadowOf(home).getNextStartedActivity());
        // The list is taken as the container's first child rather than by id; the cast fails if
        // the layout puts another view first.
        RecyclerView list = filled((RecyclerView) ((ViewGroup) genres.findViewById(R.id.iqeo)).getChildAt(0));
        assertEquals(Arrays.asList("Rock Nights", "Pop Essentials"), titles(list, R.id.iivc));
        // Two different targets: a view in the first row opens a tag page and a view in the second
        // row opens a playlist, as the two intents below show.
        assertTrue(TestHost.shown(list.getChildAt(0).findViewById(R.id.icnv)) && TestHost.shown(list.getChildAt(1).findViewById(R.id.iknk)));
        list.getChildAt(0).findViewById(R.id.icnv).performClick();
        // The tag page receives its id inside a bundle extra, not as a plain extra like the
        // playlist's key_id.
        assertEquals("3", shadowOf(genres).getNextStartedActivity().getBundleExtra("BUNDLE_KEY_ARGS").getString("KEY_TAGID"));
        list.getChildAt(1).findViewById(R.id.iknk).performClick();
        assertEquals("5006", shadowOf(genres).getNextStartedActivity().getStringExtra("key_id"));

        CategoryActivity.start(home, "Moods & Themes", "3");
        CategoryActivity moods = open(CategoryActivity.class, shadowOf(home).getNextStartedActivity());
        list = filled((RecyclerView) ((ViewGroup) moods.findViewById(R.id.iqeo)).getChildAt(0));
        assertEquals(Arrays.asList("Chill Out", "Workout Energy"), titles(list, R.id.iivc));
    }

    @Test
    public void musicTabRecommendedPlaylistsEndAtTheirLastPage() {
        TestHost.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("GO_MAIN_INDEX", 2)).setup().get();
        TestHost.until(() -> recommended(main) != null);
        RecommendPlaylistFragment more = recommended(main);
        IRecyclerView list = more.getView().findViewById(R.id.iifj);
        TestHost.until(() -> ((LoadMoreFooterView) list.getLoadMoreFooterView()).getStatus() == LoadMoreFooterView.Status.THE_END); // its last page is in
        List<String> names = new ArrayList<>();
        // Five names gathered across all loaded pages, in the order they were appended.
        for (AlbumInfo.RecommendPlaylistBean pl : ((RecommendPlaylistAdapter) list.getIAdapter()).getItems()) names.add(pl.getName());
        assertEquals(Arrays.asList("Nora Vale", "Los Tonos", "The Quiet Hours", "Samba Norte", "Raga Lights"), names);
        assertEquals(LoadMoreFooterView.Status.THE_END, ((LoadMoreFooterView) list.getLoadMoreFooterView()).getStatus());
        // onItemClick is called directly with position 1, Los Tonos, whose playlist id is 7002.
        more.onItemClick(1, ((RecommendPlaylistAdapter) list.getIAdapter()).getItems().get(1), list);
        assertEquals("7002", shadowOf(main).getNextStartedActivity().getStringExtra("key_id"));
    }

    /** A playlist opens with its own saved state, a guest's kept on the device and a user's on the server; the save button saves it. */
    @Test
    public void playlistOpensWithItsOwnSavedState() {
        TestHost.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("GO_MAIN_INDEX", 2)).setup().get();
        TestHost.until(() -> HomeFeedTest.feed(main) != null && HomeFeedTest.feed(main).getAdapter().getItemCount() > 1);
        View header = TestHost.onScreen(HomeFeedTest.feed(main), 1).findViewById(R.id.inxz); // "Trending Now"
        header.performClick();
        PlaylistDetailActivity page = open(PlaylistDetailActivity.class, shadowOf(main).getNextStartedActivity());
        TestHost.until(() -> page.findViewById(R.id.iesb).getVisibility() == View.GONE && ((RecyclerView) page.findViewById(R.id.iifj)).getAdapter().getItemCount() > 0); // the answer is shown
        // A fresh guest has not saved this playlist yet.
        assertFalse(saved(page));
        // The icon is waited for, since it changes only once the save has landed.
        TestHost.onScreen(page.findViewById(R.id.icih)).performClick();
        TestHost.until(() -> saved(page));
        header.performClick(); // again, as the guest: saved on the device
        assertTrue(saved(open(PlaylistDetailActivity.class, shadowOf(main).getNextStartedActivity())));

        // Logs in through the library test's helper; the save is then made straight through the
        // API, as another device would make it.
        com.media.movzy.library.MyLibraryTest.login("saver@example.com", "secret1"); // a user who saved it on another device
        // A one-element array works as a flag that the callback can set and the lambda below can
        // read.
        boolean[] added = {false};
        // The user id comes from the prefs the login wrote, and the playlist id from the page's
        // own intent, so the server marks the same playlist.
        com.media.movzy.mvc.api.MovzyApi.userAddCollections(com.media.movzy.util.PrefsUtil.getString(main, "PERSONAL_UID", ""), page.getIntent().getStringExtra("key_id"), new com.media.movzy.mvc.api.ApiCallback3() {
            public void onSuccess(int code, String json) {
                added[0] = true;
            }

            public void onFailed(int code, String msg) {
                throw new AssertionError(msg);
            }
        });
        TestHost.until(() -> added[0]);
        header.performClick();
        // Opened after the login, the page takes its saved state for this user from the server
        // rather than from the device.
        PlaylistDetailActivity user = open(PlaylistDetailActivity.class, shadowOf(main).getNextStartedActivity());
        TestHost.until(() -> saved(user)); // the server's answer for this user
    }

    /** Whether the page's save button shows its saved icon. */
    private static boolean saved(PlaylistDetailActivity page) {
        // Compares the drawable resource id that AccountTest reads off the button with the saved
        // icon's id.
        return com.media.movzy.account.AccountTest.icon(page, R.id.iogw) == R.drawable.o13virtue_file;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void playlistPageAddsTheTickedSongsAndDownloadsAll() {
        TestHost.start();
        PrefsUtil.putBoolean(RuntimeEnvironment.getApplication(), "DOWNLOAD_MODE", true); // Settings' download mode: the page offers Select and Download all
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE); // the storage the download sheet asks for
        for (Class<?> table : Arrays.asList(LocalSong.class, PlayList.class, PlaylistEntity.class, DownloadItem.class)) LiteOrmHelper.getInstance().deleteAll(table); // the database outlives a test
        // MainActivity is opened only after the prefs and tables are set, so it starts in download
        // mode with empty tables.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("GO_MAIN_INDEX", 2)).setup().get();
        TestHost.until(() -> HomeFeedTest.feed(main) != null && HomeFeedTest.feed(main).getAdapter().getItemCount() > 1);
        View header = TestHost.onScreen(HomeFeedTest.feed(main), 1).findViewById(R.id.inxz); // "Trending Now"
        assertTrue(TestHost.shown(header));
        header.performClick();
        PlaylistDetailActivity page = open(PlaylistDetailActivity.class, shadowOf(main).getNextStartedActivity());
        RecyclerView songs = filled(page.findViewById(R.id.iifj));
        int count = songs.getAdapter().getItemCount();
        // At least three rows laid out and no layout pending, so the row checks below see settled
        // positions.
        TestHost.until(() -> songs.getChildCount() >= 3 && !songs.isLayoutRequested());
        for (int i = 0; i < 3; i++) assertTrue(TestHost.shown(songs.getChildAt(i))); // several rows at once

        // Select, tick two songs: the count shows and Add lights; Add's sheet with the favourite row ticked and a playlist
        // made in the sheet (listed and ticked there), then its OK
        TestHost.onScreen(page.findViewById(R.id.inpv)).performClick();
        // Ticks the checkboxes of the first two rows.
        for (int i = 0; i < 2; i++) TestHost.onScreen(TestHost.onScreen(songs, i).findViewById(R.id.ipwb)).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.illj).getVisibility());
        assertTrue(page.findViewById(R.id.ijei).isSelected());
        TestHost.onScreen(page.findViewById(R.id.icrv)).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ListView lists = add.findViewById(R.id.ikgw);
        TestHost.until(() -> lists.getChildCount() > 0);
        // The same first row, the favourites row, also holds the control that opens the dialog for
        // naming a new playlist.
        TestHost.onScreen(lists.getChildAt(0).findViewById(R.id.ifzb)).performClick();
        TestHost.onScreen(lists.getChildAt(0).findViewById(R.id.iefu)).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) TestHost.onScreen(name.findViewById(R.id.dialog_input))).setText("Late Bus");
        TestHost.onScreen(name.findViewById(R.id.dialog_confirm)).performClick();
        // After OK the sheet holds two rows, favourites and Late Bus, with the new one already
        // ticked.
        TestHost.until(() -> lists.getCount() == 2 && lists.getChildCount() == 2);
        PlayList late = (PlayList) lists.getItemAtPosition(1);
        assertEquals("Late Bus", late.name);
        assertTrue(late.isChecked && TestHost.shown(lists.getChildAt(1)));
        TestHost.onScreen(add.findViewById(R.id.ilup)).performClick();
        // Both ticked songs go to favourites and to Late Bus, and each is checked through its
        // stored count.
        TestHost.until(() -> PlaylistHelper.getFavoritePlaylistSize() == 2);
        // get(0) takes the first row named Late Bus; clearing the tables at the start leaves just
        // the one made here.
        TestHost.until(() -> LiteOrmHelper.getInstance().query(QueryBuilder.create(PlaylistEntity.class).whereEquals("name", "Late Bus")).get(0).getSongNumber() == 2);
        assertFalse(page.findViewById(R.id.ijei).isSelected()); // the page left select mode

        // Download all ticks every song; Download opens the download sheet, whose OK queues them all
        TestHost.onScreen(page.findViewById(R.id.ifoj)).performClick();
        // Download all has ticked every song, so the download that follows covers the whole list.
        assertTrue(page.findViewById(R.id.ijbf).isSelected());
        TestHost.onScreen(page.findViewById(R.id.ioiz)).performClick();
        TestHost.onScreen(ShadowDialog.getLatestDialog().findViewById(R.id.ilup)).performClick();
        // Waits until every song in the list, count of them, has a download row.
        TestHost.until(() -> queued(songs) == count);
    }

    /** How many of the list's songs have a download row, in either format. */
    private static int queued(RecyclerView songs) {
        // A song counts once even if rows for both formats exist, because only whether the query
        // is empty is checked; a song with id X counts if Xmp3 or Xmp4 is stored.
        int n = 0;
        for (Song song : ((SongAdapter3) songs.getAdapter()).getSongs())
            if (!LiteOrmHelper.getInstance().query(QueryBuilder.create(DownloadItem.class).whereIn("youtube_id", song.youtube_id + "mp3", song.youtube_id + "mp4")).isEmpty()) n++;
        return n;
    }

    /** The music tab's recommended playlists, once their view is made. */
    private static RecommendPlaylistFragment recommended(MainActivity main) {
        // Only the direct children of HomeTabsFragment are searched, and the last match wins; null
        // comes back until the view is made, so until() can wait on it.
        RecommendPlaylistFragment more = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof HomeTabsFragment)
                for (Fragment c : f.getChildFragmentManager().getFragments()) if (c instanceof RecommendPlaylistFragment) more = (RecommendPlaylistFragment) c;
        return more != null && more.getView() != null ? more : null;
    }
}
