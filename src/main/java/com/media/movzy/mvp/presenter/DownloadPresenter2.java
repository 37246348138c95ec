/*
 * Keeps a local copy of every download record and splits it into three sections: video, audio
 * whose getVideofrom() is not 2, and audio whose getVideofrom() is 2. Both the flat sections and
 * the named groups go to a ChannelView. loadDownloads fills the public downloads list from
 * AppRepository. Delete, rename and removeDownloadAsync then edit that list in place and call
 * updateView instead of reloading, which keeps the cache and the view in step between loads. The
 * option dialogs only route their callbacks to deleteDownload and renameDownload, and the "=ytb"
 * prefix of a name being renamed is held in a field until the dialog is confirmed.
 */
package com.media.movzy.mvp.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.media.movzy.data.AppRepository;
import com.media.movzy.data.bean.DownloadGroup;
import com.media.movzy.data.bean.PageInfo;
import com.media.movzy.data.bean.DownloadItem;
import com.media.movzy.mvp.view.ChannelView;
import com.media.movzy.ui.dialogs.FileActionDialog;
import com.media.movzy.ui.popwindow.LocalFileOptionsDialog;
import com.media.movzy.util.DialogUtils;
import com.media.movzy.util.FileUtil;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.FileNameHelper;
import com.media.movzy.util.ToastUtils;
import com.shapps.mintubeapp.bus.RxBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter for the grouped download screen; the downloads list is its cache, read by updateView
 * and edited by the delete, rename and remove paths.
 */
public class DownloadPresenter2 extends BasePresenter<ChannelView> {
    public static final String TAG = "DownloadFragPresenter";
    private Activity activity;
    /**
     * Cached records, held in reversed repository order. The list is public, created in the
     * constructor and recreated on load if null.
     */
    public List<DownloadItem> downloads;
    /**
     * The part of the old name up to and including "=ytb", kept from renameDownload until
     * onConfirm so it can be put back in front of the user's new name; empty when the name has no
     * such marker.
     */
    private String ytbPrefix;

    public DownloadPresenter2(Activity activity, ChannelView view) {
        super(view);
        this.activity = activity;
        downloads = new ArrayList<>();
    }

    /**
     * Reloads all records into downloads and rebuilds the view. refresh shows the loading
     * indicator first and also makes updateView call onRefreshComplete at the end.
     */
    public void loadDownloads(final boolean refresh) {
        if (activity == null) {
            return;
        }
        if (refresh && view != null) {
            view.showLoading();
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
                // On error only the loading indicator is hidden; downloads and the view keep their
                // previous content.
                if (view != null) {
                    view.hideLoading();
                }
            }

            // Helper called from onNext. It replaces the cache's contents rather than the list
            // object, so any holder of the downloads reference sees the new records.
            public void onDownloadsLoaded(@Nullable List<DownloadItem> downloadItems) {
                if (view != null) {
                    view.hideLoading();
                }
                if (downloads == null) {
                    downloads = new ArrayList<>();
                }
                downloads.clear();
                downloads.addAll(downloadItems);
                // Repository order [A, B, C] is cached as [C, B, A].
                Collections.reverse(downloads);
                updateView(downloads, refresh);
            }

            @Override
            public void onNext(List<DownloadItem> downloadItems) {
                onDownloadsLoaded(downloadItems);
            }
        }));
    }

    /**
     * Sorts records into three sections by getDownStatus(), isAudio() and getVideofrom(), putting
     * entries whose status is not 8 at the head of each section in reversed order. Example: videos
     * A (status 8), B and C (other statuses), in that order, give videoDownloadingList [B, C],
     * reversed to [C, B], so the video section is [C, B, A]. complete only decides whether
     * onRefreshComplete is called.
     */
    private void updateView(@Nullable List<DownloadItem> downloadItems, boolean complete) {
        List<DownloadGroup> items = new ArrayList<>();
        List<DownloadItem> videoList = new ArrayList<>();
        List<DownloadItem> audioLocalList = new ArrayList<>();
        List<DownloadItem> audioYoutubeList = new ArrayList<>();
        List<DownloadItem> videoDownloadingList = new ArrayList<>();
        List<DownloadItem> audioLocalDownloadingList = new ArrayList<>();
        List<DownloadItem> audioYoutubeDownloadingList = new ArrayList<>();
        // With a null or empty input no groups are built, so showBanners gets an empty list and
        // showSections gets three empty lists.
        if (downloadItems != null && downloadItems.size() > 0) {
            for (int i = 0; i < downloadItems.size(); i++) {
                if (downloadItems.get(i) != null) {
                    // Status 8 entries go to the first three lists and every other status goes to
                    // the *DownloadingList ones; within each set, audio splits on getVideofrom()
                    // being 2 or any other value.
                    if (downloadItems.get(i).getDownStatus() == 8) {
                        if (downloadItems.get(i).isAudio()) {
                            if (downloadItems.get(i).getVideofrom() != 2) {
                                audioLocalList.add(downloadItems.get(i));
                            } else {
                                audioYoutubeList.add(downloadItems.get(i));
                            }
                        } else {
                            videoList.add(downloadItems.get(i));
                        }
                    } else {
                        if (downloadItems.get(i).isAudio()) {
                            if (downloadItems.get(i).getVideofrom() != 2) {
                                audioLocalDownloadingList.add(downloadItems.get(i));
                            } else {
                                audioYoutubeDownloadingList.add(downloadItems.get(i));
                            }
                        } else {
                            videoDownloadingList.add(downloadItems.get(i));
                        }
                    }
                }
            }
            // The groups are always added in the same order: video, then the other audio, then
            // audio with getVideofrom() 2, each named from a localized string.
            DownloadGroup item = new DownloadGroup();
            item.setName(LocalizedStrings.getInstance().getString(138));
            if (videoDownloadingList.size() > 0) {
                Collections.reverse(videoDownloadingList);
                // addAll changes videoList itself, so the list passed to showSections below also
                // holds the in-progress entries at its head.
                videoList.addAll(0, videoDownloadingList);
            }
            item.setDvbList(videoList);
            items.add(item);

            DownloadGroup itemLocal = new DownloadGroup();
            itemLocal.setName(LocalizedStrings.getInstance().getString(461));
            if (audioLocalDownloadingList.size() > 0) {
                Collections.reverse(audioLocalDownloadingList);
                audioLocalList.addAll(0, audioLocalDownloadingList);
            }
            itemLocal.setDvbList(audioLocalList);
            items.add(itemLocal);

            DownloadGroup itemYou = new DownloadGroup();
            itemYou.setName(LocalizedStrings.getInstance().getString(607));
            if (audioYoutubeDownloadingList.size() > 0) {
                Collections.reverse(audioYoutubeDownloadingList);
                audioYoutubeList.addAll(0, audioYoutubeDownloadingList);
            }
            itemYou.setDvbList(audioYoutubeList);
            items.add(itemYou);
        }
        // showSections receives the same list objects that the groups hold.
        if (view != null) {
            view.showSections(videoList, audioLocalList, audioYoutubeList);
            view.showBanners(items);
            if (complete) {
                view.onRefreshComplete();
            }
        }
    }

    /**
     * Removes the record, deletes the folder holding the file, then drops the item from the cache
     * and rebuilds the view without reloading.
     */
    public void deleteDownload(DownloadItem downloadItem) {
        if (activity == null) {
            return;
        }
        // Not registered with addSubscription, and the cache update below does not wait for it.
        AppRepository.getInstance().removeDownVideo(downloadItem)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RxBus.defaultSubscriber());
        // Unlike AudioDownloadPresenter, there is no exists check first; the toast reports only
        // whether the parent directory deletion returned true.
        boolean deleted = FileUtil.deleteDirectory(new File(downloadItem.getAddress()).getParent());
        if (deleted) {
            ToastUtils.showToast(activity, LocalizedStrings.getInstance().getString(579));
        } else {
            ToastUtils.showToast(activity, LocalizedStrings.getInstance().getString(543));
        }
        // Iterates over a copy, because removing from downloads inside a for-each over downloads
        // itself would throw ConcurrentModificationException. Every entry with a matching id is
        // removed, including duplicates.
        List<DownloadItem> temp = new ArrayList<>();
        temp.addAll(downloads);
        for (DownloadItem e: temp) {
            if (e.id == downloadItem.id) {
                downloads.remove(e);
            }
        }
        // false, so onRefreshComplete is not called.
        updateView(downloads, false);
    }

    /**
     * Works like AudioDownloadPresenter's rename, but it hides a leading "=ytb" prefix from the
     * user and updates the cached copy instead of reloading.
     */
    public void renameDownload(DownloadItem downloadItem) {
        if (activity == null) {
            return;
        }
        final File downToRename = new File(downloadItem.getAddress());
        if (downToRename.exists()) {
            String filename = downToRename.getName();
            // A name without a period has an empty extension. The extension keeps its period:
            // "a.mp3" gives "a" and ".mp3".
            int lastPeriodPos = filename.lastIndexOf(".");
            String nameWithoutExtension = lastPeriodPos >= 0 ? filename.substring(0, lastPeriodPos) : filename;
            final String ext = lastPeriodPos >= 0 ? filename.substring(lastPeriodPos) : "";
            final File destFile = downToRename.getParentFile();

            // Reset on each call so a prefix from an earlier rename is not reused.
            ytbPrefix = "";
            if (nameWithoutExtension != null && !TextUtils.isEmpty(nameWithoutExtension)) {
                // Example: in "abc=ytbSong" the marker is at index 3, and the length 11 is more
                // than 7, so the prefix becomes "abc=ytb" and the name shown is "Song". A name
                // ending in the marker, such as "abc=ytb", is left whole and the prefix stays
                // empty. Only the first occurrence counts.
                if (nameWithoutExtension.contains("=ytb")) {
                    int index = nameWithoutExtension.indexOf("=ytb");
                    if (nameWithoutExtension.length() > index + 4) {
                        ytbPrefix = nameWithoutExtension.substring(0, index + 4);
                        nameWithoutExtension = nameWithoutExtension.substring(index + 4, (nameWithoutExtension.length()));
                    }
                }
            }

            DialogUtils.showEditDialogWithText(activity, LocalizedStrings.getInstance().getString(535),
                    "" + nameWithoutExtension,
                    LocalizedStrings.getInstance().getString(598),
                    LocalizedStrings.getInstance().getString(589),
                    new DialogUtils.TextInputCallback() {
                        @Override
                        public void onConfirm(String text) {
                            // Checks the file again in case it was removed while the dialog was
                            // open; if it is gone, nothing happens and no toast appears.
                            if (downToRename.exists()) {
                                // Rebuilds the full name: "abc=ytb" + "New" + ".mp3" gives
                                // "abc=ytbNew.mp3".
                                final File destination = new File(destFile, ytbPrefix + text + ext);
                                // Blocks overwriting a different existing file; a change of letter
                                // case alone passes because the path compare ignores case.
                                if (destination.exists() && !destination.getPath().equalsIgnoreCase(downToRename.getPath())) {
                                    ToastUtils.showToast(activity, LocalizedStrings.getInstance().getString(552));
                                    return;
                                }
                                if (downToRename.renameTo(destination)) {
                                    downloadItem.setAddress(destination.getPath());
                                    downloadItem.setFileName(destination.getName());
                                    // The title is the new file name plus
                                    // FileNameHelper.getTempDirName(). It is set the same way on the
                                    // list entries below.
                                    downloadItem.setTitle(destination.getName() + FileNameHelper.getTempDirName());

                                    AppRepository.getInstance().updateDownVideo(downloadItem)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new Subscriber<Object>() {
                                                @Override
                                                public void onCompleted() {
                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                    // If the stored update fails, the file is renamed
                                                    // back and loadDownloads refills the cache from the
                                                    // repository.
                                                    destination.renameTo(downToRename);
                                                    loadDownloads(false);
                                                }

                                                @Override
                                                public void onNext(Object result) {
                                                }
                                            });
                                    // Every cache entry with the same id gets the new address,
                                    // name and title.
                                    List<DownloadItem> temp = new ArrayList<>();
                                    temp.addAll(downloads);
                                    for (DownloadItem e: temp) {
                                        if (e.id == downloadItem.id) {
                                            e.setAddress(destination.getPath());
                                            e.setFileName(destination.getName());
                                            e.setTitle(destination.getName() + FileNameHelper.getTempDirName());
                                        }
                                    }
                                    // Rebuilds the view from the edited cache before the
                                    // repository update reports back.
                                    updateView(downloads, false);
                                    ToastUtils.showToast(activity, LocalizedStrings.getInstance().getString(431));
                                } else {
                                    ToastUtils.showToast(activity, LocalizedStrings.getInstance().getString(552));
                                }
                            }
                        }

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    });
        }
    }

    /**
     * Opens LocalFileOptionsDialog for the item's file with 0 as its fourth argument; onFileChosen
     * deletes the item and onFileDiscarded renames it. p and groupPosition are passed through.
     */
    public void showPopupMenu(final DownloadItem e, int p, int groupPosition) {
        if (activity == null) {
            return;
        }
        LocalFileOptionsDialog dialog = new LocalFileOptionsDialog(activity, new File(e.getAddress()), p, 0, groupPosition);
        dialog.setListener(new LocalFileOptionsDialog.OnFileActionListener() {
            @Override
            public void onFileChosen(File file, int requestCode) {
                deleteDownload(e);
            }

            @Override
            public void onFileDiscarded(File file, int requestCode) {
                renameDownload(e);
            }
        });
        dialog.show();
    }

    /**
     * Same as showPopupMenu, except the dialog gets 1 instead of 0.
     */
    public void showPopupMenuAudio(final DownloadItem e, int p, int groupPosition) {
        if (activity == null) {
            return;
        }
        LocalFileOptionsDialog dialog = new LocalFileOptionsDialog(activity, new File(e.getAddress()), p, 1, groupPosition);
        dialog.setListener(new LocalFileOptionsDialog.OnFileActionListener() {
            @Override
            public void onFileChosen(File file, int requestCode) {
                deleteDownload(e);
            }

            @Override
            public void onFileDiscarded(File file, int requestCode) {
                renameDownload(e);
            }
        });
        dialog.show();
    }

    /**
     * Same as showPopupMenuAudio, but it passes parentInfo to the dialog's other constructor.
     */
    public void showPopupMenuFromParent(PageInfo parentInfo, final DownloadItem e, int p, int groupPosition) {
        if (activity == null) {
            return;
        }
        LocalFileOptionsDialog dialog = new LocalFileOptionsDialog(parentInfo, activity, new File(e.getAddress()), p, 1, groupPosition);
        dialog.setListener(new LocalFileOptionsDialog.OnFileActionListener() {
            @Override
            public void onFileChosen(File file, int requestCode) {
                deleteDownload(e);
            }

            @Override
            public void onFileDiscarded(File file, int requestCode) {
                renameDownload(e);
            }
        });
        dialog.show();
    }

    /**
     * Opens FileActionDialog for the item. Delete goes to deleteDownload, rename goes to
     * renameDownload only when the path passed back as from still exists, and dismiss does
     * nothing.
     */
    public void showOptionsDialog(final DownloadItem downloadItem, int p, int groupPosition) {
        if (activity == null) {
            return;
        }
        FileActionDialog dialog = new FileActionDialog(activity, downloadItem, true, p, groupPosition);
        dialog.setListener(new FileActionDialog.FileActionListener() {
            @Override
            public void onDelete(String from) {
                deleteDownload(downloadItem);
            }

            @Override
            public void onRename(String from) {
                if (new File(from).exists()) {
                    renameDownload(downloadItem);
                }
            }

            @Override
            public void onDismiss(String from) {

            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Same as showOptionsDialog, but it passes parentInfo to the dialog.
     */
    public void showOptionsDialogFromParent(PageInfo parentInfo, final DownloadItem downloadItem, int p, int groupPosition) {
        if (activity == null) {
            return;
        }
        FileActionDialog dialog = new FileActionDialog(parentInfo, activity, downloadItem, true, p, groupPosition);
        dialog.setListener(new FileActionDialog.FileActionListener() {
            @Override
            public void onDelete(String from) {
                deleteDownload(downloadItem);
            }

            @Override
            public void onRename(String from) {
                if (new File(from).exists()) {
                    renameDownload(downloadItem);
                }
            }

            @Override
            public void onDismiss(String from) {

            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Only delegates to BasePresenter.
     */
    @Override
    protected void onViewAttached() {
        super.onViewAttached();
    }

    /**
     * Deletes leftover download data, removes the record, and on success drops the item from the
     * cache and rebuilds the view. There is no activity check here.
     */
    public void removeDownloadAsync(final DownloadItem downloadItem) {
        try {
            // Looks for a file at the address plus ".octmp" and, when it exists, deletes its
            // parent directory. Any exception is ignored so that the record removal below still
            // runs.
            File dir = new File(downloadItem.getAddress() + ".octmp");
            if (dir.exists()) {
                    FileUtil.deleteDirectory(dir.getParent());
            }
        } catch (Exception e) {
        }
        addSubscription(AppRepository.getInstance().removeDownVideo(downloadItem)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    // A failed removal leaves the cache and the view unchanged.
                    @Override
                    public void onError(Throwable e) {

                    }

                    // Helper called from onNext; the Boolean is ignored, so a false result still
                    // removes the item from the cache. The outer class name is needed because the
                    // parameter named downloads hides the field.
                    public void onRemoved(Boolean downloads) {
                        List<DownloadItem> temp = new ArrayList<>();
                        temp.addAll(DownloadPresenter2.this.downloads);
                        for (DownloadItem e: temp) {
                            if (e.id == downloadItem.id) {
                                DownloadPresenter2.this.downloads.remove(e);
                            }
                        }
                        updateView(DownloadPresenter2.this.downloads, false);
                    }

                    @Override
                    public void onNext(Boolean downloads) {
                        onRemoved(downloads);
                    }
                }));
    }
}
