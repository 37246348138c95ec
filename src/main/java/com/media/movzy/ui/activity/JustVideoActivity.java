package com.media.movzy.ui.activity;

import android.os.Bundle;

import com.media.movzy.R;
import com.media.movzy.base.BaseActivity;
import com.media.movzy.ui.fragment.PagedVideoFragment;

/**
 * The video feed on its own page (first page of PagedVideoFragment).
 */
public class JustVideoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.ifva).setOnClickListener(v -> finish());
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.iqeo, PagedVideoFragment.newInstance(0)).commitAllowingStateLoss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_page_host;
    }

    @Override
    protected String pageName() {
        return null;
    }

    @Override
    protected void setViewText() {
    }
}
