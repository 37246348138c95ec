package com.media.movzy.ui.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.media.movzy.R;
import com.media.movzy.base.BaseActivity;
import com.media.movzy.ui.fragment.SearchFragment;

/**
 * Search screen: hosts SearchFragment, which drives the search bar views of its layout. An optional
 * EXTRA_KEYWORD becomes the hint and the fallback query; "source" tells where the search was opened.
 */
public class SearchActivity extends BaseActivity {

    public static final String EXTRA_KEYWORD = "searchWord";

    public RelativeLayout search_right_download;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        search_right_download = findViewById(R.id.search_right_download);
        getSupportFragmentManager().beginTransaction().replace(R.id.iqeo, new SearchFragment()).commitAllowingStateLoss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected String pageName() {
        return null;
    }

    @Override
    protected void setViewText() {
    }
}
