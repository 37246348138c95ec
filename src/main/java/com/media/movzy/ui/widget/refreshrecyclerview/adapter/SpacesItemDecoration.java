/*
 * Adds equal spacing around each item. Left, right and bottom always get the space, and only the
 * item at layout position 0 also gets it on top. Adjacent rows are therefore separated by a single
 * space. For example, with 8, item 0 has 8 on top, and item 1 sits 8 below item 0.
 */
package com.media.movzy.ui.widget.refreshrecyclerview.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int space;
    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left = space;
        outRect.right = space;
        outRect.bottom = space;
        // The top inset is set to 0 for every other item so that a recycled Rect value can't carry
        // over.
        if (parent.getChildLayoutPosition(view) == 0) {
            outRect.top = space;
        } else {
            outRect.top = 0;
        }
    }
}
