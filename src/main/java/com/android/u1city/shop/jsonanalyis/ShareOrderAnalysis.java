/*
 * Keeps only the response's "Code" and "Message", read through the base class's getValue; no
 * result payload is parsed.
 */
package com.android.u1city.shop.jsonanalyis;

import org.json.JSONObject;

public class ShareOrderAnalysis extends BaseAnalysis {

	private String code = "";
	private String msg = "";

	private JSONObject json;

	public ShareOrderAnalysis(JSONObject json) {
		super(json);
		this.json = json;
		code = getValue("Code");
		msg = getValue("Message");
	}
}
