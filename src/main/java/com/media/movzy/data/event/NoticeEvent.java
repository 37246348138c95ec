/*
 * Holds one count, passed to the constructor, in the public field mCount.
 */
package com.media.movzy.data.event;

public class NoticeEvent {
    public int mCount;

    public NoticeEvent(int count) {
        mCount = count;
    }
}
