/*
 * Turns a chosen video, audio track, podcast, movie or TV episode into a download task and a
 * stored record. One route asks the stream fetcher for a URL's download options, shows them as a
 * list and hands the picked stream URL to the system DownloadManager. The other routes build a
 * per-item folder under external storage and use isWithin to check that the folder and file name
 * stay inside the category folder. They then create the folder, fill a FileInfo or FileMovieInfo,
 * start a download service, save the record through LiteOrm or the repository and post
 * "REFRESH_MYLOCAL" on the RxBus. The single instance keeps the first context, its DownloadManager
 * and one progress dialog that the chooser steps share.
 */
package com.media.movzy.util;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.appcompat.app.AlertDialog;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.media.movzy.R;
import com.media.movzy.base.App;
import com.media.movzy.data.AppRepository;
import com.media.movzy.data.bean.DownloadItem;
import com.media.movzy.data.bean.DownloadMovieEntity;
import com.media.movzy.data.bean.DownloadTvEntity;
import com.media.movzy.data.db.LiteOrmHelper;
import com.media.movzy.downservice.DownloadFileService;
import com.media.movzy.downservice.FileInfo;
import com.media.movzy.downservice.movieservice.DownloadMovieFileService;
import com.media.movzy.downservice.movieservice.FileMovieInfo;
import com.media.movzy.mvc.utils.ThreadUtils;
import com.media.movzy.util.core.StreamFetcher;
import com.media.movzy.util.core.entity.DownloadEntry;
import com.shapps.mintubeapp.bus.RxBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.schabi.newpipe.extractor.MediaFormat;
import org.schabi.newpipe.extractor.stream.AudioStream;
import org.schabi.newpipe.extractor.stream.VideoStream;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Process-wide helper reached through getInstance. Most public methods are separate entry points
 * that share only the stored DownloadManager, the progress dialog and the private path, service
 * and save helpers below.
 */
public class DownloadHelper2 {
    /**
     * Context from the first getInstance call, kept for as long as the instance lives.
     */
    private Context appContext;
    /**
     * Obtained once in the constructor and used by both enqueueDownload and logDownloadStatus, so
     * the id returned by an enqueue can be queried on the same manager.
     */
    DownloadManager downloadManager;

    /**
     * volatile so that a thread seeing a non-null value in the unlocked check of getInstance also
     * sees the fully built object.
     */
    private static volatile DownloadHelper2 instance;


    /**
     * At most one loading dialog at a time. It is null whenever nothing is showing, which lets
     * dismissProgress be called any number of times.
     */
    private ProgressDialog progressDialog;

    /**
     * Private so that instances come only from getInstance.
     */
    private DownloadHelper2(Context context) {
        this.appContext = context;
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each building a helper. Only the first
     * call's context is used; contexts passed later are ignored.
     */
    public static DownloadHelper2 getInstance(Context context) {
        if (null == instance) {
            synchronized (DownloadHelper2.class) {
                if (null == instance) {
                    instance = new DownloadHelper2(context);
                }
            }
        }
        return instance;
    }


    /**
     * Entry point for the chooser route: show the loading dialog, fetch the download options for
     * the URL, then offer them through showTypeDialog. A null or finishing activity ends the call
     * before any dialog is created, since a dialog cannot be attached to it.
     */
    public void fetchAndShowChoices(final Activity activity, final String youtubeUrl) {

        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Shown before the fetch starts so the dialog is already up when the first callback
        // arrives.
        showProgress(activity);

        // Each callback dismisses the dialog. Because dismissProgress clears the field, the
        // dismiss in onCompleted that follows onNext does nothing. An error only closes the dialog
        // and gives the user no message.
        StreamFetcher.fetchEntries(youtubeUrl, new Subscriber<List<DownloadEntry>>() {
            @Override
            public void onCompleted() {
                dismissProgress();
            }

            @Override
            public void onError(Throwable e) {
                dismissProgress();
            }

            @Override
            public void onNext(List<DownloadEntry> choices) {
                onChoicesLoaded(choices);
            }

            // Closes the loading dialog before the list appears, so the two are never on screen
            // together.
            public void onChoicesLoaded(final List<DownloadEntry> choices) {
                dismissProgress();
                showTypeDialog(activity, choices);
            }


        });
    }

    /**
     * Builds the dialog on the given context the first time, or after dismissProgress has cleared
     * it. Otherwise it shows the existing one again, which happens only when two shows come
     * without a dismiss between them. The dialog is indeterminate and can be cancelled with the
     * back key, but not by touching outside it.
     */
    protected void showProgress(Context activity) {

        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(activity, "Loading...", "Please wait...", true, true);
            progressDialog.setCanceledOnTouchOutside(false);
            // Cancelling only hides the dialog. The fetch keeps running and its result still opens
            // the type list.
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                }
            });

        } else {
            progressDialog.show();
        }
    }

    /**
     * Does nothing when no dialog exists. The stream callbacks in showTypeDialog depend on this,
     * because that route never shows a loading dialog.
     */
    private void dismissProgress() {
        if (null != progressDialog) {
            progressDialog.dismiss();
            // the next call may come from another activity, so it builds a dialog for that one
            progressDialog = null;
        }
    }

    /**
     * Shows the list of download types; picking one resolves its stream url and starts the download.
     *
     * @param context
     * @param entries
     */
    public void showTypeDialog(final Context context, final List<DownloadEntry> entries) {
        // A null or empty list ends the call without a dialog, so after loading the chooser flow
        // shows nothing.
        if (entries == null || entries.size() <= 0) {
            return;
        }

        // Titles are copied in list order, so the index passed to onClick points back to the same
        // entry in entries.
        List<String> dialogTypes = new ArrayList<>();
        for (int i = 0; i < entries.size(); i++) {
            dialogTypes.add(entries.get(i).getTitle());
        }
        String[] types = new String[dialogTypes.size()];
        dialogTypes.toArray(types);


        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("选择下载类型")
                .setIcon(R.mipmap.p1strewed_masks)
                .setItems(types, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the row index in types, equal to the entry's position in
                        // entries.
                        final DownloadEntry entry = entries.get(which);

                        // Resolves the stream URL of the picked entry. On success, onUrlLoaded
                        // decides whether to ask about the network before enqueueing.
                        StreamFetcher.fetchStream(entry, new Subscriber<String>() {

                            @Override
                            public void onCompleted() {
                                dismissProgress();

                            }

                            @Override
                            public void onError(Throwable e) {
                                dismissProgress();
                                e.printStackTrace();

                            }

                            @Override
                            public void onNext(String downloadUrl) {
                                onUrlLoaded(downloadUrl);
                            }

                            public void onUrlLoaded(String downloadUrl) {
                                dismissProgress();

                                // Any network type other than 1 gets a confirmation dialog; type 1
                                // goes straight to enqueueDownload in the else branch. In the
                                // dialog, the negative button drops the download, and the neutral
                                // button opens wireless settings without starting it.
                                if (DeviceUtils.getNetworkType(context) != 1) {

                                    new AlertDialog.Builder(context).setTitle(LocalizedStrings.getInstance().getString(555))
                                            .setMessage("current network is not wifi ,are you sure to download?")
                                            .setPositiveButton("", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {

                                                    enqueueDownload((Context) context, entry, downloadUrl);
                                                }
                                            })
                                            .setNegativeButton("cancel", null).setNeutralButton("go setting", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            try {

                                                // FLAG_ACTIVITY_NEW_TASK lets the settings screen
                                                // start even when context is not an activity. A
                                                // failure to start it is only logged.
                                                Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");

                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                context.startActivity(intent);

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }).create().show();
                                } else {

                                    enqueueDownload((Context) context, entry, downloadUrl);
                                }
                            }

                        });


                    }

                }).setNegativeButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();

        // The dialog has a title, an icon and the type rows; the negative button only closes it.
        dialog.show();

    }

    /**
     * Reads the first row of the DownloadManager entry with this id and logs its URI, local file
     * name, total size and bytes received so far. An id with no row logs nothing, and the cursor
     * is closed in both cases.
     */
    private void logDownloadStatus(long downId) {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downId);
        Cursor cursor = downloadManager.query(query);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int fileNameIdx = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
                int fileUriIdx = cursor.getColumnIndex(DownloadManager.COLUMN_URI);
                String fileName = cursor.getString(fileNameIdx);
                String fileUri = cursor.getString(fileUriIdx);


                int total_size = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                int byte_so_far = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                DebugLog2.logDebug("" + fileUri + "" + fileName + "" + cursor.getInt(total_size) + "" +
                        cursor.getInt(byte_so_far));
            }
            cursor.close();
        }
    }

    /**
     * Hands the URL to the system DownloadManager, which saves to the app's external Movies folder
     * under baseName.extension.
     */
    public void enqueueDownload(Context context, DownloadEntry entry, String downloadUrl) {

        String filename = entry.baseName + "." + entry.extension;


        Uri downloadUri = Uri.parse(downloadUrl);
        DownloadManager.Request request = new DownloadManager.Request(downloadUri);
        // The notification stays visible while the download runs and remains after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        File moviesDir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        // A name that resolves outside the Movies folder, such as baseName "../x", ends the call
        // without enqueueing. When the folder is unavailable (null), the check is skipped and the
        // request is still enqueued.
        if (moviesDir != null && !isWithin(moviesDir, new File(moviesDir, filename))) {
            return;
        }
        // App-specific external storage, so the file is removed with the app and no shared-storage
        // permission is needed for it.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_MOVIES, filename);


        // The returned id is the only handle to the task; it is captured for the delayed status
        // log.
        final long downId = downloadManager.enqueue(request);

        // log the download state once the manager has had time to start it
        ThreadUtils.runDelayed(new Runnable() {
            @Override
            public void run() {
                logDownloadStatus(downId);
            }
        }, 5100L);
    }


    /**
     * Service-route counterpart of enqueueDownload for a DownloadEntry. It builds a DownloadItem,
     * starts DownloadFileService when external storage is mounted, then saves the record,
     * refreshes the local list and shows a toast. When storage is not mounted, the record is still
     * saved, with no address and no service started.
     */
    public void recordDownloadEntry(Context context, DownloadEntry entry, String downloadUrl) {

        String filename = entry.baseName + "." + entry.extension;

        Pattern p = Pattern.compile("");
        filename = p.matcher(filename).replaceAll("");
        String fileName_BaseName = p.matcher(entry.baseName).replaceAll("");

        String extension = "";
        if (entry.extension != null) {
            extension = entry.extension.toUpperCase();
        }

        // The item is filled before the storage block, so the same fields are saved whether or not
        // a service is started.
        DownloadItem downloadItem = new DownloadItem();
        downloadItem.setFileName(filename);
        if (entry.youtubeId != null) {
            downloadItem.setYoutubeId(entry.youtubeId.toString());
        }
        if (entry.extension != null) {
            downloadItem.setVideoType(entry.extension.toUpperCase());
        }
        downloadItem.setDownUrl("" + downloadUrl);
        downloadItem.setAudio(false);


        // Per-item folder of the form "/<base>_<EXT>_<label>/". For base "clip" and extension
        // "mp4" it is "/clip_MP4_" followed by the localized label and a slash. isAudio was set to
        // false just above, so the second label is always chosen here.
        String fileName_Style = "/" + fileName_BaseName +
                "_" + extension + "_" +
                (downloadItem.isAudio() ? LocalizedStrings.getInstance().getString(461) : LocalizedStrings.getInstance().getString(138)) + "/";


        if (FileNameHelper.isExternalStorageMounted() == true) {
            String downloadPath = FileNameHelper.getDownloadMusicPath(context);


            String fullPath = downloadPath + fileName_Style;
            // The folder is the external storage root, then the category path, then the item
            // folder. baseDir is the same path without the item folder and is the bound for both
            // isWithin checks.
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + fullPath);
            File baseDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + downloadPath);
            if (!isWithin(baseDir, file)) {
                return;
            }

            // mkdirs can fail without an exception, so the exists check that follows is what
            // detects failure. On failure the event is reported and nothing is saved.
            ensureDirectory(file.getAbsolutePath());

            if (!file.exists()) {
                //直接打点
                StatsReporter.report("" + entry.youtubeId.toString(), "" + "视频文件不存在，创建失败", FileUtil.formatSize(App.getInstance(), 0L), 1, "", 0);
                return;
            }

            FileInfo fileInfo = new FileInfo();
            fileInfo.url = downloadUrl;
            fileInfo.path = file.getAbsolutePath();
            fileInfo.name = filename;
            // The second check covers the file name too, because a folder that passes does not
            // stop a name with path parts from leaving it.
            if (!isWithin(baseDir, new File(fileInfo.path, fileInfo.name))) {
                return;
            }
            fileInfo.youtubeId = downloadItem.getYoutubeId();
            fileInfo.isAudio = downloadItem.isAudio();
            fileInfo.videoType = downloadItem.getVideoType();

            startFileService(context, fileInfo);

            // The stored address is the folder plus the name, the same location given to the
            // service.
            downloadItem.setAddress(fileInfo.path + "/" + fileInfo.name);

        }

        saveVideoRecord(downloadItem);
        // saveVideoRecord has already written the row when this event goes out, so listeners that
        // reload see the new record.
        RxBus.getDefault().post("REFRESH_MYLOCAL");
        ToastUtils.showToast(ViewUtils.getAppContext(), LocalizedStrings.getInstance().getString(126));

    }

    /**
     * Fills in an existing TV episode record found by tv_id and starts DownloadMovieFileService
     * for it. The first match is used. An empty result makes list.get(0) throw, and the catch
     * turns that into a toast with nothing saved; any other exception in the method ends the same
     * way.
     */
    public void saveTvDownload(Context context, String TvName, String Id, String type, String downloadUrl) {
        try {
            LiteOrm liteOrm = LiteOrmHelper.getInstance();
            liteOrm.query(QueryBuilder.create(DownloadMovieEntity.class).whereIn("movie_id", Id));
            ArrayList<DownloadTvEntity> list = (ArrayList<DownloadTvEntity>) liteOrm
                    .query(QueryBuilder.create(DownloadTvEntity.class)
                            .whereIn("tv_id", Id));
            DownloadTvEntity downloadTvEntity = list.get(0);
            String extension = "";

            Pattern p = Pattern.compile("");
            String cleanName = p.matcher(TvName).replaceAll("");
            downloadTvEntity.listTitle = p.matcher(downloadTvEntity.listTitle).replaceAll("");
            String path_BaseName = p.matcher(TvName).replaceAll("");
            String filename = cleanName + "." + type;

            if (type != null) {
                extension = type.toUpperCase();
            }

            downloadTvEntity.setFileName(TvName);
            if (Id != null) {
                downloadTvEntity.setTvId(Id);
            }
            if (type != null) {
                downloadTvEntity.setVideoType(type);
            }
            downloadTvEntity.setDownUrl("" + downloadUrl);
            // type and videoFormat are fixed values here and are saved with the record.
            downloadTvEntity.type = 3;
            downloadTvEntity.videoFormat = 1;

            String path_Style = "/" + path_BaseName +
                    "_" + extension + "/";

            if (FileNameHelper.isExternalStorageMounted() == true) {

                // Episodes are grouped by listTitle under the TV series path, giving
                // "<tvPath>/<listTitle>/<name>_<EXT>/". baseDir is the series path itself, so both
                // listTitle and the name must stay under it.
                String downloadPath = FileNameHelper.getTvSeriesPath(context) + "/" + downloadTvEntity.listTitle;

                String fullPath = downloadPath + path_Style;
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + fullPath);
                File baseDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + FileNameHelper.getTvSeriesPath(context));
                if (!isWithin(baseDir, file)) {
                    return;
                }
                ensureDirectory(file.getAbsolutePath());

                // A folder that still does not exist ends the call with nothing saved and, unlike
                // the video paths, nothing reported.
                if (!file.exists()) {
                    return;
                }

                FileMovieInfo fileMovieInfo = new FileMovieInfo();
                fileMovieInfo.url = downloadUrl;
                fileMovieInfo.path = file.getAbsolutePath();
                // The service file name joins the list id, TV id, list title and file name with
                // "&&", for example "12&&34&&Season 1&&ep.mp4", so those parts can be read back
                // from the name.
                fileMovieInfo.name = downloadTvEntity.getList_id() + "&&" + downloadTvEntity.getTvId()
                        + "&&" + downloadTvEntity.listTitle + "&&" + filename;
                if (!isWithin(baseDir, new File(fileMovieInfo.path, fileMovieInfo.name))) {
                    return;
                }
                fileMovieInfo.movieId = downloadTvEntity.getTvId();
                fileMovieInfo.isAudio = false;
                fileMovieInfo.videoType = downloadTvEntity.getVideoType();
                fileMovieInfo.type = 3;
                fileMovieInfo.videoFrom = 1;

                // address and path are set before the service starts. The record is saved below
                // whether or not storage was mounted.
                downloadTvEntity.setAddress(fileMovieInfo.path + "/" + fileMovieInfo.name);
                downloadTvEntity.path = fileMovieInfo.path;

                startMovieService(context, fileMovieInfo);
            }

            saveTvRecord(downloadTvEntity);
            RxBus.getDefault().post("REFRESH_MYLOCAL");
        } catch (Exception e) {
            ToastUtils.showToast(ViewUtils.getAppContext(), e.getMessage());
        }
    }


    /**
     * Fills in an existing movie record found by movie_id, using the folder
     * "<moviesPath>/<name>_<EXT>/" and the file name "<movie id>_Movie_<name>.<type>". As in
     * saveTvDownload, a missing record or any other exception ends in a toast with nothing saved.
     */
    public void saveMovieDownload(Context context, String MovieName, String Id, String type, String downloadUrl) {
        try {

            String extension = "";

            Pattern p = Pattern.compile("");
            String filename = p.matcher(MovieName).replaceAll("");
            String path_MovieName = p.matcher(MovieName).replaceAll("");
            filename = filename + "." + type;
            String filenameDb = path_MovieName + "." + type;
            if (type != null) {
                extension = type.toUpperCase();
            }

            LiteOrm liteOrm = LiteOrmHelper.getInstance();
            ArrayList<DownloadMovieEntity> list = (ArrayList<DownloadMovieEntity>) liteOrm
                    .query(QueryBuilder.create(DownloadMovieEntity.class)
                            .whereIn("movie_id", Id));
            DownloadMovieEntity downloadMovieEntity = list.get(0);


            downloadMovieEntity.setFileName(MovieName);
            if (Id != null) {
                downloadMovieEntity.setMovie_id(Id);
            }
            if (type != null) {
                downloadMovieEntity.setVideoType(type);
            }
            downloadMovieEntity.setDownUrl("" + downloadUrl);
            downloadMovieEntity.type = 3;
            downloadMovieEntity.videoFormat = 1;

            String path_Style = "/" + path_MovieName +
                    "_" + extension + "/";


            if (FileNameHelper.isExternalStorageMounted() == true) {

                String downloadPath = FileNameHelper.getMoviesPath(context);

                String fullPath = downloadPath + path_Style;
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + fullPath);
                File baseDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + downloadPath);
                if (!isWithin(baseDir, file)) {
                    return;
                }
                ensureDirectory(file.getAbsolutePath());

                if (!file.exists()) {
                    return;
                }

                FileMovieInfo fileMovieInfo = new FileMovieInfo();
                fileMovieInfo.url = downloadUrl;
                fileMovieInfo.path = file.getAbsolutePath();
                fileMovieInfo.name = downloadMovieEntity.getMovie_id() + "_Movie_" + filenameDb;
                if (!isWithin(baseDir, new File(fileMovieInfo.path, fileMovieInfo.name))) {
                    return;
                }
                fileMovieInfo.posterUrl = downloadMovieEntity.downPosterUrl;
                fileMovieInfo.movieId = downloadMovieEntity.getMovie_id();
                fileMovieInfo.isAudio = false;
                fileMovieInfo.videoType = downloadMovieEntity.getVideoType();
                fileMovieInfo.type = 3;
                fileMovieInfo.videoFrom = 0;

                downloadMovieEntity.setAddress(fileMovieInfo.path + "/" + fileMovieInfo.name);
                downloadMovieEntity.path = fileMovieInfo.path;

                // A record whose videofrom is non-zero gets no service start; it is saved with
                // type 6 and status 8 in place of the type 3 set above. Only videofrom 0 starts
                // DownloadMovieFileService.
                if (downloadMovieEntity.videofrom != 0) {
                    downloadMovieEntity.type = 6;
                    downloadMovieEntity.setDownStatus(8);
                } else {
                    startMovieService(context, fileMovieInfo);
                }
            }

            // Saved even when storage is not mounted, in which case the record keeps its earlier
            // address and path.
            saveMovieRecord(downloadMovieEntity);
            RxBus.getDefault().post("REFRESH_MYLOCAL");
        } catch (Exception e) {
            ToastUtils.showToast(ViewUtils.getAppContext(), e.getMessage());
        }

    }


    /**
     * Non-free form of startStreamDownload; every other argument is passed through unchanged.
     */
    public void startVideoDownload(Context context, String videoTitle, String youtubeId, VideoStream videoStream, int enqueueType, int streamSource) {

        startStreamDownload(context, videoTitle, youtubeId, videoStream, false, enqueueType, streamSource);
    }

    /**
     * Main video or audio-only download from a VideoStream. It shortens the title, derives the
     * file names and extension, fills a DownloadItem and starts DownloadFileService when storage
     * is mounted. It then saves the record, refreshes the list and raises the TASK_POINT count. An
     * exception, including one from a null title or stream, is reported and shown as a toast, and
     * no record is saved.
     */
    public void startStreamDownload(Context context, String videoTitle, String youtubeId, VideoStream videoStream,
                                    boolean isFree, int enqueueType, int streamSource) {
        try {

            // Only titles longer than 70 characters are cut, and then to 50: a 71-character title
            // becomes 50 characters, while a 70-character one is kept whole.
            if (videoTitle.length() > 70) {
                videoTitle = videoTitle.substring(0, 50);
            }

            String downloadUrl = videoStream.url;
            String extension = "";

            Pattern p = Pattern.compile("");

            String filename = p.matcher(videoTitle).replaceAll("");
            videoTitle = p.matcher(videoTitle).replaceAll("");

            // Keeps the stream's own suffix even for type 4, where filename switches to mp3. For
            // type 4, the name of the file on disk comes from this value.
            String filename_DB = filename + "." + MediaFormat.getSuffixById(videoStream.mediaFormat.id);
            // enqueue type 4 downloads only the audio track, stored as mp3
            if (enqueueType == 4) {
                filename = filename + "." + MediaFormat.getSuffixById(MediaFormat.MP3.id);
                extension = MediaFormat.getSuffixById(MediaFormat.MP3.id).toUpperCase();
            } else {
                filename = filename + "." + MediaFormat.getSuffixById(videoStream.mediaFormat.id);
                if (MediaFormat.getSuffixById(videoStream.mediaFormat.id) != null) {
                    extension = MediaFormat.getSuffixById(videoStream.mediaFormat.id).toUpperCase();
                }
            }

            DownloadItem downloadItem = new DownloadItem();
            downloadItem.setFileName(filename);
            if (enqueueType == 4) {
                if (youtubeId != null) {
                    // The suffix is appended to the id, so "abc" becomes "abcmp3" for audio and
                    // "abc" plus the stream suffix for video. This lets saveVideoRecord keep the
                    // audio and video of one video as separate records.
                    downloadItem.setYoutubeId(youtubeId + MediaFormat.getSuffixById(MediaFormat.MP3.id));
                }
            } else {
                if (youtubeId != null) {
                    downloadItem.setYoutubeId(youtubeId + MediaFormat.getSuffixById(videoStream.mediaFormat.id));
                }
            }
            downloadItem.setAudio(enqueueType == 4 ? true : false);
            if (MediaFormat.getSuffixById(videoStream.mediaFormat.id) != null) {
                // videoType is the stream's suffix in both branches, not mp3 for type 4.
                downloadItem.setVideoType(MediaFormat.getSuffixById(videoStream.mediaFormat.id));
            }
            downloadItem.setDownUrl("" + downloadUrl);
            downloadItem.type = 3;
            // videoFormat stores enqueueType, and fileInfo.type below passes the same value to the
            // service.
            downloadItem.videoFormat = enqueueType;

            String fileName_Style = "/" + videoTitle +
                    "_" + extension + "_" +
                    (downloadItem.isAudio() ? LocalizedStrings.getInstance().getString(461) : LocalizedStrings.getInstance().getString(138)) + "/";
            if (FileNameHelper.isExternalStorageMounted() == true) {

                String downloadPath = FileNameHelper.getDownloadMusicPath(context);

                String fullPath = downloadPath + fileName_Style;
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + fullPath);
                File baseDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + downloadPath);
                if (!isWithin(baseDir, file)) {
                    return;
                }
                ensureDirectory(file.getAbsolutePath());

                if (!file.exists()) {
                    //直接打点
                    StatsReporter.report("" + youtubeId, "" + "视频文件不存在，创建失败", FileUtil.formatSize(App.getInstance(), 0L), 1, "", 0);
                    return;
                }

                FileInfo fileInfo = new FileInfo();
                fileInfo.url = downloadUrl;
                fileInfo.path = file.getAbsolutePath();
                // For type 4, the name on disk is the id plus filename_DB, which has the stream's
                // suffix, while the record's fileName ends in mp3. With id "abc", title "song" and
                // a webm stream, that gives "abcsong.webm" on disk and "song.mp3" as the file
                // name.
                if (enqueueType == 4) {
                    fileInfo.name = youtubeId + "" + filename_DB;
                } else {
                    fileInfo.name = youtubeId + "" + filename;
                }
                fileInfo.youtubeId = downloadItem.getYoutubeId();
                fileInfo.isAudio = downloadItem.isAudio();
                fileInfo.videoType = downloadItem.getVideoType();
                fileInfo.type = enqueueType;
                // Checked after the service fields are set but before the service starts, so a
                // name that leaves the folder starts nothing and saves nothing.
                if (!isWithin(baseDir, new File(fileInfo.path, fileInfo.name))) {
                    return;
                }

                startFileService(context, fileInfo);

                downloadItem.setAddress(fileInfo.path + "/" + fileInfo.name);

            }

            // Set after the storage block, so these values reach the record even when no service
            // was started.
            downloadItem.setIsfree(isFree);
            downloadItem.setVideofrom(0);
            saveVideoRecord(downloadItem);
            RxBus.getDefault().post("REFRESH_MYLOCAL");
            // Read-then-write of a stored count that goes up by one for each download handed over
            // here. The free-video, audio and podcast paths count the same way.
            int downPoint = PrefsUtil.getInt(ViewUtils.getAppContext(), "TASK_POINT", 0);
            PrefsUtil.putInt(ViewUtils.getAppContext(), "TASK_POINT", downPoint + 1);

        } catch (Exception e) {
            StatsReporter.report("" + youtubeId, "" + "视频文件创建：" + e.getMessage(), FileUtil.formatSize(App.getInstance(), 0L), 1, "", 0);
            ToastUtils.showToast(ViewUtils.getAppContext(), e.getMessage());
        }
    }


    /**
     * Free video download. It works like startStreamDownload but has no title shortening and no
     * audio mode, stores the id without a suffix, sets isFree true and videofrom 1, and ends with
     * a toast.
     */
    public void downloadFreeVideo(Context context, String videoTitle, String youtubeId, VideoStream videoStream) {
        try {
            String downloadUrl = videoStream.url;
            String filename = videoTitle + "." + MediaFormat.getSuffixById(videoStream.mediaFormat.id);

            Pattern p = Pattern.compile("");

            String filename_Down = p.matcher(filename).replaceAll("");
            String path_VideoTitle = p.matcher(videoTitle).replaceAll("");

            String extension = "";
            if (MediaFormat.getSuffixById(videoStream.mediaFormat.id) != null) {
                extension = MediaFormat.getSuffixById(videoStream.mediaFormat.id).toUpperCase();
            }

            DownloadItem downloadItem = new DownloadItem();
            downloadItem.setFileName(filename_Down);
            if (youtubeId != null) {
                downloadItem.setYoutubeId(youtubeId);
            }
            downloadItem.setAudio(false);
            if (MediaFormat.getSuffixById(videoStream.mediaFormat.id) != null) {
                downloadItem.setVideoType(MediaFormat.getSuffixById(videoStream.mediaFormat.id));
            }

            downloadItem.setDownUrl("" + downloadUrl);

            String fileName_Style = "/" + path_VideoTitle +
                    "_" + extension + "_" +
                    (downloadItem.isAudio() ? LocalizedStrings.getInstance().getString(461) : LocalizedStrings.getInstance().getString(138)) + "/";
            if (FileNameHelper.isExternalStorageMounted() == true) {

                String downloadPath = FileNameHelper.getDownloadMusicPath(context);

                String fullPath = downloadPath + fileName_Style;
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + fullPath);
                File baseDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + downloadPath);
                if (!isWithin(baseDir, file)) {
                    return;
                }

                ensureDirectory(file.getAbsolutePath());
                if (!file.exists()) {
                    //直接打点
                    StatsReporter.report("" + youtubeId, "" + "视频文件不存在，创建失败", FileUtil.formatSize(App.getInstance(), 0L), 1, "", 0);
                    return;
                }
                FileInfo fileInfo = new FileInfo();
                fileInfo.url = downloadUrl;
                fileInfo.path = file.getAbsolutePath();
                // The name on disk is the id followed directly by the file name, so "abc" and
                // "clip.mp4" give "abcclip.mp4".
                fileInfo.name = youtubeId + "" + filename_Down;
                fileInfo.youtubeId = downloadItem.getYoutubeId();
                fileInfo.isAudio = downloadItem.isAudio();
                fileInfo.videoType = downloadItem.getVideoType();
                if (!isWithin(baseDir, new File(fileInfo.path, fileInfo.name))) {
                    return;
                }

                startFileService(context, fileInfo);

                downloadItem.setAddress(fileInfo.path + "/" + fileInfo.name);

            }

            // Set after the storage block, so the free flags are saved even without a started
            // service.
            downloadItem.setIsfree(true);
            downloadItem.setVideofrom(1);

            saveVideoRecord(downloadItem);
            RxBus.getDefault().post("REFRESH_MYLOCAL");
            int downPoint = PrefsUtil.getInt(ViewUtils.getAppContext(), "TASK_POINT", 0);
            PrefsUtil.putInt(ViewUtils.getAppContext(), "TASK_POINT", downPoint + 1);
            ToastUtils.showToast(ViewUtils.getAppContext(), LocalizedStrings.getInstance().getString(126));

        } catch (Exception e) {
            StatsReporter.report("" + youtubeId, "" + "视频文件创建：" + e.getMessage(), FileUtil.formatSize(App.getInstance(), 0L), 1, "", 0);
            ToastUtils.showToast(ViewUtils.getAppContext(), e.getMessage());
        }
    }

    /**
     * Non-free form of startAudioDownload.
     */
    public void downloadAudio(Context context, String audiotitle, String youtubeId, AudioStream audioStream, int streamSource) {

        startAudioDownload(context, audiotitle, youtubeId, audioStream, false, streamSource);
    }

    /**
     * Audio-only download from an AudioStream. It shares the title rule, folder layout, checks and
     * TASK_POINT counting of startStreamDownload, but labels the folder with the audio string and
     * shows no toast on success.
     */
    public void startAudioDownload(Context context, String audioTitle, String youtubeId, AudioStream audioStream, boolean isFree, int streamSource) {
        try {

            if (audioTitle.length() > 70) {
                audioTitle = audioTitle.substring(0, 50);
            }

            String downloadUrl = audioStream.url;
            String filename = audioTitle + "." + MediaFormat.getSuffixById(audioStream.mediaFormat.id);

            Pattern p = Pattern.compile("");

            String filename_Down = p.matcher(filename).replaceAll("");
            String path_AudioTitle = p.matcher(audioTitle).replaceAll("");

            String extension = "";
            if (MediaFormat.getSuffixById(audioStream.mediaFormat.id) != null) {
                extension = MediaFormat.getSuffixById(audioStream.mediaFormat.id).toUpperCase();
            }

            DownloadItem downloadItem = new DownloadItem();
            if (youtubeId != null) {
                // The id carries the audio suffix, so it does not match a video record with the
                // same base id in saveVideoRecord. Without an id, youtubeId stays unset and the
                // record matches no existing one.
                downloadItem.setYoutubeId(youtubeId + MediaFormat.getSuffixById(audioStream.mediaFormat.id));
                downloadItem.setFileName(filename_Down);
            } else {
                downloadItem.setFileName(filename_Down);
            }

            downloadItem.setAudio(true);
            if (MediaFormat.getSuffixById(audioStream.mediaFormat.id) != null) {
                downloadItem.setVideoType(MediaFormat.getSuffixById(audioStream.mediaFormat.id));
            }

            downloadItem.setDownUrl("" + downloadUrl);
            downloadItem.setIsfree(isFree);
            downloadItem.setVideofrom(0);
            downloadItem.type = 3;

            String fileName_Style = "/" + path_AudioTitle +
                    "_" + extension + "_" +
                    (downloadItem.isAudio() ? LocalizedStrings.getInstance().getString(461) : LocalizedStrings.getInstance().getString(138)) + "/";
            if (FileNameHelper.isExternalStorageMounted() == true) {

                String downloadPath = FileNameHelper.getDownloadMusicPath(context);

                String fullPath = downloadPath + fileName_Style;
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + fullPath);

                File baseDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + downloadPath);
                if (!isWithin(baseDir, file)) {
                    return;
                }

                ensureDirectory(file.getAbsolutePath());

                if (!file.exists()) {
                    //直接打点
                    StatsReporter.report("" + youtubeId, "" + "文件不存在，创建失败", FileUtil.formatSize(App.getInstance(), 0L), 1, "", 0);
                    return;
                }
                FileInfo fileInfo = new FileInfo();
                fileInfo.url = downloadUrl;
                fileInfo.path = file.getAbsolutePath();
                fileInfo.name = youtubeId + "" + filename_Down;
                fileInfo.youtubeId = downloadItem.getYoutubeId();
                fileInfo.isAudio = downloadItem.isAudio();
                fileInfo.videoType = downloadItem.getVideoType();
                if (!isWithin(baseDir, new File(fileInfo.path, fileInfo.name))) {
                    return;
                }

                startFileService(context, fileInfo);

                downloadItem.setAddress(fileInfo.path + "/" + fileInfo.name);

            }
            // Saved whether or not storage was mounted; without it the record has no address.
            saveVideoRecord(downloadItem);
            RxBus.getDefault().post("REFRESH_MYLOCAL");
            int downPoint = PrefsUtil.getInt(ViewUtils.getAppContext(), "TASK_POINT", 0);
            PrefsUtil.putInt(ViewUtils.getAppContext(), "TASK_POINT", downPoint + 1);

        } catch (Exception e) {
            StatsReporter.report("" + youtubeId, "" + "音频文件创建：" + e.getMessage(), FileUtil.formatSize(App.getInstance(), 0L), 1, "", 0);
            ToastUtils.showToast(ViewUtils.getAppContext(), e.getMessage());
        }
    }

    /**
     * True when target resolves to baseDir itself or to something beneath it. Canonical paths
     * resolve ".." and links first, so "/base/../other" fails. The separator check stops "/base2"
     * from passing as being inside "/base". An IOException counts as outside, which makes callers
     * return without starting a download.
     */
    private static boolean isWithin(File baseDir, File target) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Creates the folder and any missing parents. The result of mkdirs is ignored, and callers
     * check exists themselves.
     */
    private void ensureDirectory(String fileFullName) {
        File destFile = new File(fileFullName);

        if (!destFile.exists()) {
            destFile.mkdirs();
        }

    }

    /**
     * Saves a DownloadItem, replacing any stored record with the same youtubeId. The first match
     * found lends its id and its error_Analytical_Info, and the Replace conflict rule overwrites
     * that row. Every stored record is loaded and scanned, so the cost grows with the number of
     * downloads.
     */
    private void saveVideoRecord(DownloadItem downloadItem) {
        LiteOrm liteOrm = LiteOrmHelper.getInstance();

        List<DownloadItem> downloadItemList = liteOrm.query(DownloadItem.class);

        // reuse the id of an existing record for the same video so it gets replaced; a record
        // stored without a video id matches none
        for (int i = 0; i < downloadItemList.size(); i++) {
            DownloadItem item = downloadItemList.get(i);
            if (item.getYoutubeId() != null && item.getYoutubeId().equals(downloadItem.getYoutubeId())) {
                downloadItem.id = item.id;
                downloadItem.error_Analytical_Info = item.error_Analytical_Info;
                break;
            }
        }

        liteOrm.update(downloadItem, ConflictAlgorithm.Replace);
    }


    /**
     * The entity was loaded from the database in saveTvDownload, so it keeps its id and Replace
     * overwrites that row.
     */
    private void saveTvRecord(DownloadTvEntity downloadTvEntity) {
        LiteOrm liteOrm = LiteOrmHelper.getInstance();
        liteOrm.update(downloadTvEntity, ConflictAlgorithm.Replace);
    }


    /**
     * The entity was loaded by movie_id in saveMovieDownload, so Replace overwrites the same row
     * with the filled-in fields.
     */
    private void saveMovieRecord(DownloadMovieEntity downloadMovieEntity) {
        LiteOrm liteOrm = LiteOrmHelper.getInstance();
        liteOrm.update(downloadMovieEntity, ConflictAlgorithm.Replace);
    }


    /**
     * Podcast download using the same folder layout with the podcast label. The record's youtubeId
     * is the file name rather than audioId, the name on disk has no id prefix, and the record goes
     * through AppRepository on the io scheduler instead of saveVideoRecord. After the usual
     * refresh, count and toast, it also posts "DOWN_POINT".
     */
    public void downloadPodcast(Context context, String audio_title, String audio_author, String audioId, AudioStream mAudioStream) {

        try {

            String downloadUrl = mAudioStream.url;
            String filename = audio_title + "." + MediaFormat.getSuffixById(mAudioStream.mediaFormat.id);

            Pattern p = Pattern.compile("");

            String filename_Down = p.matcher(filename).replaceAll("");
            String path_AudioTitle = p.matcher(audio_title).replaceAll("");

            String extension = "";
            if (MediaFormat.getSuffixById(mAudioStream.mediaFormat.id) != null) {
                extension = MediaFormat.getSuffixById(mAudioStream.mediaFormat.id).toUpperCase();
            }

            DownloadItem downloadItem = new DownloadItem();
            downloadItem.setFileName(filename_Down);
            if (audioId != null) {
                downloadItem.setYoutubeId(filename_Down);
            }

            downloadItem.setAudio(true);
            if (MediaFormat.getSuffixById(mAudioStream.mediaFormat.id) != null) {
                downloadItem.setVideoType(MediaFormat.getSuffixById(mAudioStream.mediaFormat.id));
            }

            downloadItem.setDownUrl("" + downloadUrl);
            downloadItem.setIsfree(true);
            // videofrom 2 marks the podcast source, next to 0 and 1 used by the video and free
            // paths.
            downloadItem.setVideofrom(2);//podcast Audio
            downloadItem.setType(3);

            String fileName_Style = "/" + path_AudioTitle +
                    "_" + extension + "_" + LocalizedStrings.getInstance().getString(607) + "/";
            if (FileNameHelper.isExternalStorageMounted() == true) {

                String downloadPath = FileNameHelper.getDownloadMusicPath(context);

                String fullPath = downloadPath + fileName_Style;
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + fullPath);

                File baseDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + downloadPath);
                if (!isWithin(baseDir, file)) {
                    return;
                }

                ensureDirectory(file.getAbsolutePath());

                // A missing folder is reported under audioId as given, and nothing is saved.
                if (!file.exists()) {
                    //直接打点
                    StatsReporter.report(audioId, "" + "播客文件不存在，创建失败", FileUtil.formatSize(App.getInstance(), 0L), 1, "", 0);
                    return;
                }
                FileInfo fileInfo = new FileInfo();
                fileInfo.url = downloadUrl;
                fileInfo.path = file.getAbsolutePath();
                fileInfo.name = filename_Down;
                if (!isWithin(baseDir, new File(fileInfo.path, fileInfo.name))) {
                    return;
                }
                fileInfo.youtubeId = downloadItem.getYoutubeId();
                fileInfo.isAudio = downloadItem.isAudio();
                fileInfo.videoType = downloadItem.getVideoType();

                startFileService(context, fileInfo);

                downloadItem.setAddress(fileInfo.path + "/" + fileInfo.name);

            }
            // The insert runs asynchronously, and the refresh event below is posted without
            // waiting for it to finish.
            AppRepository.getInstance().insertDownVideo(downloadItem)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe();
            RxBus.getDefault().post("REFRESH_MYLOCAL");
            int downPoint = PrefsUtil.getInt(ViewUtils.getAppContext(), "TASK_POINT", 0);
            PrefsUtil.putInt(ViewUtils.getAppContext(), "TASK_POINT", downPoint + 1);
            ToastUtils.showToast(ViewUtils.getAppContext(), LocalizedStrings.getInstance().getString(126));
            RxBus.getDefault().post("DOWN_POINT");
        } catch (Exception e) {
            StatsReporter.report("" + audioId, "" + "播客文件创建：" + e.getMessage(), FileUtil.formatSize(App.getInstance(), 0L), 1, "", 0);
            ToastUtils.showToast(ViewUtils.getAppContext(), e.getMessage());
        }

    }

    /**
     * From Android O, a background start must use startForegroundService, and the service must
     * then call startForeground promptly or the system stops it; older versions use startService.
     * putExtra accepts FileInfo only if it is a Serializable or Parcelable type.
     */
    private static void startFileService(Context context, FileInfo fileInfo) {
        Intent intent = new Intent(context, DownloadFileService.class);
        intent.putExtra("fileInfo", fileInfo);
        intent.setAction("ACTION_NEW_TASK");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }


    private static void startMovieService(Context context, FileMovieInfo fileMovieInfo) {
        Intent intent = new Intent(context, DownloadMovieFileService.class);
        // The extra key here is "FileMovieInfo", unlike the "fileInfo" key used for the file
        // service.
        intent.putExtra("FileMovieInfo", fileMovieInfo);
        intent.setAction("ACTION_NEW_TASK");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * Always false.
     */
    public static boolean isLegacyMode() {

        return false;
    }

    /**
     * Download mode is on when either the DOWNLOAD_MODE preference or the cached
     * PRIORITY_SWITCH_STATUS flag is true; both default to false.
     */
    public static boolean isDownloadModeOn(Context context) {
        return PrefsUtil.getBoolean(context, "DOWNLOAD_MODE", false)
                || (Boolean) CacheUtils.getCache(context, "PRIORITY_SWITCH_STATUS", false);
    }
}
