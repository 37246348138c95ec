/*
 * Carries one Song, reachable through the package-private field or through the getter and setter.
 */
package com.media.movzy.data.event;

import com.media.movzy.data.bean.Song;

/**
 * 即将播放的歌曲的EventBus
 */

public class ChoosePlayEvent {
    public Song getSong() {
        return song;
    }

    public void setSong(Song song) {
        this.song = song;
    }

    Song song;

    public ChoosePlayEvent(Song song){
        this.song = song;
    }
}
