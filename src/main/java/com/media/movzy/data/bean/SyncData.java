/*
 * Gathers five categories as pairs of an int and an info string, filled through the setters or the
 * public fields directly.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;

public class SyncData implements Serializable {
    /**
     * Each int sits next to an _info string with the same prefix; a setter writes only the one
     * field it names, so both fields of a pair must be set to keep them in step.
     */
    public int fav_playlist;
    public String fav_playlist_info;
    public int fav_song_pl;
    public String fav_song_pl_info;
    public int fav_ytb_channel;
    public String fav_ytb_channel_info;
    public int fav_ytb_playlist;
    public String fav_ytb_playlist_info;
    /**
     * own_create_pl is the only pair not prefixed fav_; an unset int reads 0 and an unset info
     * reads null.
     */
    public int own_create_pl;
    public String own_create_pl_info;
    public void setFav_playlist(int fav_playlist) { this.fav_playlist = fav_playlist; }
    public void setFav_playlist_info(String fav_playlist_info) { this.fav_playlist_info = fav_playlist_info; }
    public void setFav_song_pl(int fav_song_pl) { this.fav_song_pl = fav_song_pl; }
    public void setFav_song_pl_info(String fav_song_pl_info) { this.fav_song_pl_info = fav_song_pl_info; }
    public void setFav_ytb_channel(int fav_ytb_channel) { this.fav_ytb_channel = fav_ytb_channel; }
    public void setFav_ytb_channel_info(String fav_ytb_channel_info) { this.fav_ytb_channel_info = fav_ytb_channel_info; }
    public void setFav_ytb_playlist(int fav_ytb_playlist) { this.fav_ytb_playlist = fav_ytb_playlist; }
    public void setFav_ytb_playlist_info(String fav_ytb_playlist_info) { this.fav_ytb_playlist_info = fav_ytb_playlist_info; }
    public void setOwn_create_pl(int own_create_pl) { this.own_create_pl = own_create_pl; }
    public void setOwn_create_pl_info(String own_create_pl_info) { this.own_create_pl_info = own_create_pl_info; }
}
