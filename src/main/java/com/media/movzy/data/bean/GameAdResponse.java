/*
 * Maps a reply made of a status code, a message and a list of ad entries, each a DataBean of
 * texts, image references and links. Every type here is Serializable, so a whole reply or a single
 * entry can be put in a Bundle or Intent extra.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;
import java.util.List;

public class GameAdResponse implements Serializable {
    /**
     * Status of the whole reply, separate from the status held inside each entry.
     */
    private int status;
    private String msg;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Keeps the given list reference rather than a copy, so later changes to that list show
     * through getData.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so an entry can be built without an outer GameAdResponse instance; each
     * visible element (title, icon, banner, left and right button) has a sibling field ending in
     * _url.
     */
    public static class DataBean implements Serializable {
        private String lang;
        private int g_os;
        private String g_button_right;
        private String g_button_left;
        private String g_banner;
        private String g_icon;
        private String g_icon_url;
        private String g_banner_url;
        private String g_button_right_url;
        private String g_button_left_url;
        private String g_title;
        private String g_title_url;
        /**
         * Per-entry status, read through the entry's own getStatus, not the reply's.
         */
        private int status;

        public String getLang() {
            return lang;
        }

        public void setLang(String lang) {
            this.lang = lang;
        }

        public String getG_title_url() {
            return g_title_url;
        }

        public void setG_title_url(String g_title_url) {
            this.g_title_url = g_title_url;
        }

        public String getG_banner_url() {
            return g_banner_url;
        }

        public void setG_banner_url(String g_banner_url) {
            this.g_banner_url = g_banner_url;
        }

        public int getG_os() {
            return g_os;
        }

        public void setG_os(int g_os) {
            this.g_os = g_os;
        }

        public String getG_button_right_url() {
            return g_button_right_url;
        }

        public void setG_button_right_url(String g_button_right_url) {
            this.g_button_right_url = g_button_right_url;
        }

        public String getG_button_left_url() {
            return g_button_left_url;
        }

        public void setG_button_left_url(String g_button_left_url) {
            this.g_button_left_url = g_button_left_url;
        }

        public String getG_banner() {
            return g_banner;
        }

        public void setG_banner(String g_banner) {
            this.g_banner = g_banner;
        }

        public String getG_button_right() {
            return g_button_right;
        }

        public void setG_button_right(String g_button_right) {
            this.g_button_right = g_button_right;
        }

        public String getG_button_left() {
            return g_button_left;
        }

        public void setG_button_left(String g_button_left) {
            this.g_button_left = g_button_left;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getG_title() {
            return g_title;
        }

        public void setG_title(String g_title) {
            this.g_title = g_title;
        }

        public String getG_icon_url() {
            return g_icon_url;
        }

        public void setG_icon_url(String g_icon_url) {
            this.g_icon_url = g_icon_url;
        }

        public String getG_icon() {
            return g_icon;
        }

        public void setG_icon(String g_icon) {
            this.g_icon = g_icon;
        }
    }
}
