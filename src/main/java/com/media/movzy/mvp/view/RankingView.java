package com.media.movzy.mvp.view;

import com.media.movzy.data.bean.ChannelItem;

import java.util.List;

/**
 * Shows ranked items, or hides the list when there are none.
 */
public interface RankingView extends BaseView {
    void showRanking(List<ChannelItem> items);
    void hideList();
}
