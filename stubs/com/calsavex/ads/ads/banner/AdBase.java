// Stand-in for the com.calsavex ad SDK core (not served): plain display ad: a coloured "Ad" view that reports its impression and clicks.
package com.calsavex.ads.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.calsavex.ads.ads.BaseAd2;
import com.calsavex.ads.ads.html.AdLayout;
import com.calsavex.ads.exceptions.AdViewException;
import com.calsavex.ads.exceptions.DioSdkInternalException;

import org.json.JSONObject;

public class AdBase extends BaseAd2 implements AdLayout {
    public AdBase(String placementId, JSONObject ad, JSONObject config) { super(placementId, ad, config); }

    @Override
    public void attach(Context context) throws DioSdkInternalException {
        super.attach(context);
        if (adView != null) return;
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.rgb(255, 213, 79));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { handleClick(clickUrl); }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) { if (!impressionLogged) logImpression(); }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        adView = view;
        rendered = true;
    }

    public View getAdView() throws AdViewException {
        if (adView == null) throw new AdViewException("ad is not attached");
        return adView;
    }

    @Override
    public int getWidth() { return getLayoutWidth(); }

    @Override
    public int getHeight() { return getLayoutHeight(); }

    @Override
    protected void fireImpression() { callBeacon(adData.optString("imp")); }
}
