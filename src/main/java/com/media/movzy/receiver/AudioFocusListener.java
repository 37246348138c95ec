package com.media.movzy.receiver;

import android.media.AudioManager;

/**
 * focusChange is an AudioManager focus constant. Values other than the four listed fall through the switch
 * unchanged.
 */
public class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener{

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:

                break;
            // Lost audio focus for a short time
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:

                break;
            // Lost audio focus but may keep playing with low volume
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:

                break;
            // Lost audio focus completely
            case AudioManager.AUDIOFOCUS_LOSS:

                break;
        }
    }
}
