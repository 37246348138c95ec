package com.media.movzy.ui.fragment;

import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.media.movzy.ui.widget.MyRemoveButton;

/**
 * In-app browser page with back, forward, home, help and refresh buttons, as its ButterKnife binding
 * describes; nothing in the tree creates it or names its layout.
 */
public class BrowserFragment extends Fragment {

    WebView webview;
    MyRemoveButton iv_download;
    ProgressBar seek_bar;
    ImageView browserBack;
    ImageView browserForward;
    ImageView browserHome;
    ImageView browserHelp;
    Button btn_retry;
    ImageView browserRefresh;
    LinearLayout ly_progress;
    FrameLayout fl_full_video;
    RelativeLayout fl_webview;
    LinearLayout ly_botton_control_view;

    void setClick_browser_back() {
        if (webview.canGoBack()) webview.goBack();
    }

    void setClick_browser_forward() {
        if (webview.canGoForward()) webview.goForward();
    }

    /** Back to the first page of this browsing session. */
    void setClick_browser_home() {
        webview.goBackOrForward(-webview.copyBackForwardList().getCurrentIndex());
    }

    /** No help page exists in the tree. */
    void setClick_browser_help() {
    }

    void setClick_browser_refresh() {
        webview.reload();
    }
}
