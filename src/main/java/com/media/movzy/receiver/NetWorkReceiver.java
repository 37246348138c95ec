package com.media.movzy.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;

import com.media.movzy.downservice.DownloadFileService;
import com.media.movzy.util.NetworkUtils;

/**
 * Restarts or updates downloads when connectivity changes. It asks NetworkUtils for the current
 * network type and sends an action to DownloadFileService: ALL_START on wifi, NOTWORK for type 2,
 * and nothing for any other type. Failures to start the service are swallowed.
 */
public class NetWorkReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    switch (NetworkUtils.getNetworkType(context)) {
      case ConnectivityManager.TYPE_WIFI:
        try {
          Intent i = new Intent(context, DownloadFileService.class);
          i.setAction("ALL_START");
          i.putExtra("downloadType", "ALL_STOP");
          // From Android O on, a background app must use startForegroundService; older versions
          // use startService.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(i);
          } else {
            context.startService(i);
          }

        } catch (Exception e) {
        }
        break;
      case 2:
        try {
          Intent i = new Intent(context, DownloadFileService.class);
          // In this branch downloadType is an int extra, while the wifi branch puts a String, so
          // the service must read it with the matching getter.
          i.putExtra("downloadType", 800);
          i.setAction("NOTWORK");
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(i);
          } else {
            context.startService(i);
          }
        } catch (Exception e) {
        }
        break;
      default:
        break;
    }
  }
}
