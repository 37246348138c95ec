/*
 * Binds MydlFragment's own views after the base batch binding has run. The superclass constructor
 * binds the shared views first; this class then finds the empty-state text, empty view and bottom
 * bar, and wires the add and delete buttons to onClickOperate with debouncing listeners. The two
 * stored views let unbind detach those listeners. unbind clears this class's fields before passing
 * on to the superclass, and throws IllegalStateException if called a second time.
 */
package com.media.movzy.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.media.movzy.R;

public class MydlFragment_ViewBinding extends BaseBatchFragment_ViewBinding {
    private MydlFragment target;

    private View view;
    private View view2;

    @UiThread
    public MydlFragment_ViewBinding(final MydlFragment target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Each lookup is required, so a layout missing any of these ids fails here with the field
        // name in the error.
        target.tv_desc_nodata = Utils.findRequiredViewAsType(source, R.id.ifhz, "field 'tv_desc_nodata'", TextView.class);
        target.mEmpty = Utils.findRequiredView(source, R.id.invo, "field 'mEmpty'");
        target.mBtmView = Utils.findRequiredView(source, R.id.ilcv, "field 'mBtmView'");
        view = Utils.findRequiredView(source, R.id.irii, "field 'mAddto' and method 'onClickOperate'");
        target.mAddto = view;
        view2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickOperate(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.irci, "field 'mDelt' and method 'onClickOperate'");
        target.mDelt = view;
        // Written through this.view because the local named view hides the field.
        this.view = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickOperate(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MydlFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_desc_nodata = null;
        target.mEmpty = null;
        target.mBtmView = null;
        target.mAddto = null;
        target.mDelt = null;

        view2.setOnClickListener(null);
        view2 = null;
        view.setOnClickListener(null);
        view = null;
        // The base binding is cleared last, after this class has released its own fields and
        // listeners.
        super.unbind();
    }
}
