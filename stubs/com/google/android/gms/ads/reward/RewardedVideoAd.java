// Stand-in for Google Mobile Ads (not served): rewarded video; nothing is loaded into it (no load is ever requested), so it never shows.
package com.google.android.gms.ads.reward;

import android.content.Context;

public class RewardedVideoAd {
    private RewardedVideoAdListener listener;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) { this.listener = listener; }

    public boolean isLoaded() { return false; }

    public void show() {
    }

    public void destroy(Context context) { listener = null; }
}
