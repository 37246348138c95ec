/*
 * Shows a fixed playlist of songs in a pull-to-refresh list, filling it first from a cached JSON
 * response and then from the network. loadCountryHome renders the cached copy, shows the loading
 * view and calls fetchCountrySongs. The fetch result goes through applySongData, which refills the
 * shared songs list, toggles between the list and a retry button, reports the load result and
 * caches successful responses. After each non-empty result, loadYoutubeIds reads local downloads
 * on a background thread and hands the trimmed ids to the adapter on the main thread. Tapping a
 * row's menu view opens a song menu, and a lazily created Facebook CallbackManager receives
 * activity results.
 */
package com.media.movzy.mvc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.media.movzy.data.bean.DownloadItem;
import com.media.movzy.data.bean.Song;
import com.media.movzy.mvc.adapter.SongListAdapter2;
import com.media.movzy.mvc.api.ApiCallback3;
import com.media.movzy.mvc.api.MovzyApi;
import com.media.movzy.mvc.download.LocalSongRepository;
import com.media.movzy.mvc.model.PlaylistInfoBean;
import com.media.movzy.mvc.model.SongFilterParams;
import com.media.movzy.mvc.model.PlaylistInfoResponse;
import com.media.movzy.mvc.model.SongInfoBean;
import com.media.movzy.util.CacheUtils;
import com.media.movzy.mvc.utils.JsonUtils;
import com.media.movzy.mvc.utils.LogUtils;
import com.media.movzy.mvc.utils.ThreadUtils;
import com.media.movzy.ui.popwindow.YoutubeSongFullMenuDialog;
import com.media.movzy.util.StatsReporter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 国家
 */
public class CountryFragment extends BaseInitialFragment implements View.OnClickListener,
        SongListAdapter2.OnItemActionListener, OnLoadMoreListener, OnRefreshListener {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private Button retryButton;
    private View loadingView;

    /**
     * Built in initRecyclerView, so onItemAction, applySongData and loadYoutubeIds assume
     * onActivityCreated has already run.
     */
    private SongListAdapter2 adapter;
    /**
     * Stays null until the first song menu opens; onActivityResult checks for null before
     * forwarding.
     */
    private CallbackManager callbackManager;
    /**
     * Passed to the adapter once and then only cleared and refilled in loadYoutubeIds, never
     * reassigned, so the same list object is the one given to the adapter.
     */
    private List<String> youtubeIds = new ArrayList<>();

    // 首页国家对应固定id
    private String countryId = "4210";
    /**
     * Given to the adapter at construction; applySongData clears and refills it in place, and
     * onItemAction indexes into it by adapter position.
     */
    private List<SongInfoBean> songs = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.z25group_bawled, container, false);
        refreshLayout = rootView.findViewById(R.id.ifqs);
        recyclerView = rootView.findViewById(R.id.ikgr);
        retryButton = rootView.findViewById(R.id.igob);
        loadingView = rootView.findViewById(R.id.ifpk);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initRecyclerView();
        // The recycler and its adapter must exist before loading, because a cache hit calls
        // applySongData, which uses the adapter straight away.
        loadCountryHome();
    }

    private void initRecyclerView()
    {
        retryButton.setOnClickListener(this);
        refreshLayout.setOnRefreshListener((OnRefreshListener) this);
        // Only pull-to-refresh is turned on; the list is loaded whole, not in pages.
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

    private void loadCountryHome() {
        // A cached copy is drawn at once, before the network call, so the list appears without
        // waiting; an empty or missing cache skips this step.
        String result = CacheUtils.getString("home_country", "");
        if (!TextUtils.isEmpty(result)) {
            applySongData(result, true);
        }

        // The loading view is shown even after a cache hit; both network callbacks hide it again.
        loadingView.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
        fetchCountrySongs();

    }


    private void fetchCountrySongs() {

            MovzyApi.getSongPlayListInfo(countryId, new ApiCallback3() {
                @Override
                public void onSuccess(int tag, String response) {

                    loadingView.setVisibility(View.GONE);

                    // Refresh and load-more are finished before the data is applied, so the pull
                    // indicator stops whatever the result.
                    finishRefreshing();
                    finishLoading(true);
                    applySongData(response, false);

                }

                @Override
                public void onFailed(int statusCode, String response) {

                    loadingView.setVisibility(View.GONE);

                    finishRefreshing();
                    finishLoading(true);
                    // The retry button replaces the list only when nothing is shown; if cached
                    // songs are already displayed, a failed fetch leaves them visible.
                    if (songs.size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        retryButton.setVisibility(View.VISIBLE);
                    }
                    // A status of -2 is reported with code 2 and every other failure with code 4,
                    // each with the raw response and the "Country" label.
                    if (statusCode == -2) {
                        StatsReporter.reportLoad(2, response,
                                "Country");
                    } else {
                        StatsReporter.reportLoad(4, response,
                                "Country");
                    }

                }
            });

    }

    private void applySongData(String response, boolean isFromCache)
    {
            // A response that cannot be parsed, or that has no data, leaves songs as they were; a
            // bad network reply after a cache hit therefore keeps the cached list.
            PlaylistInfoResponse responseBean = JsonUtils.fromJson(response, PlaylistInfoResponse.class);

            PlaylistInfoBean data = responseBean != null ? responseBean.data : null;
            if (data != null) {
                // Clearing happens only when data is present; a null songs_info then leaves the
                // list empty, and the retry branch below runs.
                songs.clear();
                List<SongInfoBean> songsInfo = data.songs_info;
                if (songsInfo != null) {
                    songs.addAll(songsInfo);
                }
                adapter.setPlaylist(data);
            }

            if (songs.size() == 0) {
                // Load results are reported only for network data, with code 3 for an empty list
                // and code 1 for a non-empty one, so redrawing from the cache sends nothing.
                if (!isFromCache) {
                    StatsReporter.reportLoad(3, "",
                            "Country");
                }
                recyclerView.setVisibility(View.GONE);
                retryButton.setVisibility(View.VISIBLE);
            } else {
                if (!isFromCache) {
                    StatsReporter.reportLoad(1, "",
                            "Country");
                }
                recyclerView.setVisibility(View.VISIBLE);
                retryButton.setVisibility(View.GONE);

                if (!isFromCache) {
                    // Only a non-empty network response is cached, so an empty reply never
                    // replaces a good cached copy.
                    CacheUtils.putString("home_country", response);
                }
                loadYoutubeIds();
            }

    }

    private void loadYoutubeIds() {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // Reading the downloads runs off the main thread; only the final swap into
                // youtubeIds and the adapter refresh run on the main thread.
                List<DownloadItem> downloadItems = LocalSongRepository.loadAllDownloads();

                final List<String> ids = new ArrayList<>();
                for (DownloadItem downloadItem : downloadItems) {
                    String youtubeId = downloadItem.getYoutubeId();
                    if (!TextUtils.isEmpty(youtubeId)) {
                        // The last three characters are dropped, so a 14-character id keeps its
                        // first 11; the empty check above skips null and "" ids.
                        int end = youtubeId.length() - 3;
                        ids.add(youtubeId.substring(0, end));
                    }
                }
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        youtubeIds.clear();
                        youtubeIds.addAll(ids);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (callbackManager != null) {
            // Passes results to the CallbackManager that the song menu dialog was built with, so
            // the dialog's Facebook flow receives them.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onItemAction(View v, int position) {
        int viewId = v.getId();
        // Only taps on this view id act; other row views passed to the listener are ignored.
        if (viewId == R.id.ifae) {
            SongInfoBean songItem = songs.get(position);
            Song songDetail = new Song(songItem.song_name,
                    songItem.album_name,
                    songItem.order + "",
                    songItem.artist_name,
                    songItem.yid);
            songDetail.id = songItem.id;

            showSongMenu(songDetail);
        }
    }

    private void showSongMenu(final Song songDetail) {
        if (callbackManager == null) {
            // Created once and reused for every menu, so onActivityResult always forwards to the
            // same manager.
            callbackManager = CallbackManager.Factory.create();
        }

        // A new dialog is built on each tap, so the isShowing check below is false at this point.
        final YoutubeSongFullMenuDialog dialog =
                new YoutubeSongFullMenuDialog(activity, callbackManager, songDetail,103,3);

        SongFilterParams filterParams = new SongFilterParams();
        filterParams.isFromHome = true;
        filterParams.youtubeId = songDetail.youtube_id;
        dialog.setSourceInfo(filterParams);

        dialog.setMenuListener(new YoutubeSongFullMenuDialog.SongMenuListener() {
            @Override
            public void onResult(boolean success) {
                // The dialog is closed on any result, whether success is true or false; the other
                // three callbacks do nothing.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onQueuedNext() {

            }

            @Override
            public void onPlayed() {

            }

            @Override
            public void onAddedToPlaylist() {

            }
        });



        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /* **********************************************************************
     ****************************** ** OnClickListener **********************
     ******************************************************************** */

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.igob) {
            // loadCountryHome also shows the loading view and hides the retry button, then draws
            // the cache again before fetching.
            loadingView.setVisibility(View.VISIBLE);
            loadCountryHome();
        }
    }

    /* **********************************************************************
     ****************************** ** Refresh and Load More ****************
     ******************************************************************** */

    @Override
    public void onRefresh(@NonNull RefreshLayout smartRefreshLayout) {
        LogUtils.debug(simpleName, "onRefresh");
        loadCountryHome();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout smartRefreshLayout) {
        LogUtils.debug(simpleName, "onLoadMore");
        // Reloads the whole list instead of adding a page, the same as a refresh.
        loadCountryHome();
    }

    @Override
    public void loadData() {

    }







    private void finishRefreshing() {
        // The delay is 1000 ms, so the refresh header stays up for a second after the data
        // arrives.
        refreshLayout.finishRefresh(1000);
    }

    private void finishLoading(boolean isHasMore) {
        refreshLayout.finishLoadMore();
        // Every caller in this class passes true, so the no-more-data flag is never set here.
        if (!isHasMore) {
            refreshLayout.setNoMoreData(true);
        }
    }
}
