/*
 * Response holding status, msg and the recently played song list.
 */
package com.media.movzy.mvc.model;

import java.util.List;

public class RecentlyPlayedResponse {
    public int status;
    public String msg;
    public List<RecentSongBean> recently_played_info;
}
