package com.media.movzy.data.bean;

import java.io.Serializable;
import java.util.List;

/** One row of the movie feed; type picks the layout and which list is filled. */
public class FeedItem implements Serializable {
    public int type;
    public List<MovieRecord> historyData;
    public List<CastListResponse.DataBeanX.DataBean> dataList;
    public List<CastListResponse.DataBeanX.DataBean.Movies20Bean> featureData;
    public List<MovieResponse.SearchMovieDetailBean2> SearchData;
}
