/*
 * Connects VideoWebFragment.webView to the WebView with id ikuu inside the given root view, and
 * clears that reference again on unbind.
 */
package com.media.movzy.ui.fragment;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.movzy.R;

public class VideoWebFragment_ViewBinding implements Unbinder {
    private VideoWebFragment target;

    @UiThread
    public VideoWebFragment_ViewBinding(VideoWebFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the view is missing or not a WebView, so binding fails
        // at once instead of leaving a null field.
        target.webView = Utils.findRequiredViewAsType(source, R.id.ikuu, "field 'webView'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoWebFragment target = this.target;
        // Once target is cleared, any further unbind call throws instead of doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.webView = null;
    }
}
