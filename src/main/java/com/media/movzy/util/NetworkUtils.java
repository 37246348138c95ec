/*
 * Static helpers that report the device's connectivity: the network type from ConnectivityManager,
 * the Wi-Fi IP address and SSID from WifiManager, and VPN use by scanning network interface names.
 * The Wi-Fi helpers get the system service through the application Context held by App, so App
 * must already be set up. pingUrl opens a connection to a URL on an IO thread and discards the
 * result.
 */
package com.media.movzy.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.media.movzy.base.App;
import com.media.movzy.mvc.utils.ThreadUtils;

import java.net.HttpURLConnection;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public class NetworkUtils {

    /**
     * 返回当前网络的类型（ConnectivityManager.TYPE_*），
     * 0 移动网络，1 WI-FI，无网络连接时返回 2
     *
     * @param context
     * @return
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A non-null network that is not available also yields 2. Other connected types are
        // returned as their own ConnectivityManager constant, with no log line.
        if (info != null && info.isAvailable()) {
            int type = info.getType();
            if (type == ConnectivityManager.TYPE_WIFI) {
                Log.e("NETSTATUE", "当前网络状态为-wifi");
            } else if (type == ConnectivityManager.TYPE_MOBILE) {
                Log.e("NETSTATUE", "当前网络状态为-mobile");
            }
            return type;
        } else {
            Log.e("NETSTATUE", "无网络连接");
            return 2;
        }
    }

    public static String getWifiIpAddress() {
        Context c = App.getAppContext();
        Context applicationContext = c.getApplicationContext();
        WifiManager wifiManager = (WifiManager) applicationContext.getSystemService(Context
                .WIFI_SERVICE);
        // Returns an empty string when Wi-Fi is turned off.
        if (!wifiManager.isWifiEnabled()) {
            return "";
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        return (ipAddress & 0xFF) + "." +
                ((ipAddress >> 8) & 0xFF) + "." +
                ((ipAddress >> 16) & 0xFF) + "." +
                (ipAddress >> 24 & 0xFF);
    }

    public static String getWifiSsid() {
        Context c = App.getAppContext();
        Context applicationContext = c.getApplicationContext();
        WifiManager wm = (WifiManager) applicationContext.getSystemService(Context
                .WIFI_SERVICE);
        if (!wm.isWifiEnabled()) {
            return "";
        }
        WifiInfo wifiInfo = wm.getConnectionInfo();
        // The platform wraps UTF-8 SSIDs in double quotes; every quote character is removed.
        return wifiInfo.getSSID().replace("\"","");
    }

    //获取当前连接的 wifi 的 SSID。

    public static String getConnectedSsid() {
        Context c = App.getAppContext();
        Context applicationContext = c.getApplicationContext();
        WifiManager wifiManager = (WifiManager) applicationContext.getSystemService(Context
                .WIFI_SERVICE);
        assert wifiManager != null;
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        String ssid = connectionInfo.getSSID();
        int networkId = connectionInfo.getNetworkId();
        // Prefers the SSID of the saved configuration whose networkId matches the current
        // connection. When none matches, or Wi-Fi is off and there is no list, the connection's own
        // SSID is kept.
        List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
        if (configuredNetworks != null) {
            for (WifiConfiguration configuredNetwork : configuredNetworks) {
                // If several saved configurations share the id, the last one in the list wins.
                if (configuredNetwork.networkId == networkId) {
                    ssid = configuredNetwork.SSID;
                }
            }
        }
        return ssid.replace("\"", "");
    }

    public static void pingUrl(final String url) {
        ThreadUtils.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL urlget;
                    urlget = new URL(url);
                    // Reading the response message makes the request complete and wait for the
                    // status line. The result is discarded, and any error only prints a stack
                    // trace.
                    HttpURLConnection cc = (HttpURLConnection) urlget.openConnection();
                    cc.connect();
                    cc.getResponseMessage();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static boolean isVpnUsed() {
        try {
            Enumeration<NetworkInterface> niList = NetworkInterface.getNetworkInterfaces();
            if (niList != null) {
                for (NetworkInterface intf : Collections.list(niList)) {
                    // Interfaces that are down or have no addresses are skipped.
                    if (!intf.isUp() || intf.getInterfaceAddresses().size() == 0) {
                        continue;
                    }
                    Log.d("isVpnUsed--", "isVpnUsed() NetworkInterface Name: " + intf.getName());
                    // Only the names tun0 and ppp0 count as a VPN, and the first match ends the
                    // scan.
                    if ("tun0".equals(intf.getName()) || "ppp0".equals(intf.getName())){
                        return true; // The VPN is up
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String getVpnInterfaceNames(){
        String temp = "";
        try {
            Enumeration<NetworkInterface> niList = NetworkInterface.getNetworkInterfaces();
            if (niList != null) {
                for (NetworkInterface intf : Collections.list(niList)) {
                    if (!intf.isUp() || intf.getInterfaceAddresses().size() == 0) {
                        continue;
                    }
                    // Each interface that is up and has an address is appended with a trailing
                    // comma, for example "wlan0,tun0,". The result is empty when none qualify or
                    // enumeration fails.
                    temp += (intf.getName() + ",");
                    Log.d("isVpnUsed--", "isVpnUsed() NetworkInterface Name: " + intf.getName());
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return temp;
    }
}
