/*
 * Shows a web page in a WebView: once the view exists, the page address is read from a string
 * resource and loaded into the bound WebView.
 */
package com.media.movzy.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.media.movzy.R;
import com.media.movzy.base.BaseFragment;
import com.media.movzy.util.ViewUtils;

public class AgreementFragment extends BaseFragment {
    @BindView(R.id.iori)
    WebView web;

    @Override
    protected int getLayoutId() {
        return R.layout.s0collection_subscribe;
    }

    @Override
    protected void initView() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadAgreement();
    }


    /**
     * Runs after super.onViewCreated, so the web field must already be bound by then.
     */
    public void loadAgreement() {
        web.loadUrl(ViewUtils.getString(R.string.Agreement));
    }
}
