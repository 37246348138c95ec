package com.media.movzy.mvc.ad.mopub;

/**
 * Keeps the players' MoPub banner loaded ahead of the moment they show it (BannerAdManager's
 * second banner, which the player screens place in their ad container).
 */
public class BannerAdTool {
    private static BannerAdTool instance;

    public static synchronized BannerAdTool getInstance() {
        if (instance == null) {
            instance = new BannerAdTool();
        }
        return instance;
    }

    /** Requests a fresh banner; the callers pass no classes. */
    public void preload(Class<?>... pages) {
        BannerAdManager.getInstance().loadSecondBanner();
    }
}
