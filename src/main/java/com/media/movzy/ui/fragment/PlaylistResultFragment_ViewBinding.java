/*
 * ButterKnife binding for PlaylistResultFragment: the constructor assigns four views found under
 * the fragment's root view, and unbind nulls them again, throwing if it is called a second time.
 * Each lookup throws if its id is missing from the layout, and names the field in the message.
 */
package com.media.movzy.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.movzy.R;

public class PlaylistResultFragment_ViewBinding implements Unbinder {
    private PlaylistResultFragment target;

    @UiThread
    public PlaylistResultFragment_ViewBinding(PlaylistResultFragment target, View source) {
        this.target = target;

        target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.iebi, "field 'mRecyclerview'", RecyclerView.class);
        target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.ilky, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
        target.mLayoutLoading = Utils.findRequiredViewAsType(source, R.id.ihig, "field 'mLayoutLoading'", RelativeLayout.class);
        target.error = Utils.findRequiredView(source, R.id.inyv, "field 'error'");
    }

    @Override
    @CallSuper
    public void unbind() {
        PlaylistResultFragment target = this.target;

        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing target first makes a repeated unbind throw above.
            this.target = null;

            target.mRecyclerview = null;
            target.mSwipeLayout = null;
            target.mLayoutLoading = null;
            target.error = null;
        }
    }
}
