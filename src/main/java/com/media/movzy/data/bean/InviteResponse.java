/*
 * Pairs a string status with a DataBean of three link and text pairs: link/text, mlink/mtext and
 * ttlink/tttext.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;

public class InviteResponse implements Serializable {
    private DataBean data;
    /**
     * Status is a String here, not an int as in the other status holders, so compare it as text.
     */
    private String status;
    public DataBean getData() { return data; }
    public String getStatus() { return status; }
    public static class DataBean implements Serializable {
        private String link;
        private String mlink;
        private String mtext;
        private String text;
        private String ttlink;
        private String tttext;
        public String getLink() { return link; }
        public String getMlink() { return mlink; }
        public String getMtext() { return mtext; }
        public String getText() { return text; }
        public String getTtlink() { return ttlink; }
        public String getTttext() { return tttext; }
    }
}
