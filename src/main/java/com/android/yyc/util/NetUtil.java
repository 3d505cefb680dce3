/*
 * Reports whether the active network is connected. Returns false for a null context or a missing
 * ConnectivityManager; the no-argument form uses App.getContext().
 */
package com.android.yyc.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.talsanix.unit.App;

/**
 * 网络状态。
 */
public class NetUtil {

	public static boolean isNetworkConnected() {
		return isNetworkConnected(App.getContext());
	}

	public static boolean isNetworkConnected(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
