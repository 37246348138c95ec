// Stand-in for the CyberGarage DLNA stack (not served): the device search service. No network search is made; it
// finds the one stand-in renderer, lists it in DLNAContainer and stops. Needs a <service> entry in the app manifest.
package org.cybergarage.user.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.cybergarage.upnp.Device;
import org.cybergarage.user.engine.DLNAContainer;

public class DLNAService extends Service {
    public static final String RENDERER_NAME = "Living Room TV (stand-in)";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DLNAContainer.getInstance().addDevice(new Device(RENDERER_NAME));
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
