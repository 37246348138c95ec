package com.media.movzy.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.media.movzy.data.bean.PlayList;
import com.media.movzy.data.bean.Song;
import com.media.movzy.util.ActivityLauncher;

/**
 * Plays one YouTube video ("youtubeid", optional "title") as a one-item queue in the app's player,
 * whose screen opens in place of this one.
 */
public class YoutubePlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        PlayList playList = new PlayList(new Song(title, title, "", "", getIntent().getStringExtra("youtubeid")));
        playList.prepare();
        ActivityLauncher.playPlaylist(this, playList, 10, 0, 1, null);
        finish();
    }
}
