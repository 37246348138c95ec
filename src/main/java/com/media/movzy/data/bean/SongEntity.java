/*
 * Represents one song both as a row of the songlist table through LiteOrm and as an item for a
 * multi-type list adapter. The youtube_id string is the unique primary key and is supplied by code
 * rather than generated; the four-argument constructor leaves it null and setYoutube_id fills it
 * later. Fields marked @Ignore carry view and download state that is not written to the table.
 * equals and hashCode use the same eight persisted fields, so the two stay consistent in hashed
 * collections.
 */
package com.media.movzy.data.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.annotation.Unique;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;
import java.util.Date;

@Table("songlist")
public class SongEntity implements MultiItemEntity, Serializable {
    /**
     * A plain stored column, not the key, yet it still takes part in equals and hashCode.
     */
    public int id;
    @PrimaryKey(AssignType.BY_MYSELF)
    @Unique
    public String youtube_id;

    public String song_name;
    public String album_name;
    /**
     * Stored as order_value, since a column named order would clash with the SQL keyword ORDER;
     * COLUMN_ORDER is a compile-time constant, so the annotation may use it before its
     * declaration.
     */
    @Column(COLUMN_ORDER)
    public String order;
    public String artist_name;
    public boolean favorite;
    public Date updatedAt;
    public Date updatedfavouriteAt;
    /**
     * Held only in memory; getItemType does not consult it.
     */
    @Ignore
    public int type = 1;
    @Ignore
    public String views;
    @Ignore
    public String duration;
    /**
     * This and the download fields after it live only in memory and are not columns of songlist.
     */
    @Ignore
    private int progress = 0;



    @Ignore
    private long totalSize;
    @Ignore
    private int downStatus;
    @Ignore
    private int downType;
    public static final String COLUMN_ORDER = "order_value";

    public SongEntity() {

    }

    public SongEntity(String song_name, String album_name, String order, String artist_name) {
        this.song_name = song_name;
        this.album_name = album_name;
        this.order = order;
        this.artist_name = artist_name;
    }

    public SongEntity(String song_name, String album_name, String order, String artist_name, String youtube_id) {
        this.song_name = song_name;
        this.album_name = album_name;
        this.order = order;
        this.artist_name = artist_name;
        this.youtube_id = youtube_id;
    }


    /**
     * Always 0, so every song falls into one view type whatever type holds.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }


    public int getDownStatus() {
        return downStatus;
    }

    public void setDownStatus(int downStatus) {
        this.downStatus = downStatus;
    }

    public int getDownType() {
        return downType;
    }

    public void setDownType(int downType) {
        this.downType = downType;
    }


    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getYoutube_id() {
        return youtube_id;
    }

    public void setYoutube_id(String youtube_id) {
        this.youtube_id = youtube_id;
    }

    public String getSong_name() {
        return song_name;
    }

    public void setSong_name(String song_name) {
        this.song_name = song_name;
    }

    public String getAlbum_name() {
        return album_name;
    }

    public void setAlbum_name(String album_name) {
        this.album_name = album_name;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getArtist_name() {
        return artist_name;
    }

    public void setArtist_name(String artist_name) {
        this.artist_name = artist_name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SongEntity that = (SongEntity) o;

        if (id != that.id) return false;
        if (favorite != that.favorite) return false;
        if (song_name != null ? !song_name.equals(that.song_name) : that.song_name != null)
            return false;
        if (album_name != null ? !album_name.equals(that.album_name) : that.album_name != null)
            return false;
        if (order != null ? !order.equals(that.order) : that.order != null) return false;
        if (artist_name != null ? !artist_name.equals(that.artist_name) : that.artist_name != null)
            return false;
        if (youtube_id != null ? !youtube_id.equals(that.youtube_id) : that.youtube_id != null)
            return false;
        return updatedAt != null ? updatedAt.equals(that.updatedAt) : that.updatedAt == null;
    }

    /**
     * Folds the same fields as equals with factor 31: for id 0, all strings and dates null and
     * favorite true, result stays 0 through youtube_id, becomes 1 at favorite and 31*1+0 = 31 at
     * the end.
     */
    @Override
    public int hashCode() {
        int result = id;
        result = 31 * result + (song_name != null ? song_name.hashCode() : 0);
        result = 31 * result + (album_name != null ? album_name.hashCode() : 0);
        result = 31 * result + (order != null ? order.hashCode() : 0);
        result = 31 * result + (artist_name != null ? artist_name.hashCode() : 0);
        result = 31 * result + (youtube_id != null ? youtube_id.hashCode() : 0);
        result = 31 * result + (favorite ? 1 : 0);
        result = 31 * result + (updatedAt != null ? updatedAt.hashCode() : 0);
        return result;
    }
}
