/*
 * Callbacks that deliver a GenresDetailBean result or an error message to the screen.
 */
package com.media.movzy.mvp.view;

import com.media.movzy.data.bean.GenresDetailBean;

public interface ArtistView extends BaseView {
    void showArtistInfo(GenresDetailBean info);
    
    void showError(String msg);
}
