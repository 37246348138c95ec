/*
 * Records which media ids have been downloaded and queues new downloads. Lookups query the
 * download table for the id with a format suffix appended, so one id can have separate mp4, mp3
 * and m4a records. saveTracks builds records keyed the same way, id plus the ext it is given, and
 * passes the whole list to DownloadManager2, so later lookups find them under that suffix.
 */
package com.media.movzy.util;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.media.movzy.base.App;
import com.media.movzy.data.bean.DownloadItem;
import com.media.movzy.data.bean.Song;
import com.media.movzy.data.db.LiteOrmHelper;

import java.util.ArrayList;
import java.util.List;

public class DownloadHelper {

    public static String videoExtension = "mp4";
    public static String audioExtension = "mp3";

    public static boolean isVideoDownloaded(String videoId) {

        // Matches the youtube_id column against the id with "mp4" appended, so "abc" looks up
        // "abcmp4"; any matching row counts as downloaded.
        ArrayList<DownloadItem> results_video = LiteOrmHelper.getInstance().query(QueryBuilder.create(DownloadItem.class).whereIn("youtube_id", videoId + "mp4"));
        if (results_video != null && results_video.size() > 0)
            return true;

        return false;
    }


    public static boolean isAudioDownloaded(String videoId) {

        // An mp3 record or an m4a record counts. Both queries run even when the first one already
        // matched.
        ArrayList<DownloadItem> results_mp3 = LiteOrmHelper.getInstance().query(QueryBuilder.create(DownloadItem.class).whereIn("youtube_id", videoId + "mp3"));
        ArrayList<DownloadItem> results_m4a = LiteOrmHelper.getInstance().query(QueryBuilder.create(DownloadItem.class).whereIn("youtube_id", videoId + "m4a"));

        if (results_mp3 != null && results_mp3.size() > 0)
            return true;

        if (results_m4a != null && results_m4a.size() > 0)
            return true;

        return false;
    }

    public static void saveTracks(String ext, List<Song> mTracks) {

        ArrayList<DownloadItem> downloadItemList = new ArrayList<>();

        for (int i = 0; i < mTracks.size(); i++) {

            Song track = mTracks.get(i);

            DownloadItem downloadItem = new DownloadItem();

            // A track without an id gets no youtube_id and keeps the item's default audio flag,
            // but it is still queued.
            if (track.youtube_id != null && track.youtube_id.length() > 0) {
                downloadItem.setAudio(true);
                downloadItem.setYoutubeId(track.youtube_id + ext);
            }

            downloadItem.setFileName(track.song_name);
            downloadItem.setIsfree(false);
            downloadItem.setVideofrom(0);

            // An ext other than mp3 or mp4 leaves videoFormat and isAudio as set above or at their
            // defaults, while the id still carries that ext.
            if (ext.equalsIgnoreCase("mp3")) {
                downloadItem.videoFormat = 0;
                downloadItem.isAudio = true;
            } else if (ext.equalsIgnoreCase("mp4")) {
                downloadItem.videoFormat = 3;
                downloadItem.isAudio = false;
            }

            downloadItemList.add(downloadItem);
        }

        // All items are handed over in one call after the loop, in the same order as mTracks.
        DownloadManager2.getInstance().addDownloads(downloadItemList, App.getAppContext());
    }
}
