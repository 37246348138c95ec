/*
 * Shows a paged feed of online videos in a list with pull-to-refresh and a load-more footer. The
 * first load waits until this fragment's pager position is selected. After that, refresh,
 * load-more, footer retry and state-view retry all request pages through one currentPage counter.
 * Results reach showVideoDetail, which replaces the list on page 1 and appends on later pages, and
 * drops type-2 entries when a preference hides them. Errors reach showError, which steps the page
 * counter back.
 */
package com.media.movzy.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.media.movzy.R;
import com.media.movzy.base.App;
import com.media.movzy.data.bean.VideoComments;
import com.media.movzy.data.bean.VideoDetail;
import com.media.movzy.mvp.presenter.BasePresenter;
import com.media.movzy.mvp.presenter.VideoHomePresenter;
import com.media.movzy.mvp.view.VideoDetailView;
import com.media.movzy.mvp.other.BaseFragment;
import com.media.movzy.ui.adapter.ItemClickListener;
import com.media.movzy.ui.adapter.VideoFeedAdapter;
import com.media.movzy.ui.dialogs.MoreOptionsDialog;
import com.media.movzy.ui.irecyclerview.IRecyclerView;
import com.media.movzy.ui.irecyclerview.OnLoadMoreListener;
import com.media.movzy.ui.irecyclerview.OnRefreshListener;
import com.media.movzy.ui.irecyclerview.footer.LoadMoreFooterView;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.LogUtil;
import com.media.movzy.util.PrefsUtil;
import com.media.movzy.util.StatsReporter;
import com.media.movzy.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PagedVideoFragment extends BaseFragment implements ViewPager.OnPageChangeListener, VideoDetailView, ItemClickListener<VideoDetail.DataBean>, OnRefreshListener, OnLoadMoreListener, LoadMoreFooterView.OnRetryListener {

    public static final String PAGE_INDEX_KEY = "PAGE_INDEX";

    @BindView(R.id.iifj)
    IRecyclerView listView;

    /**
     * Pager position this fragment occupies; onPageSelected compares the selected position with
     * it.
     */
    private int pageIndex = 0;
    /**
     * Allows one initial load per view; onDestroyView resets it so a rebuilt view loads again.
     */
    private boolean pageShown = false;

    VideoFeedAdapter adapter;
    LoadMoreFooterView footerView;
    List<VideoDetail.DataBean> videoList;
    /**
     * One-based page number; page 1 replaces the list and higher pages append to it.
     */
    private int currentPage = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.n25billows_resource;
    }

    @Override
    protected BasePresenter createPresenter() {
        return createVideoPresenter();
    }

    public static PagedVideoFragment newInstance(int pageIndex) {
        Bundle args = new Bundle();
        args.putInt(PAGE_INDEX_KEY, pageIndex);
        PagedVideoFragment fragment = new PagedVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    protected VideoHomePresenter createVideoPresenter() {
        return new VideoHomePresenter(this);
    }

    @Override
    public void showLoading() {
        showProgressDialog(0);
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    @Override
    public void initViews() {

    }

    @Override
    protected void initData() {
        // Every load path funnels through here, so each request uses whatever currentPage holds at
        // that moment.
        if (presenter != null) {
            ((VideoHomePresenter) presenter).loadNetVideos(currentPage);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            // A missing key gives 0, so without arguments the fragment treats itself as the first
            // page.
            pageIndex = getArguments().getInt(PAGE_INDEX_KEY);
        }
        initRecyclerView();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only the first selection of this position loads; later selections do nothing until the
        // view is destroyed.
        if (position == pageIndex && !pageShown) {
            pageShown = true;
            LogUtil.logDebug("dlj=frag=", "Aixj");
            initData();
            StatsReporter.reportPageShown();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        pageShown = false;
        LogUtil.logDebug("dlj=frag=", "Aixj==onDestroyView");
    }

    @Override
    public void showError(String msg) {
        // The refresh spinner stops whatever the error is.
        listView.setRefreshing(false);
        if (activity != null) {
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils.showToast(activity, msg);
            }
        }
        // The page that failed is rolled back so the retry asks for it again; for example, if page
        // 3 fails, currentPage becomes 2, the footer shows an error, and onRetry through
        // onLoadMore moves it back to 3.
        if (currentPage > 1 && footerView != null) {
            currentPage--;
            footerView.setStatus(LoadMoreFooterView.Status.ERROR);
        }

        // With no items the state view offers a retry; otherwise the items already loaded stay
        // visible.
        if (adapter == null || adapter.getItems() == null || adapter.getItems().size() <= 0) {
            if (stateView != null) {
                stateView.showRetry();
            }
        } else if (stateView != null) {
            stateView.showContent();
        }
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        if (presenter != null) {
            ((VideoHomePresenter) presenter).loadNetVideos(currentPage);
        }
    }

    @Override
    public void showVideoDetail(VideoDetail detail) {
        listView.setRefreshing(false);
        // An empty data list ends paging and leaves the items already shown untouched.
        if (adapter.getItems() != null && detail != null) {
            if (detail.getData() == null || detail.getData().size() <= 0) {
                footerView.setStatus(LoadMoreFooterView.Status.THE_END);
                return;
            }
        }
        footerView.setStatus(LoadMoreFooterView.Status.GONE);
        // Type-2 entries are shown unless this preference has been set to false.
        boolean showProhub = PrefsUtil.getBoolean(App.getInstance().getApplicationContext(), "SHOW_PROHUB_VIDEO", true);
        if (showProhub) {
            // Page 1 clears and refills the list the adapter was built on and refreshes
            // everything; later pages go through adapter.addAll.
            if (currentPage == 1) {
                videoList.clear();
                videoList.addAll(detail.getData());
                adapter.notifyDataSetChanged();
            } else {
                adapter.addAll(detail.getData());
            }

            List<VideoDetail.DataBean> dataList = detail.getData();
            // Stops at the first type-2 entry, so each response reports at most one shown event.
            for (int i = 0; i < dataList.size(); i++) {
                VideoDetail.DataBean data = dataList.get(i);
                if (data.getType() == 2) {
                    //update prohub banner show
                    StatsReporter.reportProhubShown();
                    break;
                }
            }
        } else {
            List<VideoDetail.DataBean> dataList = detail.getData();
            // Removes type-2 entries in place, and i is stepped back so the element that shifts
            // into slot i is checked too; for example, types [1,2,2,1] become [1,2,1] after the
            // first removal, and index 1 is tested again.
            for (int i = 0; i < dataList.size(); i++) {
                VideoDetail.DataBean data = dataList.get(i);
                if (data.getType() == 2) {
                    dataList.remove(i);
                    i--;
                }
            }
            if (currentPage == 1) {
                videoList.clear();
                videoList.addAll(dataList);
                adapter.notifyDataSetChanged();
            } else {
                adapter.addAll(dataList);
            }
        }

        // Checked after merging, so an empty result on page 1 shows the empty state.
        if (adapter == null || adapter.getItems() == null || adapter.getItems().size() <= 0) {
            if (stateView != null) {
                stateView.showEmpty();
            }
        } else if (stateView != null) {
            stateView.showContent();
        }
    }

    @Override
    public void showComments(VideoComments detail) {

    }

    @Override
    public void showEmpty() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void initRecyclerView() {
        if (listView != null && activity != null) {
            listView.setLayoutManager(new LinearLayoutManager(activity));
            // The load-more footer is cast to LoadMoreFooterView, so it must be that type for
            // status changes and retry to work.
            footerView = (LoadMoreFooterView) listView.getLoadMoreFooterView();
            footerView.setOnRetryListener(this);

            listView.setRefreshEnabled(true);
            listView.setLoadMoreEnabled(true);
            listView.setOnRefreshListener(this);
            listView.setOnLoadMoreListener(this);

            // The adapter shares this list, which showVideoDetail clears and refills directly for
            // page 1.
            videoList = new ArrayList<>();
            adapter = new VideoFeedAdapter(activity, videoList);
            adapter.setOnItemClickListener(this);
            listView.setIAdapter(adapter);
        }
    }

    @Override
    public void onRefresh() {
        if (footerView != null) {
            footerView.setStatus(LoadMoreFooterView.Status.GONE);
        }
        // Refresh always starts over from the first page.
        currentPage = 1;
        initData();
    }

    @Override
    public void onLoadMore() {
        // The page advances before the request only when the footer allows another load; showError
        // moves it back if the load fails.
        if (footerView != null && footerView.canLoadMore()) {
            footerView.setStatus(LoadMoreFooterView.Status.LOADING);
            currentPage++;
            initData();
        }
    }

    @Override
    public void onRetry(LoadMoreFooterView view) {
        // Retry uses the load-more path, which advances the page again after showError's rollback.
        onLoadMore();
    }

    @Override
    public void onItemClick(int childPosition, VideoDetail.DataBean data, View childView) {
        // Type-1 items react to two child views: one reports an event and refreshes that row with
        // data as the payload, the other reports a click and opens the video.
        if (data != null && data.getType() == 1) {
            switch (childView.getId()) {
                case R.id.ialf:
                    if (adapter != null) {
                        StatsReporter.reportEvent(2, "" + data.getYoutube_id());
                        adapter.notifyItemChanged(childPosition, data);
                    }
                    break;
                case R.id.ipgf:
                    if (activity != null) {
                        StatsReporter.reportEvent(1, "" + data.getYoutube_id());
                        StatsReporter.reportClick(1, "" + data.getYoutube_id());
                        ActivityLauncher.openYoutubeVideoFromFeed(activity, data);
                    }
                    break;
            }
        } else if (data != null && data.getType() == 2) {
            if (activity != null) {
                MoreOptionsDialog countryDialog = new MoreOptionsDialog(activity, data, true);
                countryDialog.setOptionsListener(new MoreOptionsDialog.OnOptionsListener() {
                    @Override
                    public void onResult(boolean result) {
                        // true shows the progress dialog; false hides it and shows a toast.
                        if (result) {
                            showProgressDialog(0);
                        } else {
                            dismissProgressDialog();
                            ToastUtils.showToast(activity, LocalizedStrings.getInstance().getString(126));
                        }
                    }

                    @Override
                    public void onReset() {
                        // A reset reloads the feed from page 1.
                        currentPage = 1;
                        initData();
                    }
                });
                if (!countryDialog.isShowing()) {
                    countryDialog.show();
                }
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Redraws every row after any activity result, whatever the request code.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
