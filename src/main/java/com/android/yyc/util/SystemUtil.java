/*
 * Gets a device id with a stored UUID fallback, makes MD5 hex hashes, and keeps the recommended
 * time window in PreferencesUtils. An earlier time replaces the stored start and a later one
 * replaces the end. compareTime treats missing values as equal, so nothing is written then.
 */
package com.android.yyc.util;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * 设备与时间等系统工具。
 */
public class SystemUtil {
	private static final String KEY_UUID = "deviceUUID";
	private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/** 设备标识：ANDROID_ID，取不到时用一次生成并保存的随机 UUID */
	public static String getUUID(Context context) {
		String id = null;
		try {
			id = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A blank id or this one fixed value counts as missing, and the stored UUID is used
		// instead.
		if (!StringUtils.isBlank(id) && !"9774d56d682e549c".equals(id)) {
			return id;
		}
		id = PreferencesUtils.getString(context, KEY_UUID, "");
		// The UUID is generated once and saved, so later calls return the same value.
		if (StringUtils.isEmpty(id)) {
			id = UUID.randomUUID().toString();
			PreferencesUtils.putString(context, KEY_UUID, id);
		}
		return id;
	}

	/** 32 位小写十六进制 MD5 */
	public static String authMD5(String str) throws NoSuchAlgorithmException {
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		byte[] digest;
		try {
			digest = md5.digest(str.getBytes("UTF-8"));
		} catch (java.io.UnsupportedEncodingException e) {
			digest = md5.digest(str.getBytes());
		}
		StringBuilder sb = new StringBuilder(32);
		for (byte b : digest) {
			// Masking after the shift handles negative bytes: 0xff gives "ff". forDigit is
			// lowercase and keeps a leading zero, so 16 bytes give 32 characters.
			sb.append(Character.forDigit((b >> 4) & 0xf, 16));
			sb.append(Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}

	/**
	 * 推荐时间比已记录的开始时间早时，记为新的开始时间。
	 * @return 是否更新了开始时间
	 */
	public static boolean compareRecommendStartTime(String startTime, String recommendTime) {
		// While the stored start is NO_TIME or empty, compareTime returns 0, so no start is
		// written.
		if (compareTime(recommendTime, startTime) < 0) {
			PreferencesUtils.putRecommendStartTime(recommendTime);
			return true;
		}
		return false;
	}

	/**
	 * 推荐时间比已记录的结束时间晚时，记为新的结束时间。
	 * @return 是否更新了结束时间
	 */
	public static boolean compareRecommendEndTime(String endTime, String recommendTime) {
		if (compareTime(recommendTime, endTime) > 0) {
			PreferencesUtils.putRecommendEndTime(recommendTime);
			return true;
		}
		return false;
	}

	/** 比较两个 "yyyy-MM-dd HH:mm:ss" 时间；任一为空时返回 0 */
	private static int compareTime(String a, String b) {
		if (StringUtils.isEmpty(a) || StringUtils.isEmpty(b)
				|| PreferencesUtils.NO_TIME.equals(a) || PreferencesUtils.NO_TIME.equals(b)) {
			return 0;
		}
		SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT);
		try {
			Date da = format.parse(a);
			Date db = format.parse(b);
			return da.compareTo(db);
		} catch (ParseException e) {
			// Unparsable input falls back to string order, which matches time order for strings in
			// the same fixed-width pattern.
			return a.compareTo(b);
		}
	}

	/** SD 卡是否可读写；不可用时提示 */
	public static boolean sdCardIsRead(Context context) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return true;
		}
		ToastUtil.showToast("请检查SD卡是否挂载");
		return false;
	}
}
