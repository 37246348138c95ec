package com.media.movzy.data.bean;

import java.io.Serializable;
import java.util.List;

/** One section of the mixed search result list; type picks the layout. */
public class SearchSection implements Serializable {
    public int type;
    public List<MovieResponse.SearchMovieDetailBean2> SearchData;
}
