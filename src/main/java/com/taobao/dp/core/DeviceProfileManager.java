/*
 * Holds the device security token and the objects that produce it. init builds a DeviceConstants
 * service once and starts it on every call, passing itself as the contract the service reports
 * back through. notifyDidChanged stores the new token and fires the waiting TokenCallbacks once.
 * getSecurityToken starts the service lazily and reads a stored device token when none is cached.
 */
package com.taobao.dp.core;

import android.content.Context;

import com.taobao.dp.device.DeviceConstants;
import com.taobao.dp.device.DeviceInfoFactory;
import com.taobao.dp.crypto.SecurityGuardHelper;
import com.taobao.dp.util.Log2;
import com.taobao.dp.http.HttpCallback;

import java.util.ArrayList;
import java.util.Iterator;

public class DeviceProfileManager implements ProfileContract {
	public static final String SERVICE = "com.taobao.tdp";
	public static final String OS = "android";
	public static final String PROTOCAL_VERSION = "1.0.1";

	public static String HOST = "ynuf.alipay.com";
	public static String BASE_URL = "http://" + HOST + "/m/um.htm";
	protected DeviceConstants service;
	protected Context context;
	protected String appName;
	protected String secToken;
	/**
	 * Callbacks waiting for the next token notice; the list is cleared after each notification.
	 */
	protected ArrayList<TokenCallback> listeners;

	protected DeviceProfileManager(Context context) {
		this.context = context;
		this.listeners = new ArrayList<TokenCallback>();
	}

	@Override
	public String didStrategyChanged(String strategy) {
		// Needs a prior init call, since service stays null until then.
		service.setStrategy(strategy);
		secToken = service.getToken();
		return secToken;
	}

	@Override
	public String getAppName() {
		return this.appName;
	}

	@Override
	public Context getContext() {
		return this.context;
	}

	@Override
	public String getSecurityToken() {
		if (null == secToken || "".equals(secToken)) {
			init(null);
			secToken = DeviceInfoFactory.getDeviceToken(context);
			if (null == secToken || "".equals(secToken)) {
				// Fixed fallback so callers never get a null or empty token.
				secToken = "000000000000000000000000";
			}
		}
		return secToken;
	}

	public void init() {
		this.appName = SecurityGuardHelper.getAppKey(context);
	}

	public void init(final HttpCallback cb) {
		// appName is loaded only once; an empty key still counts as loaded.
		if (null == this.appName) {
			init();
		}
		try {
			if (this.service == null)
				this.service = new DeviceConstants(context, cb, this);
			this.service.start();
		} catch (Exception e) {
			Log2.error(e);
		}
	}

	public void init(final HttpCallback cb, final TokenCallback tcb) {
		this.listeners.add(tcb);
		init(cb);
	}

	@Override
	public void notifyDidChanged(String token) {
		this.secToken = token;
		// Listeners learn only whether a token arrived: true for any non-null value, including an
		// empty one.
		boolean hasToken = null != token;
		Iterator<TokenCallback> iter = this.listeners.iterator();
		while (iter.hasNext()) {
			TokenCallback cb = iter.next();
			if (null != cb) {
				cb.onResult(hasToken);
			}
		}
		this.listeners.clear();
	}

	public void sendLoginResult(String loginId) {
		// Does nothing before init has created the service.
		if (null != this.service) {
			service.sendLoginResult(loginId);
		}
	}
}
