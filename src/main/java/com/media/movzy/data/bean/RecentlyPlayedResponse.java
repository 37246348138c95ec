/*
 * Holds a status code, a message and a list of RecentSongBean entries under recently_played_info.
 */
package com.media.movzy.data.bean;

import com.media.movzy.mvc.model.RecentSongBean;

import java.io.Serializable;
import java.util.List;

public class RecentlyPlayedResponse implements Serializable{

    public int status;
    public String msg;
    public List<RecentSongBean> recently_played_info;

}
