/*
 * Callback told once whether DeviceProfileManager received a non-null security token.
 */
package com.taobao.dp.core;

public abstract interface TokenCallback {
	public abstract void onResult(boolean result);
}
