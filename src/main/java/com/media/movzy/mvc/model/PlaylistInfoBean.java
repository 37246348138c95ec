/*
 * Playlist detail payload: name, cover, creator, description, tag, an int fav_flag, songs as
 * SongInfoBean items and an untyped new_song list.
 */
package com.media.movzy.mvc.model;

import java.util.List;

/**
 * {"songs_info":[],"playlist_name":"my favorites","new_song":[],"playlist_creator":"22222","playlist_desc":"46464564646"}
 */
public class PlaylistInfoBean {
    public List<SongInfoBean> songs_info;
    public String playlist_name;
    public List<Object> new_song;
    public String playlist_cover;
    public String playlist_creator;
    public String playlist_desc;
    public int fav_flag;
    public String playlist_tag;
}
