/*
 * Playlist summary in which every field, including id, status, play_cnts and create_time, is a
 * String. Counts and times must be parsed before any arithmetic or comparison.
 */
package com.media.movzy.mvc.model;

/**
 * {"module_key":"official","tag_id":"tag-1","tag":"Movzy exclusive","name":"Movzy exclusive songs ","desc":"Movzy exclusive songs ","type":"1","api_value":"","status":"1","create_time":"2017-05-19 14:37:04","playlist_key":"pl-68","creator_id":"user_123","play_cnts":"2373526","newsongflag":"0"}
 */
public class PlaylistInfoBean2 extends BaseBean {

    public String id;
    public String module_key;
    public String tag_id;
    public String tag;
    public String name;
    public String desc;
    public String cover;
    public String type;
    public String api_value;
    /**
     * This status is text, unlike the int status of the response wrappers.
     */
    public String status;
    public String create_time;
    public String playlist_key;
    /**
     * Text count; e.g. "2373526" needs parsing before any math.
     */
    public String play_cnts;
    public String newsongflag;
    public String creator_id;
}
