/*
 * Thin wrappers over android.util.Log under a shared tag. String.valueOf turns a null message into
 * "null", and a null tag falls back to TAG.
 */
package com.android.yyc.util;

import android.util.Log;

/**
 * 调试日志，写到 android.util.Log。
 */
public class Debug {
	public static final String TAG = "Talsanix";

	public static void println(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void print(String msg) {
		Log.v(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag == null ? TAG : tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag == null ? TAG : tag, String.valueOf(msg));
	}
}
