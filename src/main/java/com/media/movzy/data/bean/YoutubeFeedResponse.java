package com.media.movzy.data.bean;

import java.io.Serializable;

/** Feed reply whose entries open in the same player as VideoDetail entries. */
public class YoutubeFeedResponse implements Serializable {
    public static class DataBean extends VideoDetail.DataBean {
    }
}
