// Stand-in for the MoPub SDK (not served): a loaded native ad; it renders as a plain local "Ad" view.
package com.mopub.nativeads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class NativeAd {
    private final String adUnitId;

    public NativeAd(String adUnitId) { this.adUnitId = adUnitId; }

    public View createAdView(Context context, ViewGroup parent) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.rgb(255, 213, 79));
        view.setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
        return view;
    }
}
