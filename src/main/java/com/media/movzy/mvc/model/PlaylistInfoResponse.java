/*
 * Response wrapper: an int status, msg, and data as a PlaylistInfoBean.
 */
package com.media.movzy.mvc.model;

/**
 * {"data":{"songs_info":[],"new_song":[],"playlist_creator":"22222","playlist_desc":"46464564646","playlist_name":"my favorites"},"msg":"success","status":210}
 */
public class PlaylistInfoResponse {

    public int status;
    public String msg;
    public PlaylistInfoBean data;
}
