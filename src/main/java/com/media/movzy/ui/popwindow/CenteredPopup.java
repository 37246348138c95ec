/*
 * Wraps a focusable PopupWindow sized to fill its parent, with clipping turned off, and shows it
 * as soon as it is built: first centered with the popup view itself passed as the parent, then as
 * a drop-down below the anchor when one is given. show() repeats that same sequence from the
 * stored views.
 */
package com.media.movzy.ui.popwindow;

import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class CenteredPopup {
    private View anchorView;
    private View popupView;
    public PopupWindow popupWindow;

    public CenteredPopup(View v, View anchor) {

        this.anchorView = anchor;
        this.popupView = v;
        popupWindow = new PopupWindow(v, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        popupWindow.setClippingEnabled(false);
        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
        if (anchor != null) {
            popupWindow.showAsDropDown(anchor);
        }
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public void show() {
        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        if (anchorView != null) {
            popupWindow.showAsDropDown(anchorView, 0, 0);
        }
    }
}
