/*
 * A Volley JSON request that routes both success and error to a single HttpCallBack and decodes
 * the response body itself. The retry policy gives one attempt of 7000 ms with no retries.
 */
package com.android.u1city.shop.callback;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Volley JSON 请求，结果交给 HttpCallBack
 */
public class RequestJsonObject extends JsonObjectRequest {

	public RequestJsonObject(int method, String url, JSONObject jsonRequest, HttpCallBack callBack) {
		super(method, url, jsonRequest, callBack, callBack);
		setRetryPolicy(new DefaultRetryPolicy(7000, 0, 1f));
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		try {
			// Decodes with the charset from the headers, falling back to UTF-8 when none is given;
			// an unsupported charset or invalid JSON becomes a ParseError sent to the callback's
			// error side.
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
			return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JSONException e) {
			return Response.error(new ParseError(e));
		}
	}
}
