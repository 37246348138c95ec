package com.media.movzy.data.bean;

import java.io.Serializable;

/** Reply of the create-playlist call: status and the new playlist's id. */
public class CreatePlaylistResponse implements Serializable {
    public int status;
    public DataBean data;

    public int getStatus() { return status; }
    public DataBean getData() { return data; }

    public static class DataBean implements Serializable {
        public String playlist_id;
        public String getPlaylist_id() { return playlist_id; }
    }
}
