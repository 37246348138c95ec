/*
 * Provides the list logic behind a downloads screen: it turns stored download records into display
 * sections or playable music entries, sorts them in place, and handles delete and rename requests
 * from per-item dialogs. Deleting and renaming touch both the files on disk and the LiteOrm
 * records, then post an "onDownLoadListBack" event so listeners can reload. Rename stores a prefix
 * in a field between opening the edit dialog and its confirm callback. Start-all and stop-all
 * requests go to DownloadFileService as intents rather than being handled here.
 */
package com.media.movzy.mvc.download;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.media.movzy.data.bean.PageInfo;
import com.media.movzy.data.bean.DownloadItem;
import com.media.movzy.data.bean.MusicItem;
import com.media.movzy.data.db.LiteOrmHelper;
import com.media.movzy.downservice.DownloadFileService;
import com.media.movzy.mvc.dialog.TaskMenuDialog;
import com.media.movzy.mvc.model.HomeItemBean;
import com.media.movzy.mvc.model.DownloadGroup;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DownloadListPresenter {
    /**
     * Serves as the Context for every dialog and service intent created here, so it must be a live
     * Activity when those methods run.
     */
    private Activity activity;
    /**
     * Filled by renameDownload before its edit dialog opens and read again in the confirm
     * callback, so the most recent renameDownload call decides which prefix is put back.
     */
    private String ytbPrefix;

    public DownloadListPresenter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Copies name, path, YouTube id and record id into a new MusicItem for each download, keeping
     * input order; an empty input gives an empty list.
     */
    public List<MusicItem> convertToMusicList(List<DownloadItem> downList) {
        List<MusicItem> musicItems = new ArrayList<>();
        for (DownloadItem downVideoBean : downList) {
            MusicItem musicItem = new MusicItem();
            musicItem.setFileName(downVideoBean.getFileName());
            musicItem.setAbsPath(downVideoBean.getAddress());
            musicItem.setMusicId(downVideoBean.getYoutubeId());
            musicItem.setnId(downVideoBean.getId());
            musicItems.add(musicItem);
        }
        return musicItems;
    }

    public List<DownloadGroup> groupDownloads(List<DownloadItem> SDCardDownList) {
        List<DownloadGroup> sections = new ArrayList<>();
        List<DownloadItem> otherDownList = new ArrayList<>();
        List<DownloadItem> audioDownList = new ArrayList<>();
        List<DownloadItem> ytbDownList = new ArrayList<>();
        // Non-audio records go into the first section, and audio records go into the audio list
        // unless videofrom is 2.
        for (DownloadItem downVideoBean : SDCardDownList) {
            if (downVideoBean.isAudio) {
                if (downVideoBean.videofrom == 2) {
                    ytbDownList.add(downVideoBean);
                } else {
                    audioDownList.add(downVideoBean);
                }
            } else {
                otherDownList.add(downVideoBean);
            }
        }
        DownloadGroup otherSection = buildSection(otherDownList, LocalizedStrings.getInstance().getString(138));
        DownloadGroup audioSection = buildSection(audioDownList, LocalizedStrings.getInstance().getString(461));
        // Both sections are always returned in this fixed order, other first and audio second,
        // even when a section has no items.
        sections.add(otherSection);
        sections.add(audioSection);
        return sections;
    }

    /**
     * Wraps each record in a HomeItemBean so the section carries the item type used by the list
     * adapter's TYPE_DOWNFILE view.
     */
    private DownloadGroup buildSection(List<DownloadItem> downList, String sectionName) {
        List<HomeItemBean> newList = new ArrayList<>();
        HomeItemBean homeItemBean;
        for (DownloadItem downVideoBean : downList) {
            homeItemBean = new HomeItemBean();
            homeItemBean.downVideoBean = downVideoBean;
            newList.add(homeItemBean);
        }
        DownloadGroup section = new DownloadGroup();
        section.viewType = DownloadGroup.TYPE_DOWNFILE;
        section.name = sectionName;
        section.downPageItemList = newList;
        return section;
    }

    // 101: most recently modified first, 102: by file name A-Z
    public void sortDownloads(int order, List<DownloadItem> downList) {
        // Any order other than 101 or 102 leaves the list untouched.
        if(order == 101){
            sortByModifiedTime(downList);
        }else if(order == 102){
            sortByFileName(downList);
        }
    }
    
    /**
     * Reorders the caller's list in place, so it must be mutable; items whose file has no readable
     * timestamp come first, then the rest newest first.
     */
    private void sortByModifiedTime(List<DownloadItem> downList) {
        List<DownloadItem> normalList = new ArrayList<>();
        List<DownloadItem> abnormalList = new ArrayList<>();

        for (int i = 0; i < downList.size(); i++) {
            DownloadItem musicItem = downList.get(i);
            String absPath = musicItem.getAddress();
            // new File(null) throws, so an empty or null path becomes "" and then counts as
            // abnormal, since File.lastModified returns 0 for a path that does not exist.
            if (TextUtils.isEmpty(absPath)) absPath = "";
            File file = new File(absPath);
            if (file.lastModified() == 0) {
                abnormalList.add(musicItem);
            } else {
                normalList.add(musicItem);
            }
        }

        // Only items with a nonzero timestamp reach this comparator, so their addresses are known
        // to be non-null here.
        Collections.sort(normalList, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareByTime((DownloadItem) o1, (DownloadItem) o2);
            }

            public int compareByTime(DownloadItem music1, DownloadItem music2) {
                long time1 = new File(music1.getAddress()).lastModified();
                long time2 = new File(music2.getAddress()).lastModified();
                // Explicit -1/1 results avoid casting a long difference to int, which could
                // overflow; for timestamps 5 and 9 the sorted order is 9, then 5.
                if (time1 > time2) {
                    return -1;
                } else if (time1 < time2) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });

        // Abnormal items keep their group at the front, but their original relative order is
        // reversed.
        Collections.reverse(abnormalList);
        downList.clear();
        downList.addAll(abnormalList);
        downList.addAll(normalList);
    }

    /**
     * Same partitioning as the time sort, but items count as abnormal when the file name is null
     * or empty, which also keeps toLowerCase from being called on null.
     */
    private void sortByFileName(List<DownloadItem> downList) {
        List<DownloadItem> normalList = new ArrayList<>();
        List<DownloadItem> abnormalList = new ArrayList<>();

        for (DownloadItem musicItem : downList) {
            if (TextUtils.isEmpty(musicItem.getFileName())) {
                abnormalList.add(musicItem);
            } else {
                normalList.add(musicItem);
            }
        }

        Collections.sort(normalList, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareByName((DownloadItem) o1, (DownloadItem) o2);
            }

            public int compareByName(DownloadItem music1, DownloadItem music2) {
                String title1 = music1.getFileName();
                String title2 = music2.getFileName();
                // Comparison ignores case through toLowerCase, so "b.mp3" and "Apple.mp3" sort as
                // Apple.mp3, then b.mp3.
                int result = title1.toLowerCase().compareTo(title2.toLowerCase());
                if (result > 0) {
                    return 1;
                } else if (result < 0) {
                    return -1;
                }
                return 0;
            }
        });

        Collections.reverse(abnormalList);
        downList.clear();
        downList.addAll(abnormalList);
        downList.addAll(normalList);
    }

    /**
     * Repeats the two sort rules above for MusicItem lists, reading absPath instead of address;
     * orders other than 101 and 102 change nothing.
     */
    public void sortMusic(int order, List<MusicItem> SDCardMusicList) {
        if(order == 101){
            List<MusicItem> normalList = new ArrayList<>();
            List<MusicItem> abnormalList = new ArrayList<>();

            for (MusicItem musicItem : SDCardMusicList) {
                String absPath = musicItem.getAbsPath();
                if (TextUtils.isEmpty(absPath)) absPath = "";
                File file = new File(absPath);
                // A missing file or an empty path gives lastModified 0, which sends the item to
                // the front group.
                if (file.lastModified() == 0) {
                    abnormalList.add(musicItem);
                } else {
                    normalList.add(musicItem);
                }
            }

            Collections.sort(normalList, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareByTime((MusicItem) o1, (MusicItem) o2);
                }

                public int compareByTime(MusicItem music1, MusicItem music2) {
                    long time1 = new File(music1.getAbsPath()).lastModified();
                    long time2 = new File(music2.getAbsPath()).lastModified();
                    if (time1 > time2) {
                        return -1;
                    } else if (time1 < time2) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });

            // Reversed unsortable entries go first, followed by the sorted ones, and the caller's
            // list is refilled in place.
            Collections.reverse(abnormalList);
            SDCardMusicList.clear();
            SDCardMusicList.addAll(abnormalList);
            SDCardMusicList.addAll(normalList);
        }else if(order == 102){
            List<MusicItem> normalList = new ArrayList<>();
            List<MusicItem> abnormalList = new ArrayList<>();

            for (MusicItem musicItem : SDCardMusicList) {
                if (TextUtils.isEmpty(musicItem.getFileName())) {
                    abnormalList.add(musicItem);
                } else {
                    normalList.add(musicItem);
                }
            }

            Collections.sort(normalList, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareByName((MusicItem) o1, (MusicItem) o2);
                }

                public int compareByName(MusicItem music1, MusicItem music2) {
                    String title1 = music1.getFileName();
                    String title2 = music2.getFileName();
                    int result = title1.toLowerCase().compareTo(title2.toLowerCase());
                    if (result > 0) {
                        return 1;
                    } else if (result < 0) {
                        return -1;
                    }
                    return 0;
                }
            });

            Collections.reverse(abnormalList);
            SDCardMusicList.clear();
            SDCardMusicList.addAll(abnormalList);
            SDCardMusicList.addAll(normalList);
        }
    }

    /**
     * Removes an unfinished download: when the ".octmp" temp file exists, its whole parent
     * directory is deleted, not only the temp file.
     */
    public void deleteDownload(final DownloadItem item) {
        try {
            File downloadTmp = new File(item.getAddress() + ".octmp");
            if (downloadTmp.exists())
                FileUtil.deleteDirectory(downloadTmp.getParent());
        } catch (Exception e) {
        }
        // The database work runs off the UI thread, and this method returns before the record is
        // gone.
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                LiteOrmHelper.getInstance().delete(item);
                // Deletes by entity and also by id, so a row with a matching id is removed even if
                // the entity delete matched nothing.
                LiteOrmHelper.getInstance().delete(new WhereBuilder(DownloadItem.class, " id =? ", new String[]{item.getId() + ""}));
            }
        });
    }

    public void showActionDialog(PageInfo listener, final DownloadItem item, int fromType, int position) {
        final FileActionDialog dialog = new FileActionDialog(listener, activity, item,true, fromType, position);
        dialog.setListener(new FileActionDialog.FileActionListener() {
            @Override
            public void onDelete(String id) {
                deleteFileAndRecord(item);
            }

            @Override
            public void onRename(String path) {
                File originFile = new File(path);
                // Rename is offered only while the file at the dialog's path still exists;
                // otherwise the callback does nothing.
                if (originFile.exists()) {
                    renameDownload(item);
                }
            }

            @Override
            public void onDismiss(String id) {

            }
        });
        // The guard keeps show from being called twice on the same dialog instance.
        if (!dialog.isShowing())
            dialog.show();
    }

    /**
     * Deletes the record and the whole directory that holds the downloaded file, then reports the
     * outcome on the UI thread.
     */
    public void deleteFileAndRecord(final DownloadItem item) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                LiteOrmHelper.getInstance().delete(item);
                LiteOrmHelper.getInstance().delete(new WhereBuilder(DownloadItem.class, " id =? ", new String[]{item.getId() + ""}));
                String address = item.getAddress();
                File file = new File(address);
                // The toast depends only on whether the directory was deleted; the database
                // deletes above do not affect it.
                boolean deleted = FileUtil.deleteDirectory(file.getParent());
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (deleted) {
                            ToastUtils.show(LocalizedStrings.getInstance().getString(579));
                        } else {
                            ToastUtils.show(LocalizedStrings.getInstance().getString(543));
                        }
                        // The reload event is posted whether or not deletion succeeded, so the
                        // list is refreshed either way.
                        org.greenrobot.eventbus.EventBus.getDefault().post("onDownLoadListBack");
                    }
                });
            }
        });
    }

    public void renameDownload(final DownloadItem item) {
        final File oldFile = new File(item.getAddress());
        // A missing file is reported at once with the same failure text used for every other
        // rename error.
        if (!oldFile.exists()) {
            ToastUtils.show(LocalizedStrings.getInstance().getString(552));
            return;
        }
        String fileName = oldFile.getName();
        int pointIdx = fileName.lastIndexOf(".");
        // With no dot in the name, the suffix becomes empty and the whole name is editable.
        if (pointIdx < 0) pointIdx = fileName.length();
        String name = fileName.substring(0, pointIdx);
        String suffix = fileName.substring(pointIdx);
        final File oldFileParent = oldFile.getParentFile();
        ytbPrefix = "";
        // keep everything up to and including the "=ytb" marker as a fixed prefix
        if (name != null && !TextUtils.isEmpty(name) && name.contains("=ytb")) {
            int index = name.indexOf("=ytb");
            index += "=ytb".length();

            // When the name ends exactly with "=ytb", nothing follows the marker, so no prefix is
            // split off and the full name is shown.
            if (name.length() > index) {
                ytbPrefix = name.substring(0, index);
                name = name.substring(index, name.length());
            }
        }
        DialogUtils.showEditDialogWithText(activity, LocalizedStrings.getInstance().getString(535), name, LocalizedStrings.getInstance().getString(598),LocalizedStrings.getInstance().getString(589),
                new DialogUtils.TextInputCallback() {
                    @Override
                    public void onConfirm(String s) {
                        // The file can disappear while the dialog is open, so its existence is
                        // checked again before renaming.
                        if (!oldFile.exists()) {
                            ToastUtils.show(LocalizedStrings.getInstance().getString(552));
                            return;
                        }
                        File newFile = new File(oldFileParent, ytbPrefix + s + suffix);
                        // A clash is an error only when it is a different file; renaming to the
                        // same path with only a case change is allowed.
                        if (newFile.exists() && !newFile.getPath().equalsIgnoreCase(oldFile.getPath())) {
                            ToastUtils.show(LocalizedStrings.getInstance().getString(552));
                            return;
                        }
                        // The record is changed only after the rename on disk succeeds, so a
                        // failed renameTo leaves both file and record as they were.
                        if (oldFile.renameTo(newFile)) {
                            item.setAddress(newFile.getPath());
                            item.setFileName(newFile.getName());
                            // The title is the new file name with the temp-directory name from
                            // FileNameHelper appended, kept in step with the new name.
                            item.setTitle(newFile.getName() + FileNameHelper.getTempDirName());
                            long result = LiteOrmHelper.getInstance().update(item, ConflictAlgorithm.Replace);
                            // The update is reported as failed when it returns 0 or less, but the
                            // file has already been renamed by then.
                            if (result > 0) {
                                ToastUtils.show(LocalizedStrings.getInstance().getString(431));
                            } else {
                                ToastUtils.show(LocalizedStrings.getInstance().getString(552));
                            }
                            // Posted after any successful rename on disk, even when the database
                            // update failed.
                            org.greenrobot.eventbus.EventBus.getDefault().post("onDownLoadListBack");
                        } else {
                            ToastUtils.show(LocalizedStrings.getInstance().getString(552));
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

    /**
     * Opens the options sheet for the item's file; its chosen callback deletes the file and
     * record, and its discarded callback starts a rename.
     */
    public void showOptionsPopup(PageInfo host, final DownloadItem item, int fromType, int position) {
        LocalFileOptionsDialog sheet = new LocalFileOptionsDialog(host, activity, new File(item.getAddress()),
                fromType, 1, position);
        sheet.setListener(new LocalFileOptionsDialog.OnFileActionListener() {
            @Override
            public void onFileChosen(File musicFile, int action) {
                deleteFileAndRecord(item);
            }

            @Override
            public void onFileDiscarded(File musicFile, int action) {
                renameDownload(item);
            }
        });
        sheet.show();
    }

    /**
     * Hands the filter parameters to a TaskMenuDialog and shows it right away.
     */
    public void showDetailDialog(SongFilterParams songFilterParams) {
        TaskMenuDialog menuDialog = new TaskMenuDialog(activity);
        menuDialog.setTask(songFilterParams);
        menuDialog.show();
    }

    /**
     * The service tells the request apart by the "ALL_START2" action and the "ALL_START"
     * downloadType extra.
     */
    public void startAllDownloads(){
        Activity targetActivity = activity;
        Intent startIntent = new Intent(targetActivity, DownloadFileService.class);
        startIntent.setAction("ALL_START2");
        startIntent.putExtra("downloadType", "ALL_START");
        // From Android O, a service started this way must call startForeground soon after
        // starting, otherwise the system stops the app.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            targetActivity.startForegroundService(startIntent);
        }else {
            targetActivity.startService(startIntent);
        }
    }

    /**
     * Stopping is also sent as a start request, so the same foreground-start rule applies to
     * DownloadFileService when it handles "ALL_STOP".
     */
    public void stopAllDownloads(){
        Activity targetActivity = activity;
        Intent stopIntent = new Intent(targetActivity, DownloadFileService.class);
        stopIntent.setAction("ALL_STOP");
        stopIntent.putExtra("downloadType", "ALL_STOP");
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            targetActivity.startForegroundService(stopIntent);
        }else {
            targetActivity.startService(stopIntent);
        }
    }
}
