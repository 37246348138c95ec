/*
 * Loads the download records through AppRepository, keeps only the audio entries whose
 * getVideofrom() is 2, and hands them to a TrackListView in reversed order. Repository calls run
 * on the io scheduler and deliver their results on the Android main thread. List loads are
 * registered with addSubscription so the base presenter tracks them. Delete, rename and the
 * options dialog act on the file at the item's address and then call loadAudioDownloads, so the
 * view is rebuilt from a fresh repository read rather than from an edited copy.
 */
package com.media.movzy.mvp.presenter;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.media.movzy.data.AppRepository;
import com.media.movzy.data.bean.DownloadItem;
import com.media.movzy.localplayer.LocalMusic;
import com.media.movzy.mvp.view.TrackListView;
import com.media.movzy.ui.dialogs.MusicOptionsDialog;
import com.media.movzy.util.DialogUtils;
import com.media.movzy.util.FileUtil;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.MusicMetadataUtil;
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
 * Presenter for the audio download list; it keeps no cached list, so each change is followed by a
 * full reload.
 */
public class AudioDownloadPresenter extends BasePresenter<TrackListView> {
    public static final String TAG = "DownloadFragPresenter";
    /**
     * Context for dialogs, toasts and the repository query; when it is null, most methods return
     * at once.
     */
    private Activity activity;

    public AudioDownloadPresenter(Activity activity, TrackListView view) {
        super(view);
        this.activity = activity;
    }

    /**
     * Reads all downloads, then filters and reverses them on the main thread before calling
     * view.showTracks. A failed read calls showTracks(null), so the view must accept null as well
     * as an empty list.
     */
    public void loadAudioDownloads() {
        if (activity == null) {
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
                        if (view != null) {
                            view.showTracks(null);
                        }
                    }

                    // Helper called from onNext, not an Rx callback. It skips null entries and
                    // keeps an item only when isAudio() is true and getVideofrom() equals 2; a
                    // null or empty input yields an empty list, not null.
                    public void onDownloadsLoaded(List<DownloadItem> downloadItems) {
                        List<DownloadItem> youtubeAudioList = new ArrayList<>();
                        if (downloadItems != null && downloadItems.size() > 0) {
                            for (int i = 0; i < downloadItems.size(); i++) {
                                if (downloadItems.get(i) != null) {
                                    if (downloadItems.get(i).isAudio()) {
                                        if (downloadItems.get(i).getVideofrom() == 2) {
                                            youtubeAudioList.add(downloadItems.get(i));
                                        }
                                    }
                                }
                            }
                        }
                        // Repository order [A, B, C] is shown as [C, B, A].
                        Collections.reverse(youtubeAudioList);

                        if (view != null) {
                            view.showTracks(youtubeAudioList);
                        }
                    }

                    @Override
                    public void onNext(List<DownloadItem> downloadItems) {
                        onDownloadsLoaded(downloadItems);
                    }
                }));
    }

    /**
     * Removes the record, deletes the whole folder holding the file, then reloads the list.
     */
    public void deleteDownload(DownloadItem downloadItem) {
        if (activity == null) {
            return;
        }
        // This subscription is not passed to addSubscription, and the file deletion below does not
        // wait for it to finish.
        AppRepository.getInstance().removeDownVideo(downloadItem)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RxBus.defaultSubscriber());
        File file = new File(downloadItem.getAddress());
        // When the file is already gone, only the record removal happens: there is no toast and no
        // reload.
        if (file.exists()) {
            // Deletes the parent directory, not just the file, so anything else stored beside it
            // goes too; the toast reports whether that deletion returned true.
            boolean deleted = FileUtil.deleteDirectory(file.getParent());
            if (deleted) {
                ToastUtils.showToast(activity, LocalizedStrings.getInstance().getString(579));
            } else {
                ToastUtils.showToast(activity, LocalizedStrings.getInstance().getString(543));
            }
            // The reload starts at once and does not wait for the asynchronous record removal
            // above.
            loadAudioDownloads();
        }
    }

    /**
     * Asks for a new base name, renames the file in place with its extension kept, then stores the
     * new path, file name and title in the repository.
     */
    public void renameDownload(DownloadItem downloadItem) {
        if (activity == null) {
            return;
        }
        final File downToRename = new File(downloadItem.getAddress());
        if (downToRename.exists()) {
            String filename = downToRename.getName();
            // A name without a period has an empty extension; "a.mp3" splits into "a" and ".mp3".
            int lastPeriodPos = filename.lastIndexOf(".");
            final String nameWithoutExtension = lastPeriodPos >= 0 ? filename.substring(0, lastPeriodPos) : filename;
            final String ext = lastPeriodPos >= 0 ? filename.substring(lastPeriodPos) : "";
            // The renamed file stays in this same directory.
            final File destFile = downToRename.getParentFile();
            // The edit box is prefilled with the name minus its extension; onConfirm reattaches
            // the extension, so the user cannot change it.
            DialogUtils.showEditDialogWithText(activity, LocalizedStrings.getInstance().getString(535),
                    "" + nameWithoutExtension,
                    LocalizedStrings.getInstance().getString(598),
                    LocalizedStrings.getInstance().getString(589),
                    new DialogUtils.TextInputCallback() {
                        @Override
                        public void onConfirm(String text) {
                            // With ext ".mp3", entering "song" targets "song.mp3" in the same
                            // folder.
                            final File destination = new File(destFile, text + ext);
                            // Refuses to overwrite a different existing file. Because the path
                            // compare ignores case, a rename that only changes letter case, such
                            // as "Song.mp3" to "song.mp3", still goes ahead when the file system
                            // reports the target as existing.
                            if (destination.exists() && !destination.getPath().equalsIgnoreCase(downToRename.getPath())) {
                                ToastUtils.showToast(activity, LocalizedStrings.getInstance().getString(552));
                                return;
                            }
                            // The item's fields change only after the rename on disk succeeds.
                            if (downToRename.renameTo(destination)) {
                                downloadItem.setAddress(destination.getPath());
                                downloadItem.setFileName(destination.getName());
                                // The stored title is the new file name with
                                // FileNameHelper.getTempDirName() appended.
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
                                                // If the repository update fails, the file is
                                                // renamed back and the list is reloaded from the
                                                // stored records.
                                                destination.renameTo(downToRename);
                                                loadAudioDownloads();
                                            }

                                            @Override
                                            public void onNext(Object result) {
                                            }
                                        });
                                // The success toast appears as soon as the file is renamed, before
                                // the repository update reports back.
                                ToastUtils.showToast(activity, LocalizedStrings.getInstance().getString(431));
                            } else {
                                ToastUtils.showToast(activity, LocalizedStrings.getInstance().getString(552));
                            }
                            // Reloads after both a successful and a failed rename, but not after
                            // the early return on a name clash.
                            loadAudioDownloads();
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
     * Reads the file's metadata into a LocalMusic and opens MusicOptionsDialog for it. The
     * dialog's delete and rename callbacks go to deleteDownload and renameDownload for the same
     * item, and p is passed through unchanged. Nothing happens if the file no longer exists.
     */
    public void showAudioOptions(final DownloadItem downloadItem, int p) {
        if (activity == null) {
            return;
        }
        File file = new File(downloadItem.getAddress());
        if (file.exists()) {
            LocalMusic music = MusicMetadataUtil.readMetadata(file);
            MusicOptionsDialog dialog = new MusicOptionsDialog(activity, music, true, p, 6);
            dialog.setListener(new MusicOptionsDialog.MusicOptionsDialogListener() {
                @Override
                public void onDelete(String from) {
                    deleteDownload(downloadItem);
                }

                @Override
                public void onRename(String from) {
                    renameDownload(downloadItem);
                }
            });
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * Deletes the parent directory of each listed file that still exists, then reloads once.
     * Unlike deleteDownload, it does not remove repository records and shows no per-file toast. A
     * null or empty list shows localized string 372 instead.
     */
    public void deleteFiles(List<DownloadItem> downloads) {
        if (activity == null) {
            return;
        }
        if (downloads != null && downloads.size() > 0) {
            for (int i = 0; i < downloads.size(); i++) {
                DownloadItem downloadItem = downloads.get(i);
                File file = new File(downloadItem.getAddress());
                if (file.exists()) {
                    FileUtil.deleteDirectory(file.getParent());
                }
            }
            loadAudioDownloads();
        } else {
            ToastUtils.showToast(activity, LocalizedStrings.getInstance().getString(372));
        }
    }

    /**
     * Shows a confirmation dialog and calls deleteFiles only from the positive button; the
     * negative button has no listener, so it only closes the dialog. A null or empty list skips
     * the dialog and shows the same toast as deleteFiles.
     */
    public void confirmDelete(final List<DownloadItem> downloads) {
        if (activity == null) {
            return;
        }
        if (downloads != null && downloads.size() > 0) {
            new AlertDialog.Builder(activity)
                    .setTitle(LocalizedStrings.getInstance().getString(664))
                    .setMessage(LocalizedStrings.getInstance().getString(644))
                    .setPositiveButton(LocalizedStrings.getInstance().getString(598), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteFiles(downloads);
                        }
                    })
                    .setNegativeButton(LocalizedStrings.getInstance().getString(589), null)
                    .show();
        } else {
            ToastUtils.showToast(activity, LocalizedStrings.getInstance().getString(372));
        }
    }

    /**
     * Only delegates to BasePresenter and adds no behavior.
     */
    @Override
    protected void onViewAttached() {
        super.onViewAttached();
    }

    /**
     * Removes the repository record without touching any files and reloads whether the removal
     * succeeds or fails. There is no activity check here, but loadAudioDownloads still returns
     * early when activity is null.
     */
    public void removeDownloadAsync(final DownloadItem downloadItem) {
        addSubscription(AppRepository.getInstance().removeDownVideo(downloadItem)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        loadAudioDownloads();
                    }

                    // Helper called from onNext; the Boolean result is ignored.
                    public void onRemoved(Boolean downloads) {
                        loadAudioDownloads();
                    }

                    @Override
                    public void onNext(Boolean downloads) {
                        onRemoved(downloads);
                    }
                }));
    }
}
