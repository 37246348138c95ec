/*
 * Manages the user's on-device playlists: it shows a dialog for naming and creating a playlist and
 * loads the list of device playlists, with database work on an I/O thread and results delivered to
 * the view on the main thread. After the view attaches, an RxBus subscription reloads the
 * playlists whenever a "PLAYLIST_LOCAL_REFRESH" event arrives, so other screens can request a
 * refresh by posting that string.
 */
package com.media.movzy.mvp.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.media.movzy.data.AppRepository;
import com.media.movzy.localplayer.LocalPlayList;
import com.media.movzy.mvp.view.PlaylistView;
import com.media.movzy.ui.widget.InputDialog;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.LogUtil;
import com.media.movzy.util.ToastUtils;
import com.shapps.mintubeapp.bus.RxBus;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LocalPlayListPresenter extends BasePresenter<PlaylistView> {

    private Activity activity;

    /**
     * Prefix for the debug log of each bus event.
     */
    private String logTag = "dlj-Playlistpresenter";
    public LocalPlayListPresenter(Activity activity, PlaylistView view) {
        super(view);
        this.activity = activity;
    }

    /**
     * Shows an input dialog; the positive button creates a playlist named by the trimmed input,
     * and the negative button only dismisses it.
     */
    public void showCreatePlayListDialog() {
        if (activity == null) return;
        final InputDialog dialog = new InputDialog(activity);
        dialog.setPositiveListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String name = ((EditText) dialog.getInputView()).getText()
                        .toString()
                        .trim();
                // An empty or whitespace-only name shows localized warning 112 and leaves the
                // dialog open so the user can correct it.
                if (!TextUtils.isEmpty(name)) {
                    // The emitted list of playlists is passed whole to showPlaylists.
                    addSubscription(AppRepository.getInstance()
                            .createAndInsertPlayList(name, null)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<List<LocalPlayList>>() {
                                @Override
                                public void onNext(List<LocalPlayList> playlists) {
                                    if (view != null) {
                                        view.showPlaylists(playlists);
                                    }
                                }

                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable ex) {
                                    LogUtil.logDebug("=dlj=", "LocalPlayListPresenter=error1=" + ex.getMessage());
                                    // Errors appear as a toast; appending the empty string turns a
                                    // null message into the text "null" instead of passing null.
                                    ToastUtils.showToast(activity, ex.getMessage()+"");
                                }
                            }));
                    // The dialog closes as soon as the insert is started, before its result
                    // arrives, so any error toast appears after the dialog is gone.
                    dialog.dismiss();
                } else {
                    ToastUtils.showToast(activity, LocalizedStrings.getInstance().getString(112));
                }
            }
        });
        dialog.setNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    /**
     * Reloads all device playlists; it is called directly and by the bus handler in
     * onViewAttached.
     */
    public void loadDevicePlayLists() {
        addSubscription(AppRepository.getInstance()
                .getPlayListDevice()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<LocalPlayList>>() {
                    @Override
                    public void onNext(List<LocalPlayList> playlists) {
                        if(view != null) {
                            view.showPlaylists(playlists);
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable ex) {
                        LogUtil.logDebug("=dlj=", "LocalPlayListPresenter=error2=" + ex.getMessage());
                        if (activity != null) {
                            ToastUtils.showToast(activity, ex.getMessage() + "");
                        }
                    }
                }));
    }

    /**
     * Registers the refresh subscription when a view attaches; every bus event is logged, and only
     * the exact string PLAYLIST_LOCAL_REFRESH triggers a reload.
     */
    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        subscribe2(RxBus.getInstance().toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        LogUtil.logDebug(logTag + "=======" + o.toString());
                        if (o.equals("PLAYLIST_LOCAL_REFRESH")) {
                            loadDevicePlayLists();
                        }
                    }
                }), RxBus.getTag());
    }
}
