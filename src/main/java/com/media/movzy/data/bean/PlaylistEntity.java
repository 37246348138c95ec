/*
 * Stores a user playlist as a LiteOrm row holding name, cover, song count and last-change time,
 * while the table assigns the id.
 */
package com.media.movzy.data.bean;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

/** A user-made playlist of local songs; its LocalSong rows carry songId == id. */
@Table("localplaylistentity")
public class PlaylistEntity implements Serializable {
    /**
     * The ORM fills id on insert, so a new object reads 0 until it is saved; this class has no
     * setter for it.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    public int id;
    /**
     * Only name has an explicit column name; the other fields use the ORM's default naming.
     */
    @Column("name")
    public String name;
    public String cover;
    /**
     * A stored count that callers must keep up to date; nothing here recounts the songs.
     */
    public int songNumber;
    /**
     * Private and with only a setter, but the ORM still saves it with the row.
     */
    private long lastModify;

    public int getId() { return id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCover() { return cover; }
    public void setCover(String cover) { this.cover = cover; }
    public int getSongNumber() { return songNumber; }
    public void setSongNumber(int songNumber) { this.songNumber = songNumber; }
    public void setLastModify(long lastModify) { this.lastModify = lastModify; }
}
