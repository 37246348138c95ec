/*
 * Callbacks that echo the search keyword back and deliver the resulting LocalMusic list.
 */
package com.media.movzy.mvp.view;

import com.media.movzy.localplayer.LocalMusic;

import java.util.List;

public interface SearchView extends BaseView {
    void showKeyword(String keyword);

    void showResults(List<LocalMusic> localMusic);
}
