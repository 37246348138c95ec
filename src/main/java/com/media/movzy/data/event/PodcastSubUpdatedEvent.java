package com.media.movzy.data.event;

import com.media.movzy.data.bean.PodcastPlayList;

/**
 * Carries the podcast playlist whose subscription changed.
 */
public class PodcastSubUpdatedEvent {
    public PodcastPlayList playList;

    public PodcastSubUpdatedEvent(PodcastPlayList playList) {
        this.playList = playList;
    }
}
