/*
 * Action, extra keys and button ids for notification broadcasts. NotificationHelper also uses
 * BUTTON_PREVIOUS through BUTTON_CANCEL as PendingIntent request codes, so these values must stay
 * distinct. NotificationReceiver switches on the ids, and EXTRA_QUICK_SEARCH carries a quick
 * button id into MainActivity.
 */
package com.media.movzy.ui.notifications;

public class NotificationConstants {

    public static final String ACTION_LOCAL_MUSIC = "com.media.movzy.localmusic";
    public static final String EXTRA_BUTTON_ID = "intent_buttonid_tag";
    public static final String EXTRA_PLAYING = "playing_tag";
    public static final String EXTRA_MUSIC_NAME = "PLAYING_MUSIC_NAME";
    public static final String EXTRA_MUSIC_ARTIST = "PLAYING_MUSIC_ARTIST";
    public static final String EXTRA_MUSIC_ICON = "PLAYING_MUSIC_ICON";
    public static final String EXTRA_QUICK_SEARCH = "NOTIFI_QUICK_SEARCH";

    public static final int BUTTON_DEFAULT = 100;
    public static final int BUTTON_PREVIOUS = 1;
    public static final int BUTTON_PLAY_PAUSE = 2;
    public static final int BUTTON_NEXT = 3;
    public static final int BUTTON_CANCEL = 4;
    public static final int BUTTON_MOVIE_TOGGLE_CODE = 6;
    public static final int BUTTON_QUICK_MOVIE = 1001;
    public static final int BUTTON_QUICK_SEARCH = 1002;
}
