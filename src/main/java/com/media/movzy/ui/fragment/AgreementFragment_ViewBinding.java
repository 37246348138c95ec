/*
 * Wires AgreementFragment's WebView field to the view with id iori inside the given root, and
 * clears it again on unbind; a second unbind throws because the target reference is dropped first.
 */
package com.media.movzy.ui.fragment;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.movzy.R;

public class AgreementFragment_ViewBinding implements Unbinder {
    private AgreementFragment target;

    @UiThread
    public AgreementFragment_ViewBinding(AgreementFragment target, View source) {
        this.target = target;

        // Fails at once if the id is missing from the layout or the view is not a WebView.
        target.web = Utils.findRequiredViewAsType(source, R.id.iori, "field 'web'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AgreementFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.web = null;
    }
}
