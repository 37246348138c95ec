/*
 * Song row tied to both a uid and a playlist_id. It has the same fields as SongBean with
 * playlist_id added, following the columns in its class comment plus expandStr.
 */
package com.media.movzy.mvc.model;

/**
 * id_auto_increment INTEGER,  uid CHAR(24),   playlist_id CHAR(16),   youtube_id CHAR(16), <br>
 * id INTEGER,  album_name CHAR(255), <br>
 * artist_name CHAR(255),   length INTEGER,  order INTEGER,   song_name CHAR(255)
 */
public class SyncedPlaylistSongBean {
    public int id_auto_increment;
    public String uid;
    public String playlist_id;
    public String youtube_id;
    public long id;
    public String album_name;
    public String artist_name;
    public long length;
    public int order;
    public String song_name;

    /**
     * Not part of the column list in the class comment.
     */
    public String expandStr;

    @Override
    public String toString() {
        // Prints a fixed label and all eleven fields, with strings in single quotes, so a null
        // playlist_id prints as playlist_id='null'.
        return "Aikw{" +
                "id_auto_increment=" + id_auto_increment +
                ", uid='" + uid + '\'' +
                ", playlist_id='" + playlist_id + '\'' +
                ", youtube_id='" + youtube_id + '\'' +
                ", id=" + id +
                ", album_name='" + album_name + '\'' +
                ", artist_name='" + artist_name + '\'' +
                ", length=" + length +
                ", order=" + order +
                ", song_name='" + song_name + '\'' +
                ", expandStr='" + expandStr + '\'' +
                '}';
    }
}
