/*
 * ButterKnife binding for ConfirmDialog: the constructor finds four views under a source view,
 * assigns them to the dialog's fields, and wires the confirm and close views to onclickListener
 * through debounced click listeners. unbind reverses this by nulling the fields and detaching both
 * listeners, and it can succeed only once.
 */
package com.media.movzy.ui.dialogs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.media.movzy.R;

public class ConfirmDialog_ViewBinding implements Unbinder {
    private ConfirmDialog target;
    private View goView;
    private View closeView;

    @UiThread
    public ConfirmDialog_ViewBinding(ConfirmDialog dialog) {
        // Searches from the dialog window's decor view, so the window must exist and the content
        // view must already be set.
        this(dialog, dialog.getWindow().getDecorView());
    }

    @UiThread
    public ConfirmDialog_ViewBinding(final ConfirmDialog target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.iibl, "field 'tvTitle'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.ikhf, "field 'tvContent'", TextView.class);

        View view;
        // The description string appears in the exception thrown when the id is missing from the
        // layout; castView likewise throws if the view is not a TextView.
        view = Utils.findRequiredView(source, R.id.ipjp, "field 'tvGo' and method 'onclickListener'");
        target.tvGo = Utils.castView(view, R.id.ipjp, "field 'tvGo'", TextView.class);
        // Kept only so unbind can detach the listener later.
        this.goView = view;

        // The debouncing listener drops a repeat click that arrives before the previous click has
        // been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onclickListener(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.iqqf, "field 'ivClose' and method 'onclickListener'");
        target.ivClose = Utils.castView(view, R.id.iqqf, "field 'ivClose'", ImageView.class);
        this.closeView = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onclickListener(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ConfirmDialog target = this.target;

        if (target == null) {
            // A second unbind fails here instead of working on views that were already nulled.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.tvTitle = null;
            target.tvContent = null;
            target.tvGo = null;
            target.ivClose = null;

            // Detaching the listeners drops the anonymous classes' captured reference to the
            // dialog.
            this.goView.setOnClickListener(null);
            this.goView = null;

            this.closeView.setOnClickListener(null);
            this.closeView = null;
        }
    }
}
