/*
 * One callback that delivers a list of LocalMusic in shuffled order.
 */
package com.media.movzy.mvp.view;

import com.media.movzy.localplayer.LocalMusic;

import java.util.List;

public interface ShuffleMusicView extends BaseView {
    void showShuffledMusic(List<LocalMusic> shuffledMusic);
}
