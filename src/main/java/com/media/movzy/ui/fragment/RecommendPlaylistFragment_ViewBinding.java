/*
 * Links the fragment's listView field to the list view in the inflated layout and clears that link
 * on unbind.
 */
package com.media.movzy.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.movzy.R;
import com.media.movzy.ui.irecyclerview.IRecyclerView;

public class RecommendPlaylistFragment_ViewBinding implements Unbinder {
    private RecommendPlaylistFragment target;

    @UiThread
    public RecommendPlaylistFragment_ViewBinding(RecommendPlaylistFragment target, View source) {
        this.target = target;

        // The lookup is required, so binding fails if the layout lacks this view.
        target.listView = Utils.findRequiredViewAsType(source, R.id.iifj, "field 'listView'", IRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecommendPlaylistFragment target = this.target;
        // A second unbind throws, since the target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
    }
}
