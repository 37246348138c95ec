/*
 * Callbacks that deliver LyricsInfo, an error text or a plain message to the screen.
 */
package com.media.movzy.mvp.view;

import com.media.movzy.data.bean.LyricsInfo;

public interface ContentView extends BaseView {
    void showLyrics(LyricsInfo lyrics);

    void showError(String msg);

    void showMessage(String message);
}
