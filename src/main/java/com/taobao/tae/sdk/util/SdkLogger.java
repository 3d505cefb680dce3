/*
 * Logging switch for the SDK: every method writes only while enabled, which starts false; debug
 * and error also skip null tags or messages, and logThrowable prints the stack trace.
 */
package com.taobao.tae.sdk.util;

import android.util.Log;


public class SdkLogger {
	private static final String TAG = SdkLogger.class
			.getSimpleName();
	private static boolean enabled;

	public static void debug(String tag, String msg) {
		if ((enabled) && (tag != null) && (msg != null))
			Log.d(tag, msg);
	}

	public static void error(String tag, String msg) {
		if ((enabled) && (tag != null) && (msg != null))
			Log.e(tag, msg);
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static void logThrowable(Throwable throwable) {
		if (enabled)
			throwable.printStackTrace();
	}

	public static synchronized void setEnabled(boolean enabled) {
		SdkLogger.enabled = enabled;
	}
}
