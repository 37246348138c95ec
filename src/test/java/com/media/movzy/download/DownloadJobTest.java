package com.media.movzy.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.media.movzy.R;
import com.media.movzy.TestHost;
import com.media.movzy.data.bean.DownloadItem;
import com.media.movzy.data.bean.Song;
import com.media.movzy.data.db.LiteOrmHelper;
import com.media.movzy.downservice.DownloadFileService;
import com.media.movzy.downservice.FileInfo;
import com.media.movzy.downservice.OkHttpClientHolder;
import com.media.movzy.push.NotificationsTest;
import com.media.movzy.ui.activity.MainActivity;
import com.media.movzy.ui.popwindow.DownloadFormatPopup;
import com.media.movzy.ui.popwindow.DownloadOptionsDialog;
import com.media.movzy.ui.popwindow.SongOptionsDialog2;
import com.media.movzy.ui.popwindow.SongShortMenuDialog;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.DialogUtils;
import com.media.movzy.util.DownloadHelper2;
import com.media.movzy.util.DownloadManager2;
import com.shapps.mintubeapp.bus.RxBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.schabi.newpipe.extractor.MediaFormat;
import org.schabi.newpipe.extractor.stream.AudioStream;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/** J10: download a song as audio and a video into the download folder; pause, resume, cancel; a refused stream. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<DownloadFileService> service;
    private String server;

    @Before
    public void setUp() {
        server = TestHost.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a device with its storage in
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** The download-service intents the app started, in order. */
    List<Intent> started() {
        List<Intent> out = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null)
            if (next.getComponent().getClassName().equals(DownloadFileService.class.getName())) out.add(next);
        return out;
    }

    /** Hands an intent to the download service, as the system would. */
    void deliver(Intent intent) {
        if (service == null) service = Robolectric.buildService(DownloadFileService.class, intent).create();
        service.withIntent(intent).startCommand(0, 1);
    }

    /** Delivers what the app starts and lets the downloads run until the condition holds. */
    void pump(BooleanSupplier done) {
        TestHost.until(() -> {
            for (Intent in : started()) deliver(in);
            return done.getAsBoolean();
        });
    }

    /** The row's download ended, finished (8) or failed (16). */
    static boolean ended(String youtubeId) {
        DownloadItem r = row(youtubeId);
        return r != null && (r.getDownStatus() == 8 || r.getDownStatus() == 16);
    }

    void command(String action, FileInfo info) {
        deliver(new Intent(app, DownloadFileService.class).setAction(action).putExtra("fileInfo", info));
    }

    static DownloadItem row(String youtubeId) {
        List<DownloadItem> rows = LiteOrmHelper.getInstance().query(QueryBuilder.create(DownloadItem.class).whereIn("youtube_id", youtubeId));
        return rows.isEmpty() ? null : rows.get(0);
    }

    @Test
    public void songAsAudioAndVideoLandInDownloadFolder() {
        LiteOrmHelper.getInstance().insert(new DownloadItem()); // an earlier record kept without a video id
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // a song row's download sheet (audio ticked) and its OK on screen, then the download dialog's mp4 row for a video
        DialogUtils.showPopupWindow(main, Collections.singletonList(new Song("Morning Signal", "", "1", "", "yt000000101")), 9);
        View ok = ShadowDialog.getLatestDialog().findViewById(R.id.ilup);
        TestHost.until(ok::isLaidOut);
        assertTrue(TestHost.shown(ok));
        ok.performClick();
        DownloadOptionsDialog dialog = new DownloadOptionsDialog(main, "yt000000201", "Morning Signal (Live)", null, true, null);
        dialog.show();
        ListView list = dialog.findViewById(R.id.ijxs);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        pump(() -> ended("yt000000101mp3") && ended("yt000000201mp4"));

        DownloadItem song = row("yt000000101mp3"), video = row("yt000000201mp4");
        assertEquals(8, song.getDownStatus());
        assertEquals(8, video.getDownStatus());
        String folder = new File(Environment.getExternalStorageDirectory(), "Download").getAbsolutePath();
        assertTrue(song.getAddress().startsWith(folder) && song.getAddress().endsWith("Morning Signal.mp3"));
        assertTrue(video.getAddress().startsWith(folder) && video.getAddress().endsWith("Morning Signal (Live).mp4"));
        assertTrue(new File(song.getAddress()).length() > 40000);
        assertEquals(new File(song.getAddress()).length(), new File(video.getAddress()).length());
        assertFalse(new File(song.getAddress() + ".octmp").exists());
        android.app.NotificationManager nm = (android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        String done = NotificationsTest.text(NotificationsTest.shade(shadowOf(nm).getNotification(123888).contentView), R.id.igug);
        assertTrue(done, done.equals("Morning Signal.mp3") || done.equals("Morning Signal (Live).mp4")); // the last to finish, named as the lists show it
        // the same song again is refused as already there
        assertFalse(ActivityLauncher.downloadAudioWithSource(main, "yt000000101", "Morning Signal", null, 1, ""));
    }

    @Test
    public void unavailableVideoMarksRowFailed() {
        DownloadItem r = failVideo(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertEquals(5, r.type);
        assertTrue(r.error_Analytical_Info.contains("Video unavailable"));
        assertTrue(started().isEmpty());
    }

    /** Asks, from its download dialog, for the mp4 of a video the server does not know; returns its row once it failed. */
    static DownloadItem failVideo(MainActivity main) {
        DownloadOptionsDialog dialog = new DownloadOptionsDialog(main, "yt000999999", "Lost clip", null, true, null);
        dialog.show();
        ListView list = dialog.findViewById(R.id.ijxs);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        DownloadManager2.getInstance().refreshDownloads(); // as the downloads page does when opened
        TestHost.until(() -> row("yt000999999mp4") != null && row("yt000999999mp4").error_Analytical_Info != null);
        return row("yt000999999mp4");
    }

    /** Queues a song: its row as the song menus add it, its file as the stream dispatcher hands it on. */
    static void queueSong(String yid, String title) {
        Application app = RuntimeEnvironment.getApplication();
        ActivityLauncher.queueAudioDownload(app, yid, title, null);
        DownloadHelper2.getInstance(app).downloadAudio(app, title, yid, new AudioStream(System.getProperty("movzy.server") + "/media/" + yid + "_a128.wav", MediaFormat.MP3, 128), 1);
    }

    /** Queues a song; returns the service intent. */
    Intent queue(String yid, String title) {
        queueSong(yid, title);
        return started().get(0);
    }

    @Test
    public void pauseResumeCancelAndRefusedStream() {
        CountDownLatch held = new CountDownLatch(1); // the first song's file comes whole only once it is let go
        OkHttpClientHolder.client = DownloadedListsTest.slowLine(held);
        Intent first = queue("yt000000102", "Song B"), second = queue("yt000000103", "Song C"), third = queue("yt000000104", "Song D"), fourth = queue("yt000000106", "Song F");
        deliver(first);
        FileInfo early = (FileInfo) first.getSerializableExtra("fileInfo");
        command("STOP_OR_START", early);     // paused while its link is still checked: the task runs on
        TestHost.until(() -> !com.media.movzy.downservice.DownloadManager2.tasks.isEmpty());
        deliver(second);                     // the others wait while that task is listed
        deliver(third);
        deliver(fourth);
        FileInfo waiting = (FileInfo) third.getSerializableExtra("fileInfo");
        command("STOP_OR_START", waiting);   // pause a waiting one
        command("DELETE", (FileInfo) fourth.getSerializableExtra("fileInfo")); // cancel another
        held.countDown();
        // when the stopped file's task has run to its whole file, the queue goes on with the next waiting song
        TestHost.until(() -> ended("yt000000103mp3"));
        assertEquals(8, row("yt000000103mp3").getDownStatus());
        assertTrue(new File(early.getDownloadFilePath()).length() > 40000);
        assertEquals(300, row("yt000000102mp3").getDownStatus());
        assertEquals(300, row("yt000000104mp3").getDownStatus());
        assertFalse(new File(waiting.getCashFilePath()).exists());
        assertNull(row("yt000000106mp3"));

        early.status = 300;                  // resumed with the whole file already on disk: kept, not emptied
        command("STOP_OR_START", early);
        TestHost.until(() -> ended("yt000000102mp3"));
        assertEquals(8, row("yt000000102mp3").getDownStatus());
        assertTrue(new File(row("yt000000102mp3").getAddress()).length() > 40000);

        waiting.status = 300;
        command("STOP_OR_START", waiting);   // resume
        TestHost.until(() -> ended("yt000000104mp3"));
        assertEquals(8, row("yt000000104mp3").getDownStatus());
        assertTrue(new File(waiting.getCashFilePath()).length() > 40000);

        // a stream link the server refuses (404): the row is marked failed
        FileInfo gone = (FileInfo) queue("yt000000105", "Song E").getSerializableExtra("fileInfo");
        gone.url = server + "/gone/yt000000105_a128.wav";
        command("ACTION_NEW_TASK", gone);
        TestHost.until(() -> ended("yt000000105mp3"));
        assertEquals(16, row("yt000000105mp3").getDownStatus());
    }

    /** Posts the bus event that a permission granted elsewhere posts, and waits until it has been delivered. */
    static void postPermissionEvent() {
        boolean[] seen = {false};
        Subscription probe = RxBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> seen[0] |= "dialog_permission_download".equals(event));
        RxBus.getDefault().post("dialog_permission_download");
        TestHost.until(() -> seen[0]);
        probe.unsubscribe();
    }

    @Test
    public void closedFormatPopupQueuesNothingOnALaterPermissionEvent() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View anchor = main.findViewById(android.R.id.content);
        DownloadFormatPopup popup = new DownloadFormatPopup(main, "yt000000301", "Old Pick");
        popup.toggle(anchor);
        TestHost.onScreen(popup.getContentView().findViewById(R.id.ikwk)).performClick(); // mp3 picked, then closed
        popup.toggle(anchor);
        postPermissionEvent();
        assertNull(row("yt000000301mp3"));
    }

    @Test
    public void closedSongMenuQueuesNothingOnALaterPermissionEvent() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SongOptionsDialog2 menu = new SongOptionsDialog2(main, null, new Song("Old Song", "", "1", "", "yt000000302"), 0, 0);
        menu.show();
        TestHost.onScreen(menu.findViewById(R.id.ijxs));
        menu.onBackPressed();
        SongShortMenuDialog shortMenu = new SongShortMenuDialog(main, null, new Song("Old Short", "", "1", "", "yt000000303"), 0, 0, 0);
        shortMenu.show();
        TestHost.onScreen(shortMenu.findViewById(R.id.ijxs));
        shortMenu.onBackPressed();
        postPermissionEvent();
        assertNull(row("yt000000302mp3"));
        assertNull(row("yt000000303mp3"));
    }

    @Test
    public void aDownloadLostMidwayWithItsLinkGoneFreesTheQueue() throws Exception {
        // a host that answers the link check, then drops off the network while the file comes
        com.sun.net.httpserver.HttpServer host = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        host.createContext("/", ex -> {
            ex.sendResponseHeaders(206, 1);
            ex.getResponseBody().write(0);
            ex.close();
        });
        host.start();
        String lost = "http://127.0.0.1:" + host.getAddress().getPort() + "/yt000000107_a128.wav";
        OkHttpClientHolder.client = OkHttpClientHolder.getClient().newBuilder().addInterceptor(chain -> {
            if (!chain.request().url().toString().equals(lost)) return chain.proceed(chain.request());
            host.stop(0);
            throw new java.net.SocketTimeoutException("timeout");
        }).build();
        try {
            FileInfo info = (FileInfo) queue("yt000000107", "Song G").getSerializableExtra("fileInfo");
            info.url = lost;
            command("ACTION_NEW_TASK", info);
            TestHost.until(() -> ended("yt000000107mp3"));
            assertEquals(16, row("yt000000107mp3").getDownStatus());
            // the next song still downloads
            queueSong("yt000000108", "Song H");
            pump(() -> ended("yt000000108mp3"));
            assertEquals(8, row("yt000000108mp3").getDownStatus());
        } finally {
            OkHttpClientHolder.client = null;
        }
    }
}
