/*
 * Response listing a user's playlists in two groups, own_create_playlist_info and
 * fav_playlist_info, both held as PlaylistBean lists inside a non-static inner DataBean along with
 * the status and msg.
 */
package com.media.movzy.mvc.model;

import java.util.List;

/**
 * {"data":{"own_create_playlist_info":[{"playlist_id":"pl-b8b1cf8b8bae","playlist_name":"pl-1","creator_id":"","songs_cnts":1},{"playlist_id":"pl-7342ad78faf6","playlist_name":"abc","creator_id":"","songs_cnts":1}],"fav_playlist_info":[{"playlist_id":"pl-024c2a5d6ff0","playlist_name":"环游世界","creator_id":"","songs_cnts":5},{"playlist_id":"pl-33831f5a52b5","playlist_cover":"https:\/\/s-media-cache-ak0.pinimg.com\/236x\/37\/08\/d6\/3708d6ecca19f6103b73adf9164f24ac.jpg","playlist_name":"heoffer","creator_id":"","songs_cnts":0},{"playlist_id":"pl-568854b7c218","playlist_name":"bbb","creator_id":"","songs_cnts":0},{"playlist_id":"pl-5b12d904fa8f","playlist_name":"huayi","creator_id":"","songs_cnts":1},{"playlist_id":"pl-6b1621180f22","playlist_name":"eeeefffkl,","creator_id":"","songs_cnts":0},{"playlist_id":"pl-b1fa14c50184","playlist_cover":"https:\/\/s-media-cache-ak0.pinimg.com\/236x\/37\/08\/d6\/3708d6ecca19f6103b73adf9164f24ac.jpg","playlist_name":"heoffer11","creator_id":"","songs_cnts":0}]},"msg":"success","status":500}
 */
public class UserPlaylistsResponse {

    public int status;
    public String msg;
    public DataBean data;

    public class DataBean {
        public List<PlaylistBean> own_create_playlist_info;
        /**
         * The sample above has entries with songs_cnts 0, so a listed playlist can have no songs.
         */
        public List<PlaylistBean> fav_playlist_info;
    }
}
