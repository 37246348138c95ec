// Stand-in for the CyberGarage DLNA stack (not served): the device search service. No network search is
// made, so it finds no device and stops at once. Needs a <service> entry in the app manifest.
package org.cybergarage.user.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DLNAService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
