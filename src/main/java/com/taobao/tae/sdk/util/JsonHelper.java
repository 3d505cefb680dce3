/*
 * Thin Gson wrappers: each call builds a new Gson instance, and the two parse methods deserialize
 * through TypeToken subclasses so Gson sees the full generic type of Result.
 */
package com.taobao.tae.sdk.util;

import com.alibaba.external.google.gson.Gson;
import com.alibaba.external.google.gson.reflect.TypeToken;
import com.taobao.tae.sdk.model.LoginResultData;
import com.taobao.tae.sdk.model.Result;

public final class JsonHelper {
	/**
	 * Uses the token's Type rather than a Class, which keeps generic arguments such as
	 * Result<String> that a Class value cannot carry.
	 */
	public static Object fromJson2(String json, TypeToken<?> typeToken) {
		Gson localGson = new Gson();
		return localGson.fromJson(json, typeToken.getType());
	}

	public static <T> T fromJson3(String json, Class<T> type) {
		Gson localGson = new Gson();
		return localGson.fromJson(json, type);
	}

	public static Result<LoginResultData> parseLoginResult(String json) {
		Result<LoginResultData> loginResultData = (Result) fromJson2(json,
				new LoginResultTypeToken());
		return loginResultData;
	}

	public static Result<String> parseStringResult(String json) {
		Result<String> stringResult = (Result) fromJson2(json,
				new StringResultTypeToken());
		return stringResult;
	}

	public static String toJson2(Object src) {
		Gson localGson = new Gson();
		return localGson.toJson(src);
	}
}
