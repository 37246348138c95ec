/*
 * Describes one download (source URL, save folder, name, YouTube id, status, and size and progress
 * counters). It also builds the temporary and final file paths for that download. The "=ytb" form
 * these paths produce is the one DownloadDbHelper strips when it sets titles.
 */
package com.media.movzy.downservice;

import java.io.Serializable;

/**
 * @desc: 文件信息
 */
public class FileInfo implements Serializable {

    //   save path
    public String path;
    public String url;
    public String name;
    public String youtubeId;
    public String videoType;
    public boolean isAudio = false;
    public int status;

    public long totalSize;

    public long speed;
    public long loadingLength;
    public int progress;
    // 下载的当前时间
    public long currentTime;

    public String errorinfo;

    public int type;

    public FileInfo() {
    }

    public FileInfo(String name, String url, String path) {
        this.url = url;
        this.name = name;
        this.path = path;
    }

    /**
     * If the path or name already contains "=ytb", or the path contains "Podcast", this returns
     * path/name.octmp. Otherwise the last three characters of youtubeId are dropped. For example,
     * youtubeId "abc123xyz", path "/dl" and name "Song" give "/dl/abc123=ytbSong.octmp". In that
     * branch youtubeId must be non-null and at least three characters long.
     */
    public String getDownloadFilePath() {
        if (path.contains("=ytb") || name.contains("=ytb")) {
            return path + "/" + name + ".octmp";
        } else {
            if (path.contains("Podcast")) {
                return path + "/" + name + ".octmp";
            } else {
                String id = youtubeId.substring(0, youtubeId.length() - 3);
                return path + "/" + id + "=ytb" + name + ".octmp";
            }
        }
    }

    /**
     * Same three cases as getDownloadFilePath, without the ".octmp" suffix.
     */
    public String getCashFilePath() {
        if (path.contains("=ytb") || name.contains("=ytb")) {
            return path + "/" + name;
        } else {
            if (path.contains("Podcast")) {
                return path + "/" + name;
            } else {
                String id = youtubeId.substring(0, youtubeId.length() - 3);
                return path + "/" + id + "=ytb" + name;
            }

        }
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    @Override
    public String toString() {
        return "FileInfo{" +
                "path='" + path + '\'' +
                ", url='" + url + '\'' +
                ", name='" + name + '\'' +
                ", youtubeId='" + youtubeId + '\'' +
                ", status=" + status +
                ", totalSize=" + totalSize +
                ", speed=" + speed +
                ", loadingLength=" + loadingLength +
                ", progress=" + progress +
                ", currentTime=" + currentTime +
                '}';
    }
}
