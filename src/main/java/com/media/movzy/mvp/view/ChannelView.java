/*
 * Callbacks that receive three DownloadItem lists as page sections, a list of DownloadGroup
 * banners, and a signal that a refresh has finished.
 */
package com.media.movzy.mvp.view;

import com.media.movzy.data.bean.DownloadGroup;
import com.media.movzy.data.bean.DownloadItem;

import java.util.List;

public interface ChannelView extends BaseView {
    void showSections(List<DownloadItem> trending, List<DownloadItem> featured, List<DownloadItem> recommended);
    void showBanners(List<DownloadGroup> items);
    void onRefreshComplete();
}
