// Stand-in for the com.calsavex ad SDK core (not served): media file preloader; it never goes to the network: only a local file counts as loaded.
package com.calsavex.ads.ads.media;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class MediaLoader {
    public interface MediaLoadListener {
        void onLoaded();

        void onFailed();
    }

    private final String url;
    private MediaLoadListener listener;

    public MediaLoader(String url) { this.url = url; }

    public void setListener(MediaLoadListener listener) { this.listener = listener; }

    public void load() {
        Uri uri = Uri.parse(url == null ? "" : url);
        String path = "file".equals(uri.getScheme()) ? uri.getPath() : url;
        final boolean ok = path != null && new File(path).isFile();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (ok) listener.onLoaded(); else listener.onFailed();
            }
        });
    }
}
