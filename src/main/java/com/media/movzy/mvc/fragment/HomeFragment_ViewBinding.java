/*
 * Connects HomeFragment's three view fields to views found by id in the inflated layout and routes
 * retry-button clicks to retryClick. unbind clears those fields and the listener, and it can be
 * called only once.
 */
package com.media.movzy.mvc.fragment;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.media.movzy.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment target;

    private View retryView;

    @UiThread
    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.target = target;

        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.ifqs, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.rcyv = Utils.findRequiredViewAsType(source, R.id.ikgr, "field 'rcyv'", RecyclerView.class);
        View view;
        // The retry view is kept so unbind can remove its click listener later.
        view = Utils.findRequiredView(source, R.id.igob, "field 'btnRetry' and method 'retryClick'");
        target.btnRetry = Utils.castView(view, R.id.igob, "field 'btnRetry'", Button.class);
        retryView = view;
        // DebouncingOnClickListener drops rapid repeated taps before calling retryClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.retryClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeFragment target = this.target;
        // A second unbind throws because target was set to null on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.smartRefreshLayout = null;
        target.rcyv = null;
        target.btnRetry = null;

        retryView.setOnClickListener(null);
        retryView = null;
    }
}
