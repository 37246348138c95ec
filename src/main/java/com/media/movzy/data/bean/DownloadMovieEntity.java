/*
 * Maps a movie download row with LiteOrm: id is assigned by the database, movie_id has an explicit
 * column name, and every other field, including the private stringSpare1 and progress, is an
 * ordinary column since none is marked @Ignore.
 */
package com.media.movzy.data.bean;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

/** One movie download in the downmoviebean table, keyed by movie_id for lookups. */
@Table("downmoviebean")
public class DownloadMovieEntity implements Serializable {
    /**
     * Stays 0 until the row is saved and the database assigns it.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    public int id;
    @Column("movie_id")
    public String movie_id;
    public String title;
    public String fileName;
    public String path;
    /**
     * address and local_address are separate strings; only address has a setter here.
     */
    public String address;
    public String local_address;
    public String downUrl;
    public String downPosterUrl;
    public int downStatus;
    public int type;
    public int videofrom;
    public int videoFormat;
    public String videoType;
    public String error_Analytical_Info;
    public int playingType;
    public String isPlayv_360p;
    public String isPlayv_720p;
    public int isPlayNowUrlType;
    /**
     * Has both a getter and a setter; unlike the public fields, outside code reaches it only
     * through them.
     */
    private String stringSpare1;
    /**
     * Only a setter exists, so outside code can write the value but cannot read it back directly.
     */
    private int progress;

    public String getMovie_id() { return movie_id; }
    public void setMovie_id(String movie_id) { this.movie_id = movie_id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public void setAddress(String address) { this.address = address; }
    public void setDownUrl(String downUrl) { this.downUrl = downUrl; }
    public int getDownStatus() { return downStatus; }
    public void setDownStatus(int downStatus) { this.downStatus = downStatus; }
    public void setType(int type) { this.type = type; }
    public String getVideoType() { return videoType; }
    public void setVideoType(String videoType) { this.videoType = videoType; }
    public void setProgress(int progress) { this.progress = progress; }
    public String getStringSpare1() { return stringSpare1; }
    public void setStringSpare1(String stringSpare1) { this.stringSpare1 = stringSpare1; }
}
