package com.media.movzy.data.bean;

import java.io.Serializable;
import java.util.List;

/** Podcast page reply: status, msg and the category entries. */
public class VideoInfo implements Serializable {
    private int status;
    private String msg;
    private List<Object> data;

    public int getStatus() { return status; }
    public String getMsg() { return msg; }
    public List<Object> getData() { return data; }
}
