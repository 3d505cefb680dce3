/*
 * Builds the list of other installed apps named by an app list, which comes either from an
 * encrypted copy kept in the "AppManager" SharedPreferences or from an APP_AUTH request. refresh
 * tries the cache first: with a cached list it parses, filters and notifies the listener at once.
 * Otherwise AuthCallback does the same with the server reply, then stores the list back through
 * saveCache. filterApps sets the state that getApps and getCurrentApp return, so both give null
 * until a list has been filtered.
 */
package com.taobao.dp.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import com.taobao.dp.app.AppProvider;
import com.taobao.dp.bean.AppInfo;
import com.taobao.dp.crypto.CryptoHelper;
import com.taobao.dp.http.HttpApi;
import com.taobao.dp.http.HttpContext;
import com.taobao.dp.http.HttpRequest;
import com.taobao.dp.util.LogUtil;

public final class AppManager {
	private Context context;
	/**
	 * Replaced by a new list on each filterApps call and never holds the current app's entry.
	 */
	private List apps;
	private AppInfo currentApp;
	private SharedPreferences preferences;

	public AppManager(Context context) {
		this.context = context;
		this.preferences = context.getSharedPreferences("AppManager", 0);
	}

	/**
	 * Returns null, not an empty list, when the array is empty or the JSON cannot be read; a
	 * missing key leaves that field unset on the entry.
	 */
	public static List parseApps(String json) {
		ArrayList appList = new ArrayList();
		List result = null;
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				AppInfo appInfo = new AppInfo();
				if (item.has("app")) {
					appInfo.setAppName(item.getString("app"));
				}
				if (item.has("authority")) {
					appInfo.setAuthority(item
							.getString("authority"));
				}
				if (item.has("package")) {
					appInfo.setPackageName(item
							.getString("package"));
				}
				if (item.has("version")) {
					item.getString("version");
				}
				appList.add(appInfo);
			}
			if (appList.size() != 0) {
				result = appList;
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// Keeps installed apps only; the entry matching appName becomes the current app.
	final void filterApps(String appName, List appList) {
		// appName and appList must be non-null; if no installed entry matches appName, currentApp
		// keeps its earlier value.
		this.apps = new ArrayList();
		Iterator iterator = appList.iterator();
		while (iterator.hasNext()) {
			AppInfo appinfo = (AppInfo) iterator.next();
			if (isInstalled(appinfo.getPackageName())) {
				if (appName.equals(appinfo.getAppName())) {
					this.currentApp = appinfo;
				} else {
					this.apps.add(appinfo);
				}
			}
		}
	}

	private boolean isInstalled(String str) {
		boolean mBoolean = false;
		if (str != null && (!"".equals(str))) {
			try {
				PackageInfo packageInfo = this.context
						.getPackageManager().getPackageInfo(str, 0);
				if (packageInfo != null) {
					mBoolean = true;
				}
			} catch (PackageManager.NameNotFoundException e) {
			}
		}
		return mBoolean;
	}

	private Map loadCache() {
		HashMap cache = new HashMap();
		String str = null;
		str = this.preferences.getString("appbases", null);
		if (str != null) {
			try {
				CryptoHelper.getInstance();
				String decrypted = CryptoHelper.decrypt(str);
				str = decrypted;
			} catch (Exception e) {
				LogUtil.log(e);
				// A value that cannot be decrypted wipes every stored key, time included, so the
				// next refresh reads time "0" and fetches again.
				this.preferences.edit().clear().commit();
				str = null;
			}
		}
		cache.put("appbases", str);

		cache.put("time", this.preferences.getString("time", "0"));
		return cache;
	}

	public final List getApps() {
		return this.apps;
	}

	public final void refresh(AppProvider appProvider, HttpContext httpContext,
			DeviceInfoFactory listener) {
		try {
			Map cache = loadCache();
			String str1 = (String) cache.get("appbases");
			long l1 = 0L;
			l1 = Long.valueOf((String) cache.get("time")).longValue();
			// days since the list was cached
			long l2 = (System.currentTimeMillis() - l1) / 1000L / 60L / 60L
					/ 24L;
			// With no cached list, a request is sent only when more than one day has passed. A
			// stored time of "0" gives the days since 1970, far above 1, so a fresh store fetches.
			// Otherwise refresh returns without calling the listener.
			if (str1 != null) {
				filterApps(appProvider.getAppName(), parseApps(str1));
				listener.onAppsLoaded(this, appProvider, httpContext);
			} else if (l2 > 1L) {
				JSONObject params = new JSONObject();

				HttpRequest request = new HttpRequest(httpContext, appProvider,
						new AuthCallback(this, appProvider, listener, httpContext));
				request.send(HttpApi.APP_AUTH, params);
			}
		} catch (Exception e) {
			LogUtil.log(e);
		}
	}

	public final void saveCache(Map cache) {
		SharedPreferences.Editor editor = this.preferences.edit();
		// Clearing first leaves only the keys in cache; values must be non-null because each is
		// stored through toString.
		editor.clear();
		Set keys = cache.keySet();
		if (keys != null) {
			String str;
			// The loop's update clause stores each key after the body has read it.
			for (Iterator iterator = keys.iterator(); iterator
					.hasNext(); editor.putString(str,
					cache.get(str).toString())) {
				str = (String) iterator.next();
			}
		}
		editor.commit();
	}

	public final AppInfo getCurrentApp() {
		return this.currentApp;
	}
}
