// Stand-in for the com.calsavex ad SDK core (not served): full-screen activity that shows an interstitial / rewarded ad until it is closed.
package com.calsavex.ads;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.calsavex.ads.ads.BaseAd2;

public class DioActivity extends Activity {
    private BaseAd2 ad;
    private boolean closeEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            ad = Controller.getInstance().getPlacement(getIntent().getStringExtra("placementId"))
                    .getAdRequest(getIntent().getStringExtra("requestId")).getAdProvider().getAd();
            ad.adActivity = this;
            ad.attach(this);
            View view = ad.getView();
            if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
            setContentView(view);
            ad.logImpression();
        } catch (Exception e) {
            Controller.getInstance().logMessage("cannot show ad: " + e, 2, "DioActivity");
            finish();
        }
    }

    public void setCloseButtonEnabled(boolean enabled) { closeEnabled = enabled; }

    public int getScreenOrientation() { return getResources().getConfiguration().orientation; }

    @Override
    public void onBackPressed() { if (closeEnabled) super.onBackPressed(); }

    @Override
    protected void onDestroy() {
        if (ad != null) {
            ad.adActivity = null;
            ad.notifyClosed();
        }
        Controller.getInstance().releaseAdLock();
        super.onDestroy();
    }
}
