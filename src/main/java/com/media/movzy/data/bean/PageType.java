package com.media.movzy.data.bean;

/** Pages whose server status ShareUtils.checkPageStatus looks up by type number. */
public enum PageType {
    FAV_SONGS(1), FAV_PLAYLISTS(2), CREATE_PLAYLISTS(3);

    private final int type;

    PageType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
