// Stand-in for the MoPub SDK (not served): reward of a rewarded video.
package com.mopub.common;

public class MoPubReward {
    public static final String NO_REWARD_LABEL = "";
    public static final int DEFAULT_REWARD_AMOUNT = 0;

    private final String label;
    private final int amount;

    public MoPubReward(String label, int amount) {
        this.label = label;
        this.amount = amount;
    }

    public static MoPubReward success(String label, int amount) { return new MoPubReward(label, amount); }
}
