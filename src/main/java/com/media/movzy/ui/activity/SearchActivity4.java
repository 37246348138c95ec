/*
 * Hosts RecentSongsFragment in the page-host layout and gives it its own close button.
 * startWithType opens this screen with an open type and a source. The fragment reads its settings
 * from this activity's intent rather than from fragment arguments.
 */
package com.media.movzy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.media.movzy.R;
import com.media.movzy.base.BaseActivity;
import com.media.movzy.ui.fragment.RecentSongsFragment;

/**
 * Hosts RecentSongsFragment, which reads EXTRA_OPEN_TYPE and EXTRA_PLAYLIST_ID from this intent.
 */
public class SearchActivity4 extends BaseActivity {

    public static final String EXTRA_OPEN_TYPE = "EXTRA_OPEN_TYPE";
    public static final String EXTRA_PLAYLIST_ID = "EXTRA_PLAYLIST_ID";

    /**
     * Sets only EXTRA_OPEN_TYPE and "source", so the fragment sees no EXTRA_PLAYLIST_ID when the
     * screen is opened this way.
     */
    public static void startWithType(Context context, int openType, int source) {
        context.startActivity(new Intent(context, SearchActivity4.class)
                .putExtra(EXTRA_OPEN_TYPE, openType).putExtra("source", source));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.ifva).setOnClickListener(v -> finish());
        // The fragment gets no arguments here, so everything it needs must be in the starting
        // intent.
        getSupportFragmentManager().beginTransaction().replace(R.id.iqeo, RecentSongsFragment.newInstance()).commitAllowingStateLoss();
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
