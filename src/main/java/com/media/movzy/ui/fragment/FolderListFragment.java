/*
 * Shows local folders as a vertical list and passes row taps to the folder presenter. initData
 * asks the presenter from createPresenter to load folders, and the presenter answers through
 * showFolders, which replaces the adapter data and reports how many rows were shown. The fragment
 * registers on the default EventBus once its activity exists, reloads whenever the string event
 * "folder_refersh" arrives, and unregisters in onDestroy. sourceType, fixed in onActivityCreated
 * from the arguments, goes with every report and options request.
 */
package com.media.movzy.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.media.movzy.R;
import com.media.movzy.data.bean.PageInfo;
import com.media.movzy.localplayer.Folder;
import com.media.movzy.mvp.other.BaseFragment;
import com.media.movzy.mvp.presenter.BasePresenter;
import com.media.movzy.mvp.presenter.FolderPresenter;
import com.media.movzy.mvp.view.FolderView;
import com.media.movzy.ui.adapter.FolderAdapter2;
import com.media.movzy.ui.adapter.ItemClickListener;
import com.media.movzy.util.StatsReporter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FolderListFragment extends BaseFragment implements FolderView, ItemClickListener<Folder> {
    @BindView(R.id.ipff)
    RecyclerView listView;
    FolderAdapter2 adapter;
    List<Folder> folders;
    /**
     * Read from the "openSourse" argument key. getString returns null when the key is absent, and
     * TextUtils.isEmpty treats null the same as an empty string.
     */
    String openSource = "";
    @Override
    protected BasePresenter createPresenter() {
        return createFolderPresenter();
    }


    public static FolderListFragment newInstance() {
        Bundle args = new Bundle();
        FolderListFragment fragment = new FolderListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static FolderListFragment newInstance(Bundle bundle) {
        FolderListFragment fragment = new FolderListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    protected FolderPresenter createFolderPresenter() {
        return new FolderPresenter(activity, this);
    }

    // 1 by default, 2 when an open source is passed in the arguments
    int sourceType = 1;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus throws on a second register of the same subscriber, so this check stops
        // repeated onActivityCreated calls from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (getArguments() != null) {
            openSource = getArguments().getString("openSourse");
        }
        // Example: arguments with "openSourse" set to any non-empty text give sourceType 2, while
        // no arguments or an empty value leave it at 1.
        if (!TextUtils.isEmpty(openSource)) {
            sourceType = 2;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupListView();
    }



    @Override
    protected void initData() {
        if (presenter != null) {
            ((FolderPresenter) presenter).loadFolders();
        }
    }


    /**
     * When the activity is gone or finishing, nothing is set up and adapter and folders stay
     * unset. Otherwise the adapter starts on an empty list, and showFolders later replaces its
     * rows through setData.
     */
    private void setupListView() {
        if (activity != null && !activity.isFinishing()) {
            listView.setLayoutManager(new LinearLayoutManager(activity));
            folders = new ArrayList<>();
            adapter = new FolderAdapter2(activity, folders);
            adapter.setItemClickListener(this);
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void showFolders(List<Folder> folders) {
        // A null list from the presenter is ignored and the current rows stay. The stats call
        // passes the row count along with fixed values in the other slots.
        if (folders != null) {
            adapter.setData(folders);
            StatsReporter.reportListShown(-1, -1, -1, -1, folders.size(), 3);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void initViews() {

    }

    @Override
    public void onItemClick(int position, Folder item, View view) {
        switch (view.getId()) {
            // Builds a PageInfo describing this row, using pagetype 3, cardtype 5 and sourceType
            // as the source, so the presenter can attach it to the options it shows.
            case R.id.ifwp:
                if (presenter != null && item != null) {
                    PageInfo reportObject = new PageInfo();

                    reportObject.source = sourceType;
                    reportObject.pagetype = 3;
                    reportObject.cardtype = 5;
                    reportObject.name = item.getName();

                    ((FolderPresenter) presenter).showFolderOptionsFromParent(reportObject, item,108);
                }
                break;
            case R.id.ieba:
                // The action is reported before the presenter check, so it is counted even when no
                // presenter exists.
                StatsReporter.reportItemAction(sourceType, 3, 1, 5, item.getName());
                if (presenter != null)
                ((FolderPresenter) presenter).createPlaylistFromFolder(item,108);
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.x24close_cloud;
    }


    @Subscribe
    public void onEvent(String response){
        if (response.equals("folder_refersh")){
            initData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in onActivityCreated, so the bus drops its reference to this
        // fragment.
        EventBus.getDefault().unregister(this);
    }
}
