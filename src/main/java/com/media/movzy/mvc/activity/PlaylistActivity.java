/*
 * Shows one section's playlists as a three-column grid with pull-to-refresh and load-more paging.
 * The section arrives as JSON in the intent under JSON_DATA_KEY, and without a parsable section
 * the screen closes before any list setup. Each request fetches page number page of pageSize
 * items. parsePlaylists reads the array named by the section's playlist_key, replacing the list on
 * page 1 and appending otherwise. Refresh and the retry button, which appears only while nothing
 * has loaded, both restart from page 1.
 */
package com.media.movzy.mvc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.media.movzy.R;
import com.media.movzy.mvc.adapter.PlaylistAdapter;
import com.media.movzy.mvc.api.ApiCallback3;
import com.media.movzy.mvc.api.MovzyApi;
import com.media.movzy.mvc.model.RecommendPlaylistBean;
import com.media.movzy.mvc.model.SectionBean;
import com.media.movzy.mvc.user.MediaHelper;
import com.media.movzy.mvc.utils.JsonUtils;
import com.media.movzy.mvc.utils.LogUtils;
import com.media.movzy.util.ToastUtils;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.StatsReporter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaylistActivity extends BaseInitialActivity implements OnLoadMoreListener, OnRefreshListener {
    @BindView(R.id.ikgr)
    RecyclerView rcyv;
    @BindView(R.id.ijcu)
    ImageView imvRight;
    @BindView(R.id.igob)
    Button btnRetry;
    @BindView(R.id.ifqs)
    SmartRefreshLayout smartRefreshLayout;
    private PlaylistAdapter adapter;
    /**
     * Backing list shared with the adapter. It is changed in place, so the adapter sees new items
     * after notifyDataSetChanged.
     */
    private List<RecommendPlaylistBean> playlistItems = new ArrayList<>();
    public static String JSON_DATA_KEY = "Key_JsonData";
    /**
     * page is the next page to request. It starts at 1, is reset to 1 by refresh and retry, and
     * advances only after a page that has at least one item.
     */
    private int page = 1, pageSize = 20;
    /**
     * Ensures the open report is sent once per screen instance, on the first non-empty page.
     */
    private boolean loaded = false;
    private SectionBean playlist;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.w8activity_devilry);
        ButterKnife.bind(this);

        parseIntentData();
        // parseIntentData has already called finish on failure. Returning here keeps initList and
        // the request from using a null section.
        if (playlist == null) {
            return;
        }
        initList();
        requestPlaylists();
    }

    /**
     * Reads the section passed as JSON in the intent and sets up the title and the right-hand icon.
     */
    private void parseIntentData() {
        String json = getIntent().getStringExtra(JSON_DATA_KEY);
        // A parse exception is treated like a null result, so both end in the same error toast and
        // finish.
        try {
            playlist = JsonUtils.parseJson(json, SectionBean.class);
        } catch (Exception e) {
            playlist = null;
        }
        if (playlist == null) {
            ToastUtils.showToast("param error");
            finish();
            return;
        }
        setupToolbar(playlist.name);
        imvRight.setVisibility(View.VISIBLE);
        MediaHelper.showPlaybackIndicator(imvRight);

    }

    private void initList() {
        smartRefreshLayout.setOnRefreshListener((OnRefreshListener) this);
        smartRefreshLayout.setOnLoadMoreListener((OnLoadMoreListener) this);
        rcyv.setFocusableInTouchMode(false);
        rcyv.setFocusable(false);
        rcyv.setHasFixedSize(true);
        rcyv.setLayoutManager(new GridLayoutManager(activityContext, 3));
        adapter = new PlaylistAdapter(activityContext, playlistItems, playlist);
        rcyv.setAdapter(adapter);
    }

    private void requestPlaylists() {
        btnRetry.setVisibility(View.GONE);
        showMessageDialog(0);
        MovzyApi.getModuleLevelDetail(playlist.open_mode_value, playlist.module_key, page, pageSize, new ApiCallback3() {
            @Override
            public void onSuccess(int code, String json) {
                dismissLoading();
                // Both the refresh and load-more indicators are stopped on every response, since
                // either gesture may have started the request.
                finishRefreshing();
                finishLoading(true);
                parsePlaylists(json);
            }

            @Override
            public void onFailed(int code, String json) {
                dismissLoading();
                finishRefreshing();
                finishLoading(true);
                // On failure an already populated list stays visible. The retry button replaces
                // the grid only when nothing has loaded yet.
                if (playlistItems.size() == 0) {
                    rcyv.setVisibility(View.GONE);
                    btnRetry.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void parsePlaylists(String response) {
        List<RecommendPlaylistBean> items = new ArrayList<>();
        try {
            JSONObject resObj = new JSONObject(response);
            // The array key comes from the section, so a section whose playlist_key is "lists"
            // reads data.lists. A missing data object or array throws, which yields an empty page.
            JSONArray jsonArray = resObj.getJSONObject("data").getJSONArray(playlist.playlist_key);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject entry = jsonArray.getJSONObject(i);
                if (entry != null) {
                    RecommendPlaylistBean item = new RecommendPlaylistBean();
                    // Missing fields default to empty strings instead of failing the page.
                    item.api_value = entry.optString("api_value", "");
                    item.cover = entry.optString("cover", "");
                    item.module_key = entry.optString("module_key", "");
                    item.name = entry.optString("name", "");
                    item.playlist_key = entry.optString("playlist_key", "");
                    items.add(item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.logError(logTag, "JSON解析异常：" + e.toString());
            // Clearing drops entries parsed before the error, so a malformed page adds nothing.
            items.clear();
        }
        // An empty page keeps the current list and page number. When no items exist at all, the
        // retry button is shown.
        if (items.size() == 0) {
            if (playlistItems.size() == 0) {
                rcyv.setVisibility(View.GONE);
                btnRetry.setVisibility(View.VISIBLE);
            }
        } else {
            rcyv.setVisibility(View.VISIBLE);
            // Page 1 replaces the list instead of appending to it. For example, after three pages
            // the list holds 60 items, and a refresh leaves only the 20 just fetched.
            if (page == 1) {
                playlistItems.clear();
            }
            page++;
            playlistItems.addAll(items);
            adapter.notifyDataSetChanged();
            if (!loaded) {
                loaded = true;
                StatsReporter.reportPlaylistOpen(playlist.secname, playlist.name, "1");
            }
        }
    }

    @Override
    protected void initData() {
    }

    @OnClick(R.id.igob)
    public void retryClick() {
        LogUtils.logEvent(logTag, "retryClick");
        page = 1;
        requestPlaylists();
    }

    //刷新
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        LogUtils.logEvent(logTag, "onRefresh");
        page = 1;
        requestPlaylists();
    }

    //加载更多
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        LogUtils.logEvent(logTag, "onLoadMore");
        // Load-more keeps the current page, which already points one past the last loaded page.
        requestPlaylists();
    }


    private void finishRefreshing() {
        // The refresh header closes after a 1000 ms delay.
        smartRefreshLayout.finishRefresh(1000);
    }

    /**
     * Passing false marks the list as exhausted, which stops further load-more gestures.
     */
    private void finishLoading(boolean hasMoreData) {
        smartRefreshLayout.finishLoadMore();
        if (!hasMoreData) {
            smartRefreshLayout.setNoMoreData(true);
        }
    }

    @OnClick(R.id.ijcu)
    public void onViewClicked() {
        StatsReporter.reportPlaylistAction(playlist.secname, playlist.name, "1", "2", "", "", "");
        ActivityLauncher.resumePlayback(this, 102, 1);
    }

    @Override
    protected void onDestroy() {
        // The null check covers screens that parseIntentData closed before a section was set.
        if (playlist != null) {
            StatsReporter.reportPlaylistAction(playlist.secname, playlist.name, "1", "1", "", "", "");
        }
        super.onDestroy();
    }
}
