/*
 * Puts FavoriteFragment into the shared page-host layout and passes the list data on from this
 * activity's intent. The header title is the "title" extra, and the back view finishes the
 * activity. The fragment gets the extras under renamed keys: "title" becomes "BUNDLE_KEY_TITLE"
 * and "key_id" becomes "ALBUMID".
 */
package com.media.movzy.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.media.movzy.R;
import com.media.movzy.base.BaseActivity;
import com.media.movzy.ui.fragment.FavoriteFragment;

/**
 * A song list page: "title", the songs in "KEY_PLAY_LIST", the list id "key_id", its kind
 * "KEY_type" and the cover "COVER_IMG", shown through FavoriteFragment.
 */
public class PlaylistPageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.ikzp)).setText(title);
        findViewById(R.id.ifva).setOnClickListener(v -> finish());
        Bundle args = new Bundle();
        args.putString("BUNDLE_KEY_TITLE", title);
        args.putString("ALBUMID", getIntent().getStringExtra("key_id"));
        // A missing "KEY_type" extra is passed to the fragment as 0.
        args.putInt("KEY_type", getIntent().getIntExtra("KEY_type", 0));
        args.putString("COVER_IMG", getIntent().getStringExtra("COVER_IMG"));
        args.putSerializable("KEY_PLAY_LIST", getIntent().getSerializableExtra("KEY_PLAY_LIST"));
        FavoriteFragment fragment = new FavoriteFragment();
        fragment.setArguments(args);
        // Commits even if the activity state has already been saved. In that case the fragment may
        // be missing after a restore, but no exception is thrown.
        getSupportFragmentManager().beginTransaction().replace(R.id.iqeo, fragment).commitAllowingStateLoss();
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
