/*
 * Carries out the actions the host activity's UI offers for downloaded songs. It converts
 * DownloadItem records to MusicItem and deletes them, either only the temp directory of an
 * unfinished download or the whole file directory. It renames files through an edit dialog and
 * updates the stored record, and it wires option dialogs to these actions. It also sends start-all
 * and stop-all intents to DownloadFileService. Every UI step uses the activity, while the optional
 * baseActivity, set only by the second constructor, selects type-specific refreshes afterwards.
 * The static scanLocalMusic syncs scanned files, and their folders, into the local greenDAO tables
 * and creates a default playlist the first time.
 */
package com.media.movzy.mvc.download;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.media.movzy.base.App;
import com.media.movzy.data.bean.PageInfo;
import com.media.movzy.data.bean.DownloadItem;
import com.media.movzy.data.bean.MusicItem;
import com.media.movzy.data.db.LiteOrmHelper;
import com.media.movzy.downservice.DownloadFileService;
import com.media.movzy.localplayer.Folder;
import com.media.movzy.localplayer.LocalMusic;
import com.media.movzy.localplayer.LocalPlayList;
import com.media.movzy.localplayer.MusicJoinPlayList;
import com.media.movzy.localplayer.db.LocalDatabase;
import com.media.movzy.localplayer.db.greendao.FolderDao;
import com.media.movzy.localplayer.db.greendao.LocalMusicDao;
import com.media.movzy.localplayer.db.greendao.LocalPlayListDao;
import com.media.movzy.localplayer.db.greendao.MusicJoinPlayListDao;
import com.media.movzy.localplayer.utils.LocalMusicScanner;
import com.media.movzy.mvc.event.EventTracker;
import com.media.movzy.mvc.activity.DownloadPageActivity;
import com.media.movzy.mvc.activity.LocalMusicSearchActivity;
import com.media.movzy.mvc.activity.BaseInitialActivity;
import com.media.movzy.mvc.dialog.TaskMenuDialog;
import com.media.movzy.mvc.model.SongFilterParams;
import com.media.movzy.mvc.utils.ThreadUtils;
import com.media.movzy.util.ToastUtils;
import com.media.movzy.ui.dialogs.FileActionDialog;
import com.media.movzy.ui.popwindow.LocalFileOptionsDialog;
import com.media.movzy.util.DialogUtils;
import com.media.movzy.util.FileUtil;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.LogUtil;
import com.media.movzy.util.PrefsUtil;
import com.media.movzy.util.StatsReporter;
import com.media.movzy.util.FileNameHelper;
import com.shapps.mintubeapp.bus.RxBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.WhereCondition;

public class MusicActions {

    private Activity activity;
    /**
     * Stays null when the one-argument constructor is used, so every use first checks for null and
     * for a concrete activity type.
     */
    private BaseInitialActivity baseActivity;
    /**
     * The part of the file name up to and including "=ytb", which is hidden in the rename dialog
     * and put back on confirm. Because it is a field shared with the dialog callback, it holds
     * whatever the most recent renameSong call set.
     */
    private String videoPrefix;

    public MusicActions(Activity activity) {
        this.activity = activity;
    }

    public MusicActions(Activity activity, BaseInitialActivity baseActivity) {
        this.activity = activity;
        this.baseActivity = baseActivity;
    }

    /**
     * Builds one MusicItem per DownloadItem with the same mapping as toMusic: file name, address
     * as the absolute path, YouTube id as the music id, and the record id. An empty list gives an
     * empty list.
     */
    public List<MusicItem> toMusicList(List<DownloadItem> songs) {
        List<MusicItem> list = new ArrayList<>();
        for (int i = 0; i < songs.size(); i++) {
            DownloadItem mp3file = songs.get(i);
            MusicItem song = new MusicItem();
            song.setFileName(mp3file.getFileName());
            song.setAbsPath(mp3file.getAddress());
            song.setMusicId(mp3file.getYoutubeId());
            song.setnId(mp3file.getId());
            list.add(song);
        }
        return list;
    }

    /**
     * 将{@link DownloadRecord} 转成 {@link SongItem}
     */
    public MusicItem toMusic(DownloadItem mp3file) {
        MusicItem song = new MusicItem();
        song.setFileName(mp3file.getFileName());
        song.setAbsPath(mp3file.getAddress());
        song.setMusicId(mp3file.getYoutubeId());
        song.setnId(mp3file.getId());
        return song;
    }

    /**
     * musicId must not be null, because equals is called on it. An empty list returns false.
     */
    public boolean containsMusicId(List<MusicItem> songs, String musicId) {
        for (MusicItem song : songs) {
            if (musicId.equals(song.getMusicId())) {
                return true;
            }
        }
        return false;
    }

    // 删除记录，并删除未完成下载的临时文件所在目录
    public void deleteSong(final DownloadItem record) {
        // Runs entirely on a background thread and gives no UI feedback.
        ThreadUtils.runOnBackground(new Runnable() {
            @Override
            public void run() {

                LiteOrmHelper.getInstance().delete(new WhereBuilder(DownloadItem.class, " id =? ", new String[]{"" + record.getId()}));
                try {
                    String filePath = record.getAddress();
                    // Only the temp file at address + ".octmp" is looked for. If it exists, its
                    // parent directory is deleted; otherwise nothing on disk is touched. The
                    // tracking event fires either way unless an exception is thrown first.
                    filePath = filePath + ".octmp";
                    File file = new File(filePath);
                    if (file.exists()) {
                        String tmepDirPath = file.getParent();
                        FileUtil.deleteDirectory(tmepDirPath);
                    }
                    EventTracker.track("REMOVEMUDATA");
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * 显示remove 、 rename 对话框
     */
    public void showOptionsDialog(PageInfo anchorView, final DownloadItem mp3file, int offsetX, int offsetY) {
        // On delete the whole record is removed. On rename it is renamed only if the path the
        // dialog passes still exists. Dismiss does nothing.
        FileActionDialog dialog = new FileActionDialog(anchorView, activity, mp3file, true, offsetX, offsetY);
        dialog.setListener(new FileActionDialog.FileActionListener() {
            @Override
            public void onDelete(String path) {
                removeSong(mp3file);
            }

            @Override
            public void onRename(String path) {
                File file = new File(path);
                if (file.exists()) {
                    renameSong(mp3file);
                }
            }

            @Override
            public void onDismiss(String path) {

            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    // 删除记录及文件所在目录
    public void removeSong(final DownloadItem record) {

        // The task is taken off the download page at once, before the slower database and disk
        // work on the background thread.
        if (baseActivity != null && (baseActivity instanceof DownloadPageActivity)) {
            ((DownloadPageActivity) baseActivity).removeTask(record);
        }
        ThreadUtils.runOnBackground(new Runnable() {
            @Override
            public void run() {
                LiteOrmHelper.getInstance().delete(new WhereBuilder(DownloadItem.class, " id =? ", new String[]{"" + record.getId()}));

                String filePath = record.getAddress();
                String tmepDirPath = new File(filePath).getParent();
                // Deletes the directory that holds the file. Its boolean result picks the success
                // or failure toast shown on the main thread.
                final boolean result = FileUtil.deleteDirectory(tmepDirPath);

                ThreadUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {

                        if (result) {
                            ToastUtils.showToast(LocalizedStrings.getInstance().getString(579));
                        } else {
                            ToastUtils.showToast(LocalizedStrings.getInstance().getString(543));
                        }
                        // Only LocalMusicSearchActivity reloads its list here; other hosts are not
                        // refreshed by this method.
                        if (baseActivity != null && baseActivity instanceof LocalMusicSearchActivity) {
                            ((LocalMusicSearchActivity) baseActivity).loadDownloadList();
                        }

                    }
                });
            }
        });
    }

    // 重命名文件
    public void renameSong(final DownloadItem record) {
        final File oldFile = new File(record.getAddress());
        if (!oldFile.exists()) {
            ToastUtils.showToast(LocalizedStrings.getInstance().getString(552));
            return;
        }
        // The base name and extension are split at the last dot. For example, "abc=ytbHello.mp3"
        // gives fileName "abc=ytbHello" and ext ".mp3". A name with no dot gives an empty ext.
        String fullName = oldFile.getName();
        int dotPos = fullName.lastIndexOf(".");
        if (dotPos < 0) dotPos = fullName.length();
        String fileName = fullName.substring(0, dotPos);
        final String ext = fullName.substring(dotPos);
        final File parentFile = oldFile.getParentFile();
        videoPrefix = "";

        if (fileName == null || TextUtils.isEmpty(fileName)) {
        } else if (fileName.contains("=ytb")) { // 去掉 =ytb 的添加前缀
            int pos = fileName.indexOf("=ytb") + 4;
            if (fileName.length() > pos) {
                videoPrefix = fileName.substring(0, pos);
                fileName = fileName.substring(pos, fileName.length());
            }
        }

        DialogUtils.showEditDialogWithText(
                activity,
                LocalizedStrings.getInstance().getString(535),
                fileName,
                LocalizedStrings.getInstance().getString(598),
                LocalizedStrings.getInstance().getString(589),
                new DialogUtils.TextInputCallback() {
                    @Override
                    public void onConfirm(final String inputText) {
                        // The file is checked again because it may have been moved or deleted
                        // while the dialog was open.
                        if (!oldFile.exists()) {
                            ToastUtils.showToast(LocalizedStrings.getInstance().getString(552));
                            return;
                        }
                        File newFile = new File(parentFile, videoPrefix + inputText + ext);
                        // An existing target blocks the rename unless it is the same path ignoring
                        // case, so a change of letter case alone is still allowed.
                        if (newFile.exists() && !newFile.getPath().equalsIgnoreCase(oldFile.getPath())) {
                            ToastUtils.showToast(LocalizedStrings.getInstance().getString(552));
                            return;
                        }
                        // The new name is the saved prefix + the user's text + the original
                        // extension, in the same directory.
                        boolean result = oldFile.renameTo(newFile);
                        if (result) {
                            // The record is changed only after the disk rename succeeded. A failed
                            // renameTo leaves both the file and the record untouched.
                            record.setAddress(newFile.getPath());
                            record.setFileName(newFile.getName());
                            // The title is the new file name with FileNameHelper.getTempDirName()
                            // appended.
                            record.setTitle(newFile.getName() + FileNameHelper.getTempDirName());
                            // A positive return from the Replace update counts as success. The
                            // file has already been renamed even when the update reports failure.
                            long code = LiteOrmHelper.getInstance().update(record, ConflictAlgorithm.Replace);
                            if (code > 0) {
                                ToastUtils.showToast(LocalizedStrings.getInstance().getString(431));
                            } else {
                                ToastUtils.showToast(LocalizedStrings.getInstance().getString(552));
                            }
                            if (baseActivity != null && baseActivity instanceof LocalMusicSearchActivity) {
                                ((LocalMusicSearchActivity) baseActivity).loadDownloadList();
                            }
                            // The plain string "onDownLoadListBack" is posted on the default
                            // EventBus, so any subscriber for that String refreshes the download
                            // list.
                            EventBus.getDefault().post("onDownLoadListBack");
                        } else {
                            ToastUtils.showToast(LocalizedStrings.getInstance().getString(552));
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

    // 显示弹框类 remove,rename
    public void showPopupMenu(PageInfo anchorView, final DownloadItem record, int offsetX, int offsetY) {
        // The options dialog receives the record's file, the anchor, both offsets, and the
        // constant 1.
        LocalFileOptionsDialog dlg = new LocalFileOptionsDialog(anchorView, activity, new File(record.getAddress()), offsetX, 1, offsetY);

        dlg.setListener(new LocalFileOptionsDialog.OnFileActionListener() {
            @Override
            public void onFileChosen(File file, int index) {
                removeSong(record);
            }

            @Override
            public void onFileDiscarded(File file, int index) {
                renameSong(record);
            }
        });
        dlg.show();
    }

    public void showPlaylistDialog(SongFilterParams task) {
        // Attaches the given filter params to a task menu dialog and shows it.
        TaskMenuDialog dialog = new TaskMenuDialog(activity);
        dialog.setTask(task);
        dialog.show();
    }

    /**
     * download all
     */
    public void startDownloadAll() {
        // The action is "ALL_START2", while the downloadType extra carries "ALL_START". Both are
        // sent to the service.
        Intent intent = new Intent(activity, DownloadFileService.class);
        intent.setAction("ALL_START2");
        intent.putExtra("downloadType", "ALL_START");

        // From Android O, a background app has to use startForegroundService, and the started
        // service must then call startForeground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity.startForegroundService(intent);
        } else {
            activity.startService(intent);
        }
    }

    /**
     * 暂停所有
     */
    public void stopDownloadAll() {
        // The action and the downloadType extra both carry "ALL_STOP".
        Intent intent = new Intent(activity, DownloadFileService.class);
        intent.setAction("ALL_STOP");
        intent.putExtra("downloadType", "ALL_STOP");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity.startForegroundService(intent);
        } else {
            activity.startService(intent);
        }
    }

    /**
     * 扫描歌曲
     */
    public synchronized static void scanLocalMusic(int reportType, Context ct) {
        {
            // 1\preparation
            FolderDao folderDao = LocalDatabase.getInstance().getFolderDao();
            // The method is static synchronized, so scans from any thread run one at a time under
            // the class lock. The scan duration is measured in seconds for the stats report.
            long start = System.currentTimeMillis();
            List<LocalMusic> list = LocalMusicScanner.scanMusic(ct);
            long endTime = System.currentTimeMillis();
            // The elapsed milliseconds are turned into seconds with ten decimals; for example,
            // 1500 ms gives "1.5000000000". The scanned count is reported as 0 when the list is
            // null.
            StatsReporter.reportScan(reportType, String.format("%.10f", ((endTime - start) / (double) 1000)), list == null ? 0 : list.size());
            LocalMusicDao localMusicDao = LocalDatabase.getInstance().getLocalMusicDao();
            if (localMusicDao != null) {
                for (int i = 0; i < list.size(); i++) {
                    LocalMusic music = list.get(i);
                    File file = new File(music.getLocalPath());
                    // Stays -1 when the file is missing on disk or its folder row cannot be found
                    // again.
                    long folderId = -1;
                    if (file.exists()) {
                        String parentPath = file.getParent();
                        LogUtil.logDebug("dlj==parentPath", parentPath);
                        Folder folder = new Folder();
                        folder.setPath(parentPath);
                        folder.setName(file.getParentFile().getName());
                        // The folder is inserted or replaced and then looked up again by path to
                        // get its id, and unique() expects at most one row per path.
                        folderDao.insertOrReplaceInTx(new Folder[]{folder});
                        folder = folderDao.queryBuilder().where(FolderDao.Properties.Path.eq(parentPath), new WhereCondition[0]).unique();
                        if (folder != null) {
                            folderId = folder.getId();
                        }
                    }

                    if (music != null && !TextUtils.isEmpty(music.getLocalPath())) {
                        // Rows are matched by local path. An existing row's id is copied onto the
                        // scanned item so that updateInTx overwrites that row instead of adding a
                        // duplicate.
                        long count = localMusicDao.queryBuilder().where(LocalMusicDao.Properties.LocalPath.eq(music.getLocalPath()), new WhereCondition[0]).count();
                        if (count > 0) {
                            LocalMusic existing = localMusicDao.queryBuilder().where(LocalMusicDao.Properties.LocalPath.eq(music.getLocalPath()), new WhereCondition[0]).limit(1).unique();
                            music.setId(existing.getId());
                            music.setLeaderId(folderId);
                            localMusicDao.updateInTx(new LocalMusic[]{music});
                        } else {

                            music.setLeaderId(folderId);
                            localMusicDao.insertInTx(new LocalMusic[]{music});
                        }
                    }

                }
                // 2 创建默认本地播放列表并加入歌曲
                List<LocalMusic> musicLists = localMusicDao.queryBuilder().build().list();

                LocalPlayListDao localPlayListDao = LocalDatabase.getInstance().getLocalPlayListDao();
                LocalMusicDao musicDao = LocalDatabase.getInstance().getLocalMusicDao();
                String playlistName = LocalizedStrings.getInstance().getString(385);
                if (localPlayListDao != null && playlistName != null) {
                    long localplaylisID = -1;
                    List<LocalPlayList> localPlayLists = new ArrayList<>();
                    long localplaylistcount = localPlayListDao.queryBuilder().where(LocalPlayListDao.Properties.Name.eq(playlistName), new WhereCondition[0]).count();
                    // If a playlist with this name already exists, nothing is joined. Songs are
                    // added only in the scan that creates the playlist.
                    if (localplaylistcount > 0) {

                    } else {
                        LocalPlayList localPlayList = new LocalPlayList();
                        localPlayList.setName(playlistName);
                        localPlayList.setType(1);
                        // The returned row id above zero is taken as a successful insert.
                        long localid = localPlayListDao.insert(localPlayList);
                        if (localid > 0) {// 添加成功
                            if (musicLists != null && musicLists.size() > 0) {
                                localPlayLists = localPlayListDao.queryBuilder().where(LocalPlayListDao.Properties.Name.eq(playlistName), new WhereCondition[0]).list();
                                if (localPlayLists != null && localPlayLists.size() > 0) {
                                    List<MusicJoinPlayList> sheetmusicLists = new ArrayList<>();
                                    MusicJoinPlayListDao musicJoinPlayListDao = LocalDatabase.getInstance().getMusicJoinPlayListDao();
                                    // The first playlist found with this name is the one songs are
                                    // joined to.
                                    localplaylisID = localPlayLists.get(0).getId();
                                    for (int i = 0; i < musicLists.size(); i++) {
                                        LocalMusic musicList = musicLists.get(i);
                                        long musicId = -1;
                                        // 数据库中的id 为null 时按路径查找数据库中的记录
                                        if (musicList.getId() != null) {
                                            // Here musicId holds the count of join rows for this
                                            // playlist and song, not an id.
                                            musicId = musicJoinPlayListDao.queryBuilder().where(MusicJoinPlayListDao.Properties.PlayylistId.eq(localPlayLists.get(0).getId()), new WhereCondition[]{MusicJoinPlayListDao.Properties.MusicId.eq(musicLists.get(i).getId())}).count();
                                        } else {
                                            // A song without an id is looked up by path, and the
                                            // stored id is copied onto it so the join row can
                                            // point to it.
                                            String path = musicLists.get(i).getLocalPath();
                                            LocalMusic localMusic = musicDao.queryBuilder().where(LocalMusicDao.Properties.LocalPath.eq(path), new WhereCondition[0]).unique();
                                            if (localMusic != null && localMusic.getId() != null) {
                                                musicId = musicJoinPlayListDao.queryBuilder().where(MusicJoinPlayListDao.Properties.PlayylistId.eq(localPlayLists.get(0).getId()), new WhereCondition[]{MusicJoinPlayListDao.Properties.MusicId.eq(localMusic.getId())}).count();
                                                // 在插入数据之前将查到的本地id赋值给当前歌曲
                                                musicLists.get(i).setId(localMusic.getId());
                                            }
                                        }
                                        // A join row is added only when the song is not already in
                                        // the playlist. A song whose id is still null gets a join
                                        // row with a null music id.
                                        if (musicId <= 0) {
                                            sheetmusicLists.add(new MusicJoinPlayList(null, localplaylisID, musicLists.get(i).getId()));
                                        }
                                    }
                                    // All new join rows are written in one transaction.
                                    musicJoinPlayListDao.insertInTx(sheetmusicLists);
                                }
                            }
                            // "PLAYLIST_LOCAL_REFRESH" is posted only when the playlist was
                            // created in this run.
                            RxBus.getInstance().post("PLAYLIST_LOCAL_REFRESH");
                        }
                    }


                }
                // The scanned count, 0 when the list is null, is stored under "SCAN_SIZE".
                // "REFRESH_SCAN" is posted at the end of each scan that reaches here.
                PrefsUtil.putInt(App.getInstance(), "SCAN_SIZE", list == null ? 0 : list.size());
                RxBus.getInstance().post("REFRESH_SCAN");

            }

        }
    }

}
