/*
 * Loads the home top tracks in two network steps. getMaininfoContent yields the top-track playlist
 * id, and getSongPlayListInfo then yields its songs, which showTracks parses into the `songs` list
 * the adapter reads. A non-empty network body is cached under "home_topTracks" and replayed on the
 * next load before the network answers. After tracks are shown, a background scan of local
 * downloads gives the adapter the ids to mark as downloaded. EventBus messages then update the
 * progress and status of single rows. Registration with EventBus happens in onActivityCreated and
 * is undone in onDestroy.
 */
package com.media.movzy.mvc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.CallbackManager;
import com.media.movzy.R;
import com.media.movzy.data.bean.PlaylistResponse2;
import com.media.movzy.data.bean.DownloadItem;
import com.media.movzy.data.bean.Song;
import com.media.movzy.downservice.FileInfo;
import com.media.movzy.mvc.adapter.SongListAdapter2;
import com.media.movzy.mvc.api.ApiCallback3;
import com.media.movzy.mvc.api.MovzyApi;
import com.media.movzy.mvc.download.LocalSongRepository;
import com.media.movzy.mvc.model.PlaylistInfoBean;
import com.media.movzy.mvc.model.SongFilterParams;
import com.media.movzy.mvc.model.TracksResponse;
import com.media.movzy.mvc.model.SongInfoBean;
import com.media.movzy.util.CacheUtils;
import com.media.movzy.mvc.utils.JsonUtils;
import com.media.movzy.mvc.utils.LogUtils;
import com.media.movzy.mvc.utils.ThreadUtils;
import com.media.movzy.ui.popwindow.YoutubeSongFullMenuDialog;
import com.media.movzy.util.ConfigUtils;
import com.media.movzy.util.DownloadManager2;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.StatsReporter;
import com.media.movzy.util.ViewUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment showing the home-screen "top tracks": the top-track playlist id is
 * requested first, then the songs of that playlist are loaded and cached.
 */
public class HomeTopTracksFragment extends BaseInitialFragment
        implements View.OnClickListener, SongListAdapter2.OnItemActionListener, OnLoadMoreListener, OnRefreshListener {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private Button retryButton;
    private View loadingView;

    private SongListAdapter2 adapter;
    /**
     * Set from the first response as a string and passed to both the adapter and loadPlaylist.
     */
    private String playlistId;
    /**
     * Shared with the adapter and refilled in place by showTracks; the event handlers index into
     * it by row position.
     */
    private List<SongInfoBean> songs = new ArrayList<>();
    /**
     * Holds the ids of local downloads with their last three characters removed. The same instance
     * is handed to the adapter.
     */
    private List<String> youtubeIds = new ArrayList<>();

    /**
     * Created lazily on the first song menu and reused afterwards. It stays null until then, so
     * activity results are only forwarded once a menu has been opened.
     */
    private CallbackManager callbackManager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.p15betrayed_fleshy,
                container, false);
        refreshLayout = view.findViewById(R.id.ifqs);
        recyclerView = view.findViewById(R.id.ikgr);
        retryButton = view.findViewById(R.id.igob);
        loadingView = view.findViewById(R.id.ifpk);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus rejects registering the same subscriber twice, so the check keeps a repeated
        // onActivityCreated from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The adapter must exist before loading starts, because a cached body is shown
        // synchronously and touches it.
        setupViews();
        loadTopTracks();
    }

    private void setupViews() {
        retryButton.setOnClickListener(this);
        refreshLayout.setOnRefreshListener((OnRefreshListener) this);
        // Load-more is switched off here, so only pull-to-refresh and the retry button restart the
        // chain.
        refreshLayout.setEnableLoadMore(false);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setFocusable(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new SongListAdapter2(activity, songs, this);
        adapter.setDownloadedIds(youtubeIds);
        recyclerView.setAdapter(adapter);
    }

    private void loadTopTracks() {
        // A cached body is drawn at once with isCache true, so it reports no stats and is not
        // written back. The network result later replaces it.
        String cached = CacheUtils.getString("home_topTracks", "");
        if (!TextUtils.isEmpty(cached)) {
            showTracks(cached, true);
        }
        // The retry button is hidden while the request is in flight. The failure paths show it
        // again only if no rows are displayed.
        retryButton.setVisibility(View.GONE);
        MovzyApi.getMaininfoContent(new ApiCallback3() {
            @Override
            public void onSuccess(int code, String body) {
                // When a playlist id arrives, the refresh layout is not finished here. That is
                // left to the callbacks of loadPlaylist, which runs next.
                HomeTopTracksFragment.this.loadingView.setVisibility(View.GONE);
                PlaylistResponse2 response = JsonUtils.fromJson(body, PlaylistResponse2.class);
                if (response != null && response.getData() != null) {
                    // The id is concatenated into a string, so a numeric 42 becomes "42".
                    HomeTopTracksFragment.this.playlistId = "" + response.getData().getToptrack_plid();
                    HomeTopTracksFragment.this.adapter.setPlaylistId(HomeTopTracksFragment.this.playlistId);
                    HomeTopTracksFragment.this.loadPlaylist(HomeTopTracksFragment.this.playlistId);
                } else {
                    // A body without data ends the refresh here, because no second request follows
                    // to do it.
                    HomeTopTracksFragment.this.finishRefreshDelayed();
                    HomeTopTracksFragment.this.finishLoading(true);
                    if (HomeTopTracksFragment.this.songs.size() == 0) {
                        HomeTopTracksFragment.this.recyclerView.setVisibility(View.GONE);
                        HomeTopTracksFragment.this.retryButton.setVisibility(View.VISIBLE);
                    }
                    // The status passed to the report is 1 when a connection is present and 2
                    // otherwise.
                    int status;
                    if (ConfigUtils.isConnected(ViewUtils.getAppContext())) {
                        status = 1;
                    } else {
                        status = 2;
                    }
                    StatsReporter.report(3, "", LocalizedStrings.getInstance().getString(455), status);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                HomeTopTracksFragment.this.loadingView.setVisibility(View.GONE);
                HomeTopTracksFragment.this.finishRefreshDelayed();
                HomeTopTracksFragment.this.finishLoading(true);
                if (HomeTopTracksFragment.this.songs.size() == 0) {
                    HomeTopTracksFragment.this.recyclerView.setVisibility(View.GONE);
                    HomeTopTracksFragment.this.retryButton.setVisibility(View.VISIBLE);
                }
                int status;
                if (ConfigUtils.isConnected(ViewUtils.getAppContext())) {
                    status = 1;
                } else {
                    status = 2;
                }
                // An error code of -2 is reported as type 2, and every other failure code as type
                // 4.
                if (code == -2) {
                    StatsReporter.report(2, message, LocalizedStrings.getInstance().getString(455), status);
                } else {
                    StatsReporter.report(4, message, LocalizedStrings.getInstance().getString(455), status);
                }
            }
        });
    }

    private void loadPlaylist(String playlistId2) {
        // On success the refresh always ends and the body goes to showTracks, even when it holds
        // no songs; the failure path mirrors the first request.
        MovzyApi.getSongPlayListInfo(playlistId2, new ApiCallback3() {
            @Override
            public void onSuccess(int code, String body) {
                HomeTopTracksFragment.this.loadingView.setVisibility(View.GONE);
                HomeTopTracksFragment.this.finishRefreshDelayed();
                HomeTopTracksFragment.this.finishLoading(true);
                HomeTopTracksFragment.this.showTracks(body, false);
            }

            @Override
            public void onFailed(int code, String message) {
                HomeTopTracksFragment.this.loadingView.setVisibility(View.GONE);
                HomeTopTracksFragment.this.finishRefreshDelayed();
                HomeTopTracksFragment.this.finishLoading(true);
                if (HomeTopTracksFragment.this.songs.size() == 0) {
                    HomeTopTracksFragment.this.recyclerView.setVisibility(View.GONE);
                    HomeTopTracksFragment.this.retryButton.setVisibility(View.VISIBLE);
                }
                int status;
                if (ConfigUtils.isConnected(ViewUtils.getAppContext())) {
                    status = 1;
                } else {
                    status = 2;
                }
                if (code == -2) {
                    StatsReporter.report(2, message, LocalizedStrings.getInstance().getString(455), status);
                } else {
                    StatsReporter.report(4, message, LocalizedStrings.getInstance().getString(455), status);
                }
            }
        });
    }

    /**
     * When parsing yields data, songs is replaced (left empty if songs_info is null); when it does
     * not, the previous rows stay. An empty result reports type 3 and shows retry. A non-empty one
     * reports type 1, shows the list and refreshes the download marks. Cache hits skip both
     * reports.
     */
    private void showTracks(String body, boolean isCache) {
        TracksResponse parsed = JsonUtils.fromJson(body, TracksResponse.class);
        PlaylistInfoBean info = parsed != null ? parsed.data : null;
        if (info != null) {
            songs.clear();
            if (info.songs_info != null) {
                songs.addAll(info.songs_info);
            }
            adapter.setPlaylist(info);
        }
        // Despite its name, this holds the connectivity status for StatsReporter: 1, or 2 when
        // offline.
        int listSize = 1;
        boolean connected = ConfigUtils.isConnected(ViewUtils.getAppContext());
        if (songs.size() == 0) {
            if (!isCache) {
                if (!connected) {
                    listSize = 2;
                }
                StatsReporter.report(3, "", LocalizedStrings.getInstance().getString(455), listSize);
            }
            recyclerView.setVisibility(View.GONE);
            retryButton.setVisibility(View.VISIBLE);
        } else {
            if (!isCache) {
                if (!connected) {
                    listSize = 2;
                }
                StatsReporter.report(1, "", LocalizedStrings.getInstance().getString(455), listSize);
            }
            recyclerView.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.GONE);
            refreshDownloadFlags();
            if (!isCache) {
                // Only non-empty network bodies are cached, so an empty reply never overwrites a
                // good cached list.
                CacheUtils.putString("home_topTracks", body);
            }
        }
    }

    /**
     * Reads the downloads off the main thread and drops empty ids. Each remaining id loses its
     * last three characters: "abcdefg123" becomes "abcdefg".
     */
    private void refreshDownloadFlags() {
        ThreadUtils.runOnBackground(new Runnable() {
            @Override
            public void run() {
                List<DownloadItem> downloads = LocalSongRepository.loadAllDownloads();
                final List<String> ids = new ArrayList<>();
                Iterator<DownloadItem> it = downloads.iterator();
                while (it.hasNext()) {
                    String ytid = it.next().getYoutubeId();
                    if (!TextUtils.isEmpty(ytid)) {
                        ids.add(ytid.substring(0, ytid.length() - 3));
                    }
                }
                ThreadUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // The shared list is swapped only on the main thread, so the adapter never
                        // reads it half-filled.
                        HomeTopTracksFragment.this.youtubeIds.clear();
                        HomeTopTracksFragment.this.youtubeIds.addAll(ids);
                        HomeTopTracksFragment.this.adapter.setDownloadedIds(HomeTopTracksFragment.this.youtubeIds);
                        HomeTopTracksFragment.this.adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the Facebook CallbackManager only after a song menu has created it.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onItemAction(View view, int position) {
        // Only the view with id ifae opens the menu. The Song is built from the row's fields, with
        // order turned into text and the row's id copied over.
        if (view.getId() == R.id.ifae) {
            SongInfoBean item = songs.get(position);
            Song songInfo = new Song(item.song_name, item.album_name,
                    "" + item.order, item.artist_name, item.yid);
            songInfo.id = item.id;
            showSongMenu(songInfo);
        }
    }

    /**
     * Opens the song menu dialog for the selected song.
     */
    private void showSongMenu(Song songInfo) {
        // One CallbackManager is kept for all dialogs, so onActivityResult can forward to it.
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
        }
        final YoutubeSongFullMenuDialog menuDialog = new YoutubeSongFullMenuDialog(
                activity, callbackManager, songInfo, 103, 3);
        SongFilterParams classData = new SongFilterParams();
        classData.isFromHome = true;
        classData.youtubeId = songInfo.youtube_id;
        menuDialog.setSourceInfo(classData);
        menuDialog.setMenuListener(new YoutubeSongFullMenuDialog.SongMenuListener() {
            @Override
            public void onResult(boolean cancelled) {
                // Any result closes the dialog if it is still open; the other three callbacks do
                // nothing.
                if (menuDialog.isShowing()) {
                    menuDialog.dismiss();
                }
            }

            @Override
            public void onQueuedNext() { }

            @Override
            public void onPlayed() { }

            @Override
            public void onAddedToPlaylist() { }
        });
        if (!menuDialog.isShowing()) {
            menuDialog.show();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.igob) {
            // The loading view shown here is hidden again by whichever callback of the chain
            // finishes.
            loadingView.setVisibility(View.VISIBLE);
            loadTopTracks();
        }
    }

    @Override
    public void onRefresh(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        LogUtils.d(simpleName, "onRefresh");
        // Refresh replays the whole chain, including the cached body, before requesting again.
        loadTopTracks();
    }

    // Load-more callback of the refresh layout
    @Override
    public void onLoadMore(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        LogUtils.d(simpleName, "onLoadMore");
        // Reruns the same full chain as a refresh.
        loadTopTracks();
    }

    @Override
    public void loadData() {
    }

    private void finishRefreshDelayed() {
        // Ends the refresh animation after 1000 ms rather than at once.
        refreshLayout.finishRefresh(1000);
    }

    /**
     * Always ends the load-more state; only a false argument also marks that there is no more
     * data.
     */
    private void finishLoading(boolean success) {
        refreshLayout.finishLoadMore();
        if (!success) {
            refreshLayout.setNoMoreData(true);
        }
    }

    @Subscribe
    public void onEvent(Message message) {
        Log.d(simpleName, "onEvent: ------------");
        // Messages are dropped while the fragment is not user-visible or when arg1 is not 1001.
        // What codes 5, 6 and 7 update status, and 16 updates progress.
        if (getUserVisibleHint() && message != null) {
            Log.d(simpleName, "onEvent: " + message.obj);
            if (message.arg1 == 1001) {
                switch (message.what) {
                    case 5:
                    case 6:
                    case 7:
                        updateDownloadStatus((FileInfo) message.obj);
                        break;
                    case 16:
                        updateDownloadProgress((FileInfo) message.obj);
                        break;
                }
            }
        }
    }

    /**
     * Updates the first row whose yid matches the suffix-stripped id and whose status is not 300.
     * It sets download type 3 and status 2, then rebinds only that row with the "tag" payload and
     * stops, so later rows with the same yid are left alone.
     */
    private void updateDownloadProgress(FileInfo fileInfo) {
        if (fileInfo == null || songs.size() <= 0) {
            return;
        }
        for (int i = 0; i < songs.size(); i++) {
            SongInfoBean item = songs.get(i);
            if (TextUtils.equals(item.yid,
                    DownloadManager2.getInstance().stripMediaSuffix(fileInfo.youtubeId))
                    && item.getDownStatus() != 300) {
                item.setDownType(3);
                item.setTotalSize(fileInfo.totalSize);
                item.setProgress(fileInfo.progress);
                item.setDownStatus(2);
                adapter.notifyItemChanged(i, "tag");
                return;
            }
        }
    }

    /**
     * Like the progress update but with no status-300 check; the row takes the status carried in
     * the FileInfo.
     */
    private void updateDownloadStatus(FileInfo fileInfo) {
        if (fileInfo == null || songs.size() <= 0) {
            return;
        }
        for (int i = 0; i < songs.size(); i++) {
            SongInfoBean item = songs.get(i);
            if (TextUtils.equals(item.yid,
                    DownloadManager2.getInstance().stripMediaSuffix(fileInfo.youtubeId))) {
                item.setDownType(3);
                item.setDownStatus(fileInfo.status);
                adapter.notifyItemChanged(i, "tag");
                return;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onActivityCreated, so no events reach a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every row on return to the screen. The null check covers a resume before
        // setupViews has created the adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends a fixed view event with type 7 and empty details.
     */
    public void reportTopTracksView() {
        StatsReporter.report(7, "", "", false, "");
    }
}
