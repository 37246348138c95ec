/*
 * Delivers three DownloadItem sections, any of which may be null, and asks the screen to expand
 * all of its groups.
 */
package com.media.movzy.mvp.view;

import androidx.annotation.Nullable;

import com.media.movzy.data.bean.DownloadItem;

import java.util.List;

public interface HomeView extends BaseView {

    void showSections(@Nullable List<DownloadItem> trending, @Nullable List<DownloadItem> featured, @Nullable List<DownloadItem> recommended);

    void expandAllGroups();
}
