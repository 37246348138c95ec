/*
 * Shows a two-column grid of playlists for one module, described by a JSON descriptor in the
 * launching intent that supplies the toolbar title, the request parameters and the response key
 * that holds the items. onCreate binds views, parses the descriptor, sets up the grid and requests
 * the first page. Refresh and retry reset pageIndex to 1; load-more requests the current
 * pageIndex. Each non-empty response is written into the shared playlists list and advances
 * pageIndex. When nothing is shown and a request fails or returns no items, the grid is swapped
 * for a retry button.
 */
package com.media.movzy.mvc.activity;

import android.graphics.drawable.AnimationDrawable;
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
import com.media.movzy.mvc.utils.JsonUtils;
import com.media.movzy.mvc.utils.LogUtils;
import com.media.movzy.util.ToastUtils;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.DeviceUtils;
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

/**
 * 歌单列表
 */
public class PlaylistListActivity extends BaseInitialActivity implements OnLoadMoreListener, OnRefreshListener {

    /**
     * Intent extra key whose value must be a JSON-serialized RecommendPlaylistBean; a missing or
     * unparsable value closes the activity.
     */
    public static String EXTRA_JSON_DATA = "Key_JsonData";

    @BindView(R.id.ijcu)
    ImageView imvRight;
    @BindView(R.id.ikgr)
    RecyclerView rcyv;
    @BindView(R.id.igob)
    Button btnRetry;
    @BindView(R.id.ifqs)
    SmartRefreshLayout smartRefreshLayout;

    /**
     * The same playlists instance is handed to the adapter and only mutated in place, never
     * reassigned, so notifyDataSetChanged is enough to refresh the grid.
     */
    private PlaylistAdapter playlistAdapter;
    private List<RecommendPlaylistBean> playlists = new ArrayList<>();
    private RecommendPlaylistBean playlistInfo;

    /**
     * Next page to request, starting at 1; it advances only after a page yields at least one item,
     * so a failed or empty page is requested again on the next load-more.
     */
    private int pageIndex = 1;
    private int pageSize = 20;

    /**
     * Keeps reportPlaylistView to a single call per activity instance, on the first non-empty
     * page.
     */
    private boolean hasReported = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a24tempers_back);
        // Binding must come before parseIntentData, which already uses imvRight.
        ButterKnife.bind(this);

        parseIntentData();
        // parseIntentData has already called finish here; returning skips the grid setup and
        // request, which both need playlistInfo.
        if (playlistInfo == null) {
            return;
        }
        initList();
        loadPlaylists();
    }

    private void parseIntentData() {
        String jsonData = getIntent().getStringExtra(EXTRA_JSON_DATA);
        try {
            // Any exception from parsing is handled the same way as a null result.
            playlistInfo = JsonUtils.fromJson(jsonData, RecommendPlaylistBean.class);
        } catch (Exception e) {
            playlistInfo = null;
        }

        if (playlistInfo == null) {
            ToastUtils.show("param error");
            finish();
            return;
        }

        setupToolbar(playlistInfo.name);
        imvRight.setVisibility(View.VISIBLE);
        // While the named background player service runs, the right icon shows an animated
        // drawable and starts it; the cast requires that resource to be an AnimationDrawable.
        if (DeviceUtils.isServiceRunning(this, "com.media.movzy.newplayer.player.BackgroundPlayer")) {
            imvRight.setImageResource(R.drawable.h16visible_incense);
            AnimationDrawable animationDrawable = (AnimationDrawable) imvRight.getDrawable();
            animationDrawable.start();
        } else {
            imvRight.setImageResource(R.drawable.k17concern_been);
        }

    }

    private void initList() {

        // Pull-down calls onRefresh and pull-up calls onLoadMore, both implemented by this
        // activity.
        smartRefreshLayout.setOnRefreshListener((OnRefreshListener) this);
        smartRefreshLayout.setOnLoadMoreListener((OnLoadMoreListener) this);


        rcyv.setFocusableInTouchMode(false);
        rcyv.setFocusable(false);
        rcyv.setHasFixedSize(true);
        rcyv.setLayoutManager(new GridLayoutManager(activityContext, 2));
        // The adapter receives the module descriptor along with the shared list.
        playlistAdapter = new PlaylistAdapter(activityContext, playlists, playlistInfo);
        rcyv.setAdapter(playlistAdapter);
    }

    @Override
    protected void initData() {

    }

    private void loadPlaylists() {
        btnRetry.setVisibility(View.GONE);
        showMessageDialog(0);
        // The request is keyed by the descriptor's api_value and module_key plus the current page.
        // On success and on failure the loading dialog and both refresh and load-more indicators
        // are ended first.
        MovzyApi.getModuleLevelDetail(playlistInfo.api_value, playlistInfo.module_key, pageIndex, pageSize, new ApiCallback3() {
            @Override
            public void onSuccess(int code, String res) {
                dismissLoading();
                finishRefresh();
                // Passing true never marks the list as exhausted, so load-more stays available
                // after every response.
                finishLoading(true);
                parsePlaylists(res);
            }

            @Override
            public void onFailed(int code, String msg) {
                dismissLoading();

                finishRefresh();
                finishLoading(true);

                // Items already on screen stay visible after a failed later page; the retry button
                // appears only when the list is empty.
                if (playlists.size() == 0) {
                    rcyv.setVisibility(View.GONE);
                    btnRetry.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void parsePlaylists(String jsonData) {
        List<RecommendPlaylistBean> playlistBeans = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            // Items are read from data.<playlist_key>; a missing object or array throws
            // JSONException, which leads to the empty-result path.
            JSONArray playlistArray = jsonObject.getJSONObject("data").getJSONArray(playlistInfo.playlist_key);
            for (int i = 0; i < playlistArray.length(); i++) {
                JSONObject playlistObj = playlistArray.getJSONObject(i);
                if (playlistObj != null) {
                    RecommendPlaylistBean playlistBean = new RecommendPlaylistBean();

                    // optString with a "" default turns absent fields into empty strings rather
                    // than null.
                    playlistBean.cover = playlistObj.optString("cover", "");
                    playlistBean.create_time = playlistObj.optString("create_time", "");
                    playlistBean.creator_id = playlistObj.optString("creator_id", "");
                    playlistBean.desc = playlistObj.optString("desc", "");
                    playlistBean.id = playlistObj.optString("id", "");
                    playlistBean.name = playlistObj.optString("name", "");
                    playlistBean.play_cnts = playlistObj.optString("play_cnts", "");
                    playlistBean.status = playlistObj.optString("status", "");
                    playlistBean.tag = playlistObj.optString("tag", "");
                    playlistBean.tag_id = playlistObj.optString("tag_id", "");
                    playlistBean.type = playlistObj.optString("type", "");
                    playlistBean.newsongflag = playlistObj.optString("newsongflag", "");

                    playlistBeans.add(playlistBean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.logError(logTag, "JSON解析异常：" + e.toString());
            // Drops items parsed before the error so that a partial page is never shown.
            playlistBeans.clear();
        }

        // An empty result leaves pageIndex and the current content unchanged.
        if (playlistBeans.size() == 0) {
            if (playlists.size() == 0) {
                rcyv.setVisibility(View.GONE);
                btnRetry.setVisibility(View.VISIBLE);
            }
            return;
        }

        rcyv.setVisibility(View.VISIBLE);
        // Page 1, reached from the first load, a refresh or a retry, replaces the content; later
        // pages append. Example: with 40 items loaded and pageIndex 3, a refresh sets pageIndex to
        // 1, this clears the list and adds 20 items, and pageIndex becomes 2.
        if (pageIndex == 1) {
            playlists.clear();
        }
        pageIndex++;

        playlists.addAll(playlistBeans);
        playlistAdapter.notifyDataSetChanged();

        if(!hasReported) {
            hasReported = true;
            StatsReporter.reportPlaylistView("", playlistInfo.name, "2");
        }
    }

    @OnClick(R.id.igob)
    public void retryClick() {
        LogUtils.logDebug(logTag, "retryClick");
        // Restarting at page 1 makes the response replace, not append to, the list.
        pageIndex = 1;

        loadPlaylists();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        LogUtils.logDebug(logTag, "onRefresh");
        pageIndex = 1;
        loadPlaylists();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        LogUtils.logDebug(logTag, "onLoadMore");
        // No reset here, so the request uses the page that follows the last one that returned
        // items.
        loadPlaylists();
    }

    private void finishRefresh() {
        // Ends the pull-down animation after a delay of 1000 ms.
        smartRefreshLayout.finishRefresh(1000);
    }

    /**
     * Only a false argument marks the list as having no more data, which disables further
     * load-more.
     */
    private void finishLoading(boolean endRefresh) {
        smartRefreshLayout.finishLoadMore();
        if (!endRefresh) {
            smartRefreshLayout.setNoMoreData(true);
        }
    }

    @Override
    protected void onDestroy() {
        // playlistInfo is null when the activity closed on a bad parameter, so nothing is reported
        // in that case.
        if (playlistInfo != null) {
            StatsReporter.reportPlaylistAction("", playlistInfo.name, "2", "1", "", "", "");
        }
        super.onDestroy();
    }

    @OnClick(R.id.ijcu)
    public void onViewClicked() {
        StatsReporter.reportPlaylistAction("", playlistInfo.name, "2", "2", "", "", "");
        // Reports the tap before starting playback through ActivityLauncher.
        ActivityLauncher.resumePlayback(this,102, 1);
    }
}
