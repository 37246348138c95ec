/*
 * Serializable bag of string and int parameters for one action. Most fields are public and also
 * have accessors, so code may read or write them either way. Some fields have only one side of the
 * pair.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;

public class ActionParams implements Serializable {
    /**
     * TTeps and word have getters but no setters here, so they stay null unless filled by
     * serialization or direct reflection.
     */
    private String TTeps;
    public String TTid;
    public String TTname;
    /**
     * beanFlag has a setter but no getter; it is read through the public field.
     */
    public int beanFlag;
    public String flag;
    public String jobid;
    public String mid;
    public String mname;
    public String pid;
    public String sid;
    public String songname;
    public String text;
    /**
     * An int, so it reads 0 when never set.
     */
    public int type;
    public String url;
    private String word;
    public String getTTeps() { return TTeps; }
    public String getTTid() { return TTid; }
    public String getTTname() { return TTname; }
    public String getFlag() { return flag; }
    public String getJobid() { return jobid; }
    public String getMid() { return mid; }
    public String getMname() { return mname; }
    public String getPid() { return pid; }
    public String getSid() { return sid; }
    public String getSongname() { return songname; }
    public String getText() { return text; }
    public int getType() { return type; }
    public String getUrl() { return url; }
    public String getWord() { return word; }
    public void setBeanFlag(int beanFlag) { this.beanFlag = beanFlag; }
    public void setFlag(String flag) { this.flag = flag; }
    public void setJobid(String jobid) { this.jobid = jobid; }
    public void setMid(String mid) { this.mid = mid; }
    public void setMname(String mname) { this.mname = mname; }
    public void setPid(String pid) { this.pid = pid; }
    public void setSid(String sid) { this.sid = sid; }
    public void setSongname(String songname) { this.songname = songname; }
    public void setTTid(String TTid) { this.TTid = TTid; }
    public void setTTname(String TTname) { this.TTname = TTname; }
    public void setText(String text) { this.text = text; }
    public void setType(int type) { this.type = type; }
    public void setUrl(String url) { this.url = url; }
}
