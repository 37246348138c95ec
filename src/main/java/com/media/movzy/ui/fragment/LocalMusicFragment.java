/*
 * Shows the device's local audio either as a flat song list (mode 0) or as a list of the folders
 * that contain songs (mode 1). The mode is saved under "PlayModelType" and mirrored in the toggle
 * icon. Without storage write permission only the permission panel is made visible; otherwise
 * initData builds the adapter for the current mode, and in song mode the presenter is asked to
 * load songs, which reach the list through showLocalMusic. Local broadcasts and EventBus string
 * events trigger rescans, reloads, re-sorting and batch playlist opening, and the chosen sort is
 * cached under "LocalSortAudioStatus".
 */
package com.media.movzy.ui.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.media.movzy.R;
import com.media.movzy.base.App;
import com.media.movzy.data.bean.FolderInfo;
import com.media.movzy.data.bean.PageInfo;
import com.media.movzy.localplayer.LocalMusic;
import com.media.movzy.mvc.event.EventTracker;
import com.media.movzy.mvc.download.LocalSongRepository;
import com.media.movzy.mvc.dialog.TaskMenuDialog;
import com.media.movzy.mvc.model.SongFilterParams;
import com.media.movzy.mvc.utils.LogUtils;
import com.media.movzy.util.ToastUtils;
import com.media.movzy.mvp.presenter.BasePresenter;
import com.media.movzy.mvp.presenter.LocalMusicPresenter;
import com.media.movzy.mvp.view.LocalMusicView;
import com.media.movzy.mvp.other.BaseFragment;
import com.media.movzy.ui.activity.FolderActivity;
import com.media.movzy.ui.adapter.FolderAdapter;
import com.media.movzy.ui.adapter.ItemClickListener;
import com.media.movzy.ui.adapter.LocalMusicAdapter;
import com.media.movzy.ui.dialogs.MusicOptionsDialog;
import com.media.movzy.ui.irecyclerview.IRecyclerView;
import com.media.movzy.util.WeakContextHandler;
import com.media.movzy.util.PermissionUtils;
import com.media.movzy.util.StatsReporter;
import com.media.movzy.util.CacheUtils;
import com.media.movzy.util.PrefsUtil;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.ViewUtils;
import com.media.movzy.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the presenter's view and as the folder adapter's click listener; its views and button
 * clicks are wired by LocalMusicFragment_ViewBinding, which routes all four clickable views to
 * onRescan.
 */
public class LocalMusicFragment extends BaseFragment implements LocalMusicView, FolderAdapter.OnFolderClickListener {
    @BindView(R.id.insf)
    IRecyclerView listDevice;
    @BindView(R.id.irkb)
    TextView tvEmpty;
    @BindView(R.id.iowi)
    TextView tvSongnum;
    @BindView(R.id.iibl)
    TextView tv_title;

    @BindView(R.id.ijyi)
    LinearLayout llPlayall;
    @BindView(R.id.ijaw)
    RelativeLayout rlSetting;

    @BindView(R.id.icvz)
    TextView tv_play_all;
    @BindView(R.id.ipwy)
    RelativeLayout rlGetPer;
    @BindView(R.id.ilwf)
    TextView tvGetPermission;
    @BindView(R.id.ikxw)
    ImageView iv_change_mode;
    LocalMusicAdapter songAdapter;
    List<LocalMusic> localMusicList;
    private FolderAdapter folderAdapter;

    private List<FolderInfo> folderList;
    private Set<String> folderPaths;
    private List<String> checkedFolderPaths;
    boolean viewReady;
    private int playMode; //当前显示模式,0:歌曲列表，1:文件夹列表

    /**
     * 101 is the date order and 102 the name order, matching the two sort broadcasts; the default
     * applies only when no sort has been cached yet.
     */
    private int sortType = 101;
    /**
     * Read from the "openSourse" argument; when it is null or empty, sourceType becomes 107,
     * otherwise it stays 1, and it is used as the source value in stats and the filter dialog.
     */
    String openSource = "";
    int sourceType = 1;

    /**
     * Actions registered for broadcastReceiver; those without a branch in handleBroadcast
     * (ChangeTaskUI, PauseAllTask, StartAllTask) are only logged.
     */
    private String[] actionNames = {"DownloadPageFra_Sort_Date", "DownloadPageFra_Sort_Name",
            "DownloadPageFra_ChangeTaskUI", "DownloadPageFra_PauseAllTask", "DownloadPageFra_StartAllTask",
            "DownloadPageFra_BatchOperation", "DownloadPageFra_Refresh", "DownloadCloud_Refresh", "DownloadPageFra_Refresh_Fliter"};
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.log("[Aaeu] 收到本地广播: " + intent.getAction());
            handleBroadcast(context, intent);
        }
    };

    @Override
    protected BasePresenter createPresenter() {
        return buildPresenter();
    }

    /**
     * Sets an empty Bundle, so getArguments is non-null but "openSourse" is absent and sourceType
     * ends up 107.
     */
    public static LocalMusicFragment newInstance() {
        Bundle args = new Bundle();
        LocalMusicFragment fragment = new LocalMusicFragment();
        fragment.setArguments(args);
        return fragment;
    }


    public static LocalMusicFragment newInstance(Bundle args) {
        LocalMusicFragment fragment = new LocalMusicFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Protected so a subclass can supply its own presenter; createPresenter simply delegates here.
     */
    protected LocalMusicPresenter buildPresenter() {
        return new LocalMusicPresenter(this, activity);
    }

    /**
     * The isRegistered check matters because EventBus throws when the same subscriber registers
     * twice. The cached sort is read with the current sortType as the fallback, so a first run
     * stays on 101 (date).
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
        if (getArguments() != null) {
            openSource = getArguments().getString("openSourse");
        }
        if (TextUtils.isEmpty(openSource)) {
            sourceType = 107;
        }
        sortType = (int) CacheUtils.getCache(getContext(), "LocalSortAudioStatus", sortType);
        EventTracker.register(actionNames, broadcastReceiver);
    }

    /**
     * Dispatches on the action string. A manual refresh rescans and rebuilds the playlist and
     * always shows the success toast; the filter refresh only rescans. A cloud refresh waits 500
     * ms, has the media scanner scan the external storage root and rescans when the scan
     * completes. Sort actions re-sort only when the order actually changes.
     */
    private void handleBroadcast(Context context, Intent intent) {
        // 处理具体的广播逻辑
        if ("DownloadPageFra_Refresh".equals(intent.getAction())) {
            if (presenter != null) {
                ((LocalMusicPresenter) presenter)
                        .scanAndCreatePlaylist();
            }
            ToastUtils.show(ViewUtils.getString(R.string.refresh_success));
        } else if ("DownloadPageFra_Refresh_Fliter".equals(intent.getAction())) {
            if (presenter != null) {
                ((LocalMusicPresenter) presenter).scanLocalMusic(false);
            }
        } else if ("DownloadCloud_Refresh".equals(intent.getAction())) {
            WeakContextHandler.getInstance(getContext()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    MediaScannerConnection.scanFile(App.getAppContext(), new String[]{
                            Environment.getExternalStorageDirectory().getAbsolutePath()
                    }, null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            if (presenter != null) {
                                ((LocalMusicPresenter) presenter).scanLocalMusic(false);
                            }
                        }
                    });
                }
            }, 500);
        } else if ("DownloadPageFra_Sort_Date".equals(intent.getAction())) {
            if (sortType != 101) {
                sortType = 101;
                sortAndSave();
            }
        } else if ("DownloadPageFra_Sort_Name".equals(intent.getAction())) {
            if (sortType != 102) {
                sortType = 102;
                sortAndSave();
            }
        } else if ("DownloadPageFra_BatchOperation".equals(intent.getAction())) {
            // The stat is reported for every receipt, but only a resumed fragment opens the
            // playlist, so an instance that is not visible does not react.
            StatsReporter.reportAction(sourceType, 2, 8, 5, "");
            if (this.isResumed()) {
                if (presenter != null) {
                    ((LocalMusicPresenter) presenter).openPlaylist(107);
                }
            }
        }
    }

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public LocalMusicFragment() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set before the permission check so onResume can build the list once permission is
        // granted later.
        viewReady = true;
        if (!PermissionUtils.hasPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            rlGetPer.setVisibility(View.VISIBLE);
            return;
        }
        playMode = PrefsUtil.getInt(activity, "PlayModelType", 0);
        toggleMode(true);
        initData();
    }

    @Override
    public void initViews() {
        tvSongnum.setText(String.format(ViewUtils.getString(R.string.num_songs), "0"));
    }

    /**
     * Rebuilds from scratch on every call, replacing the adapter for the current mode; it does
     * nothing while the fragment has no activity.
     */
    @Override
    protected void initData() {
        if (activity != null) {
            rlGetPer.setVisibility(View.GONE);
            listDevice.setLayoutManager(new LinearLayoutManager(activity));
            listDevice.setRefreshEnabled(false);
            listDevice.setLoadMoreEnabled(false);
            if (playMode == 0) {
                localMusicList = new ArrayList<>();
                localMusicList.clear();
                songAdapter = new LocalMusicAdapter(activity, localMusicList);
                // Both clickable parts first reset the MUSIC_TYPE cache flags. A click on ijqg
                // plays the whole list starting at this position, and a click on ifae opens the
                // options dialog for this song.
                songAdapter.setOnItemClickListener(new ItemClickListener<LocalMusic>() {
                    @Override
                    public void onItemClick(int position, LocalMusic data, View view) {
                        if (data == null) return;
                        CacheUtils.putCache(ViewUtils.getAppContext(), "MUSIC_TYPE2", false);
                        CacheUtils.putCache(ViewUtils.getAppContext(), "MUSIC_TYPE", 0);
                        if (view != null && view.getId() == R.id.ijqg) {
                            StatsReporter.reportAction(2, 2, 1, 2, data.getName());
                            ActivityLauncher.playLocalMusic(activity, localMusicList, position, 107, 3);
                        } else if (view != null && view.getId() == R.id.ifae) {
                            PageInfo statsMap = new PageInfo();
                            statsMap.source = sourceType;
                            statsMap.pagetype = 2;
                            statsMap.cardtype = 5;
                            statsMap.name = data.getName();
                            MusicOptionsDialog menuDialog = new MusicOptionsDialog(statsMap, activity, data, false, 107, 3);
                            if (!menuDialog.isShowing())
                                menuDialog.show();
                        }
                    }
                });
                listDevice.setIAdapter(songAdapter);
                // The list stays empty here and is filled when showLocalMusic receives the loaded
                // songs.
                if (presenter != null) {
                    ((LocalMusicPresenter) presenter)
                            .loadPlayListMusic();
                }
            } else {
                // Folders in the cached "audio_folder" list are hidden from this view.
                checkedFolderPaths = CacheUtils.getStringList(activity, "audio_folder");
                folderList = new ArrayList<>();
                folderList.clear();

                // The set keeps one entry per parent directory. For songs /a/x.mp3, /a/y.mp3 and
                // /b/z.mp3 it holds {/a, /b}; if "audio_folder" contains /b, only /a is listed.
                folderPaths = new HashSet<>();
                //去掉过滤后的数据
                List<LocalMusic> locallist = com.media.movzy.localplayer.utils.LocalMusicScanner.scanMusic(activity);

                if (locallist.size() > 0) {
                    for (LocalMusic localMusic : locallist) {
                        File file = new File(localMusic.getLocalPath());
                        folderPaths.add(file.getParent());
                    }
                }

                if (folderPaths.size() > 0) {
                    tvEmpty.setVisibility(View.GONE);
                }

                // HashSet iteration order is unspecified, so the folder order can differ between
                // rebuilds.
                Iterator it = folderPaths.iterator();
                while (it.hasNext()) {
                    FolderInfo folder = new FolderInfo();
                    String path = (String) it.next();
                    folder.setFolderName(FileUtil.getFolderName(path));
                    folder.setFolderPath(path);
                    // Song counts come from FileUtil per folder, not from the scanned list.
                    folder.setSongCount(FileUtil.getSongCount(path));
                    if (checkedFolderPaths.size() > 0) {
                        for (String checkedPath : checkedFolderPaths) {
                            if (TextUtils.equals(path, checkedPath)) {
                                folder.setCheck(true);
                            }
                        }
                    }
                    if (!folder.isCheck()) {
                        folderList.add(folder);
                    }
                }
                folderAdapter = new FolderAdapter(activity, folderList);
                folderAdapter.setCheckBoxVisibility(View.GONE);
                folderAdapter.setClickListener(this);
                listDevice.setIAdapter(folderAdapter);
            }
        }
    }

    /**
     * Does nothing on a null or empty list. Otherwise it sorts the list in place, persists the
     * order and redraws the adapter, which was given this same list.
     */
    private void sortAndSave() {
        if (localMusicList == null || localMusicList.size() == 0) return;

        LocalSongRepository.sortSongs(sortType, localMusicList);

        CacheUtils.putCache(getContext(), "LocalSortAudioStatus", sortType);
        songAdapter.notifyDataSetChanged();
    }

    /**
     * viewReady keeps this from touching views before onViewCreated. Folder mode is always
     * rebuilt, so folder changes made elsewhere show up. Song mode is rebuilt only when its list
     * is null or empty, so a populated list is kept as it is.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (viewReady && PermissionUtils.hasPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            //切回来刷新一下
            rlGetPer.setVisibility(View.GONE);
            playMode = PrefsUtil.getInt(activity, "PlayModelType", 0);
            toggleMode(true);
            if (playMode == 1) {
                initData();
                return;
            }
            if (localMusicList != null && localMusicList.size() > 0) {
                return;
            }
            initData();
        }
    }

    /**
     * Returns early until the views and the song adapter exist, for example while the folder mode
     * is shown. A non-null list replaces the contents and hides the empty view even when it has
     * zero songs, which shows "0". A null list clears the adapter and shows the empty view.
     */
    @Override
    public void showLocalMusic(List<LocalMusic> list) {
        if (tvEmpty == null || songAdapter == null) return;

        if (list != null) {
            localMusicList.clear();
            localMusicList.addAll(list);
            songAdapter.setBitmapCache(((LocalMusicPresenter) presenter)
                    .getBitmapCache());
            tvEmpty.setVisibility(View.GONE);
            songAdapter.setItems(localMusicList);
            tvSongnum.setText(String.format(ViewUtils.getString(R.string.num_songs), list.size() + ""));
            StatsReporter.reportListShown(-1, -1, -1, list.size(), -1, 2);
        } else {
            tvSongnum.setText(String.format(ViewUtils.getString(R.string.num_songs), "0"));
            songAdapter.clear();
            tvEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.e8observer_increased;
    }

    /**
     * Click handler for play-all, filter menu, permission request and mode toggle; MUSIC_TYPE2 is
     * reset before any branch runs.
     */
    @OnClick({R.id.ipeb, R.id.ijyi, R.id.ilwf, R.id.ikxw})
    public void onRescan(View view) {
        CacheUtils.putCache(ViewUtils.getAppContext(), "MUSIC_TYPE2", false);
        switch (view.getId()) {
            case R.id.ijyi:
                StatsReporter.reportAction(2, 2, 2, 2, "");
                if (presenter != null) {
                    ((LocalMusicPresenter) presenter).playLocalPlaylist(107);
                }
                break;
            case R.id.ipeb:
                StatsReporter.reportAction(2, 2, 29, 2, "");
                showFilterDialog();
                break;
            case R.id.ilwf://权限获取
                PermissionUtils.requestPermission(this, 2, null);
                break;
            case R.id.ikxw:
                // The toggle runs before the save, so the new mode is persisted and initData
                // builds that mode.
                toggleMode(false);
                PrefsUtil.putInt(activity, "PlayModelType", playMode);

                initData();
                break;
            default:
                break;
        }
    }

    /**
     * With isinit true it only syncs the icon to playMode. With false it flips the mode, updates
     * the icon and reports stat 31 when switching to folders or 30 when switching to songs.
     */
    private void toggleMode(boolean isinit) {
        if (isinit) {
            if (playMode == 0) {
                iv_change_mode.setImageResource(R.drawable.u12foresee_concerted);
            } else {
                iv_change_mode.setImageResource(R.drawable.z17manage_incense);
            }
        } else {
            if (playMode == 0) {
                //切换到文件夹列表
                StatsReporter.reportAction(2, 2, 31, 2, "");
                playMode = 1;
                iv_change_mode.setImageResource(R.drawable.z17manage_incense);

            } else {
                //切换到歌曲列表
                StatsReporter.reportAction(2, 2, 30, 2, "");
                iv_change_mode.setImageResource(R.drawable.u12foresee_concerted);
                playMode = 0;
            }
        }
    }

    /**
     * Undoes both registrations made in onActivityCreated.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        EventTracker.unregister(broadcastReceiver);
    }

    /**
     * "REFRESH_SCAN" rebuilds the whole view for the current mode, while "REFRESH_SCAN_DATABASE"
     * only has the presenter reload the songs.
     */
    @Subscribe
    public void onEvent(String action) {
        if (action.equals("REFRESH_SCAN")) {
            initData();
        } else if (action.equals("REFRESH_SCAN_DATABASE")) {
            if (presenter != null) {
                ((LocalMusicPresenter) presenter)
                        .loadPlayListMusic();
            }
        }
    }

    /**
     * Passes the current sort, source and display mode to the menu dialog, so it opens with the
     * state currently in use.
     */
    private void showFilterDialog() {
        SongFilterParams songFilterParams = new SongFilterParams();
        songFilterParams.sortStatus = sortType;
        songFilterParams.source = sourceType;
        songFilterParams.type = 0;
        songFilterParams.youtubeId = "flag_filter";
        songFilterParams.showType = playMode;
        TaskMenuDialog taskMenuDialog = new TaskMenuDialog(getActivity());
        taskMenuDialog.hideExtraItems();
        taskMenuDialog.setTask(songFilterParams);
        taskMenuDialog.show();
    }


    /**
     * Opens FolderActivity for the tapped folder, passing its path, name and song count as extras.
     */
    @Override
    public void onItemClick(int position, FolderInfo item) {
        StatsReporter.reportAction(2, 2, 1, 2, item.getFolderName());
        Intent intent = new Intent(activity, FolderActivity.class);
        intent.putExtra("FOLDERNAMEPATH", item.getFolderPath());
        intent.putExtra("FOLDERNAME", item.getFolderName());
        intent.putExtra("FOLDERSONGCOUNT", item.getSongCount());
        activity.startActivity(intent);
    }
}
