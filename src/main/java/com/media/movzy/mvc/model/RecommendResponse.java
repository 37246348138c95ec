/*
 * Recommendation response: status and msg, with data holding the page, the total and the playlist
 * list.
 */
package com.media.movzy.mvc.model;

/**
 * {"data":{"total":2,"page":1,"recommend_playlist":[{"module_key":"official","tag_id":"tag-1","tag":"Movzy exclusive","name":"Movzy exclusive songs ","desc":"Movzy exclusive songs ","type":"1","api_value":"","status":"1","create_time":"2017-05-19 14:37:04","playlist_key":"pl-68","creator_id":"user_123","play_cnts":"2363915","newsongflag":"0"}]},"msg":"success","status":600}
 */
public class RecommendResponse {
    public int status;
    public String msg;
    /**
     * Unlike the other wrappers, data here is a separate top-level class rather than an inner
     * DataBean.
     */
    public RecommendPlaylistsResponse data;

}
