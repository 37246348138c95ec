/*
 * Callbacks that deliver a list of DownloadItem tracks or signal that there are none.
 */
package com.media.movzy.mvp.view;

import com.media.movzy.data.bean.DownloadItem;

import java.util.List;

public interface TrackListView extends BaseView {
    void showTracks(List<DownloadItem> tracks);

    void showEmpty();
}
