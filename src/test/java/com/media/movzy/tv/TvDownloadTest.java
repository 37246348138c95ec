package com.media.movzy.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.material.tabs.TabLayout;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.media.movzy.R;
import com.media.movzy.TestHost;
import com.media.movzy.data.bean.DownloadMovieEntity;
import com.media.movzy.data.bean.DownloadTvEntity;
import com.media.movzy.data.db.LiteOrmHelper;
import com.media.movzy.downservice.movieservice.DownloadMovieFileService;
import com.media.movzy.downservice.movieservice.FileMovieInfo;
import com.media.movzy.movie.MovieJobTest;
import com.media.movzy.ui.activity.MainActivity;
import com.media.movzy.ui.activity.MoviePlayerActivity;
import com.media.movzy.ui.activity.TvDownloadActivity;
import com.media.movzy.ui.activity.TvPlayerActivity;
import com.media.movzy.ui.fragment.MovieHomeFragment;
import com.media.movzy.util.PrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/** J14: movies downloaded from their page and an HLS episode download into files, a movie with no source fails, the library's downloads open them; stop and restart; a source that answers 404. */
@RunWith(RobolectricTestRunner.class)
public class TvDownloadTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<DownloadMovieFileService> service;

    @Before
    public void setUp() {
        TestHost.start();
        com.mopub.common.MoPub.noFill = true;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        LiteOrmHelper.getInstance().deleteAll(DownloadTvEntity.class);
        LiteOrmHelper.getInstance().deleteAll(DownloadMovieEntity.class);
    }

    /** Hands the intents the app started to the download service, as the system would. */
    void deliver() {
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            if (service == null) service = Robolectric.buildService(DownloadMovieFileService.class, next).create();
            service.withIntent(next).startCommand(0, 1);
        }
    }

    /** Taps the series player's download button on one episode. */
    void downloadEpisode(String series, String episode) {
        Intent in = new Intent(app, TvPlayerActivity.class).putExtra("movie_id", series).putExtra("TVepsId", episode).putExtra("Source", 2);
        TvPlayerActivity a = Robolectric.buildActivity(TvPlayerActivity.class, in).setup().get();
        TestHost.until(() -> TvSeriesJobTest.field(a, "movieDetail") != null);
        ((View) TvSeriesJobTest.field(a, "ll_down")).performClick();
    }

    static DownloadTvEntity episodeRow(String episode, String series) {
        return LiteOrmHelper.getInstance().<DownloadTvEntity>query(QueryBuilder.create(DownloadTvEntity.class)
                .whereIn("tv_id", episode + "@@" + series + "@@TV@@mp4")).get(0);
    }

    /** Hands the intents the app started to the download service until done holds, and lets the downloads run. */
    void pumpUntil(java.util.function.BooleanSupplier done) {
        TestHost.until(() -> {
            deliver();
            return done.getAsBoolean();
        });
    }

    static DownloadMovieEntity movieRow(String id) {
        return LiteOrmHelper.getInstance().<DownloadMovieEntity>query(QueryBuilder.create(DownloadMovieEntity.class).whereIn("movie_id", id)).get(0);
    }

    /** Opens the movie at a place of the Movies tab's grid and taps its page's download button. */
    MoviePlayerActivity downloadMovie(MainActivity main, int place) {
        Intent[] next = new Intent[1];
        TestHost.until(() -> { // a tap within a second of the last one counts as a double tap and opens nothing
            View movie = movieGrid(main).getChildAt(place);
            if (movie != null) movie.performClick();
            return (next[0] = shadowOf(main).getNextStartedActivity()) != null;
        });
        MoviePlayerActivity page = Robolectric.buildActivity(MoviePlayerActivity.class, next[0]).setup().get();
        TestHost.until(() -> ((TextView) page.findViewById(R.id.iqej)).length() > 0);
        assertTrue(TestHost.shown(page.findViewById(R.id.iiie))); // the download button in the window
        page.findViewById(R.id.iiie).performClick();
        return page;
    }

    /** The Movies tab's grid of films, laid out. */
    static RecyclerView movieGrid(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof MovieHomeFragment && f.getView() != null && "movie".equals(f.getArguments().getString("param"))) {
                RecyclerView home = f.getView().findViewById(R.id.ikgr);
                home.scrollToPosition(3);
                MovieJobTest.layout(home);
                RecyclerView.ViewHolder row = home.findViewHolderForAdapterPosition(3);
                if (row != null) return MovieJobTest.layout(row.itemView).findViewById(R.id.ikgr);
            }
        return new RecyclerView(main);
    }

    @Test
    public void moviesFromTheirPageAndHlsEpisodeFinish() throws java.io.IOException {
        PrefsUtil.putBoolean(app, "DOWNLOAD_MODE", true); // the Movies tab opens a movie's page in download mode
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        downloadMovie(main, 0); // The Lighthouse Keeper
        downloadMovie(main, 3); // Quiet Planet
        downloadMovie(main, 6); // The Lost Reel: none of its sources answers
        downloadMovie(main, 0); // a second tap on one already queued adds nothing
        assertEquals(3, LiteOrmHelper.getInstance().query(DownloadMovieEntity.class).size());
        downloadEpisode("4002", "4002102"); // Code Red is served as HLS
        pumpUntil(() -> movieRow("3001").downStatus == 8); // one download runs at a time
        pumpUntil(() -> movieRow("3004").downStatus == 8);
        pumpUntil(() -> movieRow("3007").type == 5);
        pumpUntil(() -> episodeRow("4002102", "4002").downStatus == 8);

        for (String id : new String[]{"3001", "3004"}) {
            DownloadMovieEntity m = movieRow(id);
            assertTrue(m.downUrl, m.downUrl.endsWith("/media/m" + id + "_720p.wav")); // the detail's own link
            assertTrue(m.address, new File(m.address).length() > 44);
        }
        assertNull(movieRow("3007").downUrl); // failed with none of its links taken
        DownloadTvEntity e = episodeRow("4002102", "4002");
        assertTrue(e.downUrl.endsWith(".m3u8"));
        File f = new File(e.path, new File(e.getAddress()).getName());
        assertTrue(f.getPath(), f.exists());
        String joined = new String(java.nio.file.Files.readAllBytes(f.toPath()), java.nio.charset.StandardCharsets.ISO_8859_1);
        assertEquals("ftyp", joined.substring(4, 8)); // the init segment first, then the three fragments of the tone
        assertEquals(4, joined.split("moof").length);

        // the library's movie downloads: a movie opens the movie player, the series the TV player on the episode's file
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(4).select();
        TestHost.until(() -> main.getSupportFragmentManager().getFragments().get(4).getView() != null);
        View lib = main.getSupportFragmentManager().getFragments().get(4).getView();
        Intent open = MovieJobTest.tap(lib.findViewById(R.id.iooz), main, TvDownloadActivity.class);
        TvDownloadActivity downloads = Robolectric.buildActivity(TvDownloadActivity.class, open).setup().get();
        assertEquals("3001", tapRow(downloads, "The Lighthouse Keeper", MoviePlayerActivity.class).getStringExtra("movie_id"));
        Intent series = tapRow(downloads, "Code Red", TvPlayerActivity.class);
        assertEquals("4002", series.getStringExtra("movie_id"));
        TvPlayerActivity p = TvSeriesJobTest.player(series, a -> ((TextView) TvSeriesJobTest.field(a, "end_time")).length() > 0); // its length is shown once ready
        assertEquals(e.getAddress(), TvSeriesJobTest.field(p, "currentUrl"));
        assertEquals(3000, ((Player) TvSeriesJobTest.field(p, "player")).getDuration());
    }

    /** Taps the downloads list's row of a title, shown on the screen; returns the player it started. */
    static Intent tapRow(TvDownloadActivity page, String title, Class<?> player) {
        View row = TvSeriesJobTest.withText(page.getWindow().getDecorView(), title);
        assertTrue(title, TestHost.shown(row));
        ListView list = (ListView) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(player.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void stoppedEpisodeRestartsAndFinishes() {
        downloadEpisode("4002", "4002103");
        TestHost.until(() -> shadowOf(app).peekNextStartedService() != null);
        FileMovieInfo info = (FileMovieInfo) shadowOf(app).peekNextStartedService().getSerializableExtra("FileMovieInfo");
        deliver();
        Intent stop = new Intent(app, DownloadMovieFileService.class).setAction("STOP_OR_START").putExtra("FileMovieInfo", info);
        service.withIntent(stop).startCommand(0, 2); // the list's pause button
        TestHost.until(() -> episodeRow("4002103", "4002").downStatus == 300);
        info.status = 300;
        service.withIntent(new Intent(stop).putExtra("FileMovieInfo", info)).startCommand(0, 3); // and again to resume
        pumpUntil(() -> episodeRow("4002103", "4002").downStatus == 8);
    }

    @Test
    public void sourceAnswering404FailsTheTask() {
        downloadEpisode("4003", "4003103"); // La Casa Verde has no source for its third episodes
        pumpUntil(() -> episodeRow("4003103", "4003").type == 5); // failed, with the lookup's error kept on the row
        assertEquals("HTTP error fetching URL", episodeRow("4003103", "4003").error_Analytical_Info);
        downloadEpisode("4002", "4002101"); // the failed task frees the queue for the next one
        pumpUntil(() -> episodeRow("4002101", "4002").downStatus == 8);
    }
}
