/*
 * Holds the priority switch inside data; data stays null until filled, so callers must check it
 * before reading priority_switch.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;

public class AppSwitchResponse implements Serializable {
    private DataBean data;
    public DataBean getData() { return data; }
    public static class DataBean implements Serializable {
        private int priority_switch;
        public int getPriority_switch() { return priority_switch; }
    }
}
