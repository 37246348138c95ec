/*
 * Shows the device's local audio as a two-column grid, either as a list of songs or as a list of
 * the folders that hold them, and lets the user switch between the two views. The view mode is
 * stored in preferences under "PlayModelType". The sort order is cached under
 * "LocalSortAudioStatus". Both decide what initData builds. Song loading and playback go through
 * the presenter, which delivers songs back through showLocalMusic. Folder mode scans the device
 * directly. Outside refresh and sort requests arrive as local broadcasts and EventBus strings, and
 * lead to the same presenter calls or to a rebuild of the list. Nothing is loaded until
 * write-storage permission is granted, and onResume picks up the change once it is.
 */
package com.media.movzy.ui.x;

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
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.media.movzy.R;
import com.media.movzy.base.App;
import com.media.movzy.data.bean.FolderInfo;
import com.media.movzy.localplayer.LocalMusic;
import com.media.movzy.localplayer.utils.LocalMusicScanner;
import com.media.movzy.mvc.event.EventTracker;
import com.media.movzy.mvc.dialog.TaskMenuDialog;
import com.media.movzy.mvc.download.LocalSongRepository;
import com.media.movzy.mvc.model.SongFilterParams;
import com.media.movzy.mvc.utils.LogUtils;
import com.media.movzy.util.ToastUtils;
import com.media.movzy.mvp.other.BaseFragment;
import com.media.movzy.mvp.presenter.BasePresenter;
import com.media.movzy.mvp.presenter.LocalMusicPresenter;
import com.media.movzy.mvp.view.LocalMusicView;
import com.media.movzy.ui.activity.FolderActivity;
import com.media.movzy.ui.adapter.FolderAdapter;
import com.media.movzy.ui.irecyclerview.IRecyclerView;
import com.media.movzy.util.CacheUtils;
import com.media.movzy.util.FileUtil;
import com.media.movzy.util.PermissionUtils;
import com.media.movzy.util.PrefsUtil;
import com.media.movzy.util.StatsReporter;
import com.media.movzy.util.ViewUtils;
import com.media.movzy.util.WeakContextHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the presenter's view and handles folder clicks from the folder adapter.
 */
public class LocalMusicFragment extends BaseFragment implements LocalMusicView, FolderAdapter.OnFolderClickListener {

    @BindView(R.id.insf)
    IRecyclerView listDevice;
    @BindView(R.id.irkb)
    TextView tvEmpty;
    @BindView(R.id.iibl)
    TextView tv_title;
    @BindView(R.id.iowi)
    TextView tvSongnum;
    @BindView(R.id.ijyi)
    LinearLayout llPlayall;
    @BindView(R.id.ikxw)
    ImageView iv_change_mode;
    @BindView(R.id.ijaw)
    RelativeLayout rlSetting;
    @BindView(R.id.icvz)
    TextView tv_play_all;
    @BindView(R.id.ipwy)
    RelativeLayout rlGetPer;
    @BindView(R.id.ilwf)
    TextView tvGetPermission;
    private FolderAdapter folderAdapter;
    /**
     * Folder paths cached under "audio_folder". A folder whose path exactly equals one of these is
     * left out of folder mode.
     */
    private List<String> checkedFolders;
    /**
     * The same list object is handed to songAdapter, so sorting it in place and then notifying the
     * adapter reorders the grid.
     */
    List<LocalMusic> musicList;
    private List<FolderInfo> folderList;
    /**
     * Parent directories of the scanned songs, kept as a set so a folder holding several songs
     * appears once.
     */
    private Set<String> folderPaths;
    private int playMode;//0 音乐模式-显示本地歌曲  1 文件夹模式-进文件夹
    LocalMusicGridAdapter songAdapter;
    /**
     * 101 is what the date-sort broadcast selects and 102 the name-sort one. onActivityCreated
     * replaces this default with the cached value.
     */
    private int sortType = 101;
    /**
     * Set once the view exists, so onResume does not touch bound views before onViewCreated has
     * run.
     */
    boolean viewReady;
    String openSource = "";
    /**
     * Passed to StatsReporter and the filter dialog. It stays 1 when an "openSourse" argument is
     * present and becomes 107 when it is missing or empty.
     */
    int source = 1;

    /**
     * All of these are registered with EventTracker, but handleBroadcast acts only on the refresh,
     * sort and batch actions. The other three are just logged.
     */
    private String[] receiverActions = {"DownloadPageFra_Sort_Date",
            "DownloadPageFra_Sort_Name",
            "DownloadPageFra_ChangeTaskUI",
            "DownloadPageFra_PauseAllTask",
            "DownloadPageFra_StartAllTask",
            "DownloadPageFra_BatchOperation",
            "DownloadPageFra_Refresh",
            "DownloadCloud_Refresh",
            "DownloadPageFra_Refresh_Fliter"};

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.log("[Aaeu] 收到本地广播: " + intent.getAction());
            handleBroadcast(context, intent);
        }
    };


    @Override
    protected BasePresenter createPresenter() {
        // Delegates to newPresenter, which a subclass can override to supply another presenter.
        return newPresenter();
    }




    /**
     * Sets an empty Bundle, so getArguments is non-null but has no "openSourse". source therefore
     * becomes 107.
     */
    public static LocalMusicFragment newInstance() {
        Bundle args = new Bundle();
        LocalMusicFragment fragment = new LocalMusicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static LocalMusicFragment newInstance(Bundle bundle) {
        LocalMusicFragment fragment = new LocalMusicFragment();
        fragment.setArguments(bundle);
        return fragment;
    }



    @Override
    protected int getLayoutId() {
        return R.layout.e8observer_increased;
    }

    protected LocalMusicPresenter newPresenter() {
        return new LocalMusicPresenter(this, activity);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (getArguments() != null) {
            // Bundle.getString returns null for a missing key, and TextUtils.isEmpty treats null
            // as empty.
            openSource = getArguments().getString("openSourse");
        }
        if (TextUtils.isEmpty(openSource)) {
            source = 107;
        }
        sortType = (int) CacheUtils.getCache(getContext(), "LocalSortAudioStatus", sortType);
        // Registration here is paired with the unregister in onDestroy.
        EventTracker.register(receiverActions, receiver);
    }

    private void handleBroadcast(Context context, Intent intent) {
        if ("DownloadPageFra_Refresh".equals(intent.getAction())) {
            if (presenter != null) {
                ((LocalMusicPresenter) presenter).scanAndCreatePlaylist();
            }
            ToastUtils.show(ViewUtils.getString(R.string.refresh_success));
        } else if ("DownloadPageFra_Refresh_Fliter".equals(intent.getAction())) {
            if (presenter != null) {
                ((LocalMusicPresenter) presenter).scanLocalMusic(false);
            }
        } else if ("DownloadCloud_Refresh".equals(intent.getAction())) {
            // Waits 500 ms, has the media scanner scan the external storage root, and rescans
            // local music only in the scan-completion callback.
            WeakContextHandler.getInstance(getContext()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    String pathSD = Environment.getExternalStorageDirectory().getAbsolutePath();
                    MediaScannerConnection.scanFile(App.getAppContext(), new String[]{pathSD}, null,
                            new MediaScannerConnection.OnScanCompletedListener() {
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
            // Re-sorts only when the order actually changes, so a repeated request does no work.
            if (sortType != 101) {
                sortType = 101;
                sortMusic();
            }

        } else if ("DownloadPageFra_Sort_Name".equals(intent.getAction())) {
            if (sortType != 102) {
                sortType = 102;
                sortMusic();
            }
        } else if ("DownloadPageFra_BatchOperation".equals(intent.getAction())) {
            // The event is reported even when the fragment is not resumed. The playlist is opened
            // only while it is.
            StatsReporter.reportEvent(source, 2, 8, 5, "");
            if (isResumed() && null != presenter) {
                ((LocalMusicPresenter) presenter).openPlaylist(107);
            }
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewReady = true;
        // The settings row is never shown in this screen.
        rlSetting.setVisibility(View.GONE);

        // Without write permission only the permission panel is shown and no data is loaded.
        // onResume loads it later once the permission is granted.
        if (!PermissionUtils.hasPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            rlGetPer.setVisibility(View.VISIBLE);
        } else {
            playMode = PrefsUtil.getInt(activity, "PlayModelType", 0);
            // The argument true only syncs the mode icon with the stored playMode and does not
            // flip it.
            toggleViewMode(true);
            initData();
        }

    }

    @Override
    public void initViews() {
        // Starts the count at zero until songs arrive.
        tvSongnum.setText(String.format(ViewUtils.getString(R.string.num_songs), "0"));
    }

    @Override
    protected void initData() {
        if (activity == null) {
            return;
        }
        rlGetPer.setVisibility(View.GONE);
        // Both modes use a two-column grid with pull-to-refresh and load-more turned off.
        listDevice.setLayoutManager(new GridLayoutManager(activity, 2));
        listDevice.setRefreshEnabled(false);
        listDevice.setLoadMoreEnabled(false);
        // In song mode the grid starts empty and is filled when the presenter's result reaches
        // showLocalMusic.
        if (playMode == 0) {
            musicList = new ArrayList<>();
            musicList.clear();
            songAdapter = new LocalMusicGridAdapter(activity, musicList);
            listDevice.setIAdapter(songAdapter);
            if (null != presenter) {
                ((LocalMusicPresenter) presenter).loadPlayListMusic();
            }
        } else {
            // Folder mode scans the device synchronously and builds folder entries right here
            // rather than through the presenter.
            checkedFolders = CacheUtils.getStringList(activity, "audio_folder");
            folderList = new ArrayList<>();
            folderList.clear();
            folderPaths = new HashSet<>();
            List<LocalMusic> musicList = LocalMusicScanner.scanMusic(activity);
            if (musicList.size() > 0) {
                for (LocalMusic m : musicList) {
                    File file = new File(m.getLocalPath());
                    // For example, two songs under /a/b and one under /a/c give two folder
                    // entries.
                    folderPaths.add(file.getParent());
                }
            }
            // tvEmpty is hidden only when at least one folder was found.
            if (folderPaths.size() > 0) {
                tvEmpty.setVisibility(View.GONE);
                for (String folderPath : folderPaths) {
                    FolderInfo folderInfo = new FolderInfo();
                    folderInfo.setFolderName(FileUtil.getFolderName(folderPath));
                    folderInfo.setFolderPath(folderPath);
                    folderInfo.setSongCount(FileUtil.getSongCount(folderPath));
                    // folders already chosen elsewhere are marked and left out of the list
                    label:
                    if (checkedFolders.size() > 0 ) {
                        for (String check : checkedFolders) {
                            if (TextUtils.equals(folderPath, check)) {
                                folderInfo.setCheck(true);
                                break label;
                            }
                        }
                    }
                    if (!folderInfo.isCheck()) {
                        folderList.add(folderInfo);
                    }
                }
            }
            folderAdapter = new FolderAdapter(activity, folderList);
            folderAdapter.setCheckBoxVisibility(View.GONE);
            folderAdapter.setClickListener(this);
            listDevice.setIAdapter(folderAdapter);
        }
    }

    private void sortMusic() {
        // With no songs nothing is sorted, and the new sortType is not cached.
        if (musicList == null || musicList.size() == 0) {

        } else {
            // Sorts musicList in place, saves the order and refreshes the grid that shares the
            // list.
            LocalSongRepository.sortSongs(sortType, musicList);
            CacheUtils.putCache(getContext(), "LocalSortAudioStatus", sortType);
            songAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!viewReady) {
            return;
        }
        if (PermissionUtils.hasPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            rlGetPer.setVisibility(View.GONE);
            // Re-reads the mode each time in case it changed elsewhere.
            playMode = PrefsUtil.getInt(activity, "PlayModelType", 0);
            toggleViewMode(true);
            // Folder mode is rebuilt on every resume. Song mode is rebuilt only if it has no songs
            // yet, for example on the first resume after permission was granted.
            if (playMode == 1) {
                initData();
            } else {
                if (musicList == null || musicList.size() <= 0) {
                    initData();
                }
            }
        }
    }

    @Override
    public void showLocalMusic(List<LocalMusic> list) {
        // Returns early when views are unbound or song mode has never been set up, such as while
        // in folder mode.
        if (tvEmpty == null || songAdapter == null) {
            return;
        }
        if (list != null) {
            // Copies into the shared list instead of replacing it, so songAdapter and sortMusic
            // keep working on the same object.
            musicList.clear();
            musicList.addAll(list);
            songAdapter.setCoverBitmaps(((LocalMusicPresenter) presenter).getBitmapCache());
            tvEmpty.setVisibility(View.GONE);
            songAdapter.setItems(musicList);
            // An empty but non-null list still takes this branch: the count reads 0 and tvEmpty
            // stays hidden.
            tvSongnum.setText(String.format(ViewUtils.getString(R.string.num_songs), "" + list.size()));
            StatsReporter.reportCount(-1, -1, -1, list.size(), -1, 2);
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


    @OnClick({R.id.ilwf, R.id.ipeb, R.id.ijyi, R.id.ikxw})
    public void onRescan(View view) {
        // This flag is written as false before any of the four buttons is handled.
        CacheUtils.putCache(ViewUtils.getAppContext(), "MUSIC_TYPE2", false);
        switch (view.getId()) {
            case R.id.ikxw:
                // Flips playMode, saves it and rebuilds the grid in the new mode.
                toggleViewMode(false);
                PrefsUtil.putInt(activity, "PlayModelType", playMode);
                initData();
                break;
            case R.id.ijyi:
                StatsReporter.reportEvent(2, 2, 2, 2, "");
                if (null != presenter) {
                    ((LocalMusicPresenter) presenter).playLocalPlaylist(107);
                }
                break;
            case R.id.ipeb:
                StatsReporter.reportEvent(2, 2, 29, 2, "");
                showFilterDialog();
                break;
            case R.id.ilwf:
                // The list appears when onResume later finds the permission granted.
                PermissionUtils.requestPermissionDirectly(this, PermissionUtils.REQUEST_CODE_WRITE_EXTERNAL_STORAGE, null);
                break;
        }
    }

    /**
     * With initial true, only the icon is set to match playMode. With false, the mode is flipped
     * (0 to 1 or 1 to 0), the new icon is set and the switch is reported.
     */
    private void toggleViewMode(boolean initial) {
        if (initial) {
            if (playMode == 0) {
                iv_change_mode.setImageResource(R.drawable.u12foresee_concerted);
            } else {
                iv_change_mode.setImageResource(R.drawable.z17manage_incense);
            }

        } else {
            if (playMode == 0) {
                StatsReporter.reportEvent(2, 2, 31, 2, "");
                playMode = 1;
                iv_change_mode.setImageResource(R.drawable.z17manage_incense);
            } else {
                StatsReporter.reportEvent(2, 2, 30, 2, "");
                iv_change_mode.setImageResource(R.drawable.u12foresee_concerted);
                playMode = 0;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the EventBus and broadcast registrations made in onActivityCreated.
        EventBus.getDefault().unregister(this);
        EventTracker.unregister(receiver);
    }

    @Subscribe
    public void onEvent(String event) {
        // REFRESH_SCAN rebuilds the whole grid in the current mode. REFRESH_SCAN_DATABASE only
        // asks the presenter to reload songs.
        if (event.equals("REFRESH_SCAN")) {
            initData();
        } else if (event.equals("REFRESH_SCAN_DATABASE")) {
            if (null != presenter) {
                ((LocalMusicPresenter) presenter).loadPlayListMusic();
            }
        }
    }

    private void showFilterDialog() {
        // Passes the current sort order, source and view mode to the menu dialog, with youtubeId
        // set to the fixed marker "flag_filter".
        SongFilterParams task = new SongFilterParams();
        task.sortStatus = sortType;
        task.source = source;
        task.type = 0;
        task.youtubeId = "flag_filter";
        task.showType = playMode;

        TaskMenuDialog dialog = new TaskMenuDialog(getActivity());
        dialog.hideExtraItems();
        dialog.setTask(task);
        dialog.show();
    }

    @Override
    public void onItemClick(int position, FolderInfo folderInfo) {
        StatsReporter.reportEvent(2, 2, 1, 2, folderInfo.getFolderName());
        // FolderActivity receives the folder's path, name and song count under these three extra
        // keys.
        Intent intent = new Intent(activity, FolderActivity.class);
        intent.putExtra("FOLDERNAMEPATH", folderInfo.getFolderPath());
        intent.putExtra("FOLDERNAME", folderInfo.getFolderName());
        intent.putExtra("FOLDERSONGCOUNT", folderInfo.getSongCount());
        activity.startActivity(intent);
    }

}
