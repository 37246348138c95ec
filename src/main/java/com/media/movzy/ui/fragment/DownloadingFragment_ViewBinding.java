/*
 * Binds the fragment's list, two size labels and cancel-all button from its inflated layout and
 * routes clicks on the button to cancelAllClick. unbind reverses this, nulling the fields and
 * detaching the listener, and may run only once.
 */
package com.media.movzy.ui.fragment;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.media.movzy.R;

public class DownloadingFragment_ViewBinding implements Unbinder {
    private DownloadingFragment target;

    /**
     * Kept so unbind can remove the click listener it set.
     */
    private View cancelAllView;

    @UiThread
    public DownloadingFragment_ViewBinding(final DownloadingFragment target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails with the quoted field description if the view is missing or
        // has a different type.
        target.listView = Utils.findRequiredViewAsType(source, R.id.ievq, "field 'listView'", ExpandableListView.class);
        target.tvFreeSize = Utils.findRequiredViewAsType(source, R.id.ipzl, "field 'tvFreeSize'", TextView.class);
        target.tvTotalSize = Utils.findRequiredViewAsType(source, R.id.iezr, "field 'tvTotalSize'", TextView.class);
        // One lookup serves both as the bound field and as the source of cancel-all clicks.
        view = Utils.findRequiredView(source, R.id.iihn, "field 'btn_cancel_all_ing' and method 'cancelAllClick'");
        target.btn_cancel_all_ing = Utils.castView(view, R.id.iihn, "field 'btn_cancel_all_ing'", TextView.class);
        cancelAllView = view;
        // The debouncing listener drops rapid repeat clicks, so the confirm dialog is not opened
        // twice by a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancelAllClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DownloadingFragment target = this.target;
        // target is cleared before the fields, so a second unbind call throws instead of touching
        // the fragment again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
        target.tvFreeSize = null;
        target.tvTotalSize = null;
        target.btn_cancel_all_ing = null;

        cancelAllView.setOnClickListener(null);
        cancelAllView = null;
    }
}
