package com.media.movzy.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snaps a horizontal (or vertical) list so that an item lines up with the list's start edge instead of its
 * centre. Once the last item is fully shown nothing snaps, so the end of the list stays reachable.
 */
public class StartSnapHelper extends LinearSnapHelper {
    private OrientationHelper horizontalHelper;
    private OrientationHelper verticalHelper;

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceToStart(targetView, helper(layoutManager, true));
        }
        if (layoutManager.canScrollVertically()) {
            out[1] = distanceToStart(targetView, helper(layoutManager, false));
        }
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return super.findSnapView(layoutManager);
        }
        LinearLayoutManager lm = (LinearLayoutManager) layoutManager;
        OrientationHelper helper = helper(lm, lm.canScrollHorizontally());
        int first = lm.findFirstVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION || lm.findLastCompletelyVisibleItemPosition() == lm.getItemCount() - 1) {
            return null;
        }
        View child = lm.findViewByPosition(first);
        // The first item wins while at least half of it is still on screen; otherwise the next one.
        if (child != null && helper.getDecoratedEnd(child) >= helper.getDecoratedMeasurement(child) / 2) {
            return child;
        }
        return lm.findViewByPosition(first + 1);
    }

    private int distanceToStart(View view, OrientationHelper helper) {
        return helper.getDecoratedStart(view) - helper.getStartAfterPadding();
    }

    private OrientationHelper helper(RecyclerView.LayoutManager lm, boolean horizontal) {
        if (horizontal) {
            if (horizontalHelper == null || horizontalHelper.getLayoutManager() != lm) {
                horizontalHelper = OrientationHelper.createHorizontalHelper(lm);
            }
            return horizontalHelper;
        }
        if (verticalHelper == null || verticalHelper.getLayoutManager() != lm) {
            verticalHelper = OrientationHelper.createVerticalHelper(lm);
        }
        return verticalHelper;
    }
}
