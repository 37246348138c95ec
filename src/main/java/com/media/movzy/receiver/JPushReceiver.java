/*
 * Subclasses the JPush message receiver and overrides nothing, keeping the library's default
 * callbacks.
 */
package com.media.movzy.receiver;

import cn.jpush.android.service.JPushMessageReceiver;

public class JPushReceiver extends JPushMessageReceiver {
}
