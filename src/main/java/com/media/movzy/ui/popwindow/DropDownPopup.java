/*
 * Creates a focusable wrap-content PopupWindow and shows it at once beside the anchor, either as a
 * standard drop-down or at a fixed window position below it. With no anchor it is built but not
 * shown. show() later displays it centered and then, with an anchor, as a drop-down.
 */
package com.media.movzy.ui.popwindow;

import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class DropDownPopup {
    private View anchorView;
    private View popupView;
    public PopupWindow popupWindow;

    //0 shows as a drop-down, otherwise the popup is shown at the left edge just below the anchor
    public DropDownPopup(int sort, View v, View anchor) {
        this.anchorView = anchor;
        this.popupView = v;
        popupWindow = new PopupWindow(v, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        v.measure(0, 0);

        int anchorHeight = v.getMeasuredHeight();
        int anchroWidth = v.getMeasuredWidth();
        if (anchor != null) {
            if (sort == 0) {

                popupWindow.showAsDropDown(anchor);
            } else {
                int[] location = new int[2];
                anchor.getLocationInWindow(location);
                // The y offset is the anchor's top in window coordinates plus its height; an
                // anchor whose top is at 200 and which is 48 tall puts the popup top at 248, with
                // its left edge at 0.
                popupWindow.showAtLocation(anchor,
                        Gravity.NO_GRAVITY, 0,
                        location[1] + anchor.getHeight() + 0);
            }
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
