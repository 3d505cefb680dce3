/*
 * Reads and writes string values in one private SharedPreferences file. Each typed getter or
 * putter wraps getString or putString with a fixed key. A null Context falls back to
 * App.getContext(), and the methods without a Context parameter always pass null. Writes use
 * commit(), so the returned boolean tells whether the value was stored.
 */
package com.android.yyc.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.talsanix.unit.App;

/**
 * 本地偏好设置（一个文件 "talsanix"）。无 Context 参数的方法用 App.getContext()。
 */
public class PreferencesUtils {
	public static final String PREFERENCE_NAME = "talsanix";

	private static final String BUSINESS_CODE = "businessCode";
	private static final String USER = "user";
	private static final String USER_ID = "userId";
	private static final String MINI_SHOP_ID = "miniShopId";
	private static final String LAST_USER_ID = "lastUserId";
	private static final String CURRENT_CITY = "currentCity";
	private static final String CURRENT_LOCATION = "currentLocation";
	private static final String CITY_PLATFORM_NO = "cityPlatFormNo";
	private static final String RECOMMEND_START_TIME = "recommendStartTime";
	private static final String RECOMMEND_END_TIME = "recommendEndTime";
	/** 推荐时间未记录时的值（调用方把它当作 ""） */
	public static final String NO_TIME = "000000";

	/**
	 * All access goes through here, so App.getContext() must be non-null whenever a caller passes
	 * null.
	 */
	private static SharedPreferences sp(Context context) {
		if (context == null) {
			context = App.getContext();
		}
		return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key, String defValue) {
		return sp(context).getString(key, defValue);
	}

	public static boolean putString(Context context, String key, String value) {
		// commit() writes before returning, so the calling thread waits for the disk write.
		return sp(context).edit().putString(key, value).commit();
	}

	public static String getBusinessCode(Context context) {
		// Returns "" when nothing is stored under the key.
		return getString(context, BUSINESS_CODE, "");
	}

	public static boolean putBusinessCode(Context context, String value) {
		return putString(context, BUSINESS_CODE, value);
	}

	public static boolean putUser(Context context, String value) {
		return putString(context, USER, value);
	}

	public static boolean putUserId(Context context, String value) {
		return putString(context, USER_ID, value);
	}

	public static boolean putMiNiShopId(Context context, String value) {
		return putString(context, MINI_SHOP_ID, value);
	}

	public static String getLastUserId(Context context) {
		return getString(context, LAST_USER_ID, "");
	}

	public static boolean putLastUserId(Context context, String value) {
		return putString(context, LAST_USER_ID, value);
	}

	public static String getCurrentCity() {
		return getString(null, CURRENT_CITY, "");
	}

	public static boolean putCurrentCity(String value) {
		return putString(null, CURRENT_CITY, value);
	}

	public static String getCurrentLocation(Context context) {
		return getString(context, CURRENT_LOCATION, "");
	}

	public static String getCityPlatFormNo() {
		return getString(null, CITY_PLATFORM_NO, "");
	}

	public static boolean putCityPlatFormNo(String value) {
		return putString(null, CITY_PLATFORM_NO, value);
	}

	public static String getRecommendStartTime() {
		// Returns NO_TIME until a start time is stored; SystemUtil.compareTime treats NO_TIME like
		// an empty value.
		return getString(null, RECOMMEND_START_TIME, NO_TIME);
	}

	public static boolean putRecommendStartTime(String value) {
		return putString(null, RECOMMEND_START_TIME, value);
	}

	public static String getRecommendEndTime() {
		// Same NO_TIME default as the start time.
		return getString(null, RECOMMEND_END_TIME, NO_TIME);
	}

	public static boolean putRecommendEndTime(String value) {
		return putString(null, RECOMMEND_END_TIME, value);
	}
}
