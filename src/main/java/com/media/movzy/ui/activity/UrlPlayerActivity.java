/*
 * Plays the URL passed in its intent with an ExoPlayer built in code and placed in the host
 * layout; the player field links onCreate, which starts playback, to onStop, which pauses, and to
 * onDestroy, which releases.
 */
package com.media.movzy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.media.movzy.R;
import com.media.movzy.base.BaseActivity;

/**
 * Plays one stream URL (a source the user picked when the player's own links failed) full screen
 * with the standard controls; "source" tells which player sent it.
 */
public class UrlPlayerActivity extends BaseActivity {

    private SimpleExoPlayer player;

    /**
     * All three values travel as string extras; the source extra is put here, but onCreate reads
     * only url and title.
     */
    public static void start(Context context, String url, String title, String source) {
        context.startActivity(new Intent(context, UrlPlayerActivity.class)
                .putExtra("url", url).putExtra("title", title).putExtra("source", source));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.ikzp)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.ifva).setOnClickListener(v -> finish());
        PlayerView playerView = new PlayerView(this);
        ((FrameLayout) findViewById(R.id.iqeo)).addView(playerView);
        player = new SimpleExoPlayer.Builder(this).build();
        playerView.setPlayer(player);
        player.setMediaItem(MediaItem.fromUri(getIntent().getStringExtra("url")));
        // prepare starts loading the item, and setPlayWhenReady(true) makes playback begin as soon
        // as enough is buffered.
        player.prepare();
        player.setPlayWhenReady(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses without releasing, so the player and its loaded media survive until onDestroy.
        player.setPlayWhenReady(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player's resources; it cannot be used after this.
        player.release();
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
