/*
 * Shows recommended playlists in a two-column list with pull-to-refresh and paged load-more,
 * fetched through a RecommendPresenter using page and pageSize. Refresh sets page to 1 and
 * load-more increments it; both, and both retry paths, call loadRecommend with the current page.
 * Results return through showAlbum or showError, which update the footer, the list and the empty
 * or content state. Tapping a playlist reports the click and opens its collection page.
 */
package com.media.movzy.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;

import com.media.movzy.R;
import com.media.movzy.data.bean.AlbumInfo;
import com.media.movzy.mvp.presenter.BasePresenter;
import com.media.movzy.mvp.presenter.RecommendPresenter;
import com.media.movzy.mvp.view.AlbumView;
import com.media.movzy.mvp.other.BaseFragment;
import com.media.movzy.ui.adapter.RecommendPlaylistAdapter;
import com.media.movzy.ui.adapter.ItemClickListener;
import com.media.movzy.ui.irecyclerview.IRecyclerView;
import com.media.movzy.ui.irecyclerview.OnLoadMoreListener;
import com.media.movzy.ui.irecyclerview.OnRefreshListener;
import com.media.movzy.ui.irecyclerview.footer.LoadMoreFooterView;
import com.media.movzy.util.LogUtil;
import com.media.movzy.util.StatsReporter;
import com.media.movzy.util.ToastUtils;
import com.media.movzy.util.ActivityLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐的歌单
 */
public class RecommendPlaylistFragment extends BaseFragment implements AlbumView, ItemClickListener<AlbumInfo.RecommendPlaylistBean>, OnRefreshListener, OnLoadMoreListener, LoadMoreFooterView.OnRetryListener {

    private RecommendPlaylistAdapter adapter;
    /**
     * Same list instance given to the adapter; page-1 results are written into it directly and the
     * adapter is then notified.
     */
    private List<AlbumInfo.RecommendPlaylistBean> playlists;
    /**
     * 1-based page last requested; refresh resets it to 1 and load-more increments it before each
     * request.
     */
    private int page = 1;
    private int pageSize = 20;
    private boolean loaded = false;

    @BindView(R.id.iifj)
    IRecyclerView listView;
    LoadMoreFooterView footerView;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    public static RecommendPlaylistFragment newInstance() {

        Bundle bundle = new Bundle();
        RecommendPlaylistFragment fragment = new RecommendPlaylistFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The list and adapter must exist before the first request, because its response lands in
        // showAlbum, which writes to them.
        initListView();
        initData();

        StatsReporter.reportPageShow(1);
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.q24allow_louisiana;
    }

    protected RecommendPresenter newPresenter() {
        return new RecommendPresenter(this);
    }

    @Override
    protected void initData() {
        if (null != presenter) {
            ((RecommendPresenter) presenter).loadRecommend(page, pageSize);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        loaded = false;
        LogUtil.logInfo("dlj=frag=", "Asec==onDestroyView");
    }

    private void initListView() {
        // Without an activity, none of the list, footer or adapter setup happens.
        if (null == activity) {
            return;
        }
        listView.setLayoutManager(new GridLayoutManager(activity, 2));
        footerView = (LoadMoreFooterView) listView.getLoadMoreFooterView();
        footerView.setOnRetryListener(this);
        listView.setRefreshEnabled(true);
        listView.setLoadMoreEnabled(true);
        listView.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);

        playlists = new ArrayList<>();
        adapter = new RecommendPlaylistAdapter(activity, playlists);

        adapter.setItemClickListener(this);
        listView.setIAdapter(adapter);

        onListReady();
    }

    @Override
    public void onRetry(LoadMoreFooterView view) {
        // Requests the current page again; onLoadMore has already advanced page, so the page that
        // failed is the one retried.
        if (presenter != null) {
            ((RecommendPresenter) presenter).loadRecommend(page, pageSize);
        }
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        if (presenter != null) {
            ((RecommendPresenter) presenter).loadRecommend(page, pageSize);
        }
    }

    @Override
    public void onLoadMore() {
        // Only loads when the footer allows it: it is set to LOADING and page advances before the
        // request, e.g. 1 becomes 2.
        if (footerView.canLoadMore()) {
            footerView.setStatus(LoadMoreFooterView.Status.LOADING);
            page++;
            if (presenter != null) {
                ((RecommendPresenter) presenter).loadRecommend(page, pageSize);
            }
        }
    }

    @Override
    public void onRefresh() {
        // The footer is hidden during refresh, and page 1 makes showAlbum replace the list instead
        // of appending.
        footerView.setStatus(LoadMoreFooterView.Status.GONE);
        page = 1;
        if (presenter != null) {
            ((RecommendPresenter) presenter).loadRecommend(page, pageSize);
        }
    }

    @Override
    public void showAlbum(AlbumInfo albumInfo) {
        listView.setRefreshing(false);
        footerView.setStatus(LoadMoreFooterView.Status.GONE);
        // Page 1 replaces the whole list; any later page is appended through the adapter.
        if (page == 1) {
            playlists.clear();
            playlists.addAll(albumInfo.getRecommend_playlist());
            adapter.notifyDataSetChanged();
        } else {

            adapter.addAll(albumInfo.getRecommend_playlist());
        }
        // When the current page equals the reported total, the footer shows its end state, e.g.
        // page 3 with total 3; this overrides the GONE set above.
        if (page == albumInfo.getTotal()) {
            footerView.setStatus(LoadMoreFooterView.Status.THE_END);
        }

        // The empty state appears only when the adapter holds no items after this update.
        if (adapter == null || adapter.getItems() == null || adapter.getItems().size() <= 0) {
            if (stateView != null) {
                stateView.showEmpty();
            }
        } else {
            if (stateView != null) {
                stateView.showContent();
            }
        }
    }

    @Override
    public void showError(String msg) {
        listView.setRefreshing(false);
        // An error puts the footer in its end state with blank text, and the message goes to a
        // toast instead.
        footerView.setStatus(LoadMoreFooterView.Status.THE_END);
        footerView.setTheEndText(" ");
        if (null != activity) {
            ToastUtils.showToast(activity, "" + msg);
        }

        // Items already loaded stay visible after an error; the empty state is shown only when
        // nothing has loaded.
        if (adapter == null || adapter.getItems() == null || adapter.getItems().size() <= 0) {
            if (stateView != null) {
                stateView.showEmpty();
            }
        } else {
            if (stateView != null) {
                stateView.showContent();
            }
        }
    }

    @Override
    public void showLoading() {
        showProgressDialog(0);
    }


    public void onItemClick(int position, AlbumInfo.RecommendPlaylistBean item, View v) {
        //进入歌单页面
        if (null == item || null == item.getId() || null == activity) {
            return;
        }

        // The click is reported with the playlist id before the collection page is opened with its
        // name, id and cover.
        StatsReporter.reportPlaylistClick(item.getId());
        ActivityLauncher.openCollectionPageWithCover(activity, item.getName(), item.getId(), 0, item.getCover(), 4);
    }

    private void onListReady() {

    }
}
