/*
 * Pairs a String event tag with a Bitmap. Both come from the constructor and can be replaced
 * through setters, and neither is checked for null.
 */
package com.media.movzy.data.event;

import android.graphics.Bitmap;

public class UserInfoEvent {
    private String event;
    private Bitmap userHeader;

    public UserInfoEvent(String event, Bitmap userHeader) {
        this.event = event;
        this.userHeader = userHeader;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public Bitmap getUserHeader() {
        return userHeader;
    }

    public void setUserHeader(Bitmap userHeader) {
        this.userHeader = userHeader;
    }
}
