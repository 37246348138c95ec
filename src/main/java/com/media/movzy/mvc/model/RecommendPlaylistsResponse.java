/*
 * One page of recommended playlists, with the page number and total.
 */
package com.media.movzy.mvc.model;

import java.util.List;

public class RecommendPlaylistsResponse {
    public int page;
    public int total;
    public List<RecommendPlaylistBean> recommend_playlist;

}
