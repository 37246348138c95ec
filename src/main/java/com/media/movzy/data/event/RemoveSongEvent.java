/*
 * Carries a Song, an index and a current flag in public fields. The getters and setters read and
 * write those same fields.
 */
package com.media.movzy.data.event;

import com.media.movzy.data.bean.Song;

public class RemoveSongEvent {
    public Song song;
    public int index;

    /**
     * The only constructor always overwrites this default with its argument.
     */
    public boolean isCurrent = false;

    public RemoveSongEvent(Song song, int index, boolean current) {
        this.song = song;
        this.index = index;
        isCurrent = current;
    }

    public Song getSong() {
        return song;
    }

    public void setSong(Song song) {
        this.song = song;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isCurrent() {
        return isCurrent;
    }

    public void setCurrent(boolean current) {
        isCurrent = current;
    }
}
