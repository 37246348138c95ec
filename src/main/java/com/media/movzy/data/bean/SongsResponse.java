/*
 * Describes one song entry of a server reply with names, youtube id, order and length, read and
 * written through accessors.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;

public class SongsResponse implements Serializable {
    public static class DataBean implements Serializable {
        /** A server song entry. */
        public static class SongsInfoBean implements Serializable {
            /**
             * id and length have setters but no getters in this class.
             */
            private int id;
            private String song_name;
            private String album_name;
            private String artist_name;
            private String youtube_id;
            /**
             * order and length are ints, so a value the reply omits reads as 0; order has both a
             * getter and a setter.
             */
            private int order;
            private int length;

            public void setId(int id) { this.id = id; }
            public String getSong_name() { return song_name; }
            public void setSong_name(String song_name) { this.song_name = song_name; }
            public String getAlbum_name() { return album_name; }
            public void setAlbum_name(String album_name) { this.album_name = album_name; }
            public String getArtist_name() { return artist_name; }
            public void setArtist_name(String artist_name) { this.artist_name = artist_name; }
            public String getYoutube_id() { return youtube_id; }
            public void setYoutube_id(String youtube_id) { this.youtube_id = youtube_id; }
            public int getOrder() { return order; }
            public void setOrder(int order) { this.order = order; }
            public void setLength(int length) { this.length = length; }
        }
    }
}
