/*
 * Parses a message list. Code and Message are read first. Result then gives the total and one
 * MymessageInfo per appMessages entry, holding the record id, title, creation text, read flag,
 * link id and source. success() reports whether the code is "000", and a failed key ends the loop
 * with the rows built so far.
 */
package com.android.u1city.shop.jsonanalyis;

import app.talsanix.model.MymessageInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取我的消息类
 * 
 * 
 */
public class MymessageAnalysis extends BaseAnalysis {
	private String code = "";
	private String msg = "";

	private int total;

	private JSONObject json;
	private List<MymessageInfo> datas;

	public MymessageAnalysis(JSONObject jsonObject) {
		super(jsonObject);
		json = jsonObject;
		// Read before the try, so success and msg work even if Result fails to parse.
		code = this.getValue("Code");
		msg = this.getValue("Message");
		datas = new ArrayList<MymessageInfo>();

		try {
			JSONObject obj = new JSONObject(json.getString("Result").toString());
			total = obj.getInt("total");

			JSONArray orders = obj.getJSONArray("appMessages");
			for (int i = 0; i < orders.length(); i++) {
				JSONObject orderA = (JSONObject) orders.opt(i);
				MymessageInfo model = new MymessageInfo();

				model.setRecordId(orderA.getInt("recordId"));
				model.setTitile(orderA.getString("title"));
				model.setCreated(orderA.getString("created"));
				// The response key is readed, and its boolean becomes the read flag.
				model.setRead(orderA.getBoolean("readed"));
				model.setLinkId(orderA.getString("linkId"));
				model.setMessageFrom(orderA.getString("messageFrom"));
				datas.add(model);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public boolean success() {
		if ("000".equals(code))
			return true;
		else
			return false;
	}

	public String msg() {
		return msg;
	}

	/**
	 * Comes from Result.total, not from the size of getDatas.
	 */
	public int getTotalCount() {
		return total;
	}

	public List<MymessageInfo> getDatas() {
		return datas;
	}
}
