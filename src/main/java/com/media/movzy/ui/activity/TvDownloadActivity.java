/*
 * Lists every download from DownloadManager3 by title in a plain ListView. The tap handler uses
 * the position to find the entry again in the same list. Ids that end in "@@TV" start
 * TvPlayerActivity through TvDownloadManager; all other ids start MoviePlayerActivity.
 */
package com.media.movzy.ui.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.media.movzy.R;
import com.media.movzy.base.BaseActivity;
import com.media.movzy.data.bean.DownloadMovieEntity;
import com.media.movzy.data.bean.DownloadTvEntity;
import com.media.movzy.downservice.movieservice.DownloadManager3;
import com.media.movzy.downservice.movieservice.TvDownloadManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Downloaded movies and series by title; a tap on a movie opens the movie player, on a series ("<series id>@@TV")
 * the TV player on its first finished episode, each of which plays the saved copy.
 */
public class TvDownloadActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.ifva).setOnClickListener(v -> finish());
        // The captured list and the titles list are filled in the same order, so a row position
        // indexes straight into the downloads.
        final List<DownloadMovieEntity> downloads = DownloadManager3.getInstance().getAllDownloads();
        List<String> titles = new ArrayList<>();
        for (DownloadMovieEntity d : downloads) titles.add(d.getTitle());
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener((parent, view, position, id) -> {
            String movieId = downloads.get(position).getMovie_id();
            // Any id without the "@@TV" suffix is treated as a movie and played directly.
            if (!movieId.endsWith("@@TV")) {
                MoviePlayerActivity.start(this, movieId, 0);
                return;
            }
            TvDownloadManager tv = TvDownloadManager.getInstance();
            String episode = null;
            for (DownloadTvEntity e : tv.queryByListId(movieId))
                if (episode == null && e.downStatus == 8) episode = tv.extractId(e.getTvId());
            // The series id comes from the full "@@TV" id, while the episode id comes from the
            // chosen entry's tvId.
            TvPlayerActivity.startWithEpisode(this, tv.extractListId(movieId), episode, 0);
        });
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
