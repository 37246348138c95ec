/*
 * Response with a list of content sections in data and a list of shortcuts. Each section holds its
 * own item list plus display fields, and each item may nest Movies20Bean lists for movies and TV
 * shows. Movies20Bean is reused by CastResponse, so changing it affects both responses.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;
import java.util.List;

public class CastListResponse implements Serializable {
    /**
     * Sections in server order; null until filled from a response.
     */
    private List<DataBeanX> data;
    /**
     * Shortcuts kept apart from the sections, each with name, order, type and value.
     */
    private List<DataBeanS> shortcut;
    public List<DataBeanX> getData() { return data; }
    public List<DataBeanS> getShortcut() { return shortcut; }
    public static class DataBeanS implements Serializable {
        private String name;
        /**
         * order is text, so a plain string comparison puts "10" before "9".
         */
        private String order;
        private String type;
        private String val;
        public String getName() { return name; }
        public String getOrder() { return order; }
        public String getType() { return type; }
        public String getVal() { return val; }
    }
    public static class DataBeanX implements Serializable {
        /**
         * This section's items; a section's display fields are all strings, with no defaults set
         * here.
         */
        private List<DataBean> data;
        private String data_type;
        private String display_type;
        private String info_type;
        private String moreflag;
        private String name;
        private String playlist_key;
        private String secname;
        private String seeall;
        private String seeall_value;
        public List<DataBean> getData() { return data; }
        public String getData_type() { return data_type; }
        public String getDisplay_type() { return display_type; }
        public String getInfo_type() { return info_type; }
        public String getMoreflag() { return moreflag; }
        public String getName() { return name; }
        public String getPlaylist_key() { return playlist_key; }
        public String getSecname() { return secname; }
        public String getSeeall() { return seeall; }
        public String getSeeall_value() { return seeall_value; }
        /**
         * Item type that mixes public fields with setters (cover, detail, id, imdb_id, order,
         * star_name, status) and private getter-only fields, so detail, imdb_id, order and status
         * are read through the public fields.
         */
        public static class DataBean implements Serializable {
            public String cover;
            public String detail;
            public String id;
            public String imdb_id;
            private String img;
            /**
             * movies_20 and tvshow_info share the Movies20Bean element type.
             */
            private List<DataBeanX.DataBean.Movies20Bean> movies_20;
            private String new_conf_desc;
            private String new_conf_duration;
            private String new_conf_name;
            private String new_conf_pub;
            private String new_conf_rate;
            /**
             * The only int among the new_conf fields, so it reads 0 when absent while the others
             * read null.
             */
            private int new_conf_type;
            private String new_conf_value;
            public String order;
            public String star_name;
            public String status;
            private List<DataBeanX.DataBean.Movies20Bean> tvshow_info;
            public String getCover() { return cover; }
            public String getId() { return id; }
            public String getImg() { return img; }
            public List<DataBeanX.DataBean.Movies20Bean> getMovies_20() { return movies_20; }
            public String getNew_conf_desc() { return new_conf_desc; }
            public String getNew_conf_duration() { return new_conf_duration; }
            public String getNew_conf_name() { return new_conf_name; }
            public String getNew_conf_pub() { return new_conf_pub; }
            public String getNew_conf_rate() { return new_conf_rate; }
            public int getNew_conf_type() { return new_conf_type; }
            public String getNew_conf_value() { return new_conf_value; }
            public String getStar_name() { return star_name; }
            public List<DataBeanX.DataBean.Movies20Bean> getTvshow_info() { return tvshow_info; }
            /**
             * Setters exist only for the public fields, which lets code build items by hand; the
             * private fields have no setters.
             */
            public void setCover(String cover) { this.cover = cover; }
            public void setDetail(String detail) { this.detail = detail; }
            public void setId(String id) { this.id = id; }
            public void setImdb_id(String imdb_id) { this.imdb_id = imdb_id; }
            public void setOrder(String order) { this.order = order; }
            public void setStar_name(String star_name) { this.star_name = star_name; }
            public void setStatus(String status) { this.status = status; }
            /**
             * All fields are private with getters only, so values come from deserialization alone.
             */
            public static class Movies20Bean implements Serializable {
                private String cover;
                private String detail;
                private String id;
                private String imdb_id;
                private String order;
                private String star_name;
                private String status;
                private String title;
                private String info_type;
                public String getCover() { return cover; }
                public String getDetail() { return detail; }
                public String getId() { return id; }
                public String getImdb_id() { return imdb_id; }
                public String getOrder() { return order; }
                public String getStar_name() { return star_name; }
                public String getStatus() { return status; }
                public String getTitle() { return title; }
                public String getInfo_type() { return info_type; }
            }
        }
    }
}
