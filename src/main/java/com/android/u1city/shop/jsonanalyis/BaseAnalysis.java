/*
 * Base wrapper for API responses. It keeps the JSON and reads Code and Message when built, and
 * success is true only when Code equals the string compared there. The helper getters print and
 * swallow JSONException.
 */
package com.android.u1city.shop.jsonanalyis;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseAnalysis {
	private String status = "", msg = "";
	private JSONObject json;

	public BaseAnalysis(JSONObject json) {
		this.json = json;
		this.status = getValue("Code");
		this.msg = getValue("Message");
	}

	public boolean success() {
		return "000".equals(this.status);
	}

	public String msg() {
		return this.msg;
	}

	/**
	 * Returns null when the key is missing, so status and msg may be null. success still works
	 * because equals is called on the literal.
	 */
	public String getValue(String param) {
		String strString = null;
		try {
			strString = json.getString(param);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return strString;
	}

	public JSONArray getJsonArray(String param) {
		JSONArray jsonArray = null;
		try {
			jsonArray = json.getJSONArray(param);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}
	
	public JSONObject getJsonObject(String param) {
		JSONObject aResult = null;
		try {
			aResult = json.getJSONObject(param);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return aResult;
	}
	
	
	/**
	 * 获取返回的相应数据中Result中某一项
	 * @param param，需要去的数据的键
	 * @return 返回对应的值
	 */
	public String getValueByResult(String param){
		// Unlike getValue, a failure here returns an empty string. Result is parsed again on every
		// call.
		String strString = "";
		try {
			JSONObject jsonResult=new JSONObject(json.getString("Result"));
			strString = jsonResult.getString(param);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return strString;
	}

}
