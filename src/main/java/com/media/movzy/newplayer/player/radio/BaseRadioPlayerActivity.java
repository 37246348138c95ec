/*
 * Turns the background player screen into the radio screen. It binds to
 * BaseRadioPlayer.getCurrent() instead of the music player and reports itself as not the music
 * screen. onCreate inserts a favourite button into root. A click stores playingStation through
 * RadioHistoryUtils, and onResume reloads the favourite state.
 */
package com.media.movzy.newplayer.player.radio;

import android.os.Bundle;
import android.widget.Button;

import com.media.movzy.newplayer.player.BackgroundPlayerActivity;
import com.media.movzy.newplayer.player.BasePlayer;
import com.media.movzy.util.RadioHistoryUtils;

/** Player screen bound to the radio player, with a button that adds the station to the favourites. */
public abstract class BaseRadioPlayerActivity extends BackgroundPlayerActivity {

    public interface radioFavCallBack {
        void onSure(boolean liked);
    }

    protected Button favoriteButton;

    @Override
    protected BasePlayer getPlayer() {
        // May be null when no radio player is running or it has been collected.
        return BaseRadioPlayer.getCurrent();
    }

    @Override
    protected boolean isMusicScreen() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        favoriteButton = new Button(this);
        // Starts in the not-liked state until onResume's check answers.
        showFavorite(false);
        // Position 2 depends on the children super.onCreate put into root.
        root.addView(favoriteButton, 2);
        favoriteButton.setOnClickListener(v -> {
            if (BaseRadioPlayer.playingStation != null) {
                RadioHistoryUtils.addFavorite(this, BaseRadioPlayer.playingStation);
                // The liked state is shown at once, without waiting for a stored result.
                showFavorite(true);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (BaseRadioPlayer.playingStation != null) {
            // Wrapped in runOnUiThread so the button changes on the main thread whatever thread
            // the answer comes on.
            RadioHistoryUtils.checkFavorite(liked -> runOnUiThread(() -> showFavorite(liked)));
        }
    }

    protected void showFavorite(boolean liked) {
        favoriteButton.setText(liked ? "\u2665" : "\u2661");
    }
}
