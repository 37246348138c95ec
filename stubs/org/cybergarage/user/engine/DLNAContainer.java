// Stand-in for the CyberGarage DLNA stack (not served): the list of renderers the search service found, with a
// listener told on every change.
package org.cybergarage.user.engine;

import org.cybergarage.upnp.Device;

import java.util.ArrayList;
import java.util.List;

public class DLNAContainer {
    private static final DLNAContainer INSTANCE = new DLNAContainer();
    private final List<Device> devices = new ArrayList<>();
    private DeviceChangeListener listener;

    public interface DeviceChangeListener {
        void onDeviceChange(Device device);
    }

    public static DLNAContainer getInstance() {
        return INSTANCE;
    }

    /** Forgets the found devices. */
    public synchronized void clear() {
        devices.clear();
        if (listener != null) listener.onDeviceChange(null);
    }

    /** A device is listed once, by its name. */
    public synchronized void addDevice(Device device) {
        for (Device d : devices) if (d.getFriendlyName().equals(device.getFriendlyName())) return;
        devices.add(device);
        if (listener != null) listener.onDeviceChange(device);
    }

    public synchronized List<Device> getDevices() {
        return new ArrayList<>(devices);
    }

    public void setDeviceChangeListener(DeviceChangeListener listener) {
        this.listener = listener;
    }
}
