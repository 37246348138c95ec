/*
 * Pairs a message string with a DataBean of two int results, channel_flag and invite_result; all
 * fields are private, read through getters, and 0 or null when unset.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;

public class InviteActiveResponse implements Serializable {
    private DataBean data;
    private String msg;
    public DataBean getData() { return data; }
    public String getMsg() { return msg; }
    public static class DataBean implements Serializable {
        private int channel_flag;
        private int invite_result;
        public int getChannel_flag() { return channel_flag; }
        public int getInvite_result() { return invite_result; }
    }
}
