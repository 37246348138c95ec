package com.media.movzy.data.bean;

/** Bus event carrying a playlist that was just created or changed. */
public class PlaylistChangedEvent {
    private final PlayList playList;

    public PlaylistChangedEvent(PlayList playList) {
        this.playList = playList;
    }

    public PlayList getPlayList() {
        return playList;
    }
}
