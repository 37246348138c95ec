/*
 * Serializable record of one movie download, passed as an Intent extra to the download service;
 * besides the progress and size fields, it derives two file paths from path and name.
 */
package com.media.movzy.downservice.movieservice;

import java.io.Serializable;

public class FileMovieInfo implements Serializable {
    public String name;
    public String path;
    public String url;
    public int status;
    public boolean isAudio = false;
    public String posterUrl;
    public String movieId;
    //当前进度
    public int progress;
    //下载文件总大小
    public long totalSize;
    //从网络读取到的文件大小
    public long loadingLength;
    //下载速度
    public long speed;
    //当前时间
    public long currentTime;
    //类型
    public int type;
    //视频类型
    public String videoType;
    //视频来源
    public int videoFrom;
    public FileMovieInfo() {
    }
    public FileMovieInfo(String name, String url, String path) {
        this.url = url;
        this.name = name;
        this.path = path;
    }
    /**
     * Path of the in-progress file: path "/dl" and name "Film" give "/dl/Film.octmp".
     */
    public String getDownloadFilePath(){
        return path + "/" + name + ".octmp";
    }
    /**
     * Path of the finished file, the same as the download path without the ".octmp" suffix.
     */
    public String getCashFilePath(){
        return path + "/" + name;
    }
    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }
}
