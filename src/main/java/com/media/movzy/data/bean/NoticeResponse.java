/*
 * Wraps a list of notices. Only DataBean carries @Table and the outer class is not an entity, so
 * storing a whole list means saving each element as its own notice row.
 */
package com.media.movzy.data.bean;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;
import java.util.List;

/** Notice inbox reply; each DataBean is also a stored notice row. */
public class NoticeResponse implements Serializable {
    public List<DataBean> data;

    @Table("notice")
    public static class DataBean implements Serializable {
        /**
         * Database-assigned and 0 until saved; it is separate from the string ids such as TTid,
         * mid, pid and sid.
         */
        @PrimaryKey(AssignType.AUTO_INCREMENT)
        public int id;
        private String TTid;
        private String TTname;
        private String flag;
        private String image_url;
        private String jobid;
        private String mid;
        private String mname;
        private String pid;
        /**
         * Stored as a long, so it holds values beyond int range.
         */
        private long push_time;
        private String sid;
        private String songname;
        private String text;
        private int type;
        /**
         * The only field with a setter, so setUnread lets callers change the unread value and then
         * save the row again by its id.
         */
        private int unread;
        private String url;
        private String word;
        public String getTTid() { return TTid; }
        public String getTTname() { return TTname; }
        public String getFlag() { return flag; }
        public String getImage_url() { return image_url; }
        public String getJobid() { return jobid; }
        public String getMid() { return mid; }
        public String getMname() { return mname; }
        public String getPid() { return pid; }
        public long getPush_time() { return push_time; }
        public String getSid() { return sid; }
        public String getSongname() { return songname; }
        public String getText() { return text; }
        public int getType() { return type; }
        public int getUnread() { return unread; }
        public String getUrl() { return url; }
        public String getWord() { return word; }
        public void setUnread(int unread) { this.unread = unread; }
    }
}
