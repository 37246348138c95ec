package com.media.movzy.mvc.model;

/**
 * 用户自己保存的。歌单!              创建/收藏
 * id_auto_increment INTEGER, uid CHAR(24), playlistType INTEGER, playlist_id CHAR(16), cover CHAR(255), name CHAR(255), songs_cnts INTEGER
 */
public class PlaylistBean {
    public int id_auto_increment;
    public String uid;
    /**
     * Stays -1 until a playlist type is assigned.
     */
    public int playlistType = -1;
    public String playlist_id;
    public String cover;
    public String name;
    public int songs_cnts;


    /**
     * Prints every field, including ones that may be null.
     */
    @Override
    public String toString() {
        return "Aghh{" +
                "id_auto_increment=" + id_auto_increment +
                ", uid='" + uid + '\'' +
                ", playlistType=" + playlistType +
                ", playlist_id='" + playlist_id + '\'' +
                ", cover='" + cover + '\'' +
                ", name='" + name + '\'' +
                ", songs_cnts=" + songs_cnts +
                '}';
    }
}
