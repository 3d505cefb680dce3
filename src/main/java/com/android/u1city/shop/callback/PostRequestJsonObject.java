/*
 * A Volley POST request that sends a form-parameter map and parses the reply body into a
 * JSONObject. One HttpCallBack serves as both the error listener, which is passed to the
 * superclass, and the success listener, which deliverResponse calls. So a single object receives
 * every outcome, with its loading indicator handled there.
 */
package com.android.u1city.shop.callback;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PostRequestJsonObject extends Request<JSONObject>{

    private Response.Listener<JSONObject> callBack;
	
	private Map<String, String> params;

	private RetryPolicy retryPolicy;
	
	/**
	 * The callback is registered with super as the ErrorListener and kept here for successful
	 * deliveries.
	 */
	public PostRequestJsonObject(String url, Map<String, String> params,HttpCallBack callBack) {
		super(Method.POST, url,callBack);
		this.callBack = callBack;
		this.params = params;
	}

	@Override
	public RetryPolicy getRetryPolicy() {
		// Built lazily once, with a 10000 ms timeout, one retry and Volley's default backoff
		// multiplier. Later calls return the same instance.
		if (retryPolicy == null) retryPolicy = new DefaultRetryPolicy(
				10000,
				1,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		return retryPolicy; 
	}
	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		// Volley form-encodes this map into the POST body.
		return params;
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(
			NetworkResponse p_Response) {
		 Response<JSONObject> response;
	        try {
	            // The charset comes from the Content-Type header, and HttpHeaderParser falls back
	            // to its default when none is given.
	            String m_JsonString = new String(
	                    p_Response.data,
	                    HttpHeaderParser.parseCharset(p_Response.headers));
	            response = Response.success(new JSONObject(m_JsonString),
	                    HttpHeaderParser.parseCacheHeaders(p_Response));
	        } catch (UnsupportedEncodingException e) {
	            // An unsupported charset and malformed JSON both become a ParseError, which
	            // reaches the callback's onErrorResponse.
	            response = Response.error(new ParseError(e));
	        } catch (JSONException je) {
	            response = Response.error(new ParseError(je));
	        }
	     return response;
	}

	@Override
	protected void deliverResponse(JSONObject p_ResponseObj) {
		callBack.onResponse(p_ResponseObj);
	}
}
