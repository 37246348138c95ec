/*
 * Tells a repeated tap from a fresh one by timing it against one timestamp shared by both checks,
 * and can block a View's clicks for a set delay.
 */
package com.media.movzy.util;

import android.util.Log;
import android.view.View;

public class ClickUtils {
	private static long lastClickTime;
	private static final long DOUBLE_CLICK_INTERVAL = 1000; // 双击时间间隔（毫秒）

	public static boolean isDoubleClick() {
		long currentTime = System.currentTimeMillis();
		// A tap that counts as repeated does not move lastClickTime, so the window keeps running
		// from the last accepted tap. For example, with an accept at 0 ms, a tap at 800 returns
		// true and a tap at 1200 returns false.
		if (currentTime - lastClickTime <= DOUBLE_CLICK_INTERVAL) {
			Log.d("wtfs","isDoubleClick: ");
			return true;
		}
		lastClickTime = currentTime;
		return false;
	}
	public static boolean isDoubleClickWithin(long within) {
		long currentTime = System.currentTimeMillis();
		if (currentTime - lastClickTime <= within) {
			Log.d("wtfs","isDoubleClick: ");
			return true;
		}
		lastClickTime = currentTime;
		return false;
	}
	public static void debounceView(final View v, long delayTime) {
		// The view turns clickable again on its own message queue after delayTime milliseconds.
		v.setClickable(false);
		v.postDelayed(new Runnable() {
			@Override
			public void run() {
				v.setClickable(true);
			}
		}, delayTime);
	}
}
