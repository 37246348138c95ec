/*
 * Serializable playlist description with playlist_cover, playlist_tag, playlist_desc,
 * playlist_creator, playlist_name, an integer fav_flag and a list of Song entries. Fields are
 * public and also exposed through plain getters and setters. Only the seven-argument constructor
 * is declared, so there is no no-argument constructor.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;
import java.util.List;

public class PlaylistInfo implements Serializable {

    public String playlist_cover;
    public String playlist_tag;
    public String playlist_desc;
    public String playlist_creator;
    public String playlist_name;
    public int fav_flag;
    /**
     * Holds the caller's list itself, from the constructor or setSongs_info, so later edits to
     * that list show here.
     */
    public List<Song> songs_info;

    /**
     * Argument order differs from field order: songs_info comes sixth and fav_flag last. The five
     * leading Strings are not told apart by type, so swapped arguments compile without error.
     */
    public PlaylistInfo(String playlist_cover, String playlist_tag, String playlist_desc, String playlist_creator, String playlist_name, List<Song> songs_info, int fav_flag) {
        this.playlist_cover = playlist_cover;
        this.playlist_tag = playlist_tag;
        this.playlist_desc = playlist_desc;
        this.playlist_creator = playlist_creator;
        this.playlist_name = playlist_name;
        this.songs_info = songs_info;
        this.fav_flag = fav_flag;
    }

    public String getPlaylist_cover() {
        return playlist_cover;
    }

    public void setPlaylist_cover(String playlist_cover) {
        this.playlist_cover = playlist_cover;
    }

    public String getPlaylist_tag() {
        return playlist_tag;
    }

    public void setPlaylist_tag(String playlist_tag) {
        this.playlist_tag = playlist_tag;
    }

    public String getPlaylist_desc() {
        return playlist_desc;
    }

    public void setPlaylist_desc(String playlist_desc) {
        this.playlist_desc = playlist_desc;
    }

    public String getPlaylist_creator() {
        return playlist_creator;
    }

    public void setPlaylist_creator(String playlist_creator) {
        this.playlist_creator = playlist_creator;
    }

    public String getPlaylist_name() {
        return playlist_name;
    }

    public void setPlaylist_name(String playlist_name) {
        this.playlist_name = playlist_name;
    }

    public List<Song> getSongs_info() {
        return songs_info;
    }

    public void setSongs_info(List<Song> songs_info) {
        this.songs_info = songs_info;
    }

    public int getFav_flag() {
        return fav_flag;
    }

    public void setFav_flag(int fav_flag) {
        this.fav_flag = fav_flag;
    }
}
