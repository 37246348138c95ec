/*
 * Shows a two-column, paged grid of playlists for one module, described by a ConfigItem passed as
 * JSON in an intent extra. onCreate parses that extra, sets up the list and requests the first
 * page. Pull-to-refresh and retry reset page to 1, while load-more requests the current page
 * value. parseResponse turns the array named by playlist_key into PlaylistInfoBean2 entries. It
 * replaces the list on page 1, appends otherwise, and advances page only when a response brought
 * data. page and playlistItems are the state shared between the request, the parser and the
 * adapter, which holds playlistItems by reference.
 */
package com.media.movzy.mvc.activity;

import android.content.Intent;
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
import com.media.movzy.mvc.adapter.PlaylistAdapter3;
import com.media.movzy.mvc.api.ApiCallback3;
import com.media.movzy.mvc.api.MovzyApi;
import com.media.movzy.mvc.model.ConfigItem;
import com.media.movzy.mvc.model.PlaylistInfoBean2;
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

public class PlaylistDetailActivity extends BaseInitialActivity implements OnLoadMoreListener, OnRefreshListener {
    /**
     * Intent extra key under which callers put the ConfigItem as JSON.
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
    private ConfigItem playlistInfo;
    private PlaylistAdapter3 adapter;
    private List<PlaylistInfoBean2> playlistItems = new ArrayList<>();
    /**
     * Next page to request, starting at 1; it only advances after a non-empty parse, so a failed
     * or empty load-more asks for the same page again.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Limits the shown-playlist stats event to one report per activity instance.
     */
    private boolean hasReported = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p22unleashed_relation);
        ButterKnife.bind(this);
        parseIntentData();
        // parseIntentData has already called finish on bad input; returning skips list setup and
        // the request, both of which read playlistInfo.
        if (this.playlistInfo == null) {
            return;
        }
        initList();
        loadPlaylists();
    }

    @Override
    protected void initData() {

    }

    /**
     * A missing extra or JSON that fails to parse leaves playlistInfo null, and the activity then
     * shows a toast and finishes.
     */
    private void parseIntentData() {
        Intent intent = getIntent();
        String param = intent.getStringExtra(EXTRA_JSON_DATA);
        try {
            this.playlistInfo = JsonUtils.fromJson(param, ConfigItem.class);
        } catch (Exception e) {
            this.playlistInfo = null;
        }
        if (this.playlistInfo == null) {
            ToastUtils.show("param error");
            finish();
            return;
        }
        setupToolbar(playlistInfo.name);
        this.imvRight.setVisibility(View.VISIBLE);
        // The right-hand icon animates while the background player service runs and stays a still
        // image otherwise.
        if (DeviceUtils.isServiceRunning(this, "com.media.movzy.newplayer.player.BackgroundPlayer")) {
            this.imvRight.setImageResource(R.drawable.h16visible_incense);
            ((AnimationDrawable) this.imvRight.getDrawable()).start();
        } else {
            this.imvRight.setImageResource(R.drawable.k17concern_been);
        }
    }

    private void initList() {
        this.smartRefreshLayout.setOnRefreshListener((OnRefreshListener) this);
        this.smartRefreshLayout.setOnLoadMoreListener((OnLoadMoreListener) this);
        this.rcyv.setFocusableInTouchMode(false);
        this.rcyv.setFocusable(false);
        this.rcyv.setHasFixedSize(true);
        GridLayoutManager manager = new GridLayoutManager(this.activityContext, 2);
        this.rcyv.setLayoutManager(manager);
        this.adapter = new PlaylistAdapter3(this.activityContext, this.playlistItems, this.playlistInfo);
        this.rcyv.setAdapter(this.adapter);
    }

    private void loadPlaylists() {
        this.btnRetry.setVisibility(View.GONE);
        // A loading dialog is shown for every request, load-more included.
        showMessageDialog(0);
        // Sends the current page and pageSize; both callbacks end the refresh and load-more states
        // before acting on the result.
        MovzyApi.getModuleLevelDetail(this.playlistInfo.api_value, this.playlistInfo.module_key, this.page, this.pageSize, new ApiCallback3() {
            @Override
            public void onSuccess(int code, String response) {
                dismissLoading();
                finishRefresh();
                finishLoading(true);
                parseResponse(response);
            }

            @Override
            public void onFailed(int code, String response) {
                dismissLoading();
                finishRefresh();
                finishLoading(true);
                // The retry button replaces the grid only when nothing is listed yet; a failure
                // with items already shown keeps them.
                if (playlistItems.size() == 0) {
                    rcyv.setVisibility(View.GONE);
                    btnRetry.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Any field missing from an item becomes an empty string. A JSONException, such as a missing
     * data object or no array under playlist_key, discards everything parsed so far, so a partly
     * bad page adds nothing.
     */
    private void parseResponse(final String jsonData) {
        List<PlaylistInfoBean2> dataList = new ArrayList<>();
        try {
            JSONObject root = new JSONObject(jsonData);
            JSONObject data = root.getJSONObject("data");
            JSONArray playlist = data.getJSONArray(this.playlistInfo.playlist_key);
            for (int i = 0; i < playlist.length(); i++) {
                JSONObject item = playlist.getJSONObject(i);
                if (item != null) {
                    PlaylistInfoBean2 playlistInfoBean2 = new PlaylistInfoBean2();
                    playlistInfoBean2.cover = item.optString("cover", "");
                    playlistInfoBean2.create_time = item.optString("create_time", "");
                    playlistInfoBean2.creator_id = item.optString("creator_id", "");
                    playlistInfoBean2.desc = item.optString("desc", "");
                    playlistInfoBean2.id = item.optString("id", "");
                    playlistInfoBean2.name = item.optString("name", "");
                    playlistInfoBean2.play_cnts = item.optString("play_cnts", "");
                    playlistInfoBean2.status = item.optString("status", "");
                    playlistInfoBean2.tag = item.optString("tag", "");
                    playlistInfoBean2.tag_id = item.optString("tag_id", "");
                    playlistInfoBean2.type = item.optString("type", "");
                    playlistInfoBean2.newsongflag = item.optString("newsongflag","");
                    dataList.add(playlistInfoBean2);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.error(this.logTag, "JSON\u89e3\u6790\u5f02\u5e38\uff1a" + e.toString());
            dataList.clear();
        }
        if (dataList.size() == 0) {
            if (this.playlistItems.size() == 0) {
                rcyv.setVisibility(View.GONE);
                btnRetry.setVisibility(View.VISIBLE);
            }
            return;
        }
        rcyv.setVisibility(View.VISIBLE);
        // Old items are dropped only now, after page 1 came back with data, so a failed refresh
        // keeps the previous list. Example: a refresh returning 20 items clears the list, appends
        // the 20 and sets page to 2.
        if (this.page == 1) {
            this.playlistItems.clear();
        }
        this.page++;
        this.playlistItems.addAll(dataList);
        this.adapter.notifyDataSetChanged();
        if(!hasReported){
            hasReported = true;
            StatsReporter.reportPlaylistShown("",playlistInfo.name,"2");
        }
    }

    /**
     * Retry restarts from the first page.
     */
    @OnClick(R.id.igob)
    public void retryClick() {
        LogUtils.debug(this.logTag, "retryClick");
        this.page = 1;
        loadPlaylists();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        LogUtils.debug(this.logTag, "onRefresh");
        this.page = 1;
        loadPlaylists();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        LogUtils.debug(this.logTag, "onLoadMore");
        loadPlaylists();
    }

    private void finishRefresh() {
        // Ends the refresh animation after a 1000 ms delay.
        this.smartRefreshLayout.finishRefresh(1000);
    }

    private void finishLoading(boolean hasMoreData) {
        this.smartRefreshLayout.finishLoadMore();
        if (!hasMoreData) {
            this.smartRefreshLayout.setNoMoreData(true);
        }
    }

    @OnClick(R.id.ijcu)
    public void onViewClicked() {
        StatsReporter.reportPageEvent("", this.playlistInfo.name, "2", "2", "", "", "");
        ActivityLauncher.resumePlayback(this, 102, 1);
    }

    @Override
    protected void onDestroy() {
        // The close event needs playlistInfo, which is null when parseIntentData finished the
        // activity.
        if (this.playlistInfo != null) {
            StatsReporter.reportPageEvent("", this.playlistInfo.name, "2", "1", "", "", "");
        }
        super.onDestroy();
    }
}
