/*
 * Shows the local songs that sit under one folder and lets the user play them, open per-song
 * options or play the whole folder. The folder path and song count come from the fragment
 * arguments. initData builds the list and adapter, then asks LocalMusicPresenter to load all local
 * music. The presenter reports back through showLocalMusic, which keeps only the songs whose path
 * contains folderPath and refills the shared musicList. Clicks on list rows and on the play-all
 * row write two cache flags before acting. EventBus string commands either rebuild the list from
 * scratch or only reload it.
 */
package com.media.movzy.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.media.movzy.R;
import com.media.movzy.data.bean.PageInfo;
import com.media.movzy.localplayer.LocalMusic;
import com.media.movzy.mvp.presenter.BasePresenter;
import com.media.movzy.mvp.presenter.LocalMusicPresenter;
import com.media.movzy.mvp.view.LocalMusicView;
import com.media.movzy.mvp.other.BaseFragment;
import com.media.movzy.ui.adapter.LocalMusicAdapter;
import com.media.movzy.ui.adapter.ItemClickListener;
import com.media.movzy.ui.dialogs.MusicOptionsDialog;
import com.media.movzy.ui.irecyclerview.IRecyclerView;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.StatsReporter;
import com.media.movzy.util.CacheUtils;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FolderMusicFragment extends BaseFragment implements LocalMusicView {
    /**
     * Argument keys: the folder path is used as a substring filter, and the count is shown as
     * given rather than recomputed.
     */
    public static final String FOLDER_NAME_PATH_KEY  = "FOLDERNAMEPATH";
    public static final String FOLDER_SONG_COUNT_KEY = "FOLDERSONGCOUNT";
    @BindView(R.id.insf)
    IRecyclerView      listDevice;
    @BindView(R.id.irkb)
    TextView           tvEmpty;
    @BindView(R.id.iowi)
    TextView           tvSongnum;
    @BindView(R.id.iibl)
    TextView           tv_title;
    @BindView(R.id.ijyi)
    LinearLayout       llPlayall;
    @BindView(R.id.igyf)
    LinearLayout       ll_manager;
    @BindView(R.id.ijaw)
    RelativeLayout     rlSetting;
    @BindView(R.id.icvz)
    TextView           tv_play_all;
    @BindView(R.id.ipwy)
    RelativeLayout     rlGetPer;
    /**
     * Set once the view exists; nothing in this class reads it.
     */
    boolean            viewCreated;
    LocalMusicAdapter  adapter;
    List<LocalMusic>   musicList;
    /**
     * Passed as PageInfo.source when the options dialog is built.
     */
    int                sourceId = 107;
    private int        songCount;
    private String     folderPath;

    @Override
    protected BasePresenter createPresenter() {
        return createLocalMusicPresenter();
    }

    /**
     * The bundle is expected to carry FOLDER_NAME_PATH_KEY and FOLDER_SONG_COUNT_KEY; without them
     * folderPath stays null and songCount stays 0.
     */
    public static FolderMusicFragment newInstance(Bundle bundle) {
        FolderMusicFragment fragment = new FolderMusicFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    protected LocalMusicPresenter createLocalMusicPresenter() {
        // Passes this fragment as the view, so load results come back into showLocalMusic.
        return new LocalMusicPresenter(this, activity);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            folderPath = getArguments().getString(FOLDER_NAME_PATH_KEY);
            songCount = getArguments().getInt(FOLDER_SONG_COUNT_KEY);
        }
        // The manager row is always hidden in this screen.
        ll_manager.setVisibility(View.GONE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        // Sets up the list and starts loading as soon as the view exists.
        initData();
    }

    @Override
    public void initViews() {
        // The three labels are looked up in LocalizedStrings by index.
        tv_play_all.setText(LocalizedStrings.getInstance().getString(213));
        tvEmpty.setText(LocalizedStrings.getInstance().getString(244));
        tv_title.setText(LocalizedStrings.getInstance().getString(469));
    }

    @Override
    protected void initData() {
        // Without an activity, nothing is set up and no load starts, so adapter stays null and
        // showLocalMusic returns early.
        if (activity != null) {
            rlGetPer.setVisibility(View.GONE);
            listDevice.setLayoutManager(new LinearLayoutManager(activity));
            listDevice.setRefreshEnabled(false);
            listDevice.setLoadMoreEnabled(false);
            // Each call makes a new list and adapter, so a rerun from REFRESH_SCAN drops the old
            // rows. The click listener and the adapter share this list.
            musicList = new ArrayList<>();
            musicList.clear();
            adapter = new LocalMusicAdapter(activity, musicList);
            adapter.setOnItemClickListener(new ItemClickListener<LocalMusic>() {
                @Override
                public void onItemClick(int position, LocalMusic secMusic, View view) {
                    if (secMusic == null)
                        return;
                    CacheUtils.putCache(ViewUtils.getAppContext(), "MUSIC_TYPE2", false);
                    CacheUtils.putCache(ViewUtils.getAppContext(), "MUSIC_TYPE", 0);
                    // The tapped child view decides the action. Any other view id only writes the
                    // cache flags above.
                    if (view != null && view.getId() == R.id.ijqg) {
                        StatsReporter.report(53, "", "", false, "");
                        // Passes the whole filtered list and the row position, so playback starts
                        // at the tapped song within this folder's songs.
                        ActivityLauncher.playLocalMusic(activity, musicList, position, 107, 3);
                    } else if (view != null && view.getId() == R.id.ifae) {
                        PageInfo statsData = new PageInfo();
                        statsData.source = sourceId;
                        statsData.pagetype = 2;
                        statsData.cardtype = 5;
                        statsData.name = secMusic.getName();
                        MusicOptionsDialog dialog = new MusicOptionsDialog(statsData, activity,
                                secMusic, false, 107, 3);
                        // Shows the dialog only if it is not already on screen.
                        if (!dialog.isShowing()) {
                            dialog.show();
                        }
                    }
                }
            });
            listDevice.setIAdapter(adapter);

            // The presenter's result comes back through showLocalMusic.
            if (presenter != null) {
                ((LocalMusicPresenter) presenter).loadPlayListMusic();
            }


        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showLocalMusic(List<LocalMusic> localMusic) {
        // Returns early if the views are unbound or initData has not built the adapter yet.
        if (tvEmpty == null || adapter == null) {
            return;
        }
        if (localMusic != null) {
            // keep only the songs stored under this folder
            List<LocalMusic> musics = new ArrayList<>();
            for (LocalMusic secMusic : localMusic) {
                // This is a plain substring test, not a parent-directory check. For example, a
                // folderPath of /sdcard/Music also matches /sdcard/Music2/a.mp3.
                if (secMusic.getLocalPath().contains(folderPath)) {
                    musics.add(secMusic);
                }
            }
            // The list is refilled in place, so the adapter and the click listener keep indexing
            // the same list. A click position then maps to the song shown.
            musicList.clear();
            musicList.addAll(musics);
            tvEmpty.setVisibility(View.GONE);
            adapter.setBitmapCache(((LocalMusicPresenter) presenter).getBitmapCache());
            adapter.setItems(musicList);
            // The label shows songCount from the arguments, while the stats call below reports the
            // filtered size.
            tvSongnum.setText(String.format(LocalizedStrings.getInstance().getString(642), "" + songCount));
            StatsReporter.reportMusicCounts(-1, -1, -1, musics.size(), -1, 2);
        } else {
            // A null result shows "0" and the empty view. A non-null empty list instead leaves the
            // empty view hidden and shows the argument count.
            tvSongnum.setText(String.format(LocalizedStrings.getInstance().getString(642), "0"));
            adapter.clear();
            tvEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * All four views route here, but only the play-all row does more than reset MUSIC_TYPE2.
     */
    @OnClick({R.id.ilwf, R.id.ipeb, R.id.ikxw, R.id.ijyi})
    public void onRescan(View v) {
        CacheUtils.putCache(ViewUtils.getAppContext(), "MUSIC_TYPE2", false);
        if (v.getId() == R.id.ijyi) {
            StatsReporter.report(52, "", "", false, "");
            if (presenter != null) {
                ((LocalMusicPresenter) presenter).playFilteredPlaylist(107, folderPath);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.e8observer_increased;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters on destroy, so onEvent stops receiving commands once the fragment is gone.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(String command) {
        // REFRESH_SCAN rebuilds the adapter and list and then reloads. REFRESH_SCAN_DATABASE only
        // reloads into the existing adapter.
        if (command.equals("REFRESH_SCAN")) {
            initData();
        } else if (command.equals("REFRESH_SCAN_DATABASE")) {
            if (presenter != null) {
                ((LocalMusicPresenter) presenter).loadPlayListMusic();
            }
        }
    }

}
