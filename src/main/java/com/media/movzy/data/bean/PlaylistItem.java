/*
 * A banner entry with two image strings and a playlist id, all read through getters.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;

public class PlaylistItem implements Serializable {
    private String img;
    private String new_img;
    private String playlist_id;
    public String getImg() { return img; }
    public String getNew_img() { return new_img; }
    public String getPlaylist_id() { return playlist_id; }
}
