package com.media.movzy.newplayer.player.radio;

import com.media.movzy.data.bean.RadioStation;

/** The radio screen: shows the chosen station, its genres and the player controls. */
public class RadioPlayerActivity extends BaseRadioPlayerActivity {

    @Override
    public void onPlayerChanged() {
        super.onPlayerChanged();
        RadioStation station = BaseRadioPlayer.playingStation;
        if (station != null) {
            titleView.setText(station.radio_name);
            artistView.setText(station.genres);
        }
    }
}
