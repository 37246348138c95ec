/*
 * Lists downloaded videos with multi-select and a bulk action that passes the selection to
 * FragmentMusicActions.confirmDelete. onCreateView binds the views, then onActivityCreated builds
 * the RecyclerView and calls loadVideos. loadVideos reads the downloads on a background thread and
 * applies them on the UI thread through onVideosLoaded. The fragment and the adapter share
 * videoArrayList, and each item's isSelect flag is its selection state; isSelectAll tracks whether
 * every item is selected and sets the select-all label and icon.
 */
package com.media.movzy.mvc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.movzy.R;
import com.media.movzy.data.bean.DownloadItem;
import com.media.movzy.mvc.adapter.DownloadedSongsAdapter;
import com.media.movzy.mvc.download.FragmentMusicActions;
import com.media.movzy.mvc.download.LocalSongRepository;
import com.media.movzy.mvc.utils.ThreadUtils;
import com.media.movzy.util.ToastUtils;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.CacheUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 已下载的视频
 */
public class DownloadedVideoFragment extends BaseInitialFragment implements View.OnClickListener, DownloadedSongsAdapter.ItemClickListener {
    private FragmentMusicActions fragmentMusicActions;
    private DownloadedSongsAdapter adapter;
    private LinearLayout selectAllLayout;
    private TextView selectAllText;
    private ImageView selectAllIcon;
    private RecyclerView mVideosRecyclerView;
    private TextView selectedCountText;
    private TextView countText;
    private TextView mNoLastsText;
    private LinearLayout actionButton;
    /**
     * Cleared and refilled in place, never reassigned, so the adapter always holds this same
     * instance.
     */
    private List<DownloadItem> videoArrayList = new ArrayList<>();
    private boolean isSelectAll = false;
    /**
     * Sort mode passed to sortDownloads; 101 equals SongFilterParams.SortType_Date and is replaced
     * by the cached value in initRecyclerView.
     */
    private int cache_sortStatus = 101;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.r24network_offscreen, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initRecyclerView();
        loadVideos();
    }

    @Override
    public void loadData() {
    }

    private void bindViews(View view) {
        countText = view.findViewById(R.id.iqkv);
        selectedCountText = view.findViewById(R.id.illj);
        selectAllLayout = view.findViewById(R.id.ihgj);
        selectAllText = view.findViewById(R.id.iley);
        selectAllIcon = view.findViewById(R.id.ikzg);
        mVideosRecyclerView = view.findViewById(R.id.ikgr);
        mNoLastsText = view.findViewById(R.id.iajc);
        actionButton = view.findViewById(R.id.iluw);
        TextView btnText = view.findViewById(R.id.ibpa);
        btnText.setText(LocalizedStrings.getInstance().getString(661));
        selectAllLayout.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        // Runs after every view lookup because both updates write to the bound views; the list is
        // still empty here, so the count shows 0 and the selected label stays hidden.
        updateCountText();
        updateSelectedCount(0);
    }

    private void updateCountText() {
        String videoStr = LocalizedStrings.getInstance().getString(74);
        // The second argument is the list size as text, e.g. 3 items pass "3".
        countText.setText(String.format(LocalizedStrings.getInstance().getString(266), videoStr, "" + videoArrayList.size()));
        updateSelectAllState();

    }

    private void updateSelectAllState() {
        if (isSelectAll) {
            selectAllText.setText(LocalizedStrings.getInstance().getString(589));
            selectAllIcon.setImageResource(R.drawable.v10forget_maximum);
        } else {
            selectAllText.setText(LocalizedStrings.getInstance().getString(540));
            selectAllIcon.setImageResource(R.drawable.f25forget_lock);
        }
    }

    private void updateSelectedCount(int selectedCount) {
        // A count of 0 hides the label; e.g. 2 fills the format with 2 and shows it.
        if (selectedCount > 0) {
            selectedCountText.setVisibility(View.VISIBLE);
            String selectedStr = LocalizedStrings.getInstance().getString(393);
            selectedCountText.setText(String.format(selectedStr, selectedCount));
        } else {
            selectedCountText.setVisibility(View.GONE);
        }
    }


    /*一般跟RecycleView实现一起使用的,*/
    private void initRecyclerView() {
        // Read only here, so later loadVideos calls keep sorting by this value until
        // initRecyclerView runs again.
        cache_sortStatus = (int) CacheUtils.getCache(activity, "sortVideoStatus", 101);
        fragmentMusicActions = new FragmentMusicActions(activity, this);
        mVideosRecyclerView.setFocusableInTouchMode(false);
        mVideosRecyclerView.setFocusable(false);
        mVideosRecyclerView.setLayoutManager(new LinearLayoutManager(activity));//竖向布局
        adapter = new DownloadedSongsAdapter(activity, videoArrayList, this);
        mVideosRecyclerView.setAdapter(adapter);
    }

    private void loadVideos() {
        // Cleared before loading so that select-all does not carry over from the previous list.
        isSelectAll = false;
        showLoading();
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // Runs off the UI thread and only produces the list; every view and list change
                // happens in onVideosLoaded on the UI thread.
                final List<DownloadItem> tempArr = LocalSongRepository.getDownloadedVideos();
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onVideosLoaded(tempArr);
                        dismissLoading();
                    }
                });
            }
        });

    }

    /**
     * Expects a non-null list. Both branches hide the selected count and notify the adapter; the
     * empty branch shows the empty-state text in place of the RecyclerView.
     */
    private void onVideosLoaded(List<DownloadItem> tempArr) {
        updateSelectedCount(0);
        if (tempArr.size() == 0) {
            mNoLastsText.setVisibility(View.VISIBLE);
            mVideosRecyclerView.setVisibility(View.GONE);
            isSelectAll = false;
            videoArrayList.clear();
            updateCountText();
            adapter.notifyDataSetChanged();
            return;
        }
        mNoLastsText.setVisibility(View.GONE);
        mVideosRecyclerView.setVisibility(View.VISIBLE);
        videoArrayList.clear();
        videoArrayList.addAll(tempArr);
        // Sorts the shared list in place after the copy and before the adapter is notified.
        LocalSongRepository.sortDownloads(cache_sortStatus, videoArrayList);
        updateCountText();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ihgj: {
                toggleSelectAll();
                break;
            }
            case R.id.iluw: {
                performSelectedAction();
                break;
            }
        }
    }

    /**
     * Applies the new flag to every item. With 4 items, turning it on marks all 4 and shows 4;
     * turning it off clears them all, and the recount gives 0.
     */
    private void toggleSelectAll() {
        isSelectAll = !isSelectAll;
        for (DownloadItem videoBean : videoArrayList) {
            videoBean.isSelect = isSelectAll;
        }
        updateSelectAllState();
        if (isSelectAll) {
            updateSelectedCount(videoArrayList.size());
        } else {
            updateSelectedCount(getSelectedVideos().size());
        }
        adapter.notifyDataSetChanged();
    }

    private void performSelectedAction() {
        List<DownloadItem> selectedVideos = getSelectedVideos();
        // When nothing is selected, only a toast appears and no action runs.
        if (selectedVideos.size() == 0) {
            ToastUtils.showToast(LocalizedStrings.getInstance().getString(372));
            return;
        }
        fragmentMusicActions.confirmDelete(selectedVideos, true);
    }

    public void refresh() {
        loadVideos();
    }

    private List<DownloadItem> getSelectedVideos() {
        List<DownloadItem> selectedVideoArrayList = new ArrayList<>();
        for (DownloadItem videoBean : videoArrayList) {
            if (videoBean.isSelect) {
                selectedVideoArrayList.add(videoBean);
            }
        }
        return selectedVideoArrayList;
    }

    @Override
    public void onItemClick(View view, int position) {
        int viewId = view.getId();
        // Clicks on other child views of a row are ignored.
        if (viewId == R.id.ijqg) {
            toggleVideoSelection(position);
        }
    }

    /**
     * position must be a valid index into videoArrayList. Selecting an item scans for any
     * unselected one: with 3 items and 2 already selected, selecting the third finds none, so
     * isSelectAll becomes true. Deselecting any item sets it false without a scan.
     */
    private void toggleVideoSelection(int position) {
        DownloadItem selectedVideo = videoArrayList.get(position);
        selectedVideo.isSelect = !selectedVideo.isSelect;
        if (selectedVideo.isSelect) {
            boolean temp = true;
            for (DownloadItem videoBean : videoArrayList) {
                if (!videoBean.isSelect) {
                    temp = false;
                    break;
                }
            }
            isSelectAll = temp;
        } else {
            isSelectAll = false;
        }
        updateSelectAllState();
        updateSelectedCount(getSelectedVideos().size());
        adapter.notifyDataSetChanged();
    }


}
