package com.media.movzy.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One row of a movie feed (home, topic list, movie detail). type picks the row layout; the list
 * fields hold the row content for that layout.
 */
public class MovieSection implements Serializable {
    public int type;
    public String data_type;
    public String display_type;
    public String videoType;
    public String secname;
    public String secdisplayname;
    public String mlist_id;
    public String moreTitle;
    public String moreflag;
    public int page;
    public int filter_no;
    public List<CastListResponse.DataBeanS> smallTagsData;
    public List<MovieRecord> historyData;
    public List<CastListResponse.DataBeanX.DataBean> bannerData;
    public List<CastListResponse.DataBeanX.DataBean.Movies20Bean> featureData;
    public List<CastListResponse.DataBeanX> newTopicData;
}
