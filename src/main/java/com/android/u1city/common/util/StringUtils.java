package com.android.u1city.common.util;

/**
 * 字符串工具（与 com.android.yyc.util.StringUtils.isEmpty 同义）。
 */
public class StringUtils {

	/** null、""、"null" 都算空 */
	public static boolean isEmpty(String str) {
		return com.android.yyc.util.StringUtils.isEmpty(str);
	}
}
