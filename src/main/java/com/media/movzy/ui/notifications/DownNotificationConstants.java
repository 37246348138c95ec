/*
 * Action, extra key and button id that DownNotificationReceiver matches before it reports a click.
 */
package com.media.movzy.ui.notifications;

public class DownNotificationConstants {

    public static final String ACTION_DOWN = "com.media.movzy.localmusic.down";
    public static final String EXTRA_DOWN_BUTTON_ID = "intent_buttonid_tags";

    public static final int DOWN_BUTTON_CLICK = 1;
}
