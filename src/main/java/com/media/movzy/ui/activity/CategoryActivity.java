package com.media.movzy.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.media.movzy.R;
import com.media.movzy.base.BaseActivity;
import com.media.movzy.mvc.fragment.HomeTopTracksFragment;
import com.media.movzy.mvc.fragment.TrendingSongsFragment;
import com.media.movzy.ui.fragment.GenresFragment;
import com.media.movzy.ui.fragment.MoodsFragment;
import com.media.movzy.ui.fragment.RecommendPlaylistFragment;

/**
 * One music category from the home shortcut tiles, titled with its tab name: "1" trending songs,
 * "2" the chart (top tracks), "3" moods and "4" genres as playlists (others: recommended playlists).
 */
public class CategoryActivity extends BaseActivity {

    public static void start(Activity activity, String title, String type) {
        activity.startActivity(new Intent(activity, CategoryActivity.class).putExtra("title", title).putExtra("type", type));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.ikzp)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.ifva).setOnClickListener(v -> finish());
        String type = getIntent().getStringExtra("type");
        Fragment page = "1".equals(type) ? new TrendingSongsFragment()
                : "2".equals(type) ? new HomeTopTracksFragment() : "3".equals(type) ? new MoodsFragment()
                : "4".equals(type) ? new GenresFragment() : RecommendPlaylistFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.iqeo, page).commitAllowingStateLoss();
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
