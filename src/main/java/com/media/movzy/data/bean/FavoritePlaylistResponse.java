/*
 * Holds a reply with a status code, a message and one data object naming a favorite playlist with
 * its user and app fields.
 */
package com.media.movzy.data.bean;

public class FavoritePlaylistResponse {

    public int status;
    public String msg;
    public DataBean data;

    public class DataBean {
        public String uid;
        public String fav_plid;
        public String appid;
        public String iconlink;
        public String appname;
    }
}
