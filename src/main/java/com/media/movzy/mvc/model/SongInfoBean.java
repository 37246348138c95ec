/*
 * Song record with id, song, album and artist names, yid, order and length. Gson skips the
 * transient favourite flag and download state, so they stay local and reset whenever a bean is
 * parsed again.
 */
package com.media.movzy.mvc.model;

/**
 * A song entry of a server playlist (songs_info). The download fields are local state only.
 */
public class SongInfoBean {
    public int id;
    public String song_name;
    public String album_name;
    public String artist_name;
    public String yid;
    public int order;
    public long length;
    public transient boolean isFavoutite;
    private transient int downStatus;
    private transient int downType;
    private transient int progress;
    private transient long totalSize;

    public int getDownStatus() { return downStatus; }
    public void setDownStatus(int downStatus) { this.downStatus = downStatus; }
    public void setDownType(int downType) { this.downType = downType; }
    public void setProgress(int progress) { this.progress = progress; }
    public void setTotalSize(long totalSize) { this.totalSize = totalSize; }
}
