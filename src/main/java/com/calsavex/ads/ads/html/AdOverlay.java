/*
 * Declares the contract for an overlay ad. It exposes its views (a progress bar, top and bottom
 * bars and countdown text) and its viewability measurer. It reports skip, pause, countdown,
 * loading and close-button state. It has show, hide and attach controls, where attach can fail
 * with DioSdkInternalException and getAdView with AdViewException.
 */
package com.calsavex.ads.ads.html;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsavex.ads.ads.components.ViewabilityMeasurer;
import com.calsavex.ads.exceptions.AdViewException;
import com.calsavex.ads.exceptions.DioSdkInternalException;

public interface AdOverlay {

    ViewabilityMeasurer getViewability();

    ProgressBar getProgressBar();

    RelativeLayout getTopBar();

    RelativeLayout getBottomBar();

    TextView getCountdownView();

    boolean isSkippable();

    boolean isPaused();

    int getCountdown();

    boolean isCloseVisible();

    void show();

    void hide();

    void attach(Context ctx) throws DioSdkInternalException;

    void setCloseEnabled(boolean enabled);

    /**
     * Unlike show and hide, this only records a flag; the interface itself does not say how the
     * flag is used.
     */
    void setVisibleFlag(boolean flag);

    View getAdView() throws AdViewException;

    boolean isLoading();
}
