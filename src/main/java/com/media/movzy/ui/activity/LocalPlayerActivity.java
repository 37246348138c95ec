package com.media.movzy.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.media.movzy.newplayer.SyncBeans;
import com.media.movzy.util.ActivityLauncher;

/**
 * Plays a local file: "PATH_LOCAL" is the file, "PATH_TYPE" the local-play tag and "PATH_PLAYLIST"
 * the device playlist it belongs to. The queue goes to the background player and its screen opens
 * in place of this one.
 */
public class LocalPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int type = getIntent().getIntExtra("PATH_TYPE", 0);
        ActivityLauncher.startQueuePlayer(this, SyncBeans.getPlayList(getIntent().getStringExtra("PATH_LOCAL"),
                type, getIntent().getLongExtra("PATH_PLAYLIST", -1)), type, 0, 0, 0);
        finish();
    }
}
