/*
 * Gives the abstract draggable floating button base its content through the layout id returned by
 * getLayoutId. bindContentView does nothing, so the layout is used without any per-view setup.
 */
package com.media.movzy.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.media.movzy.R;

/**
 * Floating button the user can drag around its parent (the browser's download button).
 */
public class MyRemoveButton extends AbastractDragFloatActionButton {

    public MyRemoveButton(Context context) {
        super(context);
    }

    public MyRemoveButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRemoveButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_drag_button;
    }

    /**
     * Left empty: no views in the drag button layout are looked up or filled.
     */
    @Override
    public void bindContentView(View view) {
    }
}
