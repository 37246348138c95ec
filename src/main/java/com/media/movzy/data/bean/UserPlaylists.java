/*
 * Holds four lists of small entry types. fav_song_pl and dl_song entries each carry s_id and
 * youtube_id, fav_playlist entries carry playlist_id, and own_create_pl entries carry playlist_id
 * and playlist_name. Every field is private with a plain getter and setter, and each list stays
 * null until its setter is called.
 */
package com.media.movzy.data.bean;

import java.util.List;

public class UserPlaylists {

    private List<FavSongPlBean> fav_song_pl;
    private List<FavPlaylistBean> fav_playlist;
    private List<OwnCreatePlBean> own_create_pl;
    private List<DlSongBean> dl_song;

    /**
     * Returns the stored list itself, not a copy, so a caller's edits change this object; the
     * other three list getters behave the same way.
     */
    public List<FavSongPlBean> getFav_song_pl() {
        return fav_song_pl;
    }

    public void setFav_song_pl(List<FavSongPlBean> fav_song_pl) {
        this.fav_song_pl = fav_song_pl;
    }

    public List<FavPlaylistBean> getFav_playlist() {
        return fav_playlist;
    }

    public void setFav_playlist(List<FavPlaylistBean> fav_playlist) {
        this.fav_playlist = fav_playlist;
    }

    public List<OwnCreatePlBean> getOwn_create_pl() {
        return own_create_pl;
    }

    public void setOwn_create_pl(List<OwnCreatePlBean> own_create_pl) {
        this.own_create_pl = own_create_pl;
    }

    public List<DlSongBean> getDl_song() {
        return dl_song;
    }

    public void setDl_song(List<DlSongBean> dl_song) {
        this.dl_song = dl_song;
    }

    /**
     * Static nested, so entries can be created without a UserPlaylists instance; the other three
     * entry types are static too.
     */
    public static class FavSongPlBean {

        private String s_id;

        private String youtube_id;

        public String getYoutube_id() {
            return youtube_id;
        }

        public void setYoutube_id(String youtube_id) {
            this.youtube_id = youtube_id;
        }

        public String getS_id() {
            return s_id;
        }

        public void setS_id(String s_id) {
            this.s_id = s_id;
        }
    }

    public static class FavPlaylistBean {

        private String playlist_id;

        public String getPlaylist_id() {
            return playlist_id;
        }

        public void setPlaylist_id(String playlist_id) {
            this.playlist_id = playlist_id;
        }
    }

    public static class OwnCreatePlBean {

        private String playlist_id;
        private String playlist_name;

        public String getPlaylist_id() {
            return playlist_id;
        }

        public void setPlaylist_id(String playlist_id) {
            this.playlist_id = playlist_id;
        }

        public String getPlaylist_name() {
            return playlist_name;
        }

        public void setPlaylist_name(String playlist_name) {
            this.playlist_name = playlist_name;
        }
    }

    /**
     * Has the same two fields as FavSongPlBean but is a separate type, so a list of one cannot be
     * passed where a list of the other is expected.
     */
    public static class DlSongBean {

        private String s_id;
        private String youtube_id;

        public String getYoutube_id() {
            return youtube_id;
        }

        public void setYoutube_id(String youtube_id) {
            this.youtube_id = youtube_id;
        }

        public String getS_id() {
            return s_id;
        }

        public void setS_id(String s_id) {
            this.s_id = s_id;
        }
    }
}
