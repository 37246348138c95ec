package com.media.movzy.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.media.movzy.R;
import com.media.movzy.base.BaseActivity;

/**
 * Cast-to-TV page opened while DLNAService searches for renderers: it shows the movie ("movieName")
 * whose "playUrl" is to be sent; renderers found by the service land in DLNAContainer.
 */
public class CastActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.ikzp)).setText(getIntent().getStringExtra("movieName"));
        findViewById(R.id.ifva).setOnClickListener(v -> finish());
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
