package com.media.movzy.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.media.movzy.R;
import com.media.movzy.TestHost;
import com.media.movzy.data.DataHolder;
import com.media.movzy.data.bean.DownloadItem;
import com.media.movzy.newplayer.playlist.PlayQueue;
import com.media.movzy.data.db.LiteOrmHelper;
import com.media.movzy.library.MyLibraryTest;
import com.media.movzy.downservice.DownloadFileService;
import com.media.movzy.downservice.OkHttpClientHolder;
import com.media.movzy.mvc.activity.DownloadPageActivity;
import com.media.movzy.mvc.activity.TabPagerActivity;
import com.media.movzy.ui.activity.LocalTabActivity;
import com.media.movzy.ui.activity.MainActivity;
import com.media.movzy.ui.activity.SearchActivity;
import com.media.movzy.ui.notifications.NotificationConstants;
import com.media.movzy.util.FileUtil;
import com.media.movzy.util.CacheUtils;

import com.googlecode.mp4parser.MemoryDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.tracks.AACTrackImpl;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Okio;

/** J11: the downloaded audio and video lists: list, play, delete, rename, search, batch delete. */
@RunWith(RobolectricTestRunner.class)
public class DownloadedListsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private DownloadFileService service;
    private final List<ActivityController<?>> opened = new java.util.ArrayList<>();
    private final CountDownLatch line = new CountDownLatch(1);

    @Before
    public void setUp() {
        TestHost.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        LiteOrmHelper.getInstance().deleteAll(DownloadItem.class);
        // the system hands bound screens the download service's binder
        service = Robolectric.buildService(DownloadFileService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadFileService.class), service.onBind(null));
    }

    /** A finished download as the download service leaves it: its own folder, the file, the row. */
    static DownloadItem downloaded(String yid, String title, String ext) throws IOException {
        File dir = new File(FileUtil.getDownloadDir(RuntimeEnvironment.getApplication()), title + "_" + ext.toUpperCase() + "_x");
        dir.mkdirs();
        File f = new File(dir, yid + "=ytb" + title + "." + ext);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[4096]);
        }
        DownloadItem d = new DownloadItem();
        d.setYoutubeId(yid + ext);
        d.setAddress(f.getAbsolutePath());
        d.setFileName(title + "." + ext);
        d.setTitle(title);
        d.setAudio(!ext.equals("mp4"));
        d.setVideoType(ext);
        d.type = 3;
        d.setDownStatus(8);
        LiteOrmHelper.getInstance().insert(d);
        return d;
    }

    /** Starts the screen the intent names; screens are closed after each test, so none hears a later one's events. */
    <T extends Activity> T open(Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity((Class<T>) classOf(intent), intent);
        opened.add(c);
        return c.setup().get();
    }

    @After
    public void close() {
        for (ActivityController<?> c : opened) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
            }
        }
        LiteOrmHelper.getInstance().deleteAll(DownloadItem.class); // the app's one database outlives the test
        line.countDown();
        OkHttpClientHolder.client = null;
    }

    /**
     * The downloads' client on a slow line: each file's first 4 KB come at once, the rest once the line is let go, so a
     * download is still running when the screen shows its progress (the stand-in's short file is else whole at once).
     */
    static OkHttpClient slowLine(CountDownLatch line) {
        return OkHttpClientHolder.getClient().newBuilder().addInterceptor(chain -> {
            Response r = chain.proceed(chain.request());
            byte[] all = r.body().bytes();
            int first = Math.min(4096, all.length);
            InputStream rest = new ByteArrayInputStream(all, first, all.length - first) {
                @Override
                public synchronized int read(byte[] b, int off, int len) {
                    try {
                        line.await();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                    return super.read(b, off, len);
                }
            };
            InputStream in = new SequenceInputStream(new ByteArrayInputStream(all, 0, first), rest);
            return r.newBuilder().body(ResponseBody.create(r.body().contentType(), all.length, Okio.buffer(Okio.source(in)))).build();
        }).build();
    }

    static Class<?> classOf(Intent i) {
        try {
            return Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Lays the list out as the screen would and returns the view viewId of the row showing title, checked to show whole in the window. */
    static View row(RecyclerView list, String title, int viewId) {
        List<String> shown = titles(list);
        for (int i = 0; i < list.getChildCount(); i++)
            if (((TextView) list.getChildAt(i).findViewById(R.id.item_title)).getText().toString().equals(title)) {
                View row = list.getChildAt(i);
                row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true); // scrolled to, as a user does
                assertTrue(title, TestHost.shown(row.findViewById(viewId)));
                return row.findViewById(viewId);
            }
        throw new AssertionError(title + " not listed in " + shown);
    }

    /** The titles the list shows, sorted. */
    static List<String> titles(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom()); // in the room the screen gives it
        List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.item_title)).getText().toString());
        java.util.Collections.sort(out);
        return out;
    }

    /** Hands what the app started for the download service to it, as the system would. */
    void deliverServiceStarts() {
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null)
            if (next.getComponent().getClassName().equals(DownloadFileService.class.getName())) service.onStartCommand(next, 0, 1);
    }

    @Test
    public void audioListFromLibrary() throws IOException {
        DownloadItem song = downloaded("yt000000101", "Morning Signal", "mp3");
        DownloadJobTest.queueSong("yt000000102", "Slow Rain"); // one the download service fetches and names
        deliverServiceStarts();
        TestHost.until(() -> DownloadJobTest.ended("yt000000102mp3"));
        DownloadItem rain = DownloadJobTest.row("yt000000102mp3");
        downloaded("yt000000201", "Morning Signal (Live)", "mp4");
        MainActivity main = open(new Intent(app, MainActivity.class));
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(4).select();
        ViewPager pager = main.findViewById(R.id.main_pager); // the host draws no frames, so the pager's slide to the tab is stepped here
        TestHost.until(() -> { pager.computeScroll(); return pager.getWidth() > 0 && pager.getScrollX() == 4 * pager.getWidth(); });
        TestHost.until(() -> main.getSupportFragmentManager().getFragments().size() > 4 && main.getSupportFragmentManager().getFragments().get(4).getView() != null);
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        TestHost.onScreen(main.getSupportFragmentManager().getFragments().get(4).getView().findViewById(R.id.ieon)).performClick();
        DownloadPageActivity page = open(shadowOf(main).getNextStartedActivity());
        RecyclerView list = page.findViewById(R.id.ikgr);
        TestHost.until(() -> titles(list).size() == 3);
        assertEquals(Arrays.asList("Morning Signal (Live).mp4", "Morning Signal.mp3", "Slow Rain.mp3"), titles(list));
        assertEquals(3, LiteOrmHelper.getInstance().query(DownloadItem.class).size()); // the first scan adds no copies

        // play one: the player gets the downloaded songs, starting at the one tapped
        row(list, "Slow Rain.mp3", R.id.iihe).performClick();
        TestHost.until(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent player;
        while ((player = shadowOf(page).getNextStartedActivity()) != null && !player.getComponent().getClassName().endsWith("BackgroundPlayerActivity")) {
        }
        PlayQueue queue = (PlayQueue) DataHolder.getInstance().retrieve("play_queue_youtube");
        assertTrue(player != null && queue.size() == 2);
        assertEquals(rain.getAddress(), queue.getItem().getUrl());

        // rename one through its options
        row(list, "Morning Signal.mp3", R.id.iqqo).performClick();
        TestHost.onScreen(ShadowDialog.getLatestDialog().findViewById(R.id.icbq)).performClick();
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        edit(edit.getWindow().getDecorView()).setText("Dawn Signal");
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // its label is from the hidden string table, blank here, so the platform hides it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the list reloads a second later
        File renamed = new File(new File(song.getAddress()).getParent(), "yt000000101=ytbDawn Signal.mp3");
        TestHost.until(() -> titles(list).contains(renamed.getName()));
        assertTrue(renamed.exists() && !new File(song.getAddress()).exists());
        assertEquals(Arrays.asList("Morning Signal (Live).mp4", "Slow Rain.mp3", renamed.getName()), titles(list));

        // delete one: its row and its file go
        row(list, "Slow Rain.mp3", R.id.iewk).performClick();
        deliverServiceStarts();
        TestHost.until(() -> titles(list).size() == 2);
        assertFalse(new File(rain.getAddress()).exists());
        assertEquals(2, LiteOrmHelper.getInstance().query(DownloadItem.class).size());
        assertEquals(Arrays.asList("Morning Signal (Live).mp4", renamed.getName()), titles(list));

        // search by part of a name, typed with stray spaces and another case
        TestHost.onScreen(page.findViewById(R.id.ijpq)).performClick();
        Activity search = open(shadowOf(page).getNextStartedActivity());
        ((EditText) search.findViewById(R.id.ilbv)).setText("  SIGNAL (l ");
        TestHost.until(() -> titles(search.findViewById(R.id.ikgr)).size() == 1);
        assertEquals(Arrays.asList("Morning Signal (Live).mp4"), titles(search.findViewById(R.id.ikgr)));
    }

    @Test
    public void videoListFromLibraryPlaysTheVideo() throws IOException {
        downloaded("yt000000101", "Morning Signal", "mp3");
        downloaded("yt000000102", "Slow Rain", "mp3");
        DownloadItem video = downloaded("yt000000201", "Morning Signal (Live)", "mp4");
        MainActivity main = open(new Intent(app, MainActivity.class));
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(4).select();
        ViewPager pager = main.findViewById(R.id.main_pager); // the host draws no frames, so the pager's slide to the tab is stepped here
        TestHost.until(() -> { pager.computeScroll(); return pager.getWidth() > 0 && pager.getScrollX() == 4 * pager.getWidth(); });
        TestHost.until(() -> main.getSupportFragmentManager().getFragments().size() > 4 && main.getSupportFragmentManager().getFragments().get(4).getView() != null);
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        TestHost.onScreen(main.getSupportFragmentManager().getFragments().get(4).getView().findViewById(R.id.ijnk)).performClick();
        Activity videos = open(shadowOf(main).getNextStartedActivity());
        RecyclerView list = videos.findViewById(R.id.ikgr);
        TestHost.until(() -> titles(list).size() == 3);
        assertEquals(Arrays.asList("Morning Signal (Live).mp4", "Morning Signal.mp3", "Slow Rain.mp3"), titles(list));
        row(list, "Morning Signal (Live).mp4", R.id.iihe).performClick();
        TestHost.until(() -> shadowOf(videos).peekNextStartedActivity() != null);
        PlayQueue queue = (PlayQueue) DataHolder.getInstance().retrieve("play_queue_youtube");
        assertEquals(1, queue.size()); // the video list plays its videos
        assertEquals(video.getAddress(), queue.getItem().getUrl());
    }

    @Test
    public void batchDeleteTwoSongsFromTheListMenu() throws IOException {
        DownloadItem a = downloaded("yt000000101", "Morning Signal", "mp3"), b = downloaded("yt000000102", "Slow Rain", "mp3");
        downloaded("yt000000201", "Morning Signal (Live)", "mp4");
        open(new Intent(app, MainActivity.class)); // the list's menu shows with the server's opening switch
        TestHost.until(() -> (boolean) CacheUtils.getCache(app, "PRIORITY_SWITCH_STATUS", false));
        DownloadPageActivity page = open(new Intent(app, DownloadPageActivity.class));
        TestHost.onScreen(page.findViewById(R.id.igyf)).performClick();
        TestHost.onScreen(ShadowDialog.getLatestDialog().findViewById(R.id.igzo)).performClick();
        TestHost.until(() -> shadowOf(page).peekNextStartedActivity() != null);
        TabPagerActivity tabs = open(shadowOf(page).getNextStartedActivity());
        View songs = tabs.getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView list = songs.findViewById(R.id.ikgr);
        TestHost.until(() -> titles(list).size() == 2);
        assertEquals(Arrays.asList("Morning Signal.mp3", "Slow Rain.mp3"), titles(list));

        android.app.Dialog last = ShadowDialog.getLatestDialog();
        songs.findViewById(R.id.iluw).performClick(); // nothing chosen yet: nothing is asked or deleted
        assertSame(last, ShadowDialog.getLatestDialog());
        row(list, "Morning Signal.mp3", R.id.ijqg).performClick();
        row(list, "Slow Rain.mp3", R.id.ijqg).performClick();
        TestHost.onScreen(songs.findViewById(R.id.iluw)).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // its label is from the hidden string table, blank here, so the platform hides it
        TestHost.until(() -> titles(list).isEmpty());
        assertFalse(new File(a.getAddress()).exists() || new File(b.getAddress()).exists());
        List<DownloadItem> left = LiteOrmHelper.getInstance().query(DownloadItem.class);
        assertEquals(1, left.size());
        assertEquals("yt000000201mp4", left.get(0).getYoutubeId());
        assertTrue(titles(list).isEmpty());
    }

    @Test
    public void aLaterScanOfTheSameScreenFindsNewFiles() throws IOException {
        downloaded("yt000000101", "Morning Signal", "mp3");
        DownloadPageActivity page = open(new Intent(app, DownloadPageActivity.class)); // its first load scans the folder
        TestHost.until(() -> titles(page.findViewById(R.id.ikgr)).size() == 1); // and lists what it found (a scan asked for meanwhile is dropped)
        File copied = new File(FileUtil.getDownloadDir(app), "Kept/yt000000109=ytbOld Tape.mp3");
        copied.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(copied)) {
            out.write(1);
        }
        EventBus.getDefault().post("onDownLoadListScanStart"); // as the local-files tab asks
        TestHost.until(() -> titles(page.findViewById(R.id.ikgr)).size() == 2);
        assertEquals(Arrays.asList("Morning Signal.mp3", "Old Tape.mp3"), titles(page.findViewById(R.id.ikgr)));
    }

    @Test
    public void downloadListFromSearchLoadsOncePerChange() throws IOException {
        downloaded("yt000000101", "Morning Signal", "mp3");
        downloaded("yt000000201", "Morning Signal (Live)", "mp4");
        DownloadItem gone = downloaded("yt000000102", "Slow Rain", "mp3");
        new File(gone.getAddress()).delete(); // a finished download whose file was removed is dropped, not listed
        MainActivity main = open(new Intent(app, MainActivity.class)
                .putExtra(NotificationConstants.EXTRA_QUICK_SEARCH, NotificationConstants.BUTTON_QUICK_SEARCH));
        SearchActivity search = open(shadowOf(main).getNextStartedActivity());
        search.search_right_download.performClick();
        Activity downloads = open(shadowOf(search).getNextStartedActivity());
        assertEquals(com.media.movzy.ui.activity.DownloadListActivity.class, downloads.getClass());
        RecyclerView list = downloads.findViewById(R.id.ihai);
        TestHost.until(() -> titles(list).size() == 2);
        assertEquals(Arrays.asList("Morning Signal (Live).mp4", "Morning Signal.mp3"), titles(list));
        assertEquals(2, LiteOrmHelper.getInstance().query(DownloadItem.class).size());

        int[] loads = {0};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                loads[0]++;
            }
        });
        row(list, "Morning Signal.mp3", R.id.inlu).performClick(); // delete one: the one change loads the list once
        TestHost.until(() -> titles(list).size() == 1);
        assertEquals(Arrays.asList("Morning Signal (Live).mp4"), titles(list));
        assertEquals(1, loads[0]);
    }

    /** Each task row the device music's list shows (laid out as the screen would), by its name; finished ones marked. */
    static Map<String, View> tasks(ExpandableListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        Map<String, View> out = new TreeMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i), done = row.findViewById(R.id.iavn), busy = row.findViewById(R.id.iglz);
            if (done != null && done.getVisibility() == View.VISIBLE) out.put(((TextView) row.findViewById(R.id.iibl)).getText() + " (done)", row);
            else if (busy != null && busy.getVisibility() == View.VISIBLE) out.put(((TextView) row.findViewById(R.id.ilca)).getText().toString(), row);
        }
        return out;
    }

    /** The task the list shows in the row named title. */
    static DownloadItem shown(ExpandableListView list, String title) {
        long at = list.getExpandableListPosition(list.getPositionForView(tasks(list).get(title)));
        return (DownloadItem) list.getExpandableListAdapter().getChild(ExpandableListView.getPackedPositionGroup(at), ExpandableListView.getPackedPositionChild(at));
    }

    /** Opens device music from the library tab; its Music tab shows first. */
    LocalTabActivity deviceMusic(MainActivity main) {
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(4).select();
        ViewPager pager = main.findViewById(R.id.main_pager); // the host draws no frames, so the pager's slide to the tab is stepped here
        TestHost.until(() -> { pager.computeScroll(); return pager.getWidth() > 0 && pager.getScrollX() == 4 * pager.getWidth(); });
        TestHost.until(() -> main.findViewById(R.id.iiff) != null);
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        TestHost.onScreen(main.findViewById(R.id.iiff)).performClick();
        return open(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void deviceMusicListsTheTasksAndPausesAndResumesTheRunningOne() throws IOException {
        DownloadItem noId = downloaded("yt000000109", "Night Tape", "mp3");
        noId.setYoutubeId(null); // an earlier record kept without a video id
        LiteOrmHelper.getInstance().update(noId);
        downloaded("yt000000101", "Morning Signal", "mp3");
        OkHttpClientHolder.client = slowLine(line);
        DownloadJobTest.queueSong("yt000000102", "Song B"); // queued from their song menus
        DownloadJobTest.queueSong("yt000000103", "Song C");
        MainActivity main = open(new Intent(app, MainActivity.class));
        DownloadJobTest.failVideo(main); // a video the server does not know: its row failed with no file
        LocalTabActivity local = deviceMusic(main);
        TestHost.until(() -> local.findViewById(R.id.irph) != null && tasks(local.findViewById(R.id.irph)).size() == 5);
        ExpandableListView list = local.findViewById(R.id.irph);
        assertEquals(Arrays.asList("Lost clip", "Morning Signal (done)", "Night Tape (done)", "Song B.mp3", "Song C.mp3"), new ArrayList<>(tasks(list).keySet()));

        deliverServiceStarts(); // the service takes the two: B runs, C waits
        assertEquals(2, DownloadJobTest.row("yt000000102mp3").getDownStatus());
        assertEquals(1, DownloadJobTest.row("yt000000103mp3").getDownStatus());
        TestHost.until(() -> shown(list, "Song B.mp3").getDownStatus() == 2 && shown(list, "Song B.mp3").getByte_downed() > 0); // its progress came
        View running = tasks(list).get("Song B.mp3");
        assertTrue(((ProgressBar) running.findViewById(R.id.ihev)).getProgress() > 0 && running.findViewById(R.id.iaek).getVisibility() == View.VISIBLE);
        running.findViewById(R.id.iglz).performClick(); // pause the running one
        deliverServiceStarts();
        line.countDown(); // the rest of B's file reaches the stopped task only now
        TestHost.until(() -> tasks(list).containsKey("Song C (done)")); // the waiting one ran instead
        assertEquals(300, DownloadJobTest.row("yt000000102mp3").getDownStatus());
        assertTrue(tasks(list).containsKey("Song B.mp3"));
        tasks(list).get("Song B.mp3").findViewById(R.id.iglz).performClick(); // resume
        deliverServiceStarts();
        TestHost.until(() -> tasks(list).containsKey("Song B (done)"));
        assertEquals(Arrays.asList("Lost clip", "Morning Signal (done)", "Night Tape (done)", "Song B (done)", "Song C (done)"), new ArrayList<>(tasks(list).keySet()));
        assertTrue(new File(DownloadJobTest.row("yt000000102mp3").getAddress()).length() > 40000);
    }

    @Test
    public void deviceMusicImportsCopiedFilesEachTimeItIsAsked() throws IOException {
        downloaded("yt000000101", "Morning Signal", "mp3");
        LocalTabActivity local = deviceMusic(open(new Intent(app, MainActivity.class)));
        TestHost.until(() -> local.findViewById(R.id.irph) != null && tasks(local.findViewById(R.id.irph)).size() == 1);
        ExpandableListView list = local.findViewById(R.id.irph);
        for (String name : new String[]{"Old Tape", "Older Tape"}) { // a file copied in, then the scan asked for, twice
            File copied = new File(FileUtil.getDownloadDir(app), "Kept/" + name + ".mp3");
            copied.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(copied)) {
                out.write(1);
            }
            EventBus.getDefault().post("onDownLoadListScanStart"); // as the local-files tab asks
            TestHost.until(() -> tasks(list).containsKey(name + " (done)"));
        }
        assertEquals(Arrays.asList("Morning Signal (done)", "Old Tape (done)", "Older Tape (done)"), new ArrayList<>(tasks(list).keySet()));
    }

    /** Device music: a tap on a queued task opens nothing and leaves no wait dialog up; a tap on a finished song plays it. */
    @Test
    public void deviceMusicTapOnAQueuedTaskLeavesNoWaitDialog() throws IOException {
        DownloadItem done = downloaded("yt000000101", "Morning Signal", "mp3");
        done.setHasRenamed(true); // as the download service leaves a finished file
        LiteOrmHelper.getInstance().update(done);
        DownloadJobTest.queueSong("yt000000102", "Song B");
        LocalTabActivity local = deviceMusic(open(new Intent(app, MainActivity.class)));
        TestHost.until(() -> local.findViewById(R.id.irph) != null && tasks(local.findViewById(R.id.irph)).size() == 2);
        ExpandableListView list = local.findViewById(R.id.irph);
        for (String title : new String[]{"Song B.mp3", "Morning Signal (done)"}) {
            assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof com.media.movzy.ui.dialogs.LoadingDialog && d.isShowing()));
            View row = tasks(list).get(title);
            list.performItemClick(row, list.getPositionForView(row), 0);
        }
        TestHost.until(() -> shadowOf(local).peekNextStartedActivity() != null); // the finished song's player
    }

    /** Writes an mp4 holding one AAC sound track (ADTS frames; their payload is never decoded). */
    static void mp4(String path) throws IOException {
        java.io.ByteArrayOutputStream adts = new java.io.ByteArrayOutputStream();
        for (int i = 0; i < 50; i++)
            adts.write(new byte[]{(byte) 0xFF, (byte) 0xF1, 0x50, 0x40, 0x01, (byte) 0xBF, (byte) 0xFC, 0x21, 0x10, 0x04, 0x60, (byte) 0x8C, 0x1C});
        Movie movie = new Movie();
        movie.addTrack(new AACTrackImpl(new MemoryDataSourceImpl(adts.toByteArray())));
        try (FileOutputStream out = new FileOutputStream(path)) {
            new DefaultMp4Builder().build(movie).writeContainer(out.getChannel());
        }
    }

    @Test
    public void audioListTakesTheSoundOutOfMp4SongsOnly() throws IOException {
        DownloadItem song = downloaded("yt000000103", "Night Drive", "mp4"), video = downloaded("yt000000201", "Morning Signal (Live)", "mp4");
        song.setAudio(true);
        LiteOrmHelper.getInstance().update(song);
        mp4(song.getAddress());
        mp4(video.getAddress());
        open(new Intent(app, DownloadPageActivity.class));
        String mp3 = song.getAddress().replace(".mp4", ".mp3");
        TestHost.until(() -> !new File(song.getAddress()).exists());
        assertTrue(new File(mp3).length() > 0 && !new File(song.getAddress()).exists());
        assertEquals(mp3, DownloadJobTest.row("yt000000103mp4").getAddress());
        assertTrue(new File(video.getAddress()).exists());
        assertEquals(video.getAddress(), DownloadJobTest.row("yt000000201mp4").getAddress());
    }

    /** The grouped downloads list, a row reused for a file deleted from the device: it keeps nothing of the file it showed. */
    @Test
    public void groupedRowOfADeletedFileKeepsNothingOfTheRowItReuses() throws IOException {
        DownloadItem kept = downloaded("yt000000103", "Night Drive", "mp4"), gone = downloaded("yt000000201", "Morning Signal", "mp4");
        new File(gone.getAddress()).delete();
        com.media.movzy.ui.adapter.DvbGroupAdapter adapter = grouped(kept, gone);
        adapter.setSelectMode(true);
        ExpandableListView list = new ExpandableListView(app);
        View row = adapter.getChildView(0, 1, true, adapter.getChildView(0, 0, false, null, list), list);
        assertEquals("Morning Signal.mp4", ((TextView) row.findViewById(R.id.iibl)).getText().toString());
        row.findViewById(R.id.ieba).performClick();
        assertTrue(adapter.getCheckedItems().isEmpty());
    }

    /** Outside select mode a tap on a grouped row goes to the screen's child listener and ticks nothing. */
    @Test
    public void groupedRowTapOutsideSelectModeGoesToTheChildListener() throws IOException {
        DownloadItem kept = downloaded("yt000000103", "Night Drive", "mp4");
        com.media.movzy.ui.adapter.DvbGroupAdapter adapter = grouped(kept);
        List<DownloadItem> tapped = new ArrayList<>();
        adapter.setListener(new com.media.movzy.ui.adapter.DvbGroupAdapter.OnItemClickListener() {
            public void onChildClick(com.media.movzy.data.bean.DownloadGroup g, DownloadItem child, int group, int position, View view) {
                tapped.add(child);
            }

            public void onGroupClick(boolean expanded, com.media.movzy.data.bean.DownloadGroup g, int group, View view) {
            }
        });
        adapter.getChildView(0, 0, true, null, new ExpandableListView(app)).findViewById(R.id.ieba).performClick();
        assertEquals(Arrays.asList(kept), tapped);
        assertTrue(adapter.getCheckedItems().isEmpty());
    }

    /** In select mode a ticked group's header, taken over by another group, shows that group's own tick. */
    @Test
    public void groupedHeaderTakenOverInSelectModeShowsItsOwnGroupsTick() throws IOException {
        DownloadItem song = downloaded("yt000000103", "Night Drive", "mp3"), video = downloaded("yt000000201", "Morning Signal", "mp4");
        com.media.movzy.data.bean.DownloadGroup songs = new com.media.movzy.data.bean.DownloadGroup(), videos = new com.media.movzy.data.bean.DownloadGroup();
        songs.setDvbList(Arrays.asList(song));
        videos.setDvbList(Arrays.asList(video));
        com.media.movzy.ui.adapter.DvbGroupAdapter adapter = new com.media.movzy.ui.adapter.DvbGroupAdapter(app, Arrays.asList(songs, videos));
        adapter.setSelectMode(true);
        ExpandableListView list = new ExpandableListView(app);
        View header = adapter.getGroupView(0, true, null, list);
        header.findViewById(R.id.iirh).performClick(); // "select all" on the songs
        header = adapter.getGroupView(1, true, header, list); // scrolled: the header now shows the videos
        assertFalse(((android.widget.CheckBox) header.findViewById(R.id.ibfa)).isChecked());
        header.findViewById(R.id.iirh).performClick();
        assertEquals(Arrays.asList(song, video), adapter.getCheckedItems());
    }

    static com.media.movzy.ui.adapter.DvbGroupAdapter grouped(DownloadItem... items) {
        com.media.movzy.data.bean.DownloadGroup group = new com.media.movzy.data.bean.DownloadGroup();
        group.setName("Videos");
        group.setDvbList(Arrays.asList(items));
        return new com.media.movzy.ui.adapter.DvbGroupAdapter(RuntimeEnvironment.getApplication(), new ArrayList<>(Arrays.asList(group)));
    }

    static EditText edit(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                EditText e = edit(((android.view.ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        return null;
    }
}
