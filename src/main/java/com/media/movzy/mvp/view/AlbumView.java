package com.media.movzy.mvp.view;

import com.media.movzy.data.bean.AlbumInfo;

/**
 * Display the album
 */
public interface AlbumView extends BaseView {
    /**
     * Show album info
     *
     * @param info album info
     */
    void showAlbum(AlbumInfo info);

    /**
     * Shows an error message in place of the album info.
     */
    void showError(String msg);
}
