package com.media.movzy.mvc.download;

import com.media.movzy.data.bean.DownloadItem;
import com.media.movzy.data.bean.MusicItem;
import com.media.movzy.data.db.LiteOrmHelper;
import com.media.movzy.localplayer.LocalMusic;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Read side of the download table (LiteOrm DownloadItem rows): all downloads, audio/video and
 * finished subsets, and the list sorts (101 newest file first, 102 by name A-Z).
 */
public class LocalSongRepository {

    /** Every download row, finished or not; never null. */
    public static List<DownloadItem> loadAllDownloads() {
        List<DownloadItem> list = LiteOrmHelper.getInstance().query(DownloadItem.class);
        return list != null ? list : new ArrayList<DownloadItem>();
    }

    /** Finished audio downloads. */
    public static List<DownloadItem> loadAll() {
        return filterAudioDone(loadAllDownloads());
    }

    /** Finished video downloads. */
    public static List<DownloadItem> getDownloadedVideos() {
        return filterVideoDone(loadAllDownloads());
    }

    /** All audio downloads. */
    public static List<DownloadItem> getRecentEntries() {
        return filterAudio(loadAllDownloads());
    }

    /** All video downloads. */
    public static List<DownloadItem> getOfflineEntries() {
        return filterVideo(loadAllDownloads());
    }

    public static List<DownloadItem> filterAudio(List<DownloadItem> list) {
        return select(list, true, false);
    }

    public static List<DownloadItem> filterVideo(List<DownloadItem> list) {
        return select(list, false, false);
    }

    public static List<DownloadItem> filterAudioDone(List<DownloadItem> list) {
        return select(list, true, true);
    }

    public static List<DownloadItem> filterVideoDone(List<DownloadItem> list) {
        return select(list, false, true);
    }

    /** Keeps the input order; done means download status 8 (finished). */
    private static List<DownloadItem> select(List<DownloadItem> list, boolean audio, boolean done) {
        List<DownloadItem> out = new ArrayList<>();
        if (list == null) return out;
        for (DownloadItem item : list) {
            if (item != null && item.isAudio() == audio && (!done || item.getDownStatus() == 8)) {
                out.add(item);
            }
        }
        return out;
    }

    /** Sorts in place with the download list's rules. */
    public static void sortDownloads(int order, List<DownloadItem> list) {
        new DownloadListPresenter(null).sortDownloads(order, list);
    }

    public static void sortMusic(int order, List<MusicItem> list) {
        new DownloadListPresenter(null).sortMusic(order, list);
    }

    /** Device songs: 101 newest file first, 102 by file name A-Z; other orders leave the list. */
    public static void sortSongs(final int order, List<LocalMusic> list) {
        if (list == null || (order != 101 && order != 102)) return;
        Collections.sort(list, new Comparator<LocalMusic>() {
            @Override
            public int compare(LocalMusic a, LocalMusic b) {
                File fa = new File(String.valueOf(a.getLocalPath()));
                File fb = new File(String.valueOf(b.getLocalPath()));
                if (order == 101) {
                    return Long.compare(fb.lastModified(), fa.lastModified());
                }
                return fa.getName().compareToIgnoreCase(fb.getName());
            }
        });
    }
}
