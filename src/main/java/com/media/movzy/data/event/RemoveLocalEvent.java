/*
 * Carries a LocalSong, an index and a current flag. The fields are public and also have getters
 * and setters, so both routes change the same state.
 */
package com.media.movzy.data.event;

import com.media.movzy.data.bean.LocalSong;

public class RemoveLocalEvent {
    public LocalSong song;
    public int index;

    /**
     * The false initializer is always replaced, because the only constructor assigns the argument.
     */
    public boolean isCurrent = false;

    public RemoveLocalEvent(LocalSong song, int index, boolean current) {
        this.song = song;
        this.index = index;
        isCurrent = current;
    }

    public LocalSong getSong() {
        return song;
    }

    public void setSong(LocalSong song) {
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
