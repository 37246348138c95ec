/*
 * Wires a BrowserFragment's views to its fields and sends clicks on five toolbar buttons to its
 * setClick_ handlers. The constructor looks up each view by id under the given root and stores it
 * on the fragment. For the five clickable views, it also keeps its own reference and attaches a
 * debouncing click listener. unbind later nulls the fragment's fields and detaches those five
 * listeners. unbind may run once per binding; after it, the fragment's view fields are null.
 */
package com.media.movzy.ui.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.media.movzy.R;
import com.media.movzy.ui.widget.MyRemoveButton;

public class BrowserFragment_ViewBinding implements Unbinder {
    /**
     * Set from construction until unbind; a null value here is how unbind detects that the
     * bindings were already cleared.
     */
    private BrowserFragment target;

    /**
     * This field and the four like it keep the clicked views so unbind can still reach them to
     * remove their listeners after the fragment's fields are nulled.
     */
    private View viewBrowserBack;

    private View viewBrowserForward;

    private View viewBrowserHome;

    private View viewBrowserHelp;

    private View viewBrowserRefresh;

    /**
     * Must run on the main thread. Each required lookup throws IllegalStateException naming the
     * field if the id is missing from source. The typed lookups also fail if the view is not of
     * the expected class, so the layout and the fragment's fields must stay in step.
     */
    @UiThread
    public BrowserFragment_ViewBinding(final BrowserFragment target, View source) {
        this.target = target;

        View view;
        target.webview = Utils.findRequiredViewAsType(source, R.id.inkx, "field 'webview'", WebView.class);
        target.iv_download = Utils.findRequiredViewAsType(source, R.id.inqv, "field 'iv_download'", MyRemoveButton.class);
        target.seek_bar = Utils.findRequiredViewAsType(source, R.id.ifef, "field 'seek_bar'", ProgressBar.class);
        // Looked up as a plain View first, so the same instance serves both the field cast and the
        // click listener.
        view = Utils.findRequiredView(source, R.id.iiup, "field 'browserBack' and method 'setClick_browser_back'");
        target.browserBack = Utils.castView(view, R.id.iiup, "field 'browserBack'", ImageView.class);
        viewBrowserBack = view;
        // The debouncing listener drops a repeat click posted before the first is handled, so a
        // rapid double tap calls setClick_browser_back once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setClick_browser_back();
            }
        });
        view = Utils.findRequiredView(source, R.id.iklz, "field 'browserForward' and method 'setClick_browser_forward'");
        target.browserForward = Utils.castView(view, R.id.iklz, "field 'browserForward'", ImageView.class);
        viewBrowserForward = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setClick_browser_forward();
            }
        });
        view = Utils.findRequiredView(source, R.id.ieyr, "field 'browserHome' and method 'setClick_browser_home'");
        target.browserHome = Utils.castView(view, R.id.ieyr, "field 'browserHome'", ImageView.class);
        viewBrowserHome = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setClick_browser_home();
            }
        });
        view = Utils.findRequiredView(source, R.id.iehi, "field 'browserHelp' and method 'setClick_browser_help'");
        target.browserHelp = Utils.castView(view, R.id.iehi, "field 'browserHelp'", ImageView.class);
        viewBrowserHelp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setClick_browser_help();
            }
        });
        // btn_retry is bound as a field only and gets no click listener here.
        target.btn_retry = Utils.findRequiredViewAsType(source, R.id.igob, "field 'btn_retry'", Button.class);
        view = Utils.findRequiredView(source, R.id.igyp, "field 'browserRefresh' and method 'setClick_browser_refresh'");
        target.browserRefresh = Utils.castView(view, R.id.igyp, "field 'browserRefresh'", ImageView.class);
        viewBrowserRefresh = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setClick_browser_refresh();
            }
        });
        target.ly_progress = Utils.findRequiredViewAsType(source, R.id.ifpk, "field 'ly_progress'", LinearLayout.class);
        target.fl_full_video = Utils.findRequiredViewAsType(source, R.id.iqyg, "field 'fl_full_video'", FrameLayout.class);
        target.fl_webview = Utils.findRequiredViewAsType(source, R.id.ionb, "field 'fl_webview'", RelativeLayout.class);
        target.ly_botton_control_view = Utils.findRequiredViewAsType(source, R.id.ioru, "field 'ly_botton_control_view'", LinearLayout.class);
    }

    /**
     * Throws on a second call, since the first call nulls target.
     */
    @Override
    @CallSuper
    public void unbind() {
        BrowserFragment target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling the fragment's fields lets the views be collected once the fragment's view is
        // destroyed, even while the fragment object itself lives on.
        this.target = null;
        target.webview = null;
        target.iv_download = null;
        target.seek_bar = null;
        target.browserBack = null;
        target.browserForward = null;
        target.browserHome = null;
        target.browserHelp = null;
        target.btn_retry = null;
        target.browserRefresh = null;
        target.ly_progress = null;
        target.fl_full_video = null;
        target.fl_webview = null;
        target.ly_botton_control_view = null;

        // Each anonymous listener captures target, so it is removed to stop the views from keeping
        // the fragment reachable.
        viewBrowserBack.setOnClickListener(null);
        viewBrowserBack = null;

        viewBrowserForward.setOnClickListener(null);
        viewBrowserForward = null;

        viewBrowserHome.setOnClickListener(null);
        viewBrowserHome = null;

        viewBrowserHelp.setOnClickListener(null);
        viewBrowserHelp = null;

        viewBrowserRefresh.setOnClickListener(null);
        viewBrowserRefresh = null;
    }
}
