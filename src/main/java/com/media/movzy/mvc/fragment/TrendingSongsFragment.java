/*
 * Shows one fixed server playlist as a scrolling song list with pull-to-refresh. loadTrending
 * first draws any cached copy, then always fetches from the network; renderSongs replaces the list
 * in place, reports the outcome and writes the cache only for non-empty network results. A retry
 * button shows when the list is empty. Tapping an item's menu view opens a song menu dialog whose
 * Facebook CallbackManager is created on first use and receives this fragment's activity results.
 */
package com.media.movzy.mvc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.CallbackManager;
import com.media.movzy.R;
import com.media.movzy.data.bean.Song;
import com.media.movzy.mvc.adapter.SongListAdapter2;
import com.media.movzy.mvc.api.ApiCallback3;
import com.media.movzy.mvc.api.MovzyApi;
import com.media.movzy.mvc.model.PlaylistInfoBean;
import com.media.movzy.mvc.model.SongFilterParams;
import com.media.movzy.mvc.model.PlaylistInfoResponse;
import com.media.movzy.mvc.model.SongInfoBean;
import com.media.movzy.mvc.utils.JsonUtils;
import com.media.movzy.mvc.utils.LogUtils;
import com.media.movzy.util.CacheUtils;
import com.media.movzy.ui.popwindow.YoutubeSongFullMenuDialog;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.StatsReporter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class TrendingSongsFragment extends BaseInitialFragment implements View.OnClickListener, SongListAdapter2.OnItemActionListener, OnLoadMoreListener, OnRefreshListener {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private Button retryButton;
    private LinearLayout loadingLayout;
    private SongListAdapter2 adapter;
    /**
     * Fixed playlist id sent with every request.
     */
    private String trendingId = "588897";
    /**
     * The adapter is built over this same list object, so renderSongs clears and refills it
     * instead of assigning a new list.
     */
    private List<SongInfoBean> songs = new ArrayList<>();
    /**
     * Created on the first song menu and kept so onActivityResult can pass results back to it.
     */
    private CallbackManager callbackManager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.s23active_period,container,false);
        refreshLayout = view.findViewById(R.id.ifqs);
        recyclerView = view.findViewById(R.id.ikgr);
        retryButton = view.findViewById(R.id.igob);
        loadingLayout = view.findViewById(R.id.ifpk);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // setupViews must run first, because a cached render in loadTrending calls into the
        // adapter.
        setupViews();
        loadTrending();
    }

    private void setupViews() {
        retryButton.setOnClickListener(this);

        refreshLayout.setOnRefreshListener((OnRefreshListener) this);
        // Load-more is turned off, so only pull-to-refresh triggers onRefresh here.
        refreshLayout.setEnableLoadMore(false);

        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setFocusable(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new SongListAdapter2(activity,songs,this);
        recyclerView.setAdapter(adapter);
    }

    private void loadTrending() {
        // A cached copy is drawn at once with isCache true, so it sends no stats and is not saved
        // again; the network response below then replaces it.
        String trendingJson = CacheUtils.getString("home_trending","");
        if (!TextUtils.isEmpty(trendingJson)){
            renderSongs(trendingJson,true);
        }

        loadingLayout.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
        MovzyApi.getSongPlayListInfo(trendingId, new ApiCallback3() {
            @Override
            public void onSuccess(int code, String content) {
                loadingLayout.setVisibility(View.GONE);
                finishRefresh();
                finishLoad(true);
                renderSongs(content,false);
            }

            @Override
            public void onFailed(int code, String msg) {
                loadingLayout.setVisibility(View.GONE);
                finishRefresh();
                finishLoad(true);
                // The retry button shows only when nothing is on screen. If a cached list was
                // drawn, a failed fetch leaves it visible.
                if (songs.size() == 0){
                    recyclerView.setVisibility(View.GONE);
                    retryButton.setVisibility(View.VISIBLE);
                }

                // A code of -2 is reported with a separate outcome value from every other failure.
                if (code == -2){
                    StatsReporter.reportLoadResult(2,msg,LocalizedStrings.getInstance().getString(365));
                }else {
                    StatsReporter.reportLoadResult(4,msg,LocalizedStrings.getInstance().getString(365));
                }
            }
        });
    }

    /**
     * If the parsed response has no data, the previous songs stay in the list. When data exists
     * but songs_info is null, the list becomes empty and the retry button shows.
     */
    private void renderSongs(String content,boolean isCache){
        PlaylistInfoBean playlistInfoBean = JsonUtils.fromJson(content, PlaylistInfoResponse.class).data;
        if (playlistInfoBean != null){
            songs.clear();
            if (playlistInfoBean.songs_info != null){
                songs.addAll(playlistInfoBean.songs_info);
            }

            adapter.setPlaylist(playlistInfoBean);
        }

        // Network results report one outcome for an empty list and another for a non-empty one;
        // cached renders report nothing.
        if (songs.size() == 0){
            if (!isCache){
                StatsReporter.reportLoadResult(3,"",LocalizedStrings.getInstance().getString(365));
            }
            recyclerView.setVisibility(View.GONE);
            retryButton.setVisibility(View.VISIBLE);
        }else {
            if (!isCache){
                StatsReporter.reportLoadResult(1,"",LocalizedStrings.getInstance().getString(365));
            }
            recyclerView.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();

            // Only a non-empty network result is cached, so an empty response never overwrites a
            // good cached copy.
            if (!isCache){
                CacheUtils.putString("home_trending",content);
            }
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes results on to the callback manager used by the song menu dialog; before any menu
        // has opened it is null and nothing is forwarded.
        if (callbackManager != null){
            callbackManager.onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    public void onItemAction(View view, int position) {
        // Only the item's menu view opens the dialog; taps on other views are ignored here.
        if (view.getId() == R.id.ifae){
            SongInfoBean songInfo = songs.get(position);
            // The track order is turned into a string by concatenation, and the id is copied
            // separately after the constructor.
            Song musicBean = new Song(songInfo.song_name,songInfo.album_name,"" + songInfo.order,songInfo.artist_name,songInfo.yid);
            musicBean.id = songInfo.id;
            showSongMenu(musicBean);
        }
    }

    private void showSongMenu(Song musicBean) {
        if (callbackManager == null){
            callbackManager = CallbackManager.Factory.create();
        }
        // The dialog is marked as coming from the home screen and carries the song's YouTube id.
        final YoutubeSongFullMenuDialog dialog = new YoutubeSongFullMenuDialog(activity,callbackManager,musicBean,103,3);
        SongFilterParams songFilterParams = new SongFilterParams();
        songFilterParams.isFromHome = true;
        songFilterParams.youtubeId = musicBean.youtube_id;
        dialog.setSourceInfo(songFilterParams);
        dialog.setMenuListener(new YoutubeSongFullMenuDialog.SongMenuListener() {
            @Override
            public void onPlayed() {

            }

            @Override
            public void onQueuedNext() {

            }

            @Override
            public void onAddedToPlaylist() {

            }

            @Override
            public void onResult(boolean aopen) {
                // Any result from the menu closes the dialog if it is still open.
                if (dialog.isShowing()){
                    dialog.dismiss();
                }
            }
        });

        if (!dialog.isShowing()){
            dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.igob){
            loadTrending();
        }
    }

    @Override
    public void onRefresh(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        LogUtils.log(simpleName,"onRefresh");
        loadTrending();
    }

    // Load-more callback of the refresh layout
    @Override
    public void onLoadMore(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        // Fetches the whole playlist again; there is no paging.
        LogUtils.log(simpleName,"onLoadMore");
        loadTrending();
    }

    private void finishRefresh(){
        // Ends the refresh animation after a 1000 ms delay instead of at once.
        refreshLayout.finishRefresh(1000);
    }

    private void finishLoad(boolean success){
        // If success is false, the layout is also marked as having no more data.
        refreshLayout.finishLoadMore();
        if (!success){
            refreshLayout.setNoMoreData(true);
        }
    }
}
