/*
 * Called by IRecyclerView on downward scrolls while its footer row is attached.
 */
package com.media.movzy.ui.irecyclerview;

public interface OnLoadMoreListener {
    void onLoadMore();
}
