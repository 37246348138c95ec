package com.media.movzy.data.bean;

import java.io.Serializable;
import java.util.List;

/** Shared-link lookup for a video: status "200" and the first entry's link.mp4 on success. */
public class ShareLinkResponse implements Serializable {
    private String status;
    private List<DataBean> data;

    public String getStatus() { return status; }
    public List<DataBean> getData() { return data; }

    public static class DataBean implements Serializable {
        private LinkBean link;
        public LinkBean getLink() { return link; }
    }

    public static class LinkBean implements Serializable {
        private String mp4;
        public String getMp4() { return mp4; }
    }
}
