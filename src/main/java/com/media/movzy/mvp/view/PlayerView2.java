/*
 * Receives a buffering flag, an error text, and the whole playback state in one call: duration and
 * position as ints, seek position and favorite as longs.
 */
package com.media.movzy.mvp.view;

/**
 * Display the players state
 */
public interface PlayerView2 extends BaseView {
    void setBuffering(boolean buffering);

    void updatePlaybackState(int duration, int currentPosition, boolean isPlaying, boolean isShuffling, long seekPosition, boolean repeat, long favorite);

    void showError(String message);
}
