/*
 * Wraps a DataBean holding a total count and two lists, stars_info and tvshow_info, that share the
 * Movies20Bean element type.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;
import java.util.List;

public class MovieFilterBean implements Serializable {
    private DataBean data;
    public DataBean getData() { return data; }
    public static class DataBean implements Serializable {
        private List<CastListResponse.DataBeanX.DataBean.Movies20Bean> stars_info;
        /**
         * total is a separate int and is not derived from the list sizes.
         */
        private int total;
        private List<CastListResponse.DataBeanX.DataBean.Movies20Bean> tvshow_info;
        public List<CastListResponse.DataBeanX.DataBean.Movies20Bean> getStars_info() { return stars_info; }
        public int getTotal() { return total; }
        public List<CastListResponse.DataBeanX.DataBean.Movies20Bean> getTvshow_info() { return tvshow_info; }
    }
}
