package com.media.movzy.ui.activity;

/**
 * Pages PageActivity can show; getValue() travels as the "BUNDLE_KEY_PAGE" int extra.
 */
public enum PageType {
    TAGDETAIL, POLICY, SETTING, PLAYLIST, PROFILE, ABOUT, FEEDBACK;

    public int getValue() {
        return ordinal();
    }
}
