/*
 * Delivers one LyricLine per call together with an album name, with separate callbacks for errors
 * and for having no lyrics.
 */
package com.media.movzy.mvp.view;

import com.media.movzy.data.bean.LyricLine;

/**
 * Display the lyrics
 */
public interface LyricsView extends BaseView {

    /**
     * Show lyrics
     */
    void showLyricLine(String albumName, LyricLine lyricLines);


    void showError(String msg);


    void showEmpty();

}
