/*
 * Status and msg, with data holding only a playlist_id string.
 */
package com.media.movzy.mvc.model;

/**
 * {"data":{"playlist_id":"pl-15dd4b3b20cf"},"msg":"success","status":260}
 */
public class PlaylistIdResponse {
    public DataBean data;
    public String msg;
    public int status;

    public class DataBean {
        public String playlist_id;
    }
}
