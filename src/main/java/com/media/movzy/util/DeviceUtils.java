/*
 * Static helpers that read device, locale, build, screen, network and install facts from Android
 * system services, Build, Locale and TimeZone, plus a few values stored through CacheUtils and
 * App.prefs. The class keeps no state of its own between calls. getNetworkType builds on
 * NetworkUtils.isVpnUsed and getNetworkTypeCode. getVersionName and getVersionCode share
 * getPackageInfo, which gives null instead of throwing when the lookup fails. The cache-backed
 * getters need App.getInstance() to be ready.
 */
package com.media.movzy.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import androidx.annotation.DrawableRes;

import com.media.movzy.base.App;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class DeviceUtils {


	/**
	 * Codes returned by getNetworkTypeCode, which yields only 0, 2, 3 or 4. getNetworkType reports
	 * WiFi with the literal 1.
	 */
	public class NetworkType {
		public static final int CODE_ZERO = 0;
		public static final int CODE_ONE = 1;
		public static final int CODE_TWO = 2;
		public static final int CODE_THREE = 3;
		public static final int CODE_FOUR = 4;
	}

	@SuppressLint({"MissingPermission", "HardwareIds"})
	public static String getDeviceId(Context context) {
		String deviceId = "";
		return deviceId;
	}

	/**
	 * Gives the first three characters only when the id is longer than three, otherwise an empty
	 * string, so a three-character id also yields "".
	 */
	public static String getDeviceIdPrefix(Context context) {
		String deviceIdPrefix = "";
		String deviceId = getDeviceId(context);
		if (deviceId != null && deviceId.length() > 3) {
			deviceIdPrefix = deviceId.substring(0, 3);
		}
		return deviceIdPrefix;
	}


	public static String getAndroidId(Context context) {
		// A null context yields an empty string instead of a lookup.
		return (context != null) ? Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) : "";
	}


	public static String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	public static String getLocaleString() {
		return Locale.getDefault().toString();
	}

	public static String getCountryCode() {
		return Locale.getDefault().getCountry();
	}

	public static String getConfigCountryCode(Context context) {
		// Reads the locale of the resource configuration, which can differ from
		// Locale.getDefault() used by getCountryCode.
		return context.getResources().getConfiguration().locale.getCountry();
	}

	public static String getLanguageWithPrefix() {
		return "" + Locale.getDefault().getLanguage();
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}


	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	public static String getBrand() {
		return Build.BRAND;
	}

	public static String getModel() {
		return Build.MODEL;
	}


	public static String getTimeZoneName() {
		// The false argument asks for the standard-time short name, even while daylight time is in
		// effect.
		return TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
	}


	public synchronized static String getVersionName(Context context) {
		// When the package lookup fails, the fixed string below is returned instead of null.
		if (getPackageInfo(context) != null) {
			return getPackageInfo(context).versionName;
		}
		return "2.0.0";
	}


	public static String getTimeZoneOffset() {
		String sign = "";
		// getRawOffset gives milliseconds and ignores daylight saving. Dividing by 1000 and then
		// by 60 gives whole minutes.
		int offset = Calendar.getInstance().getTimeZone().getRawOffset() / 1000 / 60;
		if (offset < 0) {
			sign = "-";
			offset = -offset;
		}
		StringBuilder offsetText = new StringBuilder(9);
		offsetText.append(sign);
		// Only whole hours reach the result, and leftover minutes are dropped. For example,
		// -18000000 ms becomes -300 min, then sign "-" and 5 hours, so the result is "-5". An
		// offset of +330 min gives "5".
		sign = Integer.toString(offset / 60);
		for (int i = 0; i < 2 - sign.length(); i++) {
			offsetText.append("");
		}
		offsetText.append(sign);
		return offsetText.toString();
	}


	public static int getVersionCode(Context context) {
		PackageInfo packageInfo = getPackageInfo(context);
		if (packageInfo != null) {
			return packageInfo.versionCode;
		}
		// -1 tells callers that the package info could not be read.
		return -1;
	}


	private static PackageInfo getPackageInfo(Context context) {
		PackageManager pm = context.getPackageManager();
		PackageInfo pi = null;
		try {
			pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pi;
	}

	public static int getNetworkTypeCode(Context context) {
		TelephonyManager teleManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Requires the telephony service to exist. Any type not listed below, such as NR or
		// unknown, falls to CODE_ZERO.
		int networkType = teleManager.getNetworkType();
		switch (networkType) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case 11: // NETWORK_TYPE_IDEN
				return NetworkType.CODE_TWO; // 2G
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
			case TelephonyManager.NETWORK_TYPE_EHRPD:
			case 15: // NETWORK_TYPE_HSPAP
				return NetworkType.CODE_THREE; // 3G
			case TelephonyManager.NETWORK_TYPE_LTE:
				return NetworkType.CODE_FOUR; // 4G
			default:
				return NetworkType.CODE_ZERO;
		}
	}

	// 使用VPN时返回100
	public static int getNetworkType(Context context) {
		int netType = 0;
		// The VPN check comes first, so 100 wins even when WiFi or mobile data is active. Results:
		// 100 for VPN, 1 for WiFi, 2/3/4 for mobile generations, and 0 when disconnected or for
		// other transports.
		if (NetworkUtils.isVpnUsed()) {
			netType = 100;
		} else {
			ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				if (info.getType() == ConnectivityManager.TYPE_WIFI) {
					netType = 1;
				} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
					netType = getNetworkTypeCode(context);
				}
			}
		}
		return netType;
	}


	public static String intToIp(int i) {
		// The int holds the lowest byte as the first octet. For example, 0x0100A8C0 gives
		// 192.168.0.1.
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
	}

	
	public static String getIpAddress(Context context) {
		String ip = "";
		try {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			int i = wifiInfo.getIpAddress();
			ip = intToIp(i);
		} catch (Exception e) {
			// On failure the return value is a message text, not an address, so callers cannot
			// assume dotted form.
			ip = " 获取IP出错鸟!!!!请保证是WIFI,或者请重新打开网络!\n" + e.getMessage();
		}
		return ip;
	}


	public static boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (mConnectivityManager != null) {
				NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
				// A null context, a null service or no active network all end in false.
				if (mNetworkInfo != null && mNetworkInfo.isConnected() && mNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;
	}


	public static boolean isKeyguardLocked(Context mContext) {
		KeyguardManager mKeyguardManager = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
		return mKeyguardManager.inKeyguardRestrictedInputMode();
	}

	public static float pxToDp(Context context, float px) {
		final float scale = DeviceUtils.getDensity(context);
		// The added 0.5 lets a caller's int cast round to nearest. For example, dp 293 at density
		// 2.75 gives 805.75 + 0.5 = 806.25, which casts to 806.
		return px / scale + 0.5f;
	}


	public static float dpToPx(Context context, float dp) {
		final float scale = DeviceUtils.getDensity(context);
		return dp * scale + 0.5f;
	}


	public static int getStatusBarHeight(final Activity activity) {
		Rect rect = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		// The top of the window's visible frame is taken as the status bar height.
		return rect.top;
	}


	public static boolean isToday(String din) {

		Date date = new Date();
		// Formats today in the default time zone as yyyy-MM-dd. din must be non-null and in that
		// same form to match.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String today = sdf.format(date);
		if (din.equals(today)) {
			return true;
		} else {
			return false;
		}

	}


	public static String getCurrentDate() {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(date);
	}


	public static String getScreenResolution(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		// The height comes first, as in "2400*1080".
		return screenHeight + "*" + screenWidth;
	}


	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}


	public static int getScreenHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}


	public static long getFirstInstallTime() {
		long firstInstallTime = 0L;
		try {
			// firstInstallTime is in milliseconds, so it is divided down to seconds. If the
			// package is not found, 0 is returned.
			firstInstallTime = App.getInstance().getApplicationContext().getPackageManager().getPackageInfo(App.getInstance().getPackageName(), 0).firstInstallTime / 1000L;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return firstInstallTime;
	}


	private static int darkenColor(int color) {
		// Each channel is scaled to 90% and floored, so 200 becomes 180 and 255 becomes 229.
		// Color.rgb makes the result fully opaque.
		int red = (int) Math.floor(Color.red(color) * 0.9);
		int green = (int) Math.floor(Color.green(color) * 0.9);
		int blue = (int) Math.floor(Color.blue(color) * 0.9);

		return Color.rgb(red, green, blue);
	}


	public static String getLoginUserId() {
		return (String) CacheUtils.getCache(App.getInstance().getApplicationContext(), "LOGIN_USERID", "0");
	}


	public static int isLoggedIn() {
		boolean isLogin = App.prefs.getBoolean("IS_LOGIN", false);
		// The stored flag is turned into 1 or 0 for callers that want an int.
		return (isLogin ? 1 : 0);
	}


	public static long getStoredFirstInstallTime() {
		return (Long) CacheUtils.getCache(App.getInstance().getApplicationContext(), "FIRST_INSTALL_TIME", 0L);
	}


	public static int getServerInstallTime() {
		return (Integer) CacheUtils.getCache(App.getInstance().getApplicationContext(), "SERVER_INSTALL_TIME", 0);
	}


	public static boolean isServiceRunning(Context context, String className) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) context.getSystemService
				(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList
				= activityManager.getRunningServices(Integer.MAX_VALUE);
		if (!(serviceList.size() > 0)) {
			return false;
		}
		for (int i = 0; i < serviceList.size(); i++) {
			if (className.toUpperCase().equals(serviceList.get(i).service.getClassName().toUpperCase()) == true) {
				isRunning = true;
			}
		}
		return isRunning;
	}


	public static Uri getResourceUri(@DrawableRes int resourceId, String id) {
		// id takes the authority slot, which the android.resource scheme reads as a package name.
		return Uri.parse("android.resource://" + id + "/" + resourceId);
	}


	public static String getInterestChoice() {
		String choice = (String) CacheUtils.getCache(App.getInstance().getApplicationContext(), "INTEREST_CHOOSE", "");
		return (choice);
	}


	public static boolean isSimReady() {
		boolean isReady = false;
		TelephonyManager tm = (TelephonyManager) App.getInstance().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
		// Any state other than absent or unknown, including locked or not-ready states, counts as
		// ready.
		switch (tm.getSimState()) {
			case TelephonyManager.SIM_STATE_ABSENT:
				break;
			case TelephonyManager.SIM_STATE_UNKNOWN:
				break;
			default:
				isReady = true;
		}
		return isReady;
	}


	public static String getScreenLayoutType(Context context) {
		String screenMode = "1";
		// SIZE_LARGE and anything above it, such as xlarge, give "2". Small and normal layouts
		// give "1".
		boolean isLargeScreen = ((context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
		if (isLargeScreen) {
			screenMode = "2";
		}
		return screenMode;
	}
}
