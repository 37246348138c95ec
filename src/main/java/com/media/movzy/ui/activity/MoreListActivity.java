/*
 * Shows a paged list in a TopicListFragment built from the "pageType" int of the launching intent,
 * inside the shared page-host layout, under a localized title; the back view finishes the screen.
 */
package com.media.movzy.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.media.movzy.R;
import com.media.movzy.base.BaseActivity;
import com.media.movzy.ui.fragment.TopicListFragment;
import com.media.movzy.util.LocalizedStrings;

/**
 * The full, paged cast/star list behind a feed's "more" row (TopicListFragment with the page type).
 */
public class MoreListActivity extends BaseActivity {

    /**
     * This is the only extra the screen reads, and onCreate passes it unchanged to
     * TopicListFragment.newInstance. A missing extra becomes page type 0.
     */
    public static void start(Activity activity, int pageType) {
        activity.startActivity(new Intent(activity, MoreListActivity.class).putExtra("pageType", pageType));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.ikzp)).setText(LocalizedStrings.getInstance().getString(31));
        findViewById(R.id.ifva).setOnClickListener(v -> finish());
        // The fragment replaces whatever is in the R.id.iqeo container. commitAllowingStateLoss
        // lets the commit go through even after state has been saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.iqeo, TopicListFragment.newInstance(getIntent().getIntExtra("pageType", 0)))
                .commitAllowingStateLoss();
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
