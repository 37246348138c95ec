/*
 * Medium-rectangle banner ad built on AdBase, with a factory that turns a markup type string into
 * an instance and a Position enum that holds a number for each position.
 */
package com.calsavex.ads.ads;

import android.view.View;

import com.calsavex.ads.ads.banner.AdBase;

import org.json.JSONObject;

public class MediumRectangle extends AdBase {

    public MediumRectangle(String placementId, JSONObject ad, JSONObject config) {
        super(placementId, ad, config);
    }

    /**
     * Returns a MediumRectangle with format html for html, jsTag and mraidTag, and null for any
     * other type; a null type throws NullPointerException in the string switch.
     */
    static BaseAd2 createAd(String prebid, String placementId, JSONObject ad, JSONObject config) {
        BaseAd2 adFormat = null;

        switch (prebid) {
            case "html":
            case "jsTag":
            case "mraidTag":
                adFormat = new MediumRectangle(placementId, ad, config);
                adFormat.setFormat("html");
                break;
        }

        return adFormat;
    }

    @Override
    public View getView() {
        return super.getView();
    }

    public enum Position {
        ABOVE_THE_FOLD(1), BELOW_THE_FOLD(3);

        private final int value;

        Position(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
