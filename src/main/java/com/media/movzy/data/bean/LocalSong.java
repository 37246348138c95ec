/*
 * Database-mapped local song record with an auto-incremented id, songId, type, youtubeId, an
 * address column, title, artist, duration, file size and last-modified value. Every accessor
 * passes its field through unchanged except getTitle, which never returns null and drops
 * everything up to the first "=ytb" marker.
 */
package com.media.movzy.data.bean;

import android.text.TextUtils;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

@Table("localsonglist")
public class LocalSong implements Serializable {

    /**
     * Column-name constants; COLUMN_ADDRESS names the column the address field maps to.
     */
    public static final String COLUMN_ISREAD = "isRead";
    public static final String COLUMN_YOUTUBEID = "youtube_id";
    public static final String COLUMN_ADDRESS = "address";

    /**
     * The database fills this in on insert.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    public int id;
    public int songId;
    public int type;
    public String youtubeId;
    @Column(COLUMN_ADDRESS)
    public String address;
    /**
     * 歌名
     */
    public String title;
    /**
     * 艺人名称
     */
    public String artistName;
    /**
     * 持续时间
     */
    public long duration;
    /**
     * 文件大小
     */
    public long filesize;
    /**
     * 最后更改时间
     */
    public long lastModify;

    public void setSongId(int songId) {
        this.songId = songId;
    }

    public int getSongId() {
        return songId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setYoutubeId(String youtubeId) {
        this.youtubeId = youtubeId;
    }

    public String getYoutubeId() {
        return youtubeId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns "" for a null or empty title. When "=ytb" appears, it returns the text after the
     * first occurrence: "abc=ytbSong" gives start 7 and "Song". If nothing follows, as in
     * "abc=ytb" of length 7, the whole title is returned. The public field keeps the raw value.
     */
    public String getTitle() {

        if (TextUtils.isEmpty(title))
            return "";

        if (title.contains("=ytb")) {
            int start = title.indexOf("=ytb") + 4;

            if (title.length() > start) {
                return title.substring(start, title.length());
            }
            else {
                return title;
            }
        }
        else
            return title;


    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public void setFilesize(long filesize) {
        this.filesize = filesize;
    }

    public long getFilesize() {
        return filesize;
    }

    public void setLastModify(long lastModify) {
        this.lastModify = lastModify;
    }

    public long getLastModify() {
        return lastModify;
    }
}
