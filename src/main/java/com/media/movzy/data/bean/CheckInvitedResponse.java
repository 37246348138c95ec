/*
 * Two invite counts inside data. As ints they read 0 when absent, so 0 cannot tell a missing count
 * from none.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;

public class CheckInvitedResponse implements Serializable {
    private DataBean data;
    public DataBean getData() { return data; }
    public static class DataBean implements Serializable {
        private int coins_nows_active_count;
        private int history_active_count;
        public int getCoins_nows_active_count() { return coins_nows_active_count; }
        public int getHistory_active_count() { return history_active_count; }
    }
}
