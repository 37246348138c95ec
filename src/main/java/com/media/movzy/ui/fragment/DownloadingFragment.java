/*
 * Shows the download directory's free and total space and lists downloads in an expandable list
 * with three groups: downloading, paused and finished. onViewCreated first allocates the item
 * lists and fills the size labels, then builds the adapter over the shared groups list, then asks
 * the presenter to load. The presenter answers through showSections, which refills those same list
 * objects in place and notifies the adapter. The cancel-all button opens the presenter's confirm
 * dialog only when some item exists. A row's action button removes the entry from the system
 * DownloadManager and from the presenter.
 */
package com.media.movzy.ui.fragment;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.media.movzy.R;
import com.media.movzy.data.bean.DownloadGroup;
import com.media.movzy.data.bean.DownloadItem;
import com.media.movzy.mvp.presenter.BasePresenter;
import com.media.movzy.mvp.presenter.DownloadPresenter;
import com.media.movzy.mvp.view.HomeView;
import com.media.movzy.mvp.other.BaseFragment;
import com.media.movzy.ui.adapter.DownloadAdapter3;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.StatsReporter;
import com.media.movzy.util.ToastUtils;
import com.media.movzy.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadingFragment extends BaseFragment implements HomeView, DownloadAdapter3.OnDownloadClickListener {

    @BindView(R.id.ievq)
    ExpandableListView listView;

    DownloadAdapter3 adapter;
    @BindView(R.id.ipzl)
    TextView tvFreeSize;
    @BindView(R.id.iezr)
    TextView tvTotalSize;
    @BindView(R.id.iihn)
    TextView btn_cancel_all_ing;

    /**
     * The adapter holds this exact list object, so showSections must clear and refill it rather
     * than assign a new list, or the adapter would keep showing stale groups.
     */
    List<DownloadGroup> groups;
    /**
     * These three lists also serve as the child lists of the three groups, so they too are reused
     * and refilled, never replaced.
     */
    List<DownloadItem> downloadingItems;
    List<DownloadItem> pausedItems;
    List<DownloadItem> finishedItems;
    @Override
    protected BasePresenter createPresenter() {
        return newDownloadPresenter() ;
    }

    /**
     * Kept separate and protected so createPresenter's result is a DownloadPresenter, which the
     * rest of the class casts presenter to.
     */
    protected DownloadPresenter newDownloadPresenter() {
        return new DownloadPresenter(activity, this);
    }

    public static DownloadingFragment newInstance() {
        Bundle args = new Bundle();
        DownloadingFragment fragment = new DownloadingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.i10size_retry;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initSizeLabels allocates groups and the item lists before initListView
        // hands groups to the adapter, and initData runs last so showSections finds the adapter
        // ready.
        initSizeLabels();
        initListView();
        initData();
    }

    @Override
    public void initViews() {
        btn_cancel_all_ing.setText(LocalizedStrings.getInstance().getString(674));
    }

    private void initSizeLabels() {

        downloadingItems = new ArrayList<>();
        pausedItems = new ArrayList<>();
        finishedItems = new ArrayList<>();
        groups = new ArrayList<>();
        // Both labels measure the same download directory; each localized string is a format
        // pattern that takes the size text as its argument.
        String freeSize = FileUtil.getFreeSize(new File(FileUtil.getDownloadDir(activity)));
        tvFreeSize.setText(String.format(LocalizedStrings.getInstance().getString(248), freeSize));
        String totalSize = FileUtil.getTotalSize(new File(FileUtil.getDownloadDir(activity)));
        tvTotalSize.setText(String.format(LocalizedStrings.getInstance().getString(599), totalSize));
    }

    private void initListView() {
        adapter = new DownloadAdapter3(activity, groups);
        adapter.setListener(this);
        listView.setAdapter(adapter);
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                // Returning false leaves the click unconsumed, so the list's default child
                // handling still runs after the refresh.
                adapter.notifyDataSetChanged();
                return false;
            }
        });
        listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                adapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    protected void initData() {
        ((DownloadPresenter) presenter).loadDownloads(true);
    }


    @OnClick(R.id.iihn)
    public void cancelAllClick() {
        StatsReporter.reportDownloadAction(5);
        // && binds tighter than ||, so the toast path is taken when the adapter is missing, when
        // there are no groups, or when all three item lists are null or empty; otherwise the
        // presenter's confirm dialog is shown.
        if (adapter == null || adapter.getGroupCount() <= 0 || (downloadingItems == null || downloadingItems.size() <= 0) && (pausedItems == null || pausedItems.size() <= 0) && (finishedItems == null || finishedItems.size() <= 0)) {
            // Without an attached activity there is no context for the toast, so the click is
            // dropped silently.
            if(activity == null) {
                return;
            }
            ToastUtils.showToast(activity, LocalizedStrings.getInstance().getString(13));
        } else if(presenter != null) {
            ((DownloadPresenter) presenter).showClearConfirmDialog();
        }
    }

    @Override
    public void onChildActionClick(DownloadGroup group, DownloadItem item, int groupPosition, int childPosition, View v) {
        StatsReporter.reportDownloadAction(1);
        // The system download is removed by its stored tag id before the presenter drops its own
        // record of the item.
        DownloadManager dowmanager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        dowmanager.remove(item.getDownTagId());
        ((DownloadPresenter) presenter).removeDownload(item);
    }

    @Override
    public void showSections(List<DownloadItem> downloadingItems, List<DownloadItem> pausedItems, List<DownloadItem> finishedItems) {
        // Clearing first keeps repeated loads from duplicating rows, because the fragment's lists
        // are the objects the groups and adapter keep.
        groups.clear();
        this.pausedItems.clear();
        this.finishedItems.clear();
        this.downloadingItems.clear();
        // Three groups are always built in the fixed order downloading, paused, finished, and each
        // is added even when its list is empty.
        DownloadGroup downloadingGroup = new DownloadGroup();
        downloadingGroup.setName(LocalizedStrings.getInstance().getString(138));
        DownloadGroup pausedGroup = new DownloadGroup();
        pausedGroup.setName(LocalizedStrings.getInstance().getString(461));
        DownloadGroup finishedGroup = new DownloadGroup();
        finishedGroup.setName(LocalizedStrings.getInstance().getString(607));
        if (downloadingItems != null && downloadingItems.size() > 0) {
            this.downloadingItems.addAll(downloadingItems);
        }
        if (pausedItems != null && pausedItems.size() > 0) {
            this.pausedItems.addAll(pausedItems);
        }
        if (finishedItems != null && finishedItems.size() > 0) {
            this.finishedItems.addAll(finishedItems);
        }
        downloadingGroup.setDvbList(this.downloadingItems);
        pausedGroup.setDvbList(this.pausedItems);
        finishedGroup.setDvbList(this.finishedItems);
        groups.add(downloadingGroup);
        groups.add(pausedGroup);
        groups.add(finishedGroup);
        // Three groups were just added, so the list is non-empty here and showContent runs even
        // when every item list is empty.
        if (this.groups == null || this.groups.size() <= 0) {
            this.stateView.showEmpty();
        } else {
            stateView.showContent();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void expandAllGroups() {
        // Guards against calls that arrive before the views and adapter exist; each group index
        // from 0 to count-1 is expanded in turn.
        if (adapter != null && listView != null) {
            int count = adapter.getGroupCount();

            for (int position = 0; position < count; position++) {
                listView.expandGroup(position);
            }
        }
    }

    /**
     * The presenter's loading callbacks have no visible effect on this screen.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }


}
