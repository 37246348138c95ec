/*
 * Puts the search word in the header and hands it to SearchContainerFragment, which shows the
 * results. The back view finishes the activity. No other extras are read here.
 */
package com.media.movzy.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.media.movzy.R;
import com.media.movzy.base.BaseActivity;
import com.media.movzy.ui.fragment.SearchContainerFragment;

/**
 * Online results for the word in EXTRA_SEARCH_STRING ("playlist_id" and "musicType" ride along).
 */
public class SearchResultActivity2 extends BaseActivity {

    public static final String EXTRA_SEARCH_STRING = "search_string";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String word = getIntent().getStringExtra(EXTRA_SEARCH_STRING);
        ((TextView) findViewById(R.id.ikzp)).setText(word);
        findViewById(R.id.ifva).setOnClickListener(v -> finish());
        // The word is passed on unchanged, with the two fixed values 1 and 1.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.iqeo, SearchContainerFragment.newInstance(word, 1, 1)).commitAllowingStateLoss();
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
