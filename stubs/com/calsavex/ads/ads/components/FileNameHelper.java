// Stand-in for the com.calsavex ad SDK core (not served): names ad snapshots; the stand-in keeps no snapshot files.
package com.calsavex.ads.ads.components;

import android.view.View;

import com.calsavex.ads.AdSnapshot;
import com.calsavex.ads.ads.BaseAd2;

public class FileNameHelper {
    private static final FileNameHelper INSTANCE = new FileNameHelper();

    public static FileNameHelper getInstance() { return INSTANCE; }

    /** Callback for a snapshot of view (without the overlay views); the snapshot is dropped. */
    public BaseAd2.SnapshotCallback generateFileName(View view, View[] overlays) {
        return new BaseAd2.SnapshotCallback() {
            @Override
            public void onSnapshot(AdSnapshot snapshot) {
            }
        };
    }
}
