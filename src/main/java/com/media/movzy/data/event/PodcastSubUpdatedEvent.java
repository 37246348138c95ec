/*
 * Wraps one Podcast, stored in the public field playList.
 */
package com.media.movzy.data.event;

import com.media.movzy.data.bean.Podcast;

public class PodcastSubUpdatedEvent {
    public Podcast playList;

    public PodcastSubUpdatedEvent(Podcast playList) {
        this.playList = playList;
    }
}
