package com.media.movzy.ui.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.media.movzy.R;
import com.media.movzy.base.BaseActivity;
import com.media.movzy.data.bean.DownloadMovieEntity;
import com.media.movzy.downservice.movieservice.DownloadManager3;

import java.util.ArrayList;
import java.util.List;

/**
 * Downloaded movies and episodes by title; a tap opens the movie player, which plays the saved copy.
 */
public class TvDownloadActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.ifva).setOnClickListener(v -> finish());
        final List<DownloadMovieEntity> downloads = DownloadManager3.getInstance().getAllDownloads();
        List<String> titles = new ArrayList<>();
        for (DownloadMovieEntity d : downloads) titles.add(d.getTitle());
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener((parent, view, position, id) ->
                MoviePlayerActivity.start(this, downloads.get(position).getMovie_id(), 0));
        ((FrameLayout) findViewById(R.id.iqeo)).addView(list);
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
