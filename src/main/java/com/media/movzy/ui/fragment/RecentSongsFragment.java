/*
 * Shows a song list that starts from the locally stored recent playlist and falls back to a server
 * top-track playlist when that list is empty. refreshContent is the single entry point: it resets
 * the views and calls loadRecentPlaylist. That method either fills the adapter directly or starts
 * two requests in a row, first for the top-track playlist id and then for its songs.
 * Pull-to-refresh, the retry button and every player-state broadcast all call refreshContent,
 * while load-more only closes the footer. The static loadState records which source the last load
 * used.
 */
package com.media.movzy.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.media.movzy.R;
import com.media.movzy.data.DataSource;
import com.media.movzy.data.bean.PlaylistResponse2;
import com.media.movzy.data.bean.Song;
import com.media.movzy.mvc.api.ApiCallback3;
import com.media.movzy.mvc.api.MovzyApi;
import com.media.movzy.mvc.user.PlaylistHelper;
import com.media.movzy.mvc.fragment.BaseInitialFragment;
import com.media.movzy.mvc.model.PlaylistInfoBean;
import com.media.movzy.mvc.model.PlaylistInfoResponse;
import com.media.movzy.mvc.model.SongInfoBean;
import com.media.movzy.mvc.utils.JsonUtils;
import com.media.movzy.ui.activity.SearchActivity4;
import com.media.movzy.ui.activity.PlayerService2;
import com.media.movzy.ui.adapter.SongListAdapter;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.StatsReporter;
import com.media.movzy.util.FileUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近播放歌曲界面
 */

public class RecentSongsFragment extends BaseInitialFragment implements OnLoadMoreListener, OnRefreshListener {

    @BindView(R.id.ifqs)
    SmartRefreshLayout smartRefreshLayout;//下拉刷新
    @BindView(R.id.ikgr)
    RecyclerView rcyv;//播放列表
    @BindView(R.id.ifpk)
    View ly_progress;
    @BindView(R.id.igob)
    Button btnRetry;
    @BindView(R.id.iibl)
    TextView tv_title;
    private SongListAdapter adapter;//适配器
    private CountryReceiver receiver;//广播
    private int sourceType;//请求类型
    private String sourceParam;//requestKey
    /**
     * Derived from sourceType in onActivityCreated and passed to the playlist report in onDestroy.
     * It stays 0 for any open type other than 1 to 4.
     */
    private int playlistType;//列表类型
    /**
     * Replaced by the list FileUtil.shuffle returns when there are more than two recent songs.
     */
    private List<Song> songs = new ArrayList<>();//歌曲列表
    /**
     * Read only in the failure paths, where an empty list decides whether the retry button
     * replaces the list.
     */
    private List<SongInfoBean> songInfos = new ArrayList<>();

    Unbinder unbinder;
    /**
     * Static, so it holds the value from whichever instance loaded most recently.
     */
    public static int loadState;//页面状态：1显示recent playlist，2显示toptrack playlist

    public static RecentSongsFragment newInstance(String param) {
        Bundle args = new Bundle();
        args.putString("param", param);
        RecentSongsFragment fragment = new RecentSongsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static RecentSongsFragment newInstance() {
        return new RecentSongsFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.a16refresh_running, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both values come from the hosting activity's intent. A missing open type gives 0.
        sourceType = getActivity().getIntent().getIntExtra(SearchActivity4.EXTRA_OPEN_TYPE, 0);
        sourceParam = getActivity().getIntent().getStringExtra(SearchActivity4.EXTRA_PLAYLIST_ID);
        // Maps open type to report type: 1 gives 5, 2 gives 4, 3 gives 1, 4 gives 2; any other
        // value leaves playlistType at 0.
        if (sourceType == 1) {
            playlistType = 5;
        } else if (sourceType == 2) {
            playlistType = 4;
        } else if (sourceType == 3) {
            playlistType = 1;
        } else if (sourceType == 4) {
            playlistType = 2;
        }

        // Views are set up before the first load because refreshContent uses the adapter, the
        // progress view and the retry button.
        initViews();
        refreshContent();
    }

    @Override
    public void loadData() {
        tv_title.setText(LocalizedStrings.getInstance().getString(101));
    }

    private void initViews() {
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);

        rcyv.setFocusableInTouchMode(false);
        rcyv.setFocusable(false);
        rcyv.setHasFixedSize(true);
        rcyv.setNestedScrollingEnabled(false);
        // Keeps up to 300 off-screen item views cached, and the new pool is used only by this
        // list.
        rcyv.setItemViewCacheSize(300);
        rcyv.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        rcyv.setLayoutManager(manager);
        adapter = new SongListAdapter(activity);
        // SongListAdapter keeps no source info (no setSourceType/Param/PlaylistType); the fragment reports with its own fields.
        rcyv.setAdapter(adapter);

        // Unregisters a receiver left from an earlier initViews call, so at most one is registered
        // per fragment.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
        receiver = new CountryReceiver();
        IntentFilter filter = new IntentFilter(PlayerService2.ACTION_PLAYER_STATE);
        // Registered on the activity, replacing any earlier one, and removed in onDestroy. Every
        // player-state broadcast reloads the whole list.
        getActivity().registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
        // Reports the close event with the playlistType mapped from the open type.
        StatsReporter.reportPlaylistEvent(playlistType, 1, "", "", "");
    }

    private void refreshContent() {
        ly_progress.setVisibility(View.VISIBLE);
        // The list stays visible under the progress view, so items already shown remain during a
        // reload. The retry button stays hidden until a load fails.
        rcyv.setVisibility(View.VISIBLE);
        btnRetry.setVisibility(View.GONE);
        loadRecentPlaylist();
    }

    /**
     * 加载最近播放的歌曲
     */
    private void loadRecentPlaylist() {
        songs.clear();
        // Reads the recent playlist and also publishes it through the static
        // DataSource.recentPlayList.
        DataSource.recentPlayList = PlaylistHelper.getRecentPlaylist();
        List originSongs;
        if (DataSource.recentPlayList != null && DataSource.recentPlayList.songs != null) {
            // The shuffle below works on this copy, so it does not touch the shared playlist's own
            // list.
            originSongs = new ArrayList<>(DataSource.recentPlayList.songs);
        } else {
            originSongs = new ArrayList<>();
        }

        // Lists of one or two songs keep their order; three or more go through FileUtil.shuffle,
        // whose result replaces songs.
        if (originSongs.size() > 2) {
            songs = FileUtil.shuffle(originSongs);
        } else {
            songs.addAll(originSongs);
        }

        // Example: an empty recent list skips the adapter update and starts the top-track request.
        // loadState becomes 2 at once, before that request returns.
        if (songs != null && songs.size() > 0) {
            tv_title.setText(LocalizedStrings.getInstance().getString(101));
            adapter.setSongs(songs);
            adapter.notifyDataSetChanged();
            ly_progress.setVisibility(View.GONE);
            loadState = 1;
        } else {
            fetchTopTrackPlaylist();
            loadState = 2;
        }
    }

    /**
     * 提取Toptrack列表id
     */
    private void fetchTopTrackPlaylist() {
        // The title switches to the top-track text before the request, so it is shown even if the
        // request fails.
        tv_title.setText(LocalizedStrings.getInstance().getString(455));
        MovzyApi.getMaininfoContent(new ApiCallback3() {
            @Override
            public void onSuccess(int code, final String jsonStr) {
                PlaylistResponse2 playlistResponse = JsonUtils.fromJson(jsonStr, PlaylistResponse2.class);
                if (playlistResponse != null && playlistResponse.getData() != null) {
                    // Concatenating with an empty string turns the id into the string that
                    // loadPlaylistSongs takes.
                    String toptrack_plid = "" + playlistResponse.getData().getToptrack_plid();
                    loadPlaylistSongs(toptrack_plid);
                } else {
                    ly_progress.setVisibility(View.GONE);
                    finishRefreshing();
                    finishLoadMore(true);
                    if (songInfos.size() == 0) {
                        rcyv.setVisibility(View.GONE);
                        btnRetry.setVisibility(View.VISIBLE);
                    }
                    StatsReporter.reportLoadResult(3, "", LocalizedStrings.getInstance().getString(455));
                }
            }

            @Override
            public void onFailed(int code, final String error) {
                ly_progress.setVisibility(View.GONE);
                finishRefreshing();
                finishLoadMore(true);
                if (songInfos.size() == 0) {
                    rcyv.setVisibility(View.GONE);
                    btnRetry.setVisibility(View.VISIBLE);
                }
                // Code -2 is reported as result 2 and every other failure code as 4, each with the
                // error text and the top-track title.
                if (code == -2) {
                    StatsReporter.reportLoadResult(2, error, LocalizedStrings.getInstance().getString(455));
                } else {
                    StatsReporter.reportLoadResult(4, error, LocalizedStrings.getInstance().getString(455));
                }
            }
        });
    }

    /**
     * 根据Toptrack列表id提取歌曲列表
     */
    private void loadPlaylistSongs(String toptrack_plid) {
        MovzyApi.getSongPlayListInfo(toptrack_plid, new ApiCallback3() {
            @Override
            public void onSuccess(int code, final String jsonStr) {
                // Progress and both indicators are closed before parsing, so they end even when
                // the response holds no songs.
                ly_progress.setVisibility(View.GONE);
                finishRefreshing();
                finishLoadMore(true);
                // Passes false for isAppend. The parsed songs replace the contents of songs.
                appendSongs(jsonStr,false);
            }

            @Override
            public void onFailed(int code, final String error) {
                ly_progress.setVisibility(View.GONE);
                finishRefreshing();
                finishLoadMore(true);
                if (songInfos.size() == 0) {
                    rcyv.setVisibility(View.GONE);
                    btnRetry.setVisibility(View.VISIBLE);
                }
                if (code == -2) {
                    StatsReporter.reportLoadResult(2, error, LocalizedStrings.getInstance().getString(455));
                } else {
                    StatsReporter.reportLoadResult(4, error, LocalizedStrings.getInstance().getString(455));
                }
            }
        });
    }

    private void appendSongs(String jsonStr, boolean isAppend) {
        PlaylistInfoResponse listInfo = JsonUtils.fromJson(jsonStr, PlaylistInfoResponse.class);
        // A body that cannot be parsed, or one without songs_info, returns here and leaves songs
        // and the adapter unchanged.
        if (listInfo == null || listInfo.data == null || listInfo.data.songs_info == null) {
            return;
        }
        PlaylistInfoBean playlistInfo = listInfo.data;
        if (!isAppend) {
            songs.clear();
        }
        for (int i = 0; i < playlistInfo.songs_info.size(); i++) {
            SongInfoBean info = playlistInfo.songs_info.get(i);
            // Each entry becomes a Song built from its name, artist and yid, with the two other
            // text fields left empty.
            Song song = new Song(info.song_name, "", "",info.artist_name, info.yid);
            songs.add(song);
        }
        adapter.setSongs(songs);
        adapter.notifyDataSetChanged();
        ly_progress.setVisibility(View.GONE);

    }

    private void finishRefreshing() {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
        }
    }

    /**
     * A call with false also marks the layout as having no more data. Every call in this class
     * passes true, so only finishLoadMore runs.
     */
    private void finishLoadMore(boolean noMoreData) {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMore();
            if (!noMoreData) {
                smartRefreshLayout.setNoMoreData(true);
            }
        }
    }

    @OnClick(R.id.igob)
    public void retryClick() {
        refreshContent();
    }

    private void clearState() {
    }

    public void resetState() {
    }

    public class CountryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshContent();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        clearState();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Nothing is paged here, so a load-more gesture is closed at once.
        finishLoadMore(true);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh reruns the whole load, including a new shuffle of the recent songs.
        refreshContent();
    }
}
