/*
 * Asks the user to confirm a delete of downloaded records and then carries it out for the fragment
 * that owns this helper. confirmDelete shows an alert whose positive button calls
 * deleteAndRefresh. That method shows a loading dialog and, on a background thread, removes the
 * rows from the database and deletes each record's parent directory. When deleteFiles is true it
 * also hands the list to DownloadFileService. It then hops to the main thread to reload the
 * fragment, choosing the call by the fragment's concrete type. The context and fragment given to
 * the constructor are shared by every step.
 */
package com.media.movzy.mvc.download;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;

import com.litesuits.orm.db.assit.WhereBuilder;
import com.media.movzy.R;
import com.media.movzy.data.bean.DownloadItem;
import com.media.movzy.data.db.LiteOrmHelper;
import com.media.movzy.downservice.DownloadFileService;
import com.media.movzy.downservice.FileInfo;
import com.media.movzy.mvc.fragment.DownloadedSongsFragment;
import com.media.movzy.mvc.fragment.DownloadedVideoFragment;
import com.media.movzy.mvc.fragment.BaseInitialFragment;
import com.media.movzy.mvc.utils.ThreadUtils;
import com.media.movzy.ui.dialogs.LoadingDialog;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.ViewUtils;
import com.media.movzy.util.FileUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 音频管理Fragment 操作类
 */
public class FragmentMusicActions {

    /**
     * Only a DownloadedSongsFragment (reload) or a DownloadedVideoFragment (refresh) is refreshed
     * after a delete; any other fragment type is left as is.
     */
    private BaseInitialFragment fragment;
    /**
     * Used to build both dialogs and to start DownloadFileService.
     */
    private Context context;

    public FragmentMusicActions(Context ct, BaseInitialFragment fragment) {
        this.context = ct;
        this.fragment = fragment;
    }

    private LoadingDialog createLoadingDialog() {
        LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.setMessage(ViewUtils.getString(R.string.text_loading));

        return loadingDialog;
    }

    private void showLoadingDialog(LoadingDialog loadingDialog) {
        // The isShowing check keeps a dialog that is already visible from being shown a second
        // time.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void hideLoadingDialog(LoadingDialog loadingDialog) {
        // A null dialog or one already dismissed is ignored, so calling this twice does no harm.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 删除操作警告框
     */
    public void confirmDelete(final List<DownloadItem> records, final boolean deleteFiles) {

        // All texts come from LocalizedStrings by numeric key. The negative button has a null
        // listener, so pressing it only closes the dialog.
        AlertDialog deleteDialog = new AlertDialog.Builder(context)
                .setTitle(LocalizedStrings.getInstance().getString(664))
                .setMessage(LocalizedStrings.getInstance().getString(644))
                .setPositiveButton(LocalizedStrings.getInstance().getString(598), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteAndRefresh(records, deleteFiles);
                    }
                })
                .setNegativeButton(LocalizedStrings.getInstance().getString(589), null)
                .show();

        // AlertDialog.getButton returns the buttons only after show(), so the recoloring has to
        // come after the builder's show() call.
        deleteDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        deleteDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
    }

    private void deleteAndRefresh(final List<DownloadItem> records, final boolean deleteFiles) {

        // A new loading dialog is made for each delete, so every background run shows and hides
        // its own dialog.
        final LoadingDialog loadingDialog = createLoadingDialog();
        showLoadingDialog(loadingDialog);

        ThreadUtils.runOnBackground(new Runnable() {
            @Override
            public void run() {
                // The database rows and their directories are removed before the service is
                // started. deleteFiles only decides whether the service also receives the list.
                deleteRecords(records);
                if (deleteFiles) {
                    startDeleteListService(records);
                }
                hideLoadingDialog(loadingDialog);
                // The fragment reload touches views, so it is posted to the main thread after the
                // background work finishes.
                ThreadUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (fragment instanceof DownloadedSongsFragment) {
                            ((DownloadedSongsFragment) fragment).reload();
                        } else if (fragment instanceof DownloadedVideoFragment) {
                            ((DownloadedVideoFragment) fragment).refresh();
                        } else if (fragment instanceof DownloadedSongsFragment) {
                            ((DownloadedSongsFragment) fragment).reload();
                        } else if (fragment instanceof DownloadedVideoFragment) {
                           ((DownloadedVideoFragment) fragment).refresh();
                        }
                    }
                });
            }
        });
    }

    private void deleteRecord(DownloadItem record) {
        // Deletes the single row whose id matches, using a bound "?" parameter built from the
        // record's id.
        LiteOrmHelper.getInstance().delete(new WhereBuilder(DownloadItem.class, " id =? ", new String[]{"" + record.getId()}));
        try {
            String path = record.getAddress();
            // Deletes the whole directory that holds the file, not only the file. Any exception is
            // swallowed, such as the NullPointerException that new File(null) throws when the
            // address is missing.
            FileUtil.deleteDirectory(new File(path).getParent());
        } catch (Exception e) {
        }
    }

    private void deleteRecords(List<DownloadItem> list) {
        // Removes all the rows in one call. The try inside the loop means one failing directory
        // delete does not stop the rest.
        LiteOrmHelper.getInstance().delete(list);
        for (int i = 0; i < list.size(); i++) {
            DownloadItem record = list.get(i);
            try {
                String path = record.getAddress();
                FileUtil.deleteDirectory(new File(path).getParent());
            } catch (Exception e) {
            }
        }
    }

    private void startDeleteService(DownloadItem record) {
        FileInfo fileInfo = toFileInfo(record);
        Intent intent = new Intent(context, DownloadFileService.class);
        intent.setAction("DELETE");
        intent.putExtra("fileInfo", fileInfo);

        // From Android O, a background app has to use startForegroundService, and the started
        // service must then call startForeground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    private void startDeleteListService(List<DownloadItem> list) {
        List<FileInfo> fileInfos = toFileInfoList(list);
        Intent intent = new Intent(context, DownloadFileService.class);
        intent.setAction("ACTION_DELETE_LIST");
        // The list is sent as one Serializable extra under "fileInfos", together with the action
        // "ACTION_DELETE_LIST".
        intent.putExtra("fileInfos", (Serializable) fileInfos);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * Copies the status, name, URL, YouTube id and path from the record into a new FileInfo.
     */
    private FileInfo toFileInfo(DownloadItem record) {
        FileInfo fileInfo = new FileInfo();
        fileInfo.status = record.downStatus;
        fileInfo.name = record.fileName;
        fileInfo.url = record.downUrl;
        fileInfo.youtubeId = record.getYoutubeId();
        fileInfo.path = record.address;
        return fileInfo;
    }

    /**
     * Applies the same field mapping as toFileInfo to each item and keeps the input order. An
     * empty list gives an empty result.
     */
    private List<FileInfo> toFileInfoList(List<DownloadItem> list) {
        List<FileInfo> fileInfos = new ArrayList<FileInfo>();
        for (int i = 0; i < list.size(); i++) {
            DownloadItem mp3file = list.get(i);
            FileInfo fileInfo = new FileInfo();
            fileInfo.status = mp3file.downStatus;
            fileInfo.name = mp3file.fileName;
            fileInfo.url = mp3file.downUrl;
            fileInfo.youtubeId = mp3file.getYoutubeId();
            fileInfo.path = mp3file.address;
            fileInfos.add(fileInfo);
        }
        return fileInfos;
    }
}
