/*
 * Shows a paged list of recommended playlists from MovzyApi.getRecommandInfo in a RecyclerView
 * backed by PlaylistAdapter. A non-empty page-1 response is cached under "home_artists", and that
 * cache is drawn before each page-1 request so rows appear before the network answers. The isIdle
 * flag lets only one request run at a time. Load-more raises page, while refresh and retry reset
 * it to 1, and failed or empty loads step it back. Each outcome is reported through
 * StatsReporter.reportPageResult.
 */
package com.media.movzy.mvc.fragment;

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

import com.media.movzy.R;
import com.media.movzy.mvc.adapter.PlaylistAdapter;
import com.media.movzy.mvc.api.ApiCallback3;
import com.media.movzy.mvc.api.MovzyApi;
import com.media.movzy.mvc.model.RecommendPlaylistBean;
import com.media.movzy.mvc.model.RecommendResponse;
import com.media.movzy.mvc.utils.JsonUtils;
import com.media.movzy.mvc.utils.LogUtils;
import com.media.movzy.util.CacheUtils;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.StatsReporter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ArtistsFragment extends BaseInitialFragment
        implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private Button retryButton;
    private View loadingView;
    private PlaylistAdapter artistAdapter;
    /**
     * The list handed to PlaylistAdapter in setupViews; every change to it here is followed by
     * notifyDataSetChanged.
     */
    private List<RecommendPlaylistBean> playlists = new ArrayList<>();
    /**
     * Page number starting at 1; decrementPage never lets it fall below 1.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * False while a getRecommandInfo request is in flight; both callbacks set it back to true.
     */
    private boolean isIdle = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.u25handle_mannered, container, false);
        refreshLayout = v.findViewById(R.id.ifqs);
        recyclerView = v.findViewById(R.id.ikgr);
        retryButton = v.findViewById(R.id.igob);
        loadingView = v.findViewById(R.id.ifpk);
        return v;
    }

    /**
     * setupViews must run before loadArtists, because loading touches retryButton, loadingView and
     * artistAdapter.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
        loadArtists();
    }

    private void setupViews() {
        retryButton.setOnClickListener(this);
        refreshLayout.setOnRefreshListener((OnRefreshListener) this);
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) this);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setFocusable(false);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        artistAdapter = new PlaylistAdapter(activity, playlists);
        recyclerView.setAdapter(artistAdapter);

    }

    /**
     * Synchronized on this fragment instance; isIdle is the guard that stops a second request
     * while one is pending.
     */
    private synchronized void loadArtists() {
        String cache = CacheUtils.getString("home_artists", "");
        // The cache is drawn before the idle check, so a page-1 call redraws from cache even when
        // the network request is then skipped.
        if (page == 1 && !TextUtils.isEmpty(cache)) {
            showCachedArtists(cache);
        }
        if (!isIdle) {
            return;
        }

        isIdle = false;
        retryButton.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        // The page value is read here when the request starts, but later callbacks read the field
        // as it stands then.
        MovzyApi.getRecommandInfo(page, pageSize, new ApiCallback3() {
            @Override
            public void onSuccess(int code, String body) {
                isIdle = true;
                loadingView.setVisibility(View.GONE);
                finishRefresh();
                finishLoading(true);
                handleResponse(body);
            }

            @Override
            public void onFailed(int code, String body) {
                // Stepping back keeps a failed load-more repeatable: page 3 fails, page returns to
                // 2, and the next load-more asks for 3 again.
                decrementPage();
                isIdle = true;
                loadingView.setVisibility(View.GONE);
                finishRefresh();
                finishLoading(true);
                // The retry button replaces the list only when nothing is shown; otherwise
                // existing rows stay visible.
                if (playlists.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    retryButton.setVisibility(View.VISIBLE);
                }

                // A code of -2 is reported as result 2 and any other failure as result 4.
                if (code == -2) {
                    StatsReporter.reportPageResult(2,
                            body, LocalizedStrings.getInstance().getString(491));
                } else {
                    StatsReporter.reportPageResult(4,
                            body, LocalizedStrings.getInstance().getString(491));
                }
            }
        });
    }

    private void decrementPage() {
        page--;
        if (page < 1) {
            page = 1;
        }
    }

    /**
     * The response is parsed, empty or broken results are rolled back, and page 1 replaces the
     * list while later pages append to it.
     */
    private void handleResponse(String s) {
        List<RecommendPlaylistBean> data = new ArrayList<>();
        try {
            RecommendResponse resp = JsonUtils.fromJson(s, RecommendResponse.class);
            List<RecommendPlaylistBean> temp = resp.data.recommend_playlist;
            // A missing or empty recommend_playlist counts as no more data. For example, a
            // load-more from page 1 asks for 2, gets nothing and returns page to 1.
            if (temp == null || temp.size() == 0) {
                decrementPage();
            } else {
                data.addAll(temp);
            }
        } catch (Exception e) {
            e.printStackTrace();
            decrementPage();
            data.clear();
        }

        // Result 3 means the call succeeded but yielded no rows.
        if (data.size() == 0) {
            if (playlists.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                retryButton.setVisibility(View.VISIBLE);
            }
            StatsReporter.reportPageResult(3, "",
                    LocalizedStrings.getInstance().getString(491));
            return;
        }

        StatsReporter.reportPageResult(1, "",
                LocalizedStrings.getInstance().getString(491));
        recyclerView.setVisibility(View.VISIBLE);
        // Only page 1 replaces the list and writes the raw body to the cache, so the cache always
        // holds the last non-empty first page.
        if (page == 1) {
            playlists.clear();
            CacheUtils.putString("home_artists", s);
        }
        playlists.addAll(data);
        artistAdapter.notifyDataSetChanged();
    }


    /**
     * Parses cached JSON the same way handleResponse does, but it never changes page or reports
     * stats, and any non-empty result replaces the whole list.
     */
    private void showCachedArtists(String s) {
        List<RecommendPlaylistBean> data = new ArrayList<>();

        try {
            RecommendResponse resp = JsonUtils.fromJson(s, RecommendResponse.class);
            List<RecommendPlaylistBean> temp = resp.data.recommend_playlist;
            if (temp != null && temp.size() != 0) {
                data.addAll(temp);
            }
        } catch (Exception e) {
            data.clear();
        }

        if (data.size() == 0) {
            if (playlists.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                retryButton.setVisibility(View.VISIBLE);
            }
            return;
        }

        recyclerView.setVisibility(View.VISIBLE);
        playlists.clear();
        playlists.addAll(data);
        artistAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        LogUtils.d(simpleName, "onRefresh");
        // A refresh during an in-flight load-more is closed at once. With page at 1, the call goes
        // ahead, redraws the cache and stops at the idle check, and the pending request's callback
        // closes the spinner.
        if (!isIdle && page > 1) {
            finishRefresh();
            return;
        }
        page = 1;
        loadArtists();
    }

    /**
     * Ignored while a request runs; otherwise the page advances before loading, and a failure or
     * empty result moves it back.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        LogUtils.d(simpleName, "onLoadMore");
        if (!isIdle) {
            return;
        }
        page++;
        loadArtists();
    }

    /**
     * Closes the pull-to-refresh header after a 1000 ms delay.
     */
    private void finishRefresh() {
        refreshLayout.finishRefresh(1000);
    }

    /**
     * Every caller passes true, so only the load-more footer is finished and no-more-data is never
     * set from here.
     */
    private void finishLoading(boolean hasMore) {
        refreshLayout.finishLoadMore();
        if (!hasMore) {
            refreshLayout.setNoMoreData(true);
        }
    }

    /**
     * Only the retry button is wired to this listener, and a retry always starts again from page
     * 1.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.igob) {
            LogUtils.d(simpleName, "retryClick");
            page = 1;
            loadingView.setVisibility(View.VISIBLE);
            loadArtists();
        }
    }

    @Override
    public void loadData() {

    }

    public void reportStats() {
        StatsReporter.reportPageEvent(10, "", "",
                false, "");
    }
}
