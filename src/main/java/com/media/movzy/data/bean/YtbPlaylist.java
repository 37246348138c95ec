/*
 * Favourite-playlist row mapped by LiteOrm to the table ytbplaylist. It is filled through setters,
 * and its database id and playlistId can be read back.
 */
package com.media.movzy.data.bean;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

/** A favourite YouTube playlist. */
@Table("ytbplaylist")
public class YtbPlaylist implements Serializable {
    /**
     * Assigned by the database on insert because of AUTO_INCREMENT; there is no setter.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private int id;
    private String playlistId;
    private String title;
    private String url;

    public int getId() { return id; }
    public String getPlaylistId() { return playlistId; }
    public void setPlaylistId(String playlistId) { this.playlistId = playlistId; }
    public void setTitle(String title) { this.title = title; }
    public void setUrl(String url) { this.url = url; }
}
