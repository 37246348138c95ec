/*
 * Shows the playlists for one tag in a three-column grid, built on BaseListFragment's request and
 * callback flow. The tag id comes from the arguments in onCreate, and page tracks paging:
 * load-more increments it and pull-to-refresh resets it to 1. onDataLoaded replaces the list on
 * page 1 and appends on later pages. Each request goes through DataSource.getTagPlaylist and
 * answers through the shared callback, which shows the content or the error state before
 * onDataLoaded or onLoadFailed runs.
 */
package com.media.movzy.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.media.movzy.data.DataSource;
import com.media.movzy.data.bean.TagPlaylistResponse;
import com.media.movzy.data.bean.PlaylistBean;
import com.media.movzy.data.event.ICallback;
import com.media.movzy.ui.adapter.TagPlaylistAdapter;
import com.media.movzy.util.StatsReporter;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class TagPlaylistFragment extends BaseListFragment<List<PlaylistBean>> implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.OnItemClickListener {
    public static final String KEY_TAG_ID = "KEY_TAGID";
    /**
     * Page numbers start at 1; each request asks for pageSize items from that page.
     */
    int page = 1;//当前页码
    int pageSize = 20;
    private String tagId;
    /**
     * Holds the same adapter that createAdapter returns to the base class, with its own type, so
     * setData and addData can be called.
     */
    private TagPlaylistAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before creation; without KEY_TAG_ID the tag id is null and is
        // passed to the request that way.
        this.tagId = getArguments().getString(KEY_TAG_ID, null);//获取传入数据
        StatsReporter.reportTagPlaylistOpen();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // super sends the first request before the padding and the refresh listener are set up
        // here.
        super.onActivityCreated(savedInstanceState);
        recyclerView.setPadding(DisplayUtils.dpToPx(getContext(),10.0F),DisplayUtils.dpToPx(getContext(),0.0F),
                DisplayUtils.dpToPx(getContext(),10.0F),DisplayUtils.dpToPx(getContext(),0.0F));
        // The base class disables pull-to-refresh; this fragment turns it back on.
        mSwipeLayout.setEnabled(true);
        mSwipeLayout.setOnRefreshListener(this);
    }

    @Override
    protected void requestWriteStorage(DataCallback callback) {
        DataSource.getTagPlaylist(page,pageSize,this.tagId,new ICallback<TagPlaylistResponse>() {
            @Override
            public void onResponse(Call<TagPlaylistResponse> call, Response<TagPlaylistResponse> response) {
                super.onResponse(call, response);
                // The refresh indicator stops before the result is dispatched. The null check
                // covers a response that arrives after the view bindings are cleared.
                if(mSwipeLayout!=null){
                    mSwipeLayout.setRefreshing(false);
                }
                if(response.isSuccessful()){
                    TagPlaylistResponse body=response.body();
                    // An HTTP success still counts as an error unless the body reports status 200.
                    // Both error paths pass the HTTP status message.
                    if(body.status == 200){
                        callback.onSuccess(body.data);
                    }else {
                        callback.onError(response.message());
                    }
                }else {
                    callback.onError(response.message());
                }
            }

            @Override
            public void onFailure(Call<TagPlaylistResponse> call, Throwable t) {
                super.onFailure(call, t);
                callback.onError(t.getLocalizedMessage());
                if(mSwipeLayout!=null){
                    mSwipeLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    protected void onDataLoaded(List<PlaylistBean> data) {
        // Example: after a refresh page is 1 and setData replaces the grid. After two load-more
        // requests page is 3, and a non-null result is appended.
        if (page == 1) {
            adapter.setData(data);
        } else if (data!=null) {
            adapter.addData(data);
        }
        adapter.loadMoreComplete();
    }

    @Override
    protected void onLoadFailed(String msg) {
        // Ends load-more on the adapter after a failed request.
        adapter.loadMoreEnd();
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        adapter = new TagPlaylistAdapter(getContext(),new ArrayList<>());
        adapter.setOnItemClickListener(this);
        return adapter;
    }

    @Override
    public void onLoadMoreRequested() {
        // Increments before requesting, so the request asks for the next page.
        page++;
        requestWriteStorage(callback);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(getActivity(),3);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Object item=adapter.getItem(position);
        if(item instanceof PlaylistBean){
            PlaylistBean playlist=(PlaylistBean)item;
            // The id and the position are sent as strings.
            StatsReporter.reportTagPlaylistClick(""+playlist.id,""+position);
            ActivityLauncher.openDetailPageWithCover(getContext(),playlist.name,playlist.id,0,playlist.cover,10);
        }

    }

    @Override
    public void onRefresh() {
        mSwipeLayout.setRefreshing(true);
        // Resetting to page 1 makes onDataLoaded replace the grid instead of appending to it.
        page=1;
        requestWriteStorage(callback);
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    protected void initView() {

    }
}
