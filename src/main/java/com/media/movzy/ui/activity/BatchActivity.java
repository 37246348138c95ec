package com.media.movzy.ui.activity;

import android.os.Bundle;

import com.media.movzy.R;
import com.media.movzy.base.BaseActivity;
import com.media.movzy.ui.fragment.CloudMusicFragment;
import com.media.movzy.ui.fragment.MediaSelectFragment;

/**
 * Batch selection over the cloud library: MediaSelectFragment for audio (musicType 0) or video (1).
 */
public class BatchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.ifva).setOnClickListener(v -> finish());
        int type = getIntent().getIntExtra(CloudMusicFragment.musicTypeKey, 0);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.iqeo, MediaSelectFragment.newInstance(type)).commitAllowingStateLoss();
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
