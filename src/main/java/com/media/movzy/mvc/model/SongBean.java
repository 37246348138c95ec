/*
 * Song row with key, uid, a numeric id, youtube_id, album and artist names, a long length, order
 * and song name, plus an extra expandStr string.
 */
package com.media.movzy.mvc.model;

public class SongBean {
    public int id_auto_increment;
    public String uid;
    public long id;
    public String youtube_id;
    public String album_name;
    public String artist_name;
    public long length;
    public int order;
    public String song_name;

    /**
     * Not among the table columns listed in the comment below.
     */
    public String expandStr;


    //id_auto_increment INTEGER,  uid CHAR(24),
    // id INTEGER,
    // youtube_id CHAR(16),
    // album_name CHAR(255),   artist_name CHAR(255),   length INTEGER,
    // order INTEGER,   song_name CHAR(255)

    @Override
    public String toString() {
        // Prints a fixed label and all ten fields; string fields sit in single quotes, so a null
        // shows as 'null', while numbers print bare.
        return "Agwl{" +
                "id_auto_increment=" + id_auto_increment +
                ", uid='" + uid + '\'' +
                ", id=" + id +
                ", youtube_id='" + youtube_id + '\'' +
                ", album_name='" + album_name + '\'' +
                ", artist_name='" + artist_name + '\'' +
                ", length=" + length +
                ", order=" + order +
                ", song_name='" + song_name + '\'' +
                ", expandStr='" + expandStr + '\'' +
                '}';
    }
}
