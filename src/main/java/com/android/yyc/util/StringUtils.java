/*
 * Null-tolerant string checks plus small split and cleanup helpers.
 */
package com.android.yyc.util;

/**
 * 字符串工具。
 */
public class StringUtils {

	/** null、""、"null"（JSON 的 null 读成字符串）都算空 */
	public static boolean isEmpty(String str) {
		// Only the exact lowercase "null" counts; "NULL" or " null" do not.
		return str == null || str.length() == 0 || "null".equals(str);
	}

	/** 去掉首尾空白后为空 */
	public static boolean isBlank(String str) {
		// Unlike isEmpty, "null" is not blank here.
		return str == null || str.trim().length() == 0;
	}

	public static boolean isEquals(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	/** 去掉 BMP 以外的字符（emoji 等代理对） */
	public static String filterEmoji(String source) {
		if (source == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(source.length());
		for (int i = 0; i < source.length(); i++) {
			char c = source.charAt(i);
			// Drops every surrogate char, so all characters outside the Basic Multilingual Plane
			// vanish: "a😀b" becomes "ab".
			if (!Character.isHighSurrogate(c) && !Character.isLowSurrogate(c)) {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/** 晒单图片串按 ';' 分组 */
	public static String[] sharePicSemicolonHandle(String str) {
		if (isEmpty(str)) {
			return new String[0];
		}
		// split drops trailing empty parts: "a;b;" gives two items, while "a;;b" gives three with
		// an empty middle one.
		return str.split(";");
	}

	/** 一组晒单图片按 ',' 分开 */
	public static String[] shareCommaHandle(String str) {
		if (isEmpty(str)) {
			return new String[0];
		}
		return str.split(",");
	}

	/** 去掉空格（关键字随后由 URLEncoder 编码，不能先换成 %20） */
	public static String spaceReplace(String str) {
		if (str == null) {
			return null;
		}
		// Removes only the ASCII space; tabs and other whitespace stay.
		return str.replace(" ", "");
	}
}
