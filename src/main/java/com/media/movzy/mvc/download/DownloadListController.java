/*
 * Gives the download list screens their actions: converting rows, deleting, renaming, item menus
 * and service control. convertAll and convert map DownloadItem rows to MusicItem objects.
 * deleteDownload and deleteItem remove the database row on a background thread and then remove
 * files from disk, and deleteItem reports back on the UI thread. The menu methods open a dialog
 * whose callbacks lead into deleteItem or renameItem, and renameItem renames the file on disk
 * before it updates the row. The screen refreshes run only when the second constructor supplied a
 * DownloadListActivity or LocalSearchActivity, and startAllDownloads and stopAllDownloads send
 * action intents to DownloadFileService.
 */
package com.media.movzy.mvc.download;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.media.movzy.data.bean.DownloadItem;
import com.media.movzy.data.bean.PageInfo;
import com.media.movzy.data.bean.MusicItem;
import com.media.movzy.data.db.LiteOrmHelper;
import com.media.movzy.downservice.DownloadFileService;
import com.media.movzy.mvc.activity.BaseInitialActivity;
import com.media.movzy.mvc.activity.DownloadListActivity;
import com.media.movzy.mvc.activity.LocalSearchActivity;
import com.media.movzy.mvc.event.EventTracker;
import com.media.movzy.mvc.dialog.TaskMenuDialog;
import com.media.movzy.mvc.model.SongFilterParams;
import com.media.movzy.mvc.utils.ThreadUtils;
import com.media.movzy.util.ToastUtils;
import com.media.movzy.ui.dialogs.FileActionDialog;
import com.media.movzy.ui.popwindow.LocalFileOptionsDialog;
import com.media.movzy.util.DialogUtils;
import com.media.movzy.util.FileUtil;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.FileNameHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadListController {
    /**
     * Context used to build the dialogs and intents and to start the service.
     */
    private Activity activity;
    /**
     * Optional host screen; it is null after the one-argument constructor, and then the removeTask
     * and loadDownloadList calls are skipped.
     */
    private BaseInitialActivity initialActivity;
    /**
     * Set by renameItem and read inside its confirm callback, so the callback uses the value
     * current when the user confirms, not the one set when its dialog opened.
     */
    private String videoIdPrefix;

    public DownloadListController(Activity activity) {
        this.activity = activity;
    }

    public DownloadListController(Activity activity, BaseInitialActivity initialActivity) {
        this.activity = activity;
        this.initialActivity = initialActivity;
    }

    /**
     * Builds one new MusicItem per DownloadItem in input order, with the same field mapping as
     * convert; an empty list gives an empty list.
     */
    public List<MusicItem> convertAll(List<DownloadItem> items) {
        List<MusicItem> musicItems = new ArrayList<>();
        for (DownloadItem i : items) {
            MusicItem item = new MusicItem();
            item.setFileName(i.getFileName());
            item.setAbsPath(i.getAddress());
            item.setMusicId(i.getYoutubeId());
            item.setnId(i.getId());
            musicItems.add(item);
        }
        return musicItems;
    }

    /**
     * Copies file name, the address as absolute path, getYoutubeId as music id and the row id as
     * nId.
     */
    public MusicItem convert(DownloadItem download) {
        MusicItem musicItem = new MusicItem();
        musicItem.setFileName(download.getFileName());
        musicItem.setAbsPath(download.getAddress());
        musicItem.setMusicId(download.getYoutubeId());
        musicItem.setnId(download.getId());
        return musicItem;
    }

    /**
     * Linear scan that calls equals on searchId, so searchId must not be null when the list is
     * non-empty; null music ids in the list simply do not match, and an empty list returns false.
     */
    public boolean containsMusicId(List<MusicItem> datas, String searchId) {
        for (MusicItem i : datas) {
            if (searchId.equals(i.getMusicId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Deletes the row by id on a worker thread. Then, if a file named like the address with
     * ".octmp" appended exists, the whole directory holding it is deleted: for ".../x/song.mp3" it
     * checks ".../x/song.mp3.octmp" and removes ".../x".
     */
    public void deleteDownload(DownloadItem downloadItem) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // The id is turned into a string by appending "" so it can bind to the
                // placeholder.
                LiteOrmHelper.getInstance().delete(new WhereBuilder(DownloadItem.class, " id =? ", new String[]{downloadItem.getId() + ""}));
                try {
                    String address = downloadItem.getAddress() + ".octmp";
                    File tmpFile = new File(address);
                    if (tmpFile.exists()) {
                       FileUtil.deleteDirectory(tmpFile.getParent());
                    }
                    // Any exception from the file step is caught and ignored, and this tracking
                    // call is skipped when that happens.
                    EventTracker.track("REMOVEMUDATA");
                } catch (Exception e) {

                }

            }
        });

    }

    /**
     * Opens FileActionDialog for one item; delete goes to deleteItem, rename goes to renameItem,
     * and dismiss does nothing.
     */
    public void showItemMenu(PageInfo targetView, DownloadItem downloadItem, int position, int fileType) {
        FileActionDialog fileActionDialog = new FileActionDialog(targetView, activity, downloadItem, true, position, fileType);
        fileActionDialog.setListener(new FileActionDialog.FileActionListener() {
            @Override
            public void onDelete(String filePath) {
                deleteItem(downloadItem);
            }

            @Override
            public void onRename(String filePath) {
                File file = new File(filePath);
                // Checks the path that the dialog reports; renameItem then checks the item's
                // stored address again on its own.
                if (file.exists()) {
                    renameItem(downloadItem);
                }
            }

            @Override
            public void onDismiss(String filePath) {
            }
        });

        // Guard so a dialog that is already showing is not shown a second time.
        if (!fileActionDialog.isShowing()) {
            fileActionDialog.show();
        }
    }

    /**
     * The task is removed from DownloadListActivity at once on the calling thread, before the disk
     * and database work starts, so the list changes even if that work fails later.
     */
    public void deleteItem(DownloadItem item) {
        if (initialActivity != null && initialActivity instanceof DownloadListActivity) {
            ((DownloadListActivity)initialActivity).removeTask(item);
        }
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {

                // Both deletes target the same row, first by entity and then by an id condition.
                LiteOrmHelper.getInstance().delete(item);
                LiteOrmHelper.getInstance().delete(new WhereBuilder(DownloadItem.class, " id =? ", new String[]{item.getId() + ""}));
                String address = item.getAddress();
                File file = new File(address);
                String parentDir = file.getParent();
                // Removes the whole directory that holds the file, not only the file; the result
                // decides which toast is shown.
                boolean deleted = FileUtil.deleteDirectory(parentDir);
                // The toast and the list reload touch the UI, so they are posted back from the
                // worker thread.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (deleted) {
                            ToastUtils.show(LocalizedStrings.getInstance().getString(579));
                        } else {
                            ToastUtils.show(LocalizedStrings.getInstance().getString(543));
                        }
                        if (initialActivity != null && initialActivity instanceof LocalSearchActivity) {
                            ((LocalSearchActivity)initialActivity).loadDownloadList();
                        }
                    }
                });
            }
        });
    }

    /**
     * Shows a dialog, so it must be called on the UI thread.
     */
    public void renameItem(DownloadItem download) {
        // Returns early with a toast when the file is already gone.
        File file = new File(download.getAddress());
        if (!file.exists()) {
            ToastUtils.show(LocalizedStrings.getInstance().getString(552));
            return;
        }
        final File finalFile = file;
        String fileName = file.getName();
        // Splits at the last dot: "abc=ytbSong.mp4" gives base "abc=ytbSong" and type ".mp4"; with
        // no dot, type is "" and the base is the whole name.
        int suffixIndex = fileName.lastIndexOf(".");
        if (suffixIndex < 0) suffixIndex = fileName.length();
        String fileName1 = fileName.substring(0, suffixIndex);
        String fileType = fileName.substring(suffixIndex);
        final File parentFile = file.getParentFile();
        // Reset on each call so that a prefix from an earlier rename is not reused.
        videoIdPrefix = "";
        // Everything up to and including "=ytb" is kept as a fixed prefix; only the rest is offered for editing.
        if (!TextUtils.isEmpty(fileName1)) {
            if (fileName1.contains("=ytb")) {
                int end = fileName1.indexOf("=ytb");
                // Splits only if at least one character follows "=ytb": "abc=ytbSong" gives prefix
                // "abc=ytb" and editable "Song", while "abc=ytb" stays whole with an empty prefix.
                if (fileName1.length() > end + 4) {
                    videoIdPrefix = fileName1.substring(0, end + 4);
                    fileName1 = fileName1.substring(end + 4, fileName1.length());
                }
            }
        }


        DialogUtils.showEditDialogWithText(activity, LocalizedStrings.getInstance().getString(535), fileName1,
                LocalizedStrings.getInstance().getString(598), LocalizedStrings.getInstance().getString(589), new DialogUtils.TextInputCallback() {
                    @Override
                    public void onConfirm(String newFileName) {
                        // Checked again at confirm time, since the file may have been removed
                        // while the dialog was open.
                        if (!finalFile.exists()) {
                            ToastUtils.show(LocalizedStrings.getInstance().getString(552));
                            return;
                        }
                        // Rebuilds the name in the same directory as prefix, typed text and old
                        // extension, e.g. "abc=ytb" + "New" + ".mp4".
                        File newFile = new File(parentFile, videoIdPrefix + newFileName + fileType);
                        // An existing file at the target blocks the rename, unless its path equals
                        // the current one ignoring case, so case-only renames go through.
                        if (newFile.exists() && !newFile.getPath().equalsIgnoreCase(finalFile.getPath())) {
                            ToastUtils.show(LocalizedStrings.getInstance().getString(552));
                            return;
                        }
                        // If renameTo fails, the row is left unchanged.
                        boolean isOk = finalFile.renameTo(newFile);
                        if (isOk) {
                            download.setAddress(newFile.getPath());
                            download.setFileName(newFile.getName());
                            // The title is the new file name followed by
                            // FileNameHelper.getTempDirName().
                            download.setTitle(newFile.getName() + FileNameHelper.getTempDirName());
                            // The file is already renamed at this point, so a result of zero only
                            // changes the toast and does not undo the rename.
                            long result = LiteOrmHelper.getInstance().update(download, ConflictAlgorithm.Replace);
                            if (result > 0) {
                                ToastUtils.show(LocalizedStrings.getInstance().getString(431));
                            } else {
                                ToastUtils.show(LocalizedStrings.getInstance().getString(552));
                            }
                            if (initialActivity != null && initialActivity instanceof LocalSearchActivity) {
                                ((LocalSearchActivity)initialActivity).loadDownloadList();
                            }
                            // Posted after any successful file rename, whatever the database
                            // update returned.
                            org.greenrobot.eventbus.EventBus.getDefault().post("onDownLoadListBack");
                        } else {
                            ToastUtils.show(LocalizedStrings.getInstance().getString(552));
                        }
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancel only closes the dialog; nothing is renamed.
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                    }
                });

    }

    /**
     * Second menu style built on LocalFileOptionsDialog: onFileChosen leads to deleteItem and
     * onFileDiscarded to renameItem.
     */
    public void showItemPopup(PageInfo anchor, DownloadItem downloadItem, int position, int fileType) {
        File file = new File(downloadItem.getAddress());
        LocalFileOptionsDialog dialog = new LocalFileOptionsDialog(anchor, activity, file, position, 1, fileType);
        dialog.setListener(new LocalFileOptionsDialog.OnFileActionListener() {
            @Override
            public void onFileChosen(File file, int fileType) {
                deleteItem(downloadItem);
            }

            @Override
            public void onFileDiscarded(File file, int fileType) {
                renameItem(downloadItem);
            }
        });
        dialog.show();
    }

    /**
     * Opens TaskMenuDialog on the given filter parameters.
     */
    public void showAddToPlaylist(SongFilterParams filterParams) {
        TaskMenuDialog addToPlaylistDialog = new TaskMenuDialog(activity);
        addToPlaylistDialog.setTask(filterParams);
        addToPlaylistDialog.show();
    }

    /**
     * Sends action "ALL_START2" with extra downloadType "ALL_START"; from Android O on,
     * startForegroundService is used, which obliges the service to call startForeground soon after
     * it starts.
     */
    public void startAllDownloads() {
        Intent intent = new Intent(activity, DownloadFileService.class);
        intent.setAction("ALL_START2");
        intent.putExtra("downloadType", "ALL_START");

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity.startForegroundService(intent);
        } else {
            activity.startService(intent);
        }
    }

    /**
     * Same route as startAllDownloads with "ALL_STOP" as action and extra, so from Android O on
     * even stopping goes through startForegroundService.
     */
    public void stopAllDownloads() {
        Intent intent = new Intent(activity, DownloadFileService.class);
        intent.setAction("ALL_STOP");
        intent.putExtra("downloadType", "ALL_STOP");

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity.startForegroundService(intent);
        } else {
            activity.startService(intent);
        }

    }
}
