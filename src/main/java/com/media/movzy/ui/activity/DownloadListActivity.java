/*
 * Shows the app's download records in a list and lets the user delete one record or all of them.
 * On creation the screen asks for write-storage permission through the base class. Only when that
 * succeeds does it fetch the system DownloadManager and run the first load. Each load fetches
 * records from AppRepository on an IO thread, copies them on the main thread into the one list the
 * adapter shares, and then shows either that list or an error view. Deleting one record, deleting
 * all records and any DownloadEvent seen on the RxBus each end by reloading the list the same way.
 */
package com.media.movzy.ui.activity;

import android.app.DownloadManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.media.movzy.R;
import com.media.movzy.base.BaseActivity;
import com.media.movzy.callback.SuccessListener;
import com.media.movzy.data.AppRepository;
import com.media.movzy.data.bean.DownloadEvent;
import com.media.movzy.data.bean.DownloadItem;
import com.media.movzy.ui.adapter.FileListAdapter;
import com.media.movzy.ui.adapter.ItemClickListener;
import com.media.movzy.ui.adapter.DownloadVideoAdapter;
import com.media.movzy.util.DebugLog2;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.ToastUtils;
import com.shapps.mintubeapp.bus.RxBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Acts as its own item click listener, so row clicks reported by the adapter come back to
 * onItemClick.
 */
public class DownloadListActivity extends BaseActivity implements ItemClickListener<DownloadItem> {

    @BindView(R.id.ihai)
    RecyclerView mListView;

    @BindView(R.id.ibfj)
    View ll_sus;

    @BindView(R.id.iivv)
    View ll_emptied;

    @BindView(R.id.inyv)
    View error;

    @BindView(R.id.igjc)
    TextView tvError;

    @BindView(R.id.ibpc)
    TextView mTvSus;

    @BindView(R.id.ihbz)
    TextView title;

    @BindView(R.id.iexp)
    TextView tv_emptied;

    @BindView(R.id.iocs)
    ImageView ivSus;

    /**
     * Tracks the suspend toggle, which here only changes the label and icon set by
     * updateSuspendState.
     */
    private boolean suspended = false;

    private DownloadVideoAdapter listAdapter;

    /**
     * Stays null until the storage permission callback runs, which is why onItemClick checks it
     * before removing anything.
     */
    DownloadManager downloadManager;

    FileListAdapter fileAdapter;
    List<File> fileList;
    /**
     * Cleared and refilled in place and never reassigned. This is the same instance handed to
     * DownloadVideoAdapter in onCreate.
     */
    private List<DownloadItem> downloadItems = new ArrayList<>();

    /**
     * Handles the three clickable views wired by the view binding: one closes the screen, one
     * flips the suspend toggle, and one clears every record.
     */
    @OnClick({R.id.ifva, R.id.ibfj, R.id.iivv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ifva:
                finish();
                break;
            case R.id.ibfj:
                // The flag is flipped before the views are updated, and if that update throws, the
                // old value is put back and a toast is shown.
                if (suspended)
                    try {
                        suspended = false;
                        updateSuspendState(suspended);
                    } catch (Exception e) {
                        suspended = true;
                        ToastUtils.showToast(DownloadListActivity.this, LocalizedStrings.getInstance().getString(51));
                    }
                else
                    try {
                        DownloadManager manager = downloadManager;
                        suspended = true;
                        updateSuspendState(suspended);
                    } catch (Exception e) {
                        suspended = false;
                        ToastUtils.showToast(DownloadListActivity.this, LocalizedStrings.getInstance().getString(51));
                    }
                break;
            case R.id.iivv:
                try {
                    // Clears every record off the main thread, and the reload runs only from
                    // onNext, so if the clear fails, its empty onError leaves the list as it was.
                    AppRepository.getInstance().clearVideo()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(Object orignData) {
                                    // The repository's value is cast to Boolean, so any other type
                                    // arriving here throws a ClassCastException.
                                    handleResult((Boolean) orignData);
                                }

                                public void handleResult(Boolean isRemove) {
                                    DebugLog2.logDebug("========delete-all" + isRemove);
                                    loadDownloads();
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Reads the parameter rather than the field, so callers assign the field first and pass the
     * new value in.
     */
    private void updateSuspendState(boolean suspended) {
        if (suspended) {
            mTvSus.setText(LocalizedStrings.getInstance().getString(658));
            ivSus.setImageResource(R.drawable.m20news_operations);
        } else {
            mTvSus.setText(LocalizedStrings.getInstance().getString(221));
            ivSus.setImageResource(R.drawable.p11agent_host);
        }
    }

    /**
     * Shows either the list or the error view, never both, and sets the error text to the same
     * string in both branches.
     */
    private void setErrorVisible(boolean visible) {
        if (visible) {
            mListView.setVisibility(View.GONE);
            error.setVisibility(View.VISIBLE);
            tvError.setText(LocalizedStrings.getInstance().getString(64));
        } else {
            mListView.setVisibility(View.VISIBLE);
            error.setVisibility(View.GONE);
            tvError.setText(LocalizedStrings.getInstance().getString(64));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The load started in the permission callback delivers its result through
        // observeOn(mainThread), which posts to the main looper, so refreshList runs only after
        // the adapter below is set.
        initDownloadManager();
        // The adapter gets downloadItems itself, so later loads only need to refill that list in
        // place and notify.
        listAdapter = new DownloadVideoAdapter(this, downloadItems);
        listAdapter.setListener(this);
        mListView.setLayoutManager(new LinearLayoutManager(DownloadListActivity.this));
        mListView.setAdapter(listAdapter);
    }

    /**
     * Notifies first and then checks the size, so an empty result of zero records swaps the list
     * for the error view.
     */
    private void refreshList() {

        listAdapter.notifyDataSetChanged();

        if (downloadItems == null || downloadItems.size() == 0) {
            setErrorVisible(true);
        } else {
            setErrorVisible(false);
        }
    }

    /**
     * Each call starts a new subscription, and its result replaces the shared list's contents
     * rather than adding to them.
     */
    private void loadDownloads() {
        AppRepository.getInstance().getDownloads(this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed load hides the list but leaves the earlier items in
                        // downloadItems.
                        setErrorVisible(true);
                    }

                    @Override
                    public void onNext(Object o) {
                        onListLoaded((List<DownloadItem>) o);
                    }

                    // Clears first, so a null result shows as an empty list with the error view,
                    // and a result of three records leaves the shared list at size three.
                    public void onListLoaded(List<DownloadItem> downloadItems) {
                        // The parameter shadows the field, so the field is reached through
                        // DownloadListActivity.this.
                        DownloadListActivity.this.downloadItems.clear();
                        if (downloadItems != null) {
                            DownloadListActivity.this.downloadItems.addAll(downloadItems);
                        }
                        DebugLog2.logDebug("==============获取结果=====" + (downloadItems == null ? 0 : downloadItems.size()));
                        refreshList();
                    }

                });

    }

    /**
     * Reloads on every DownloadEvent, whatever it contains, and ignores any other object on the
     * bus.
     */
    @Override
    protected Subscription subscribeEvents() {
        return RxBus.getDefault().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object object) {
                        if (object instanceof DownloadEvent) {
                            loadDownloads();
                        }
                    }
                }).subscribe(RxBus.createSubscriber());
    }


    @Override
    protected int getLayoutId() {
        return R.layout.h0priest_update;
    }

    @Override
    protected void setViewText() {
        title.setText(LocalizedStrings.getInstance().getString(183));
        mTvSus.setText(LocalizedStrings.getInstance().getString(221));
        tv_emptied.setText(LocalizedStrings.getInstance().getString(255));
    }

    @Override
    protected String pageName() {
        return null;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Only clicks on the row view with id inlu do anything: they remove the system download by its
     * tag id and then the stored record.
     */
    @Override
    public void onItemClick(int pos, DownloadItem video, View v) {
        switch (v.getId()) {
            case R.id.inlu:
                // Nothing is removed until the permission has been granted and downloadManager
                // assigned.
                if (downloadManager != null) {
                    downloadManager.remove(video.getDownTagId());
                    AppRepository.getInstance().removeDownVideo(video)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    DebugLog2.logDebug("========delete-one failed" + e);
                                    // Reloads after a failure too, so the list shows whatever the
                                    // repository still holds.
                                    loadDownloads();
                                }

                                @Override
                                public void onNext(Object orignData) {
                                    handleResult((Boolean) orignData);
                                }

                                public void handleResult(Boolean isRemove) {
                                    DebugLog2.logDebug("========delete-one" + isRemove);
                                    loadDownloads();
                                }
                            });
                }

                break;
            default:
                break;
        }
    }


    /**
     * Both the DownloadManager lookup and the first load wait for the permission result, so if it
     * never succeeds, no load runs.
     */
    private void initDownloadManager() {
        requestWriteStorage(new SuccessListener() {
            @Override
            public void onSucceed(int code) {
                downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                loadDownloads();
            }
        });
    }

}
