// Stand-in for the com.calsavex ad SDK core (not served): holds an ad's content layout inside a root layout.
package com.calsavex.ads.ads.components;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class AdContainer {
    public interface LoadCallback {
        void onLoaded();
    }

    private final Context context;
    private final RelativeLayout root;
    private FrameLayout content;
    private View controls;
    private LoadCallback loadCallback;

    public AdContainer(Context context) {
        this.context = context;
        root = new RelativeLayout(context);
    }

    public void setLoadCallback(LoadCallback loadCallback) { this.loadCallback = loadCallback; }

    public View getContainerView() { return root; }

    public RelativeLayout getRootLayout() { return root; }

    public FrameLayout getContentLayout() { return content; }

    public void setContentLayout(FrameLayout content) { this.content = content; }

    public View getControlsView() { return controls; }

    public int toDp(int px) { return Math.round(px / context.getResources().getDisplayMetrics().density); }

    /** Puts the content layout into the root layout and reports it loaded. */
    public void render() {
        if (content != null && content.getParent() != root) {
            if (content.getParent() != null) ((ViewGroup) content.getParent()).removeView(content);
            root.addView(content);
        }
        if (loadCallback != null) loadCallback.onLoaded();
    }

    public void dismiss() { root.removeAllViews(); }

    public void destroy() {
        dismiss();
        content = null;
    }
}
