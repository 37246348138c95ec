/*
 * Each playback flag (playing, repeat, shuffle, favorite) arrives through its own setter,
 * alongside a reset and a completion signal.
 */
package com.media.movzy.mvp.view;

/**
 * Display the play state
 */
public interface ControlView extends BaseView {
    void setPlaying(boolean playing);

    void setRepeat(boolean repeating);

    void setShuffle(boolean shuffling);

    void setFavorite(boolean favorite);

    void resetState();

    void onPlayComplete();
}
