/*
 * Shows the device's downloaded and in-progress media as one list, keeps rows in step with a
 * download service, and offers sort, filter, play and delete actions. loadDownloadList either
 * starts a local-file import through DownloadManager2 or loads stored DownloadItem rows off the
 * main thread; updateLists splits them into allList, audioList, videoList and playList, and
 * refreshListView sorts and filters them into displayList, which the adapter draws. Service
 * updates arrive through a Messenger whose replies land in DownloadHandler, which patches matching
 * rows in place. Local broadcasts from EventTracker and String events from EventBus trigger
 * reloads, scans, sort changes and bulk start or pause. The resumed flag is false between onStop
 * and onResume, so service-driven row updates in that window are dropped and the next onResume
 * reloads the list instead.
 */
package com.media.movzy.mvc.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.media.movzy.R;
import com.media.movzy.base.App;
import com.media.movzy.callback.SuccessListener;
import com.media.movzy.data.DataSource;
import com.media.movzy.data.bean.DownloadItem;
import com.media.movzy.data.bean.MusicItem;
import com.media.movzy.data.bean.PageInfo;
import com.media.movzy.data.db.LiteOrmHelper;
import com.media.movzy.downservice.DownloadFileService;
import com.media.movzy.downservice.FileInfo;
import com.media.movzy.localplayer.controller.PlayerController;
import com.media.movzy.mvc.event.EventTracker;
import com.media.movzy.mvc.ad.mopub.BannerAdManager;
import com.media.movzy.mvc.adapter.DownloadAdapter;
import com.media.movzy.ui.dialogs.LoadingDialog;
import com.media.movzy.mvc.download.LocalSongRepository;
import com.media.movzy.mvc.download.MusicActions;
import com.media.movzy.mvc.model.SongFilterParams;
import com.media.movzy.mvc.user.MediaHelper;
import com.media.movzy.mvc.utils.LogUtils;
import com.media.movzy.mvc.utils.ThreadUtils;
import com.media.movzy.util.ToastUtils;
import com.media.movzy.newplayer.util.ExtractorHelper;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.CacheUtils;
import com.media.movzy.util.DownloadManager2;
import com.media.movzy.util.FileUtil;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.Mp4Editor;
import com.media.movzy.util.PermissionHelper;
import com.media.movzy.util.PermissionUtils;
import com.media.movzy.util.PrefsUtil;
import com.media.movzy.util.StatsReporter;
import com.media.movzy.util.ViewUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.schabi.newpipe.extractor.stream.AudioStream;
import org.schabi.newpipe.extractor.stream.StreamInfo;
import org.schabi.newpipe.extractor.stream.VideoStream;

/**
 * Handles clicks on header views itself and per-row child clicks reported by DownloadAdapter
 * through onItemChildClick.
 */
public class DownloadPageActivity extends BaseInitialActivity implements View.OnClickListener, DownloadAdapter.OnItemChildClickListener {
    private ImageView backButton;
    LinearLayout adContainer;
    private TextView headerText;
    private ImageView settingsButton;
    private LinearLayout playAllLayout;
    private TextView countText;
    private TextView titleText;
    private TextView sortLabelText;
    private LinearLayout sortLayout;
    private TextView sortText;
    private TextView batchText;
    private TextView emptyText;
    private ProgressBar storageBar;
    private TextView usedStorageText;
    private TextView freeStorageText;
    private RecyclerView recyclerView;
    /**
     * Shared helper for option dialogs, DownloadItem-to-MusicItem conversion, single deletes and
     * bulk start or stop.
     */
    private MusicActions downloadController;
    private DownloadAdapter adapter;
    /**
     * Handed to the adapter by reference in initRecyclerView; it is only cleared and refilled in
     * place, never reassigned, so the adapter keeps drawing this same list.
     */
    private List<DownloadItem> displayList = new ArrayList<>();
    /**
     * After sortList it holds every sorted video item followed by every sorted audio item.
     */
    private List<DownloadItem> allList = new ArrayList<>();
    private List<DownloadItem> audioList = new ArrayList<>();
    private List<DownloadItem> videoList = new ArrayList<>();
    /**
     * Player queue built from audioList only, so video items enter it only through playAudio or
     * onTaskAdded.
     */
    private List<MusicItem> playList = new ArrayList<>();
    /**
     * Created on the main thread, so its messages run there; set to null in onDestroy, which is
     * why senders check it first.
     */
    private DownloadHandler handler;
    private Messenger serviceMessenger;
    /**
     * Passed unchanged to StatsReporter, PageInfo and SongFilterParams as the source value.
     */
    private int sourceType = 2;
    private boolean serviceBound = false;
    private boolean resumed = false;
    /**
     * 101 is set by the date-sort broadcast and 102 by the name-sort one; sortList stores it under
     * "sortAudioStatus" and onCreate reads it back with 101 as default.
     */
    private int sortType = 101;
    /**
     * True shows allList; false shows only audioList, as chosen in filterList.
     */
    private boolean showAllTask = true;
    /**
     * Guards startScan so only one import runs from it at a time.
     */
    private boolean scanning = false;
    /**
     * Separate guard for startScanFromBroadcast, so the two scan paths do not block each other.
     */
    private boolean scanningFromBroadcast = false;
    /**
     * Time of the last call that passed the one-second debounce in startScanFromBroadcast; starts
     * at zero so the first call passes.
     */
    private long lastScanTime;
    private LoadingDialog loadingDialog;
    /**
     * Each action here is registered with EventTracker in onCreate and handled by a branch in
     * onLocalBroadcast.
     */
    private String[] actionNames = {"DownloadPageFra_Sort_Date", "DownloadPageFra_Sort_Name", "DownloadPageFra_ChangeTaskUI", "DownloadPageFra_PauseAllTask", "DownloadPageFra_StartAllTask", "DownloadPageFra_BatchOperation", "DownloadPageFra_Refresh", "ADDMUDATA", "REMOVEMUDATA"};
    private BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.log("[Aaeu] 收到本地广播: " + intent.getAction());
            onLocalBroadcast(context, intent);
        }
    };
    /**
     * On connect it registers this screen with the service, so that progress and status replies
     * come back to handler.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            serviceMessenger = new Messenger(service);
            // The service answers through replyTo, so handler must exist before binding; onCreate
            // creates it before bindDownloadService for this reason.
            Messenger replyTo = new Messenger(handler);
            Message msg = new Message();
            // Message code 2 carries the reply Messenger to the service.
            msg.what = 2;
            msg.replyTo = replyTo;
            try {
                serviceMessenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters here: handler must be built before bindDownloadService, and initViews must
        // run before initRecyclerView because it finds recyclerView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d22label_inlaid);
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // already done.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        EventTracker.register(actionNames, localReceiver);
        handler = new DownloadHandler();
        bindDownloadService();
        downloadController = new MusicActions(this, this);
        loadingDialog = new LoadingDialog(activityContext);
        // The cast assumes the cached value is an Integer; the default 101 selects date sort when
        // nothing is stored.
        sortType = (Integer) CacheUtils.getCache(activityContext, "sortAudioStatus", 101);
        initViews();
        initRecyclerView();
    }

    @Override
    protected void initData() {
        // Labels come from LocalizedStrings by numeric index, except the empty-list text, which is
        // a string resource.
        titleText.setText(LocalizedStrings.getInstance().getString(213));
        sortLabelText.setText(LocalizedStrings.getInstance().getString(530));
        emptyText.setText(ViewUtils.getString(R.string.text_empty));
        sortText.setText(LocalizedStrings.getInstance().getString(502));
        batchText.setText(LocalizedStrings.getInstance().getString(414));
    }

    /**
     * Finds every view, wires click listeners for the header row and builds the header title.
     */
    private void initViews() {
        backButton = findViewById(R.id.ifva);
        adContainer = findViewById(R.id.ifhw);
        headerText = findViewById(R.id.ijpq);
        settingsButton = findViewById(R.id.ioog);
        playAllLayout = findViewById(R.id.ijyi);
        countText = findViewById(R.id.iowi);
        titleText = findViewById(R.id.icvz);
        sortLabelText = findViewById(R.id.ifxh);
        sortLayout = findViewById(R.id.igyf);
        recyclerView = findViewById(R.id.ikgr);
        sortText = findViewById(R.id.ieua);
        batchText = findViewById(R.id.igli);
        emptyText = findViewById(R.id.iajc);
        usedStorageText = findViewById(R.id.ijvc);
        freeStorageText = findViewById(R.id.inge);
        storageBar = findViewById(R.id.ihev);
        backButton.setOnClickListener(this);
        headerText.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        playAllLayout.setOnClickListener(this);
        sortLayout.setOnClickListener(this);
        // The title is a format string with one placeholder, filled with string 149 when either
        // the download-mode preference or the priority switch is on, otherwise with string 52.
        String title = LocalizedStrings.getInstance().getString(122);
        boolean isDownloadMode = PrefsUtil.getBoolean(this, "DOWNLOAD_MODE", false);
        boolean priorityDownload = (Boolean) CacheUtils.getCache(this, "PRIORITY_SWITCH_STATUS", false);
        String mode = isDownloadMode || priorityDownload ? LocalizedStrings.getInstance().getString(149) : LocalizedStrings.getInstance().getString(52);
        title = String.format(title, mode);
        headerText.setText(title);
    }

    private void initRecyclerView() {
        // Focus is turned off so the list does not take focus away from other views.
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setFocusable(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(activityContext));
        // The adapter receives displayList itself, so later changes to that list only need a
        // notify call.
        adapter = new DownloadAdapter(activityContext, displayList, this);
        adapter.setViewType(1);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        // resumed is set before anything else so that service messages arriving during the reload
        // are applied.
        super.onResume();
        resumed = true;
        // A loading dialog left showing from an earlier visit is closed before the list reloads.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        updateDownloadMode();
        loadDownloadList();
        startDownloadService();
        BannerAdManager.getInstance().showFirstBanner(adContainer);
    }

    /**
     * Sends an "ALL_START" intent to DownloadFileService on each resume.
     */
    public void startDownloadService() {
        Intent intent = new Intent(this, DownloadFileService.class);
        intent.setAction("ALL_START");
        intent.putExtra("downloadType", "ALL_STOP");
        // From Android O a background app may not start a plain service, so startForegroundService
        // is used there; the service must then call startForeground within a few seconds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    /**
     * The sort row is shown only when the download-mode preference or the priority switch is on;
     * otherwise it is hidden.
     */
    private void updateDownloadMode() {
        boolean isDownloadMode = PrefsUtil.getBoolean(activityContext, "DOWNLOAD_MODE", false);
        boolean priorityDownload = (Boolean) CacheUtils.getCache(activityContext, "PRIORITY_SWITCH_STATUS", false);
        if (!isDownloadMode && !priorityDownload) {
            sortLayout.setVisibility(View.GONE);
        } else {
            sortLayout.setVisibility(View.VISIBLE);
        }
        MediaHelper.showPlaybackIndicator(settingsButton);
    }

    /**
     * Chooses a path: without storage permission it requests it and scans after the grant. On
     * first run (flag absent, default true) it scans once. If no scan was ever started, it scans.
     * If the scan has finished, it loads from the database. While a scan is still running, nothing
     * loads here; the import's finish broadcast "DownloadPageFra_Refresh" calls this again. One
     * left unfinished with no scan running here is started again.
     */
    private void loadDownloadList() {
        // Without write permission nothing is loaded on this pass; the scan is deferred until the
        // grant is reported.
        boolean hasPermission = PermissionUtils.hasPermission(activityContext, "android.permission.WRITE_EXTERNAL_STORAGE");
        if (!hasPermission) {
            // The listener is set before the request so that onSucceed can run when the grant
            // comes back.
            setSuccessListener(new SuccessListener() {
                @Override
                public void onSucceed(int requestCode) {
                    // Clearing the first-run flag here stops the next resume from scanning a
                    // second time.
                    PrefsUtil.putBoolean(activityContext, "LOCAL_OR_SQLITEmedia", false);
                    // The scan after the grant runs only while "LOCAL_OR_SQLITE" is false, which
                    // is also its default.
                    if (!PrefsUtil.getBoolean(activityContext, "LOCAL_OR_SQLITE", false)) {
                        startScan();
                    }
                }
            });
            PermissionHelper.requestPermission(this, PermissionHelper.CODE_WRITE_EXTERNAL_STORAGE, new PermissionHelper.PermissionCallback() {
                @Override
                public void onPermissionGranted(int requestCode) {
                }
            });
            return;
        }
        // The flag defaults to true, so on first run the first branch scans and clears it.
        if (PrefsUtil.getBoolean(activityContext, "LOCAL_OR_SQLITEmedia", true)) {
            PrefsUtil.putBoolean(activityContext, "LOCAL_OR_SQLITEmedia", false);
            startScan();
        } else if (!PrefsUtil.getBoolean(activityContext, "DOWNLOAD_SaoMiaoKU_Scaning", false)) {
            startScan();
        } else if (PrefsUtil.getBoolean(activityContext, "DOWNLOAD_SaoMiaoKU_Finish", false)) {
            updateStorageInfo();
            // Database reads and file checks run off the main thread; only the view updates are
            // posted back.
            ThreadUtils.runAsync(new Runnable() {
                @Override
                public void run() {
                    final List<DownloadItem> list = LocalSongRepository.loadAllDownloads();
                    // A null or empty result skips the file checks and still reaches updateLists,
                    // which shows the empty state.
                    if (list != null && list.size() > 0) {
                        for (DownloadItem item : list) {
                            String path = item.getAddress();
                            if (!TextUtils.isEmpty(path)) {
                                if (FileUtil.fileExists(path)) {
                                    if (path.endsWith("mp4") && item.isAudio()) { // a video keeps its picture
                                        // The new path swaps the extension after the last dot; for
                                        // example "/m/a.b.mp4" becomes "/m/a.b.mp3".
                                        final String mp3Path = path.substring(0, path.lastIndexOf(".")) + ".mp3";
                                        Mp4Editor.extractAudio(path, mp3Path, new Mp4Editor.ResultCallback() {
                                            @Override
                                            public void onSuccess() {
                                                LiteOrm helper = LiteOrmHelper.getInstance();
                                                // Looks the stored row up again by youtube_id, so
                                                // the path written is on the persisted copy and not
                                                // only on item.
                                                ArrayList<DownloadItem> list = helper.query(QueryBuilder.create(DownloadItem.class).whereIn("youtube_id", item.getYoutubeId()));
                                                if (list != null && list.size() > 0) {
                                                    DownloadItem downloadItem = list.get(0);
                                                    downloadItem.setAddress(mp3Path);
                                                    // Replace overwrites the existing row with the same
                                                    // key instead of failing on conflict.
                                                    helper.update(downloadItem, ConflictAlgorithm.Replace);
                                                    // item is the same object held in list, so the
                                                    // in-memory entry also points at the new file.
                                                    item.setAddress(mp3Path);
                                                }
                                            }

                                            @Override
                                            public void onFailure() {
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }
                    // The list is posted without waiting for the extraction callbacks, so a
                    // converted row may at first show its mp4 path.
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            updateLists(list);
                            refreshListView();
                            dismissLoading();
                        }
                    });
                }
            });
        } else {
            startScan();
        }
    }

    /**
     * Rebuilds the four working lists from a fresh load; it does not touch displayList, which
     * refreshListView fills afterwards.
     */
    private void updateLists(List<DownloadItem> list) {
        allList.clear();
        audioList.clear();
        videoList.clear();
        playList.clear();
        if (list.size() == 0) {
            // The empty text replaces the list only when DataSource.isDowbload() returns false;
            // otherwise the list view stays visible.
            if (!DataSource.isDowbload()) {
                recyclerView.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
            }
            countText.setText(LocalizedStrings.getInstance().getString(590));
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            // String 642 is a format with one placeholder for the count; for 3 items it is
            // formatted with "3".
            countText.setText(String.format(LocalizedStrings.getInstance().getString(642), "" + list.size()));
            allList.addAll(list);
            audioList.addAll(LocalSongRepository.filterAudio(list));
            videoList.addAll(LocalSongRepository.filterVideo(list));
            // playList is derived from audioList only, so video items are not queued here.
            playList.addAll(downloadController.toMusicList(audioList));
        }
    }

    /**
     * Sorting must run before filtering because filterList copies from the lists sortList has just
     * reordered.
     */
    private void refreshListView() {
        // With no items, displayList is cleared and the adapter notified so stale rows disappear.
        if (allList.size() == 0) {
            displayList.clear();
            adapter.notifyDataSetChanged();
            return;
        }
        sortList();
        filterList();
        adapter.notifyDataSetChanged();
    }

    private void sortList() {
        if (allList.size() == 0) {
            return;
        }
        // Videos are sorted in a copy, so videoList keeps its previous order while allList gets
        // the sorted one.
        List<DownloadItem> videoSorted = new ArrayList<>();
        videoSorted.addAll(videoList);
        LocalSongRepository.sortDownloads(sortType, videoSorted);
        LocalSongRepository.sortDownloads(sortType, audioList);
        // allList is rebuilt with videos first, so in the all-items view videos come before audio
        // under either sort key; sorted videos [V2, V1] and audio [A3, A1] give [V2, V1, A3, A1].
        allList.clear();
        allList.addAll(videoSorted);
        allList.addAll(audioList);
        // playList is sorted with its own method so that queue order follows the same key as the
        // audio rows.
        LocalSongRepository.sortMusic(sortType, playList);
        // Persisting here lets onCreate restore the last sort on the next visit.
        CacheUtils.putCache(activityContext, "sortAudioStatus", sortType);
    }

    private void filterList() {
        if (allList.size() == 0) {
            return;
        }
        // displayList is refilled in place so the adapter's reference stays valid.
        displayList.clear();
        if (showAllTask) {
            displayList.addAll(allList);
        } else {
            displayList.addAll(audioList);
        }
    }

    /**
     * Reads block counts of the external storage root and shows used and free space in GB; nothing
     * changes when storage is not mounted.
     */
    public void updateStorageInfo() {
        String sdcard = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(sdcard)) {
            File file = Environment.getExternalStorageDirectory();
            StatFs statfs = new StatFs(file.getPath());
            // Block size and counts are longs, so count * size is computed in long arithmetic and
            // does not overflow int.
            long size = statfs.getBlockSize();
            long free = statfs.getAvailableBlocks();
            long count = statfs.getBlockCount();
            // Dividing by 1024 three times turns bytes into GB; 1,000,000 blocks of 4096 bytes
            // with 250,000 free give total 3.81, free 0.95 and used 2.86.
            float total = count * size / 1024f / 1024f / 1024f;
            float freeSize = free * size / 1024f / 1024f / 1024f;
            float useSize = total - freeSize;
            try {
                /* 剩余空间不超过 0.1GB */
                if (freeSize <= 0.1) {
                    storageBar.setProgressDrawable(App.getInstance().getResources().getDrawable(R.drawable.y22quote_overcoats));
                } else {
                    storageBar.setProgressDrawable(App.getInstance().getResources().getDrawable(R.drawable.d2titles_simples));
                }
                // With the figures above, 2.86 / 3.81 * 100 truncates to 75; a total of zero gives
                // NaN, which the int cast turns into 0.
                int progress = (int) (useSize / total * 100);
                storageBar.setProgress(progress);
                String.format("%.2f", total);
                String usedText = String.format("%.2f", useSize);
                String freeText = String.format("%.2f", freeSize);
                usedStorageText.setText("  " + usedText + "GB");
                freeStorageText.setText("  " + freeText + "GB");
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onItemChildClick(View view, int position) {
        // Two different child views both lead to deleteItem.
        switch (view.getId()) {
            case R.id.iqqo:
                showDetail(position);
                break;
            case R.id.iihe:
                openItem(position);
                break;
            case R.id.iewk:
            case R.id.ipbx:
                deleteItem(position);
                break;
        }
    }

    /**
     * The item is read on the main thread before handing off, so a position that is out of range
     * ends in the silent catch and nothing plays.
     */
    private void openItem(int position) {
        try {
            final DownloadItem item = displayList.get(position);
            ThreadUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    playAudio(item, position);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Runs on a background thread; each view change inside is posted back to the main thread.
     */
    private void playAudio(final DownloadItem item, int position) {
        // 统计
        StatsReporter.report(sourceType, 4, 1, 2, item.fileName);
        // A set read flag is cleared and saved, and the rows are redrawn so the marker goes away.
        if (item.isRead()) {
            item.setRead(false);
            LiteOrmHelper.getInstance().update(item, ConflictAlgorithm.Replace);
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
        // Without a file path there is nothing to play, so only the loading dialog is closed.
        if (TextUtils.isEmpty(item.getAddress())) {
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.dismiss();
                }
            });
            return;
        }
        // The type cache values are written only for ids without a "/".
        if (item.getYoutubeId().indexOf("/") == -1) {
            /* 声明音乐类型 */
            CacheUtils.putCache(ViewUtils.getAppContext(), "MUSIC_TYPE", 0);
            CacheUtils.putCache(ViewUtils.getAppContext(), "MUSIC_TYPE2", true);
        }
        /* 声明返回类型 */
        CacheUtils.putCache(ViewUtils.getAppContext(), "MUSIC_TYPE_GO_BACK", true);
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // If the tapped item is not in the queue, it is inserted at its display position,
                // or at the front when that position is past the end; with 2 queued items and
                // position 5 it goes to index 0.
                if (!downloadController.containsMusicId(playList, item.getYoutubeId())) {
                    MusicItem musicItem = downloadController.toMusic(item);
                    if (position >= playList.size()) {
                        playList.add(0, musicItem);
                    } else {
                        playList.add(position, musicItem);
                    }
                }
                // Starts the player on the item's path and id, with playList as the queue.
                ActivityLauncher.playPathWithList(activityContext, item.getAddress(),
                        3, item.getId(), 0,
                        106, 3, playList);
            }
        });
        PrefsUtil.getBoolean(activityContext, "DOWNLOAD_MODE", false);
    }

    /**
     * Opens the options dialog for one row after setting the same play-type cache values as
     * playAudio.
     */
    private void showDetail(int position) {
        final DownloadItem item = displayList.get(position);
        /* 声明音乐类型 */
        CacheUtils.putCache(ViewUtils.getAppContext(), "MUSIC_TYPE2", true);
        CacheUtils.putCache(ViewUtils.getAppContext(), "MUSIC_TYPE", 0);
        /* 声明返回类型 */
        CacheUtils.putCache(ViewUtils.getAppContext(), "MUSIC_TYPE_GO_BACK", true);
        /* 统计 */
        PageInfo source = new PageInfo();
        source.source = sourceType;
        source.pagetype = 4;
        source.cardtype = 2;
        source.name = item.fileName;
        downloadController.showOptionsDialog(source, item, 106, 3);
    }

    /**
     * Removes the item from every working list by equals, and removes queue entries whose music id
     * equals its youtube id.
     */
    public void removeTask(DownloadItem item) {
        try {
            displayList.remove(item);
            adapter.notifyDataSetChanged();
            allList.remove(item);
            // The count shown here is allList's size after removal.
            countText.setText(String.format(LocalizedStrings.getInstance().getString(642), "" + allList.size()));
            audioList.remove(item);
            videoList.remove(item);
            for (Iterator<MusicItem> iterator = playList.iterator(); iterator.hasNext(); ) {
                MusicItem musicItem = iterator.next();
                if (musicItem.getMusicId().equals(item.getYoutubeId())) {
                    iterator.remove();
                }
            }
        } catch (Exception e) {
            ToastUtils.showErrorToast(LocalizedStrings.getInstance().getString(543));
        }
    }

    /**
     * Removes the row from the screen first, then reports, tells the service, and lastly asks the
     * controller to delete the song.
     */
    private void deleteItem(int position) {
        try {
            DownloadItem item = displayList.get(position);
            removeTask(item);
            // These lines overwrite the count removeTask just set, using displayList's size
            // instead of allList's.
            if (displayList.size() == 0) {
                if (!DataSource.isDowbload()) {
                    recyclerView.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                }
                countText.setText(LocalizedStrings.getInstance().getString(590));
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);
                countText.setText(String.format(LocalizedStrings.getInstance().getString(642), "" + displayList.size()));
            }
            StatsReporter.report(sourceType, 4, 23, 2, item.fileName);
            // The service gets a DELETE intent with the item's data, so it can drop its own task
            // record for this file.
            sendDeleteIntent(item);
            downloadController.deleteSong(item);
        } catch (Exception e) {
        }
    }

    private void sendDeleteIntent(DownloadItem item) {
        FileInfo info = toFileInfo(item);
        Intent intent = new Intent(activityContext, DownloadFileService.class);
        intent.setAction("DELETE");
        intent.putExtra("fileInfo", info);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activityContext.startForegroundService(intent);
        } else {
            activityContext.startService(intent);
        }
    }

    /**
     * Copies the service-facing fields of a DownloadItem into a new FileInfo.
     */
    private FileInfo toFileInfo(DownloadItem target) {
        FileInfo info = new FileInfo();
        info.status = target.downStatus;
        info.name = target.fileName;
        info.url = target.downUrl;
        info.youtubeId = target.getYoutubeId();
        info.path = target.address;
        return info;
    }

    /**
     * Only the first displayed row with the same id changes; items hidden by the current filter
     * are not updated.
     */
    private void onTaskStatusChanged(FileInfo info) {
        if (info == null) {
            return;
        }
        if (!resumed) {
            return;
        }
        for (int i = 0; i < displayList.size(); i++) {
            DownloadItem item = displayList.get(i);
            if (item.getYoutubeId() != null && info.youtubeId != null) {
                if (item.getYoutubeId().equals(info.youtubeId)) {
                    item.setType(3);
                    item.setDownStatus(info.status);
                    // The payload lets the adapter rebind part of the row rather than all of it.
                    adapter.notifyItemChanged(i, 0);
                    break;
                }
            }
        }
    }

    /**
     * Reloads stored rows, then refreshes the matching item from its stored copy and moves it to
     * the front of the audio and play lists.
     */
    private void onTaskAdded(final FileInfo info) {
        if (info == null || info.youtubeId == null) {
            return;
        }
        if (!resumed) {
            return;
        }
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // The database read is done in the background; the list changes run on the main
                // thread.
                final List<DownloadItem> localList = LocalSongRepository.loadAllDownloads();
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        for (int i = 0; i < allList.size(); i++) {
                            DownloadItem item = allList.get(i);
                            if (!item.getYoutubeId().equals(info.youtubeId)) {
                                continue;
                            }
                            // Each stored row with the same id overwrites the fields, so the last
                            // matching one wins.
                            for (int j = 0; j < localList.size(); j++) {
                                DownloadItem localItem = localList.get(j);
                                if (localItem.getYoutubeId().equals(info.youtubeId)) {
                                    item.address = localItem.address;
                                    item.setRead(localItem.isRead());
                                    item.fileName = localItem.fileName;
                                    item.title = localItem.title;
                                    item.downUrl = localItem.downUrl;
                                    item.setHasRenamed(localItem.isHasRenamed());
                                    item.setVideoType(localItem.getVideoType());
                                }
                            }
                            item.setDownStatus(info.status);
                            if (showAllTask) {
                                // When showAllTask is true, displayList is a copy of allList in
                                // the same order, so i is also the row's index on screen.
                                adapter.notifyItemChanged(i, "tag");
                            } else {
                                // In the audio-only view the item is moved to the top; remove
                                // returns true when it was already shown, which needs a full
                                // refresh rather than a single insert.
                                boolean moved = displayList.remove(item);
                                displayList.add(0, item);
                                if (moved) {
                                    adapter.notifyDataSetChanged();
                                } else {
                                    adapter.notifyItemInserted(0);
                                }
                            }
                            // The item is now kept with audio and removed from videoList, and
                            // queued at the front if its id is not yet in playList.
                            audioList.remove(item);
                            audioList.add(0, item);
                            videoList.remove(item);
                            if (!downloadController.containsMusicId(playList, item.getYoutubeId())) {
                                MusicItem musicItem = downloadController.toMusic(item);
                                playList.add(0, musicItem);
                            }
                            // Only the first matching item in allList is processed.
                            return;
                        }
                    }
                });
            }
        });
    }

    /**
     * Called with 1 or 300 from DownloadHandler and applies that value to each displayed row that
     * is not skipped.
     */
    private void updateAllStatus(int type) {
        if (!resumed) {
            return;
        }
        for (DownloadItem item : displayList) {
            // Rows with status 8 or type 6 or 2 are left alone.
            if (item.getDownStatus() == 8 ||
                    item.type == 6 ||
                    item.type == 2) {
                continue;
            }
            // Types 1 and 7 switch and are saved: with 300 a type 1 row becomes 7, with any other
            // value a type 7 row becomes 1; type 5 rows stay as they are.
            if (item.type == 1 || item.type == 7
                    || item.type == 5) {
                if (item.type == 1) {
                    if (type == 300) {
                        item.type = 7;
                        LiteOrmHelper.getInstance().update(item, ConflictAlgorithm.Replace);
                    }
                } else if (item.type == 7) {
                    if (type != 300) {
                        item.type = 1;
                        LiteOrmHelper.getInstance().update(item, ConflictAlgorithm.Replace);
                    }
                }
                continue;
            }
            item.setType(3);
            // 300 is applied to every remaining row, while other values skip rows at status 2; a
            // type 3 row at status 2 that receives 1 keeps status 2.
            if (300 == type) {
                item.setDownStatus(type);
            } else if (item.getDownStatus() != 2) {
                item.setDownStatus(type);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Copies size, progress and speed from the service into the first displayed row with the same
     * id and marks it status 2.
     */
    private void onTaskProgress(FileInfo info) {
        if (info == null) {
            return;
        }
        if (!resumed) {
            return;
        }
        for (int i = 0; i < displayList.size(); i++) {
            DownloadItem item = displayList.get(i);
            if (item.getYoutubeId() != null && item.getYoutubeId().equals(info.youtubeId)) {
                // A row already at status 300 is skipped, and the loop goes on to later rows with
                // the same id.
                if (item.getDownStatus() == 300) {
                    continue;
                }
                item.setType(3);
                item.setBytes_total(info.totalSize);
                item.setByte_downed(info.loadingLength);
                item.setProgress(info.progress);
                item.setSpeed(info.speed);
                item.setDownStatus(2);
                adapter.notifyItemChanged(i, "tag");
                break;
            }
        }
    }

    /* 下载链接中的 expire 已过期时重新获取链接 */
    private void checkUrlExpiry(final FileInfo info) {
        try {
            // Reads the digits after "expire=" up to the next "&" as epoch seconds; with
            // "expire=100&", urlTime is 100 and any later current time counts as expired.
            int start = info.url.indexOf("expire=") + 7;
            Long urlTime = Long.valueOf(info.url.substring(start, info.url.indexOf("&", start)));
            Long nowTime = new Date().getTime() / 1000;
            // An expired link marks the row type 1 and starts fetching a new stream URL.
            if (nowTime > urlTime) {
                resetTaskType(info);
                refreshStreamUrl(info);
            } else {
                onTaskStatusChanged(info);
            }
        } catch (Exception e) {
            onTaskStatusChanged(info);
        }
    }

    /**
     * Sets type 1 on the first displayed row with the same id and redraws only that row.
     */
    public void resetTaskType(FileInfo info) {
        for (int i = 0; i < displayList.size(); i++) {
            DownloadItem downloadItem = displayList.get(i);
            if (downloadItem.getYoutubeId().equals(info.youtubeId)) {
                downloadItem.setType(1);
                adapter.notifyItemChanged(i, "tag");
                break;
            }
        }
    }

    /**
     * Rebuilds a watch-page URL from the id without its media suffix, fetches stream info on the
     * io scheduler and handles the result on the main thread.
     */
    private void refreshStreamUrl(final FileInfo info) {
        ExtractorHelper.getStreamInfo(0, "https://www.youtube.com/watch?v=" +
                DownloadManager2.getInstance().stripMediaSuffix(info.youtubeId), true)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<StreamInfo>() {
                    @Override
                    public void accept(@NonNull StreamInfo streamInfo) throws Exception {
                        // Audio tasks take the first audio stream when any exist; all others take
                        // the first video stream.
                        if (info.isAudio && streamInfo.getAudioStreams() != null && streamInfo.getAudioStreams().size() > 0) {
                            AudioStream stream = streamInfo.getAudioStreams().get(0);
                            info.url = stream.url;
                        } else {
                            // If the video list is empty, get(0) throws inside the success
                            // consumer, and RxJava routes that to the error consumer below, so the
                            // status is still set to 1.
                            VideoStream video = streamInfo.getVideoStreams().get(0);
                            info.url = video.url;
                        }
                        info.status = 1;
                        onTaskStatusChanged(info);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // On failure the URL is left as it was, but the row still gets status 1.
                        info.status = 1;
                        onTaskStatusChanged(info);
                    }
                });
    }

    @Subscribe
    public void onEvent(final String eventName) {
        LogUtils.log("onEvent: " + eventName);
        if (eventName.equals("onDownLoadList")) {
            Message msg = Message.obtain();
            msg.what = -1;
            if (handler != null) {
                // A reload 4 seconds later via code -1; "onDownLoadListBack" uses the same path
                // with 1 second.
                handler.sendMessageDelayed(msg, 4000);
            }
            return;
        } else if (eventName.equals("onDownLoadListScanStart")) {
            startScan();
            return;
        } else if (eventName.equals("onDownLoadListScanStart_me")) {
            startScanFromBroadcast();
            return;
        } else if (eventName.equals("onDownLoadListBack")) {
            Message msg = Message.obtain();
            msg.what = -1;
            if (handler != null) {
                handler.sendMessageDelayed(msg, 1000);
            }
            return;
        }
        // Any other string is treated as an id fragment: stored rows are reloaded, and the first
        // displayed item whose id contains it takes its type and error info from the stored rows.
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                final List<DownloadItem> localList = LocalSongRepository.loadAllDownloads();
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        for (int i = 0; i < displayList.size(); i++) {
                            DownloadItem item = displayList.get(i);
                            if (item != null) {
                                if (item.getYoutubeId() != null) {
                                    if (eventName != null) {
                                        // contains is used rather than equals, so a string
                                        // matching part of several ids updates only the first such
                                        // displayed item.
                                        if (item.getYoutubeId().contains(eventName)) {
                                            for (int j = 0; j < localList.size(); j++) {
                                                DownloadItem localItem = localList.get(j);
                                                if (localItem.getYoutubeId() != null && eventName != null) {
                                                    if (localItem.getYoutubeId().contains(eventName)) {
                                                        item.type = localItem.type;
                                                        item.error_Analytical_Info = localItem.error_Analytical_Info;
                                                    }
                                                }
                                            }
                                            adapter.notifyItemChanged(i, "tag");
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * synchronized together with the scanning flag keeps a second call from starting another
     * import while one runs.
     */
    private synchronized void startScan() {
        if (scanning) {
            return;
        }
        // The pref is set before the import so that loadDownloadList sees a scan has been started
        // and does not start another.
        PrefsUtil.putBoolean(activityContext, "DOWNLOAD_SaoMiaoKU_Scaning", true);
        scanning = true;
        final LoadingDialog dialog = createLoadingDialog();
        dialog.show();
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    DownloadManager2.getInstance().importLocalFiles(activityContext, new DownloadManager2.FinishListener() {
                        @Override
                        public void onFinished() {
                            scanning = false; // a later scan may run again
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            // The finish pref plus the refresh broadcast make onLocalBroadcast
                            // call loadDownloadList, which now takes the database branch.
                            PrefsUtil.putBoolean(activityContext, "DOWNLOAD_SaoMiaoKU_Finish", true);
                            EventTracker.post("DownloadPageFra_Refresh");
                        }
                    });
                } catch (Exception e) {
                    // On failure both the flag and the started pref are reset, so the next
                    // loadDownloadList starts a new scan.
                    scanning = false;
                    PrefsUtil.putBoolean(activityContext, "DOWNLOAD_SaoMiaoKU_Scaning", false);
                    // The dialog is closed on the main thread because this catch runs on the
                    // worker thread.
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Runs an import without touching the scan prefs and then reloads the list through handler
     * with code -2.
     */
    private synchronized void startScanFromBroadcast() {
        // The one-second debounce is checked first, and lastScanTime is updated before the other
        // guards, so calls at 0 ms and 600 ms run once, while a call at 1200 ms passes the
        // debounce even if the earlier scan is still busy and then stops at the flag.
        if (System.currentTimeMillis() - lastScanTime < 1000) {
            return;
        }
        lastScanTime = System.currentTimeMillis();
        if (scanningFromBroadcast) {
            return;
        }
        // Scans are not started while the screen is stopped.
        if (!resumed) {
            return;
        }
        scanningFromBroadcast = true;
        final LoadingDialog dialog = createLoadingDialog();
        dialog.show();
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    DownloadManager2.getInstance().importLocalFiles(activityContext, new DownloadManager2.FinishListener() {
                        @Override
                        public void onFinished() {
                            scanningFromBroadcast = false; // a later scan may run again
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            Message msg = Message.obtain();
                            msg.what = -2;
                            // handler is copied to a local because onDestroy may set the field to
                            // null at any time.
                            Handler h = handler;
                            if (h != null) {
                                h.sendMessage(msg);
                            }
                        }
                    });
                } catch (Exception e) {
                    scanningFromBroadcast = false;
                }
            }
        });
    }

    private void onLocalBroadcast(Context context, Intent intent) {
        // Each branch matches one action registered in onCreate.
        if ("DownloadPageFra_Refresh".equals(intent.getAction())) {
            loadDownloadList();
            ToastUtils.showToast(ViewUtils.getString(R.string.refresh_success));
        } else if ("DownloadPageFra_Sort_Date".equals(intent.getAction())) {
            // Sorting runs only when the key actually changes.
            if (sortType != 101) {
                sortType = 101;
                refreshListView();
            }
        } else if ("DownloadPageFra_Sort_Name".equals(intent.getAction())) {
            if (sortType != 102) {
                sortType = 102;
                refreshListView();
            }
        } else if ("DownloadPageFra_ChangeTaskUI".equals(intent.getAction())) {
            // Toggling the view and the bulk start and pause actions are ignored when there are no
            // items.
            if (allList.size() == 0) {
                return;
            }
            showAllTask = !showAllTask;
            refreshListView();
        } else if ("DownloadPageFra_PauseAllTask".equals(intent.getAction())) {
            if (allList.size() == 0) {
                return;
            }
            downloadController.stopDownloadAll();
        } else if ("DownloadPageFra_StartAllTask".equals(intent.getAction())) {
            if (allList.size() == 0) {
                return;
            }
            downloadController.startDownloadAll();
            DownloadManager2.getInstance().refreshDownloads();
        } else if ("DownloadPageFra_BatchOperation".equals(intent.getAction())) {
            activityContext.startActivity(new Intent(activityContext, TabPagerActivity.class));
        } else if ("ADDMUDATA".equals(intent.getAction())) {
            // A new download may need the service, so binding is tried again before the reload.
            bindDownloadService();
            loadDownloadList();
        } else if ("REMOVEMUDATA".equals(intent.getAction())) {
            // The service is unbound once no non-local downloads remain.
            if (!DownloadManager2.getInstance().hasNonLocalDownloads()) {
                unbindDownloadService();
            }
        }
    }

    private void bindDownloadService() {
        // Binds only while non-local downloads exist; serviceBound records whether bindService
        // succeeded.
        if (DownloadManager2.getInstance().hasNonLocalDownloads()) {
            Intent intent = new Intent(activityContext, DownloadFileService.class);
            serviceBound = activityContext.bindService(intent, serviceConnection, BIND_AUTO_CREATE);
        }
    }

    private void unbindDownloadService() {
        // The flag check avoids unbindService on a connection that is not bound, which throws
        // IllegalArgumentException.
        if (serviceBound) {
            activityContext.unbindService(serviceConnection);
            serviceBound = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onStop() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Cleared before super so that service updates stop being applied; onResume reloads
        // everything afterwards.
        resumed = false;
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Cleanup order: stop receiving broadcasts and service replies first, then drop pending
        // messages and the handler.
        EventTracker.unregister(localReceiver);
        unbindDownloadService();
        EventBus.getDefault().unregister(activityContext);
        // Removing queued messages stops a delayed reload from onEvent from running after destroy.
        handler.removeCallbacksAndMessages(null);
        // Setting the handler to null makes a scan that finishes later skip sending its reload
        // message.
        handler = null;
        super.onDestroy();
    }

    /**
     * Dispatches the header view clicks: back, search, settings, sort and play all.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ifva:
                finish();
                break;
            case R.id.ijpq:
                StatsReporter.report(sourceType, 4, 7, 2, "");
                startActivity(new Intent(this, LocalMusicSearchActivity.class));
                break;
            case R.id.ioog:
                openDownloadSettings();
                break;
            case R.id.igyf:
                openSortSettings();
                break;
            case R.id.ijyi:
                playFirstItem();
                break;
        }
    }

    /**
     * Passes the current sort key and view mode to the sort dialog with type 0.
     */
    private void openSortSettings() {
        StatsReporter.report(sourceType, 4, 25, 2, "");
        SongFilterParams params = new SongFilterParams();
        params.sortStatus = sortType;
        params.isShowAllTask = showAllTask;
        params.source = sourceType;
        params.type = 0;
        downloadController.showPlaylistDialog(params);
    }

    public void openDownloadSettings() {
        StatsReporter.report(sourceType, 4, 24, 2, "");
        ActivityLauncher.resumePlayback(activityContext, 102, 1);
    }

    /**
     * Plays the queue from its first entry.
     */
    private void playFirstItem() {
        StatsReporter.report(sourceType, 4, 2, 2, "");
        if (playList.size() == 0) {
            return;
        }
        // The player index is set to 0 before the path and id checks, so it stays set even when
        // those checks return early.
        PlayerController.setCurrentIndex(0);
        MusicItem musicItem = playList.get(0);
        final String path = musicItem.getAbsPath();
        final int id = musicItem.getnId();
        // An entry without a path or with id 0 is not played.
        if (TextUtils.isEmpty(path) || id == 0) {
            return;
        }
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                CacheUtils.putCache(ViewUtils.getAppContext(), "MUSIC_TYPE", 0);
                CacheUtils.putCache(ViewUtils.getAppContext(), "MUSIC_TYPE_GO_BACK", true);
                ActivityLauncher.playPathWithList(activityContext, path,
                        3, id, 0,
                        106, 3, playList);
            }
        });
    }

    /**
     * Runs on the main looper and maps message codes to row updates; -1 and -2 come from this
     * screen, the others from the service.
     */
    private class DownloadHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 16:
                    onTaskProgress((FileInfo) msg.obj);
                    break;
                case 5:
                    onTaskAdded((FileInfo) msg.obj);
                    break;
                case 6:
                case 7:
                    onTaskStatusChanged((FileInfo) msg.obj);
                    break;
                case 8:
                case 17:
                    checkUrlExpiry((FileInfo) msg.obj);
                    break;
                // -1 and -2 both reload the list; they differ only in which code path sent them.
                case -1:
                    loadDownloadList();
                    break;
                case -2:
                    loadDownloadList();
                    break;
                case 769:
                    updateAllStatus(1);
                    break;
                case 1793:
                    updateAllStatus(300);
                    break;
                default:
                    break;
            }
            // Checked after every message, so the service is unbound as soon as no non-local
            // downloads remain.
            if (!DownloadManager2.getInstance().hasNonLocalDownloads()) {
                unbindDownloadService();
            }
        }
    }
}
