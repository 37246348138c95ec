/*
 * A ConstraintLayout that holds two learn-more labels plus collapsed and snap flags. While
 * collapsed, it takes every touch for itself instead of passing it to its children.
 */
package com.calsavex.ads.containers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.calsavex.ads.R;

public class OutStreamVideoCoverLayout extends ConstraintLayout {
    public TextView learnMoreBtn;
    public TextView learnMoreBtnCollapsed;

    private boolean snap;
    private boolean collapsed;

    public OutStreamVideoCoverLayout(Context context) {
        super(context);
    }

    public OutStreamVideoCoverLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OutStreamVideoCoverLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public boolean isSnap() {
        return snap;
    }

    /**
     * Must run after the layout's children exist. Until it runs, both button fields are null.
     */
    public void bindButtons() {
        learnMoreBtn = findViewById(R.id.learn_more_btn);
        learnMoreBtnCollapsed = findViewById(R.id.learn_more_btn_collapsed);
    }

    /**
     * Returning collapsed means that, while collapsed, touches go to this layout's onTouchEvent
     * instead of its children.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return collapsed;
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

    /**
     * snap is only stored here and read back through isSnap.
     */
    public void setSnap(boolean snap) {
        this.snap = snap;
    }

}
