/*
 * Binds the about screen's views and clicks into an AboutFragment. The constructor finds each
 * required view by id in the inflated layout, stores the needed ones in the fragment's fields, and
 * attaches debouncing listeners that forward to onClickAction or onOpenBackGroundPlay. The five
 * view fields keep the clickable views so unbind can detach their listeners. unbind works once per
 * binding; a second call throws IllegalStateException.
 */
package com.media.movzy.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.media.movzy.R;

public class AboutFragment_ViewBinding implements Unbinder {
    private AboutFragment target;

    private View view;
    private View view2;
    private View view3;
    private View view4;
    private View view5;

    @UiThread
    public AboutFragment_ViewBinding(final AboutFragment target, View source) {
        this.target = target;

        // This local hides the field of the same name, which is why the last lookup assigns
        // through this.view.
        View view;
        target.tv_version = Utils.findRequiredViewAsType(source, R.id.iaoz, "field 'tv_version'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ipeq, "field 'policy' and method 'onClickAction'");
        target.policy = view;
        view5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAction(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.illk, "field 'mUpdate' and method 'onClickAction'");
        target.mUpdate = view;
        view2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAction(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ieob, "field 'imgLogo' and method 'onOpenBackGroundPlay'");
        // castView checks that the view found for the logo id is an ImageView before storing it in
        // imgLogo.
        target.imgLogo = Utils.castView(view, R.id.ieob, "field 'imgLogo'", ImageView.class);
        view3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOpenBackGroundPlay(p0);
            }
        });
        // The ijer view is kept only to carry a click listener; no fragment field receives it.
        view4 = Utils.findRequiredView(source, R.id.ijer, "method 'onOpenBackGroundPlay'");
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOpenBackGroundPlay(p0);
            }
        });
        // Written through this.view because the local named view would otherwise take the
        // assignment and unbind could not reach the view.
        this.view = Utils.findRequiredView(source, R.id.iokw, "method 'onClickAction'");
        this.view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAction(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        AboutFragment target = this.target;
        // The target is nulled before the fields are cleared, so calling unbind twice fails here
        // instead of touching the fragment again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_version = null;
        target.policy = null;
        target.mUpdate = null;
        target.imgLogo = null;

        // Each stored view drops its listener, so the view no longer holds the anonymous listener
        // that points at the fragment.
        view5.setOnClickListener(null);
        view5 = null;
        view2.setOnClickListener(null);
        view2 = null;
        view3.setOnClickListener(null);
        view3 = null;
        view4.setOnClickListener(null);
        view4 = null;
        view.setOnClickListener(null);
        view = null;
    }
}
