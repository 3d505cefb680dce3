/*
 * Handles the reply to the APP_AUTH request that AppManager.refresh sends. On status 200 it reads
 * the "auth" field as the app list, filters it into the manager, notifies the listener, then
 * stores the list encrypted together with the current time. A non-200 status or unreadable JSON
 * still calls onAppsLoaded, leaving the manager's lists as they were.
 */
package com.taobao.dp.cache;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.taobao.dp.app.AppProvider;
import com.taobao.dp.bean.HttpResponse;
import com.taobao.dp.crypto.CryptoHelper;
import com.taobao.dp.http.HttpContext;
import com.taobao.dp.util.LogUtil;

final class AuthCallback implements ResponseListener {
	private DeviceInfoFactory listener;
	private AppManager manager;
	private AppProvider appProvider;
	private HttpContext httpContext;

	AuthCallback(AppManager manager, AppProvider appProvider,
			DeviceInfoFactory listener, HttpContext httpContext) {
		this.manager = manager;
		this.appProvider = appProvider;
		this.listener = listener;
		this.httpContext = httpContext;
	}

	@Override
	public final void onResponse(HttpResponse response) {
		int i = response.getStatusCode();
		if (i == 200) {
			HashMap cache = new HashMap();
			String str1 = response.getBody().toString();
			try {
				JSONObject json = new JSONObject(str1);
				String str2 = json.getString("auth");
				this.manager.filterApps(this.appProvider.getAppName(),
						AppManager.parseApps(str2));
				// The listener is called before caching, so an encryption or storage failure below
				// cannot keep it from running.
				this.listener.onAppsLoaded(this.manager, this.appProvider,
						this.httpContext);
				try {
					CryptoHelper.getInstance();
					String str3 = CryptoHelper.encrypt(str2);
					cache.put("appbases", str3);
					cache.put("time",
							String.valueOf(System.currentTimeMillis()));
					this.manager.saveCache(cache);
				} catch (Exception e) {
					// failing to cache the list is not fatal
				}
			} catch (JSONException e) {
				LogUtil.log(e);
				this.listener.onAppsLoaded(this.manager, this.appProvider, this.httpContext);
			}
		} else {
			this.listener.onAppsLoaded(this.manager, this.appProvider, this.httpContext);
		}
	}
}
