/*
 * Wraps a single Song in a public field that the constructor sets.
 */
package com.media.movzy.data.event;

import com.media.movzy.data.bean.Song;

/**
 * 收藏变更的EventBus
 */

public class FavoriteChangeEvent {
    public Song song;
    public FavoriteChangeEvent(Song song){
        this.song = song;
    }
}
