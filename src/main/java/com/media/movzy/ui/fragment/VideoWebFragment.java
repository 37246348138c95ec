/*
 * Hosts a WebView that loads a remote video page whenever the fragment becomes visible to the
 * user. The address is RequestHelper.baseFor(VIDEO_HOST) followed by "h5_video/?page=1". A
 * CoinsPresenter is created as the fragment's presenter and asked for coin state when the WebView
 * is set up, while every ControlsView callback is left empty.
 */
package com.media.movzy.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.media.movzy.R;
import com.media.movzy.mvc.api.RequestHelper;
import com.media.movzy.mvp.presenter.BasePresenter;
import com.media.movzy.mvp.presenter.CoinsPresenter;
import com.media.movzy.mvp.view.ControlsView;
import com.media.movzy.mvp.other.BaseFragment;

public class VideoWebFragment extends BaseFragment implements ControlsView {

    private static final String VIDEO_HOST = "http://video.example/";
    @BindView(R.id.ikuu)
    WebView webView;

    /**
     * Builds the presenter from the activity held by BaseFragment. initData later casts the
     * presenter back to CoinsPresenter, so createPresenter must keep returning this type.
     */
    protected CoinsPresenter newPresenter() {
        return new CoinsPresenter(this.activity, this);
    }

    public static VideoWebFragment newInstance() {
        VideoWebFragment fragment = new VideoWebFragment();
        return fragment;
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        initData();
        // The page loads here only if the fragment is already marked visible. Otherwise
        // setUserVisibleHint loads it later, once webView is bound.
        if (getUserVisibleHint()) {
            this.webView.loadUrl(RequestHelper.baseFor(VIDEO_HOST) + "h5_video/?page=1");
        }
    }

    @Override
    @SuppressLint("JavascriptInterface")
    protected void initData() {
        ((CoinsPresenter) super.presenter).loadCoinState();
        WebSettings settings = this.webView.getSettings();
        // JavaScript is enabled for the page, the background is made fully transparent so the
        // layout shows through, and the default user agent is replaced with a fixed desktop
        // browser string.
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        this.webView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        this.webView.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 6.2; Win64; x64; rv:21.0.0) Gecko/20121011 Firefox/21.0.0");
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });
        // Setting a WebViewClient keeps link navigation inside this WebView. The empty error
        // handler means load failures produce no visible reaction.
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }
        });
    }

    @Override
    public void initViews() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible the page loads again from page=1. The null check
        // skips calls that arrive before the view is bound.
        if (isVisibleToUser && this.webView != null) {
            this.webView.loadUrl(RequestHelper.baseFor(VIDEO_HOST) + "h5_video/?page=1");
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void setControlsEnabled(boolean firstFlag, boolean secondFlag, boolean thirdFlag) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.m4mediation_inhale;
    }

    private void reserved() {
    }
}
