/*
 * Butter Knife binding: the constructor assigns the required ExpandableListView with id irph to
 * the fragment's listView, and unbind sets that field back to null.
 */
package com.media.movzy.ui.fragment;

import android.view.View;
import android.widget.ExpandableListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.movzy.R;

public class DownloadSearchFragment_ViewBinding implements Unbinder {

    private DownloadSearchFragment target;

    @UiThread
    public DownloadSearchFragment_ViewBinding(DownloadSearchFragment target, View source) {
        this.target = target;
        target.listView = Utils.findRequiredViewAsType(source, R.id.irph, "field 'listView'", ExpandableListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DownloadSearchFragment target = this.target;

        // The target is cleared on the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
    }
}
