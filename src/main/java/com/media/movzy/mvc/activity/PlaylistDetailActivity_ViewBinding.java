/*
 * Binds PlaylistDetailActivity's annotated fields and click handlers to views found under a root
 * view, and clears them in unbind. The one-argument constructor uses the window's decor view as
 * that root. A required view that is missing or of the wrong type throws an error naming the
 * quoted field. Clicks go through DebouncingOnClickListener to onViewClicked and retryClick.
 */
package com.media.movzy.mvc.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.media.movzy.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PlaylistDetailActivity_ViewBinding implements Unbinder {
    private PlaylistDetailActivity target;
    /**
     * Kept so unbind can detach the click listeners set in the constructor.
     */
    private View imvRightView;
    private View btnRetryView;

    @UiThread
    public PlaylistDetailActivity_ViewBinding(PlaylistDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PlaylistDetailActivity_ViewBinding(final PlaylistDetailActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ijcu, "field 'imvRight' and method 'onViewClicked'");
        target.imvRight = Utils.castView(view, R.id.ijcu, "field 'imvRight'", ImageView.class);
        imvRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.rcyv = Utils.findRequiredViewAsType(source, R.id.ikgr, "field 'rcyv'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.igob, "field 'btnRetry' and method 'retryClick'");
        target.btnRetry = Utils.castView(view, R.id.igob, "field 'btnRetry'", Button.class);
        btnRetryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.retryClick();
            }
        });
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.ifqs, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PlaylistDetailActivity target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imvRight = null;
        target.rcyv = null;
        target.btnRetry = null;
        target.smartRefreshLayout = null;

        imvRightView.setOnClickListener(null);
        imvRightView = null;
        btnRetryView.setOnClickListener(null);
        btnRetryView = null;
    }
}
