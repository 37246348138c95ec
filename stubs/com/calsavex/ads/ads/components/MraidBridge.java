// Stand-in for the com.calsavex ad SDK core (not served): the MRAID side an HTML ad answers (no JavaScript bridge is installed).
package com.calsavex.ads.ads.components;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

import org.json.JSONArray;

public class MraidBridge {
    public interface ViewabilityListener {
        void openUrl(Uri uri);

        void setState(String state);

        void sendError(String message, String action);

        void dispatchEvent(String eventName, JSONArray args);

        void setClickable(boolean clickable);

        Context getContext();

        void playVideo(Uri videoUrl);

        void onSslError(String error, String url);

        void setOrientationProperties(String props);

        WebView getWebView();

        void injectMraidEnv();

        void onMessage(String message);

        void setFallback(boolean fallback);

        boolean isClickable();

        void setViewable(boolean viewable);

        boolean isFallback();

        String getState();

        String getScreenSize();

        String getContainerSize();

        String getPlacementPosition();

        String getRootPosition();

        boolean isViewable();

        String getPlacement();

        String getExpandProperties();

        String getOrientationProperties();

        void onAdLoaded();

        String getMraidProperties();
    }
}
