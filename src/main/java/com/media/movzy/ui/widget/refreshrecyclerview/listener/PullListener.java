/*
 * Callbacks for a pull-down refresh and a push-up load-more gesture.
 */
package com.media.movzy.ui.widget.refreshrecyclerview.listener;

public interface PullListener {

    void onRefresh();

    void onLoadMore();
}
