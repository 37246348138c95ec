/*
 * Callbacks that show a list of DownloadGroup rankings or hide that list.
 */
package com.media.movzy.mvp.view;

import com.media.movzy.data.bean.DownloadGroup;

import java.util.List;

public interface RankingView extends BaseView {
    void showRanking(List<DownloadGroup> items);
    void hideList();
}
