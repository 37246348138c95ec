package com.media.movzy.mvc.model;

/**
 * Every field is a String, including numeric ones such as id, type, status and play_cnts, so
 * callers must parse them. creator_id does not appear in the sample.
 */
public class RecommendPlaylistBean extends BaseBean {

    /**
     * id : 1
     * module_key : webhot
     * tag_id : tag-185
     * tag : one
     * name : Perfect Life Along the Tracks with Good Music - Amazing Harmony
     * desc : Love traveling along the tracks. Love sleeping with music. Love listening to smooth tunes. Love the perfect harmony. This is the perfect playlist for a perfect life.
     * cover : https://s-media-cache-ak0.pinimg.com/236x/18/a5/57/18a5577848f22c15ade3bf7da73260eb.jpg
     * type : 1
     * api_value : 4520900433243375
     * status : 0
     * create_time : 2017-08-24 18:07:02
     * playlist_key : pl-1
     * play_cnts : 54756592
     * newsongflag : 0
     */

    public String id;
    public String module_key;
    public String tag_id;
    public String tag;
    public String name;
    public String desc;
    public String cover;
    public String type;
    public String api_value;
    public String status;
    public String create_time;
    public String playlist_key;
    public String play_cnts;
    public String newsongflag;
    public String creator_id;
}
