/*
 * Loads stored download records through AppRepository on the io scheduler and splits them into
 * video, audio and external-audio lists for a HomeView. Removing one item, clearing all items and
 * a RX_RED_POINT event on RxBus each end by calling loadDownloads again, so the view is always
 * redrawn from the repository rather than edited in place. Clearing is confirmed through a dialog
 * and first cancels the matching system DownloadManager entries.
 */
package com.media.movzy.mvp.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.media.movzy.data.AppRepository;
import com.media.movzy.data.bean.DownloadItem;
import com.media.movzy.mvp.view.HomeView;
import com.media.movzy.util.DebugLog2;
import com.media.movzy.util.DialogUtils;
import com.media.movzy.util.LocalizedStrings;
import com.shapps.mintubeapp.bus.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DownloadPresenter extends BasePresenter<HomeView> {
    public static final String TAG = "DowningFragPresenter";
    private Activity activity;
    /**
     * The three lists are reused: each load clears and refills them, and the same objects are
     * passed to the view every time.
     */
    private List<DownloadItem> videoDownloads;
    private List<DownloadItem> audioDownloads;
    private List<DownloadItem> externalAudioDownloads;
    /**
     * Holds the latest confirm dialog so that its button handlers can dismiss it.
     */
    private Dialog dialog;
    public DownloadPresenter(Activity activity, HomeView view) {
        super(view);
        this.activity = activity;
        this.audioDownloads = new ArrayList<>();
        this.externalAudioDownloads = new ArrayList<>();
        this.videoDownloads = new ArrayList<>();
    }

    /**
     * fresh is passed through, so only loads that request it expand every group; a failed query
     * still redraws the view with three empty lists.
     */
    public void loadDownloads(final boolean fresh) {
        if (this.activity == null) {
            return;
        }

        addSubscription(AppRepository.getInstance().getDownloads(activity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<DownloadItem>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        refreshDownloadLists(null, fresh);
                    }

                    @Override
                    public void onNext(List<DownloadItem> downloadItemList) {
                        refreshDownloadLists(downloadItemList, fresh);
                    }
                }));
    }

    /**
     * Example: items with status 8 and null entries are skipped. An audio item with videofrom 2
     * goes to externalAudioDownloads and any other audio item to audioDownloads, while every
     * non-audio item goes to videoDownloads whatever its videofrom.
     */
    private void refreshDownloadLists(@Nullable List<DownloadItem> downloadItemList, boolean fresh) {
        videoDownloads.clear();
        externalAudioDownloads.clear();
        audioDownloads.clear();
        if (downloadItemList != null && downloadItemList.size() > 0) {
            for (int i =0; i < downloadItemList.size(); i++) {
                if (downloadItemList.get(i) != null && downloadItemList.get(i).getDownStatus() != 8) {
                    if (downloadItemList.get(i).isAudio()) {
                        if (downloadItemList.get(i).getVideofrom() != 2) {
                            audioDownloads.add(downloadItemList.get(i));
                        } else {
                            externalAudioDownloads.add(downloadItemList.get(i));
                        }
                    } else {
                        videoDownloads.add(downloadItemList.get(i));
                    }
                }
            }
        }
        // The lists are cleared even without a view, so stale entries never outlive a failed or
        // empty load.
        if (view != null) {
            view.showSections(videoDownloads, audioDownloads, externalAudioDownloads);
            if (fresh) {
                view.expandAllGroups();
            }
        }
    }

    /**
     * The Boolean result is not inspected; success and error both reload the lists without
     * expanding groups.
     */
    public void removeDownload(DownloadItem item) {
        addSubscription(AppRepository.getInstance().removeDownVideo(item)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        loadDownloads(false);
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        loadDownloads(false);
                    }
                }));
    }

    /**
     * The first request cancels every system DownloadManager entry whose status is not 2; only
     * after it succeeds are the stored records cleared. If loading fails, nothing is cleared and
     * the lists reload. Without an activity, only the clearing runs.
     */
    public void clearAllDownloads() {
        if (this.activity != null) {
            addSubscription(AppRepository.getInstance().getDownloads(activity)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<DownloadItem>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            DebugLog2.logDebug(TAG + "========clear-all load failed " + e);
                            loadDownloads(false);
                        }

                        @Override
                        public void onNext(List<DownloadItem> downloadItemList) {
                            // Each remove call passes getDownTagId as the DownloadManager id;
                            // DownloadManager cancels that entry and deletes any file it wrote.
                            if (downloadItemList != null && downloadItemList.size() > 0) {
                                DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
                                for (int i=0; i < downloadItemList.size(); i++) {
                                    if (downloadItemList.get(i).getDownStatus() != 2) {
                                        downloadManager.remove(downloadItemList.get(i).getDownTagId());
                                    }
                                }
                            }
                            // Runs even for an empty list, so the stored records are cleared
                            // whether or not anything was cancelled.
                            clearRecords();
                        }
                    }));
            return;
        }

        clearRecords();
    }

    /**
     * Clears the stored records in the repository and reloads on either outcome, so the view shows
     * whatever remains.
     */
    private void clearRecords() {
        addSubscription(AppRepository.getInstance().clearVideo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        loadDownloads(false);
                    }

                    @Override
                    public void onNext(Boolean cleared) {
                        DebugLog2.logDebug("========delete-all" + cleared);
                        loadDownloads(false);
                    }
                }));
    }

    @Override
    protected void onViewAttached() {
        // Every bus event is logged, but only RX_RED_POINT triggers a reload, and that reload does
        // not expand groups.
        addSubscription(RxBus.getInstance().toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        DebugLog2.logDebug(TAG + "=======" + event.toString());
                        if (event.equals("RX_RED_POINT")) {
                            loadDownloads(false);
                        }
                    }
                }));
    }

    /**
     * The handlers read the dialog field at click time, so they dismiss the dialog from the latest
     * call. Confirming starts the clear and dismisses at once, and the clear then finishes
     * asynchronously.
     */
    public void showClearConfirmDialog() {
        if (this.activity == null) {
            return;
        }

        this.dialog = DialogUtils.showSimpleDialog(activity, LocalizedStrings.getInstance().getString(153), LocalizedStrings.getInstance().getString(589),
                LocalizedStrings.getInstance().getString(586), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearAllDownloads();
                        dialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
    }
}
