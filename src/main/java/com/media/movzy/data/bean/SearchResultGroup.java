/*
 * Groups an integer type and an isShowLine flag with three list-of-list fields, each holding rows
 * of a different SearchResponse entry type.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;
import java.util.List;

public class SearchResultGroup implements Serializable{
    public int type;
    public boolean isShowLine;
    public List<List<SearchResponse.SearceAllSearchMovieDetail>> mtt_list;
    public List<List<SearchResponse.SearceAllSearchYoutubeBean>> sng_list;
    public List<List<SearchResponse.SearceAllPlayListBean>> play_list ;
}
