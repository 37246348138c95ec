package com.media.movzy.mvc.model;

/**
 * All fields start as empty strings. The column list gives fav_timestamp as CHAR(14).
 */
public class FavoriteSongBean {
    public String fav_timestamp = "";
    public String youtube_id = "";
    public String song_name = "";
    //id_auto_increment INTEGER,  uid CHAR(24),   youtube_id CHAR(16),  fav_timestamp CHAR(14),  song_name CHAR(16)
}
