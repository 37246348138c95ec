package com.media.movzy.mvp.view;

import com.media.movzy.localplayer.LocalPlayList;

import java.util.List;

/**
 * Displays the local playlists, in addition to the loading calls from BaseView.
 */
public interface PlaylistView extends BaseView {
    /**
     * Show playlists
     *
     * @param playlists playlists to show
     */
    void showPlaylists(List<LocalPlayList> playlists);
}
