/*
 * ButterKnife binding for MoreOptionsDialog: the constructor finds six views under a source view
 * and assigns them to the dialog's fields, then attaches debounced click listeners to four other
 * views that all forward to onPassionListener. Because the four share one handler,
 * onPassionListener receives the clicked view and has to tell them apart by its id. unbind clears
 * the six fields, detaches the four listeners and marks the binding as used, so a second call
 * fails.
 */
package com.media.movzy.ui.dialogs;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.media.movzy.R;

public class MoreOptionsDialog_ViewBinding implements Unbinder {
    private MoreOptionsDialog target;
    /**
     * These four click views are kept only so unbind can remove their listeners; no field on the
     * dialog receives them.
     */
    private View passionView1;
    private View passionView2;
    private View passionView3;
    private View passionView4;

    @UiThread
    public MoreOptionsDialog_ViewBinding(MoreOptionsDialog dialog) {
        // Searches from the dialog window's decor view, which needs the content view to be set
        // first.
        this(dialog, dialog.getWindow().getDecorView());
    }

    @UiThread
    public MoreOptionsDialog_ViewBinding(final MoreOptionsDialog target, View source) {
        this.target = target;

        // Each lookup throws if its id is absent, naming the field in the message; the typed
        // lookup also throws when the view has the wrong class.
        target.more = Utils.findRequiredViewAsType(source, R.id.iiwb, "field 'more'", RelativeLayout.class);
        // divider is bound as a plain View, so any view class is accepted for it.
        target.divider = Utils.findRequiredView(source, R.id.ifwa, "field 'divider'");
        target.tvDownText = Utils.findRequiredViewAsType(source, R.id.ioxg, "field 'tvDownText'", TextView.class);
        target.tvMoreText = Utils.findRequiredViewAsType(source, R.id.ifxo, "field 'tvMoreText'", TextView.class);
        target.tvLikeText = Utils.findRequiredViewAsType(source, R.id.ihwo, "field 'tvLikeText'", TextView.class);
        target.tvReportText = Utils.findRequiredViewAsType(source, R.id.igbq, "field 'tvReportText'", TextView.class);

        (passionView1 = Utils.findRequiredView(source, R.id.iiie, "method 'onPassionListener'"))
                        .setOnClickListener(new DebouncingOnClickListener() {
                            // Each of the four views gets its own anonymous listener, but all of
                            // them pass the clicked view on unchanged, so only the handler decides
                            // what each click does.
                            @Override
                            public void doClick(View clickedView) {
                                target.onPassionListener(clickedView);
                            }
                        });

        (passionView2 = Utils.findRequiredView(source, R.id.inxz, "method 'onPassionListener'"))
                        .setOnClickListener(new DebouncingOnClickListener() {
                            @Override
                            public void doClick(View clickedView) {
                                target.onPassionListener(clickedView);
                            }
                        });

        (passionView3 = Utils.findRequiredView(source, R.id.ibxi, "method 'onPassionListener'"))
                        .setOnClickListener(new DebouncingOnClickListener() {
                            @Override
                            public void doClick(View clickedView) {
                                target.onPassionListener(clickedView);
                            }
                        });

        (passionView4 = Utils.findRequiredView(source, R.id.iovc, "method 'onPassionListener'"))
                        .setOnClickListener(new DebouncingOnClickListener() {
                            @Override
                            public void doClick(View clickedView) {
                                target.onPassionListener(clickedView);
                            }
                        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MoreOptionsDialog target = this.target;

        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Nulling target first makes any later unbind throw above.
            this.target = null;

            target.more = null;
            target.divider = null;
            target.tvDownText = null;
            target.tvMoreText = null;
            target.tvLikeText = null;
            target.tvReportText = null;

            // Removing each listener releases its captured reference to the dialog, so the dialog
            // can be collected even if the views live on.
            this.passionView1.setOnClickListener(null);
            this.passionView1 = null;

            this.passionView2.setOnClickListener(null);
            this.passionView2 = null;

            this.passionView3.setOnClickListener(null);
            this.passionView3 = null;

            this.passionView4.setOnClickListener(null);
            this.passionView4 = null;
        }
    }
}
