// Stand-in for the com.calsavex ad SDK core (not served): web view that shows ad markup and reports load, close and link clicks.
package com.calsavex.ads.ads.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AdWebView extends WebView {
    public interface OnCloseListener { void onClose(); }

    public interface OnLoadStartListener { void onLoadStart(); }

    public interface OnLoadFinishedListener { void onLoadFinished(); }

    public interface ExternalUrlListener { void onExternalUrlClick(String url); }

    private OnCloseListener onClose;
    private OnLoadStartListener onLoadStart;
    private OnLoadFinishedListener onLoadFinished;
    private ExternalUrlListener externalUrl;
    private MraidBridge.ViewabilityListener mraid;

    public AdWebView(Context context) {
        super(context);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (onLoadStart != null) onLoadStart.onLoadStart();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mraid != null) mraid.injectMraidEnv();
                if (onLoadFinished != null) onLoadFinished.onLoadFinished();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("mraid://close")) {
                    if (onClose != null) onClose.onClose();
                } else if (externalUrl != null) {
                    externalUrl.onExternalUrlClick(url);
                }
                return true;
            }
        });
    }

    public void setOnCloseListener(OnCloseListener l) { onClose = l; }

    public void setOnLoadStartListener(OnLoadStartListener l) { onLoadStart = l; }

    public void setOnLoadFinishedListener(OnLoadFinishedListener l) { onLoadFinished = l; }

    public void setExternalUrlClickListener(ExternalUrlListener l) { externalUrl = l; }

    public void setMraidListener(MraidBridge.ViewabilityListener l) { mraid = l; }

    public void loadHtml(String html) { loadDataWithBaseURL(null, html, "text/html", "utf-8", null); }

    public int getContentWidth() { return computeHorizontalScrollRange(); }
}
