/*
 * Carries a PlayList and, optionally, a Song, both in public fields.
 */
package com.media.movzy.data.event;

import com.media.movzy.data.bean.PlayList;
import com.media.movzy.data.bean.Song;

public class PlayListUpdatedEvent {
    public PlayList playList;
    public Song song;

    /**
     * Leaves song null, so receivers must handle an event that has no song.
     */
    public PlayListUpdatedEvent(PlayList playList) {
        this.playList = playList;
    }

    public PlayListUpdatedEvent(PlayList playList, Song song) {
        this.playList = playList;
        this.song = song;
    }
}
