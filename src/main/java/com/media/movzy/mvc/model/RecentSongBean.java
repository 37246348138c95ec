/*
 * One recently played song row: auto-increment key, uid, youtube_id, artist and song name.
 */
package com.media.movzy.mvc.model;

public class RecentSongBean {
    public int id_auto_increment;
    public String uid;
    public String youtube_id;
    public String artist_name;
    public String song_name;

    @Override
    public String toString() {
        // Prints a fixed label and all five fields, with string values in single quotes.
        return "Aiqg{" +
                "id_auto_increment=" + id_auto_increment +
                ", uid='" + uid + '\'' +
                ", youtube_id='" + youtube_id + '\'' +
                ", artist_name='" + artist_name + '\'' +
                ", song_name='" + song_name + '\'' +
                '}';
    }
}
