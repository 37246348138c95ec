package com.media.movzy.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.media.movzy.TestHost;
import com.media.movzy.data.bean.ConfigResponse;
import com.media.movzy.data.bean.DownloadMovieEntity;
import com.media.movzy.data.bean.DownloadTvEntity;
import com.media.movzy.data.db.LiteOrmHelper;
import com.media.movzy.downservice.movieservice.DownloadManager3;
import com.media.movzy.downservice.movieservice.DownloadMovieFileService;
import com.media.movzy.downservice.movieservice.FileMovieInfo;
import com.media.movzy.mvc.ad.brand.BrandAdManager;
import com.media.movzy.mvc.api.ApiCallback3;
import com.media.movzy.mvc.api.MovzyApi;
import com.media.movzy.mvc.utils.JsonUtils;
import com.media.movzy.ui.activity.TvPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/** J14: a movie served as one file and an HLS episode download into files; stop and restart; a source that answers 404. */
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

    /** Hands the intents the app started to the download service, as the system would, and lets the downloads run. */
    void pump(int rounds) {
        Intent next;
        for (int i = 0; i < rounds; i++) {
            while ((next = shadowOf(app).getNextStartedService()) != null) {
                if (service == null) service = Robolectric.buildService(DownloadMovieFileService.class, next).create();
                service.withIntent(next).startCommand(0, 1);
            }
            TestHost.settle(3);
        }
    }

    /** Taps the series player's download button on one episode. */
    void downloadEpisode(String series, String episode) {
        Intent in = new Intent(app, TvPlayerActivity.class).putExtra("movie_id", series).putExtra("TVepsId", episode).putExtra("Source", 2);
        TvPlayerActivity a = Robolectric.buildActivity(TvPlayerActivity.class, in).setup().get();
        TestHost.settle(15);
        ((View) TvSeriesJobTest.field(a, "ll_down")).performClick();
    }

    static DownloadTvEntity episodeRow(String episode, String series) {
        return LiteOrmHelper.getInstance().<DownloadTvEntity>query(QueryBuilder.create(DownloadTvEntity.class)
                .whereIn("tv_id", episode + "@@" + series + "@@TV@@mp4")).get(0);
    }

    @Test
    public void movieFileAndHlsEpisodeFinish() {
        // the movie player's config: its source order sends movie downloads to the detail's own links
        MovzyApi.getAdTimeTimesInfo(new ApiCallback3() {
            @Override
            public void onSuccess(int code, String body) {
                BrandAdManager.getInstance().setTab9Bean(JsonUtils.fromJson(body, ConfigResponse.class).getData().getTab9());
            }

            @Override
            public void onFailed(int code, String msg) {
            }
        });
        TestHost.settle(5);
        DownloadMovieEntity movie = new DownloadMovieEntity(); // as MoviePlayerActivity.download builds it
        movie.setMovie_id("3001");
        movie.setVideoType("mp4");
        movie.setFileName("The Lighthouse Keeper");
        movie.setTitle("The Lighthouse Keeper");
        DownloadManager3.getInstance().addToDownloads(movie, app);
        downloadEpisode("4002", "4002102"); // Code Red is served as HLS
        pump(25);

        DownloadMovieEntity m = LiteOrmHelper.getInstance().<DownloadMovieEntity>query(QueryBuilder.create(DownloadMovieEntity.class).whereIn("movie_id", "3001")).get(0);
        assertEquals(8, m.downStatus);
        DownloadTvEntity e = episodeRow("4002102", "4002");
        assertEquals(8, e.downStatus);
        assertTrue(e.downUrl.endsWith(".m3u8"));
        File f = new File(e.path, new File(e.getAddress()).getName());
        assertTrue(f.getPath(), f.exists());
        assertEquals(44 + 8000 * 3 * 2, f.length()); // the three segments joined back into the whole tone
    }

    @Test
    public void stoppedEpisodeRestartsAndFinishes() {
        downloadEpisode("4002", "4002103");
        TestHost.settle(10);
        FileMovieInfo info = (FileMovieInfo) shadowOf(app).peekNextStartedService().getSerializableExtra("FileMovieInfo");
        pump(1);
        Intent stop = new Intent(app, DownloadMovieFileService.class).setAction("STOP_OR_START").putExtra("FileMovieInfo", info);
        service.withIntent(stop).startCommand(0, 2); // the list's pause button
        TestHost.settle(5);
        assertEquals(300, episodeRow("4002103", "4002").downStatus);
        info.status = 300;
        service.withIntent(new Intent(stop).putExtra("FileMovieInfo", info)).startCommand(0, 3); // and again to resume
        pump(10);
        assertEquals(8, episodeRow("4002103", "4002").downStatus);
    }

    @Test
    public void sourceAnswering404FailsTheTask() {
        downloadEpisode("4003", "4003103"); // La Casa Verde has no source for its third episodes
        pump(10);
        DownloadTvEntity e = episodeRow("4003103", "4003");
        assertEquals(5, e.type); // failed, with the lookup's error kept on the row
        assertEquals("HTTP error fetching URL", e.error_Analytical_Info);
        downloadEpisode("4002", "4002101"); // the failed task frees the queue for the next one
        pump(20);
        assertEquals(8, episodeRow("4002101", "4002").downStatus);
    }
}
