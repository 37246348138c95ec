/*
 * Declares an ad that supplies its view, which may fail with AdViewException, along with its width
 * and height.
 */
package com.calsavex.ads.ads.html;

import android.view.View;

import com.calsavex.ads.exceptions.AdViewException;

public interface AdLayout {
    View getAdView() throws AdViewException;

    int getWidth();

    int getHeight();
}
