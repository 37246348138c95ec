/*
 * Looks up the DownloadItem row whose youtube_id matches a FileInfo and deletes it, updates its
 * status and title, or records an error message. Each method fetches the shared LiteOrm instance,
 * runs the same single-value query, and works only on the first row returned. When no row matches,
 * the update methods do nothing. The title is taken from the FileInfo name, dropping everything up
 * to and including the first "=ytb" marker that FileInfo's path builders insert.
 */
package com.media.movzy.downservice;

import android.content.Context;
import android.text.TextUtils;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.media.movzy.data.bean.DownloadItem;
import com.media.movzy.data.db.LiteOrmHelper;

import java.util.ArrayList;

public class DownloadDbHelper {
    private static DownloadDbHelper instance;
    private final Context context;

    /**
     * Lazy singleton that keeps the Context from the first call. Contexts passed on later calls
     * are ignored.
     */
    public static DownloadDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadDbHelper(context);
        }
        return instance;
    }

    public DownloadDbHelper(Context context) {
        this.context = context;
    }

    /**
     * 移除
     */
    public void removeRecord(FileInfo fileInfo) {
        LiteOrm db = LiteOrmHelper.getInstance();
        QueryBuilder<DownloadItem> downloadLibraryquery = QueryBuilder.create(DownloadItem.class).whereIn("youtube_id", fileInfo.youtubeId);
        ArrayList<DownloadItem> list = db.query(downloadLibraryquery);
        if (list != null && list.size() > 0) {
            list.get(0).downStatus = fileInfo.status;
        }
        // Deletes every row the query returned, not only the first. A status change made to the
        // first row just before is not saved.
        db.delete(list);
    }

    /**
     * 更新数据库下载数据
     */
    public void updateRecord(FileInfo fileInfo) {
        LiteOrm db = LiteOrmHelper.getInstance();
        QueryBuilder<DownloadItem> downloadLibraryquery = QueryBuilder.create(DownloadItem.class).whereIn("youtube_id", fileInfo.youtubeId);
        ArrayList<DownloadItem> list = db.query(downloadLibraryquery);
        if (list != null && list.size() > 0) {
            DownloadItem downloadItem = list.get(0);
            downloadItem.downStatus = fileInfo.status;
            downloadItem.setHasRenamed(true);
            downloadItem.setTitle(fileInfo.name);
            // Strips the "=ytb" prefix from the title. For the name "abc=ytbSong", indexOf gives
            // 3, plus 4 gives 7, and substring(7) gives "Song". If nothing follows the marker, the
            // full name stays as the title.
            if (!TextUtils.isEmpty(fileInfo.name) && fileInfo.name.contains("=ytb")) {
                int index = fileInfo.name.indexOf("=ytb");
                if (index > -1) {
                    index = index + 4;
                    if (fileInfo.name.length() > index) {
                        downloadItem.setTitle(fileInfo.name.substring(index, fileInfo.name.length()));
                    }
                }
            }
            // Replace resolves any conflict by overwriting the existing row with this item.
            db.update(downloadItem, ConflictAlgorithm.Replace);
            System.out.println();
        }
    }

    /**
     * 更新下载报错数据
     */
    public void updateError(FileInfo fileInfo, String error_Analytical_Info) {
        LiteOrm db = LiteOrmHelper.getInstance();
        QueryBuilder<DownloadItem> downloadLibraryquery = QueryBuilder.create(DownloadItem.class).whereIn("youtube_id", fileInfo.youtubeId);
        ArrayList<DownloadItem> list = db.query(downloadLibraryquery);
        if (list != null && list.size() > 0) {
            DownloadItem downloadItem = list.get(0);
            downloadItem.downStatus = fileInfo.status;
            downloadItem.setHasRenamed(true);
            downloadItem.setTitle(fileInfo.name);
            // Same flow as updateRecord, except the error text is also stored on the row.
            downloadItem.error_Analytical_Info = error_Analytical_Info;
            if (!TextUtils.isEmpty(fileInfo.name) && fileInfo.name.contains("=ytb")) {
                int index = fileInfo.name.indexOf("=ytb");
                if (index > -1) {
                    index = index + 4;
                    if (fileInfo.name.length() > index) {
                        downloadItem.setTitle(fileInfo.name.substring(index, fileInfo.name.length()));
                    }
                }
            }
            db.update(downloadItem, ConflictAlgorithm.Replace);
            System.out.println();
        }
    }

}
