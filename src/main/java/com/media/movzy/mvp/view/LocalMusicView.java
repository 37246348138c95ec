package com.media.movzy.mvp.view;

import com.media.movzy.localplayer.LocalMusic;

import java.util.List;

/**
 * Local music view interface
 */
public interface LocalMusicView extends BaseView {

    /**
     * Show local music
     *
     * @param localMusic music list to show
     */
    void showLocalMusic(List<LocalMusic> localMusic);
}
