/*
 * Scans folders through AppRepository and shows them on a FolderView. It also opens an options
 * dialog for a folder that holds music, and turns a folder into a playlist before opening that
 * playlist's page. Repository work runs on the io scheduler, results are delivered on the main
 * thread, and subscriptions go through addSubscription. Errors are only logged or ignored, so the
 * view is never told that a scan or a playlist creation failed.
 */
package com.media.movzy.mvp.presenter;

import android.app.Activity;

import com.media.movzy.data.AppRepository;
import com.media.movzy.data.bean.PageInfo;
import com.media.movzy.localplayer.Folder;
import com.media.movzy.localplayer.LocalPlayList;
import com.media.movzy.mvp.view.FolderView;
import com.media.movzy.ui.dialogs.FolderOptionsDialog;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.LogUtil;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FolderPresenter extends BasePresenter<FolderView> {
    private Activity activity;

    public FolderPresenter(Activity activity, FolderView view) {
        super(view);
        this.activity = activity;
    }

    /**
     * Passes the scanned list straight to showFolders without filtering or sorting it. Does
     * nothing when activity is null.
     */
    public void loadFolders() {
        if (activity == null) {
            return;
        }
        addSubscription(AppRepository.getInstance().scanFolders(activity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Folder>>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.logDebug("dlj===", "onCompleted");
                    }

                    // Only logs the error; nothing reaches the view, so any earlier folder list
                    // stays on screen.
                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logDebug("dlj===", "onError" + e.getMessage());
                    }

                    // Helper called from onNext, not an Rx callback.
                    public void onFoldersLoaded(List<Folder> folders) {
                        if (view != null) {
                            view.showFolders(folders);
                        }
                    }

                    @Override
                    public void onNext(List<Folder> folders) {
                        onFoldersLoaded(folders);
                    }
                }));
    }

    /**
     * Opens the dialog only for a non-null folder whose music list has at least one entry; empty
     * folders are ignored without a message. activity is not checked here and goes straight to the
     * dialog.
     */
    public void showFolderOptions(Folder folder, int pos) {
        if (folder != null && folder.getMusicList() != null && folder.getMusicList().size() > 0) {
            FolderOptionsDialog dialog = new FolderOptionsDialog(activity, folder, pos);
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * Same as showFolderOptions, but it passes parentInfo to the dialog.
     */
    public void showFolderOptionsFromParent(PageInfo parentInfo, Folder folder, int pos) {
        if (folder != null && folder.getMusicList() != null && folder.getMusicList().size() > 0) {
            FolderOptionsDialog dialog = new FolderOptionsDialog(parentInfo, activity, folder, pos);
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * Builds a playlist from the folder and opens its page only when the result holds at least one
     * song; pageNumber is passed through unchanged.
     */
    public void createPlaylistFromFolder(Folder folder, int pageNumber) {
        if (activity == null) {
            return;
        }
        addSubscription(AppRepository.getInstance().createPlayListFolder(folder)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LocalPlayList>() {
                    @Override
                    public void onCompleted() {
                    }

                    // Errors are ignored, so the user sees neither a page nor a message.
                    @Override
                    public void onError(Throwable e) {
                    }

                    public void onPlaylistCreated(LocalPlayList localPlayList) {
                        if (localPlayList != null && localPlayList.getLocalMusics() != null && localPlayList.getLocalMusics().size() > 0) {
                            // The "" + concatenation turns a null name into the text "null"
                            // instead of passing null.
                            ActivityLauncher.openFolderPage(activity,
                                    "" + localPlayList.getName(), localPlayList.getId(), false, false, pageNumber);
                        }
                    }

                    @Override
                    public void onNext(LocalPlayList localPlayList) {
                        onPlaylistCreated(localPlayList);
                    }
                }));
    }
}
