/*
 * Holds a list of DataBean entries that each carry one invite code string; the list is null until
 * filled.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;
import java.util.List;

public class InviteCodeResponse implements Serializable {
    private List<InviteCodeResponse.DataBean> data;
    public List<InviteCodeResponse.DataBean> getData() { return data; }
    public static class DataBean implements Serializable {
        private String invite_code;
        public String getInvite_code() { return invite_code; }
    }
}
