/*
 * Maps one download row through LiteOrm annotations: the auto-increment id comes from the
 * database, youtubeId and address get explicit column names, and the @Ignore fields (progress,
 * speed, isSelect, data, dataProgress) live only in memory. Byte counts use accessor names that
 * differ from their fields, so getBytes_total and getByte_downed read totalSize and loadingLength.
 */
package com.media.movzy.data.bean;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Default;
import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.File;
import java.io.Serializable;

/**
 * One download (audio or video) in the downvideobean1 table. downTagId is the system
 * DownloadManager id; address is the full file path.
 */
@Table("downvideobean1")
public class DownloadItem implements Serializable {
    /**
     * Left at 0 until the row is saved; AUTO_INCREMENT has the database assign it.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    public int id;
    @Column("youtube_id")
    private String youtubeId;
    @Column("address")
    public String address;
    public String title;
    public String fileName;
    public String downUrl;
    public String path;
    private String movie_id;
    /**
     * Kept as a long; it stays 0 until setDownTagId stores an id.
     */
    public long downTagId;
    public int downStatus;
    public int type;
    public int videofrom;
    public int videoFormat;
    private String videoType;
    public boolean isAudio;
    private boolean isfree;
    private boolean hasRenamed;
    @Default("false")
    private boolean isRead;
    /**
     * Read and written through getBytes_total/setBytes_total and getByte_downed/setByte_downed,
     * whose names differ from these fields.
     */
    private long totalSize;
    private long loadingLength;
    public String error_Analytical_Info;
    public int playingType;
    public int isPlayNowUrlType;
    /**
     * Not stored, so progress and speed are runtime values and read back as 0 on an item loaded
     * from the table.
     */
    @Ignore
    private int progress;
    @Ignore
    private long speed;
    @Ignore
    public boolean isSelect;
    /** Latest status / progress copies pushed in by the library card (HomeCardAdapter). */
    @Ignore
    public DownloadItem data, dataProgress;

    public int getId() { return id; }
    public String getYoutubeId() { return youtubeId; }
    public void setYoutubeId(String youtubeId) { this.youtubeId = youtubeId; }
    /** The file's path; empty while the row has no file yet (its stream not resolved, or failed). */
    public String getAddress() { return address == null ? "" : address; }
    /**
     * Stores the value as given, including null; getAddress then maps null to an empty string
     * while getAddress2 returns null.
     */
    public void setAddress(String address) { this.address = address; }
    /** The folder that holds the file. */
    public String getAddress2() { return address == null ? null : new File(address).getParent(); }
    public void setTitle(String title) { this.title = title; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public void setDownUrl(String downUrl) { this.downUrl = downUrl; }
    public String getMovie_id() { return movie_id; }
    public long getDownTagId() { return downTagId; }
    public void setDownTagId(long downTagId) { this.downTagId = downTagId; }
    public int getDownStatus() { return downStatus; }
    public void setDownStatus(int downStatus) { this.downStatus = downStatus; }
    public void setType(int type) { this.type = type; }
    public int getVideofrom() { return videofrom; }
    public void setVideofrom(int videofrom) { this.videofrom = videofrom; }
    public String getVideoType() { return videoType; }
    public void setVideoType(String videoType) { this.videoType = videoType; }
    public boolean isAudio() { return isAudio; }
    public void setAudio(boolean audio) { isAudio = audio; }
    public boolean isIsfree() { return isfree; }
    public void setIsfree(boolean isfree) { this.isfree = isfree; }
    public boolean isHasRenamed() { return hasRenamed; }
    public void setHasRenamed(boolean hasRenamed) { this.hasRenamed = hasRenamed; }
    public boolean isRead() { return isRead; }
    public void setRead(boolean read) { isRead = read; }
    /**
     * Example: setBytes_total(1000) then setByte_downed(250) means 250 of 1000 bytes are done, but
     * progress is kept separately and is not derived from these counts.
     */
    public long getBytes_total() { return totalSize; }
    public void setBytes_total(long bytes) { totalSize = bytes; }
    public long getByte_downed() { return loadingLength; }
    public void setByte_downed(long bytes) { loadingLength = bytes; }
    /**
     * Set by callers; nothing in this class computes it from the byte counts.
     */
    public int getProgress() { return progress; }
    public void setProgress(int progress) { this.progress = progress; }
    public long getSpeed() { return speed; }
    public void setSpeed(long speed) { this.speed = speed; }
    /**
     * Stores the reference itself, so later changes to the passed item show through data.
     */
    public void setData(DownloadItem data) { this.data = data; }
    public void setDataProgress(DownloadItem dataProgress) { this.dataProgress = dataProgress; }
}
