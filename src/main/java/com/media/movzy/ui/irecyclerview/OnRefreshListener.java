/*
 * Called by IRecyclerView once per pull-to-refresh gesture while it is not refreshing.
 */
package com.media.movzy.ui.irecyclerview;

public interface OnRefreshListener {
    void onRefresh();
}
