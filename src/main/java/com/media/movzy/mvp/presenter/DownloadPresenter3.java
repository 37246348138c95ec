/*
 * Loads download records from AppRepository on an io thread, then sorts the finished ones on the
 * main thread into three named groups and passes them to a RankingView. confirmDelete asks the
 * user with a dialog and hands the chosen items to deleteDownloads. deleteDownloads removes each
 * record and its folder, then calls loadDownloads(false) so the view shows the list without the
 * deleted items. Every public method does nothing when the stored Activity is null, and the view
 * is null-checked before each use.
 */
package com.media.movzy.mvp.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.media.movzy.data.AppRepository;
import com.media.movzy.data.bean.DownloadGroup;
import com.media.movzy.data.bean.DownloadItem;
import com.media.movzy.mvp.view.RankingView;
import com.media.movzy.util.FileUtil;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DownloadPresenter3 extends BasePresenter<RankingView> {
    private Activity activity;

    public DownloadPresenter3(Activity activity, RankingView view) {
        super(view);
        this.activity = activity;
    }

    /**
     * The refresh flag is captured by the subscriber and passed through to groupDownloads, where
     * true also makes the view hide its list after showing the groups.
     */
    public void loadDownloads(final boolean refresh) {
        if (this.activity == null) return;
        addSubscription(AppRepository.getInstance().getDownloads(this.activity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @SuppressWarnings("unchecked")
                    @Override
                    public void onNext(Object o) {
                        handleDownloads((List<DownloadItem>) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed load is treated like no data: groupDownloads(null, …) sends the
                        // view an empty group list rather than an error.
                        groupDownloads(null, refresh);
                    }

                    public void handleDownloads(List<DownloadItem> data) {
                        groupDownloads(data, refresh);
                    }
                }));
    }

    /**
     * A null or empty input yields an empty group list. Otherwise the result always holds exactly
     * three groups in the order video, audio and the getVideofrom() == 2 audio group, even when
     * some are empty. For example, two finished videos and one finished audio item give groups of
     * sizes 2, 1 and 0. Unfinished and null entries are dropped.
     */
    private void groupDownloads(@Nullable List<DownloadItem> data, boolean refresh) {

        List<DownloadGroup> subData = new ArrayList<>();
        List<DownloadItem> videoData = new ArrayList<>();
        List<DownloadItem> audioData = new ArrayList<>();
        List<DownloadItem> slaudioData = new ArrayList<>();

        if (data != null) {
            if (data.size() > 0) {
                for (int i = 0; i < data.size(); i++) {
                    // status 8 marks a finished download
                    if (data.get(i) != null && data.get(i).getDownStatus() == 8) {
                        if (data.get(i).isAudio()) {
                            // Finished audio items are split by source: those whose getVideofrom()
                            // returns 2 go to the third group, all others to the audio group.
                            if (data.get(i).getVideofrom() != 2) {
                                audioData.add(data.get(i));
                            } else {
                                slaudioData.add(data.get(i));
                            }
                        } else {
                            videoData.add(data.get(i));
                        }
                    }
                }

                DownloadGroup dgVideo = new DownloadGroup();
                dgVideo.setName(LocalizedStrings.getInstance().getString(138));
                // Each group's list is reversed in place before it is stored, so the view sees
                // items in the opposite of the order the repository returned them.
                Collections.reverse(videoData);
                dgVideo.setDvbList(videoData);
                subData.add(dgVideo);

                DownloadGroup dgAudio = new DownloadGroup();
                dgAudio.setName(LocalizedStrings.getInstance().getString(461));
                Collections.reverse(audioData);
                dgAudio.setDvbList(audioData);
                subData.add(dgAudio);

                DownloadGroup dgslAudio = new DownloadGroup();
                dgslAudio.setName(LocalizedStrings.getInstance().getString(607));
                Collections.reverse(slaudioData);
                dgslAudio.setDvbList(slaudioData);
                subData.add(dgslAudio);
            }

        }

        // The view still receives the list, possibly empty, on every path, so a failed or empty
        // load clears what it showed before.
        if (view != null) {
            view.showRanking(subData);
            if (refresh) {
                view.hideList();
            }
        }
    }

    /**
     * With no items selected the user gets a toast instead of a dialog; the negative button has no
     * listener and just closes the dialog.
     */
    public void confirmDelete(final List<DownloadItem> items) {
        if (this.activity == null) return;
        if (items != null && items.size() > 0) {
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setTitle(LocalizedStrings.getInstance().getString(664))
                    .setMessage(LocalizedStrings.getInstance().getString(644))
                    .setPositiveButton(LocalizedStrings.getInstance().getString(598), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteDownloads(items);
                        }
                    })
                    .setNegativeButton(LocalizedStrings.getInstance().getString(589), null)
                    .show();
            // getButton returns the dialog's buttons only after show() has created them, so the
            // text colour is set after show().
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
        } else {
            ToastUtils.showToast(activity, LocalizedStrings.getInstance().getString(372));
        }
    }

    /**
     * For each item, this removes the record on an io thread and deletes the parent folder of its
     * file address. It then reloads without refresh. The reload starts once every removal has
     * finished or failed. A null address makes new File throw
     * NullPointerException.
     */
    public void deleteDownloads(List<DownloadItem> data) {
        if (this.activity == null) return;
        if (data != null && data.size() > 0) {
            // The one-element array lets the anonymous subscribers share and decrement a counter;
            // both callbacks run on the main thread. With three items it starts at 3 and the third
            // completion or error drops it to 0 and triggers the single reload.
            final int[] pending = {data.size()};
            for (int i = 0; i < data.size(); i++) {
                DownloadItem dv = data.get(i);
                File file = new File(dv.getAddress());
                AppRepository.getInstance().removeDownVideo(dv).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber() {
                            @Override
                            public void onCompleted() {
                                if (--pending[0] == 0) loadDownloads(false);
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (--pending[0] == 0) loadDownloads(false);
                            }

                            @Override
                            public void onNext(Object o) {

                            }
                        });
                // The folder is deleted right away on the calling thread, without waiting for the
                // record removal that runs on the io thread.
                FileUtil.deleteDirectory(file.getParent());
            }
        } else {
            ToastUtils.showToast(activity, LocalizedStrings.getInstance().getString(372));
        }
    }
}
