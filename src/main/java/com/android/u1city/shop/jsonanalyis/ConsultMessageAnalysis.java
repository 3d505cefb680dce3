/*
 * Parses a consult-message response into a list of ConsultMessageInfo and a total count. Code and
 * Message are read inside the try, and then one entry is built for each element of Result.dtoList,
 * in order.
 */
package com.android.u1city.shop.jsonanalyis;

import app.talsanix.model.ConsultMessageInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConsultMessageAnalysis extends BaseAnalysis {
	private JSONObject json;

	private String code = "";
	private String msg = "";
	private List<ConsultMessageInfo> datas;
	/**
	 * Read from Result.total. It stays 0 when parsing fails before that read.
	 */
	private int total;

	public ConsultMessageAnalysis(JSONObject json) {
		super(json);
		try {
			this.json = json;
			code = getValue("Code");
			msg = getValue("Message");
			datas = new ArrayList<ConsultMessageInfo>();
			JSONObject Result = new JSONObject(json.getString("Result")
					.toString());
			total = Result.getInt("total");
			JSONArray dtoList = Result.getJSONArray("dtoList");
			for (int i = 0; i < dtoList.length(); i++) {
				// A missing or mistyped field throws, which ends the loop. Messages already added
				// stay.
				JSONObject obj = (JSONObject) dtoList.opt(i);
				ConsultMessageInfo info = new ConsultMessageInfo();
				info.setAgentId(obj.getInt("agentId"));
				info.setTmallShopId(obj.getInt("tmallShopId"));
				info.setBelong(obj.getString("belong"));
				info.setCreated(obj.getString("created"));
				info.setContent(obj.getString("content"));
				datas.add(info);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean success() {
		// Only the exact code "000" counts as success. A null code gives false.
		return "000".equals(code);
	}

	// 获取当前数据库的记录总数
	public int getRecordCount() {
		return total;
	}

	// 获取每一条数据
	public List<ConsultMessageInfo> getDatas() {
		return datas;
	}

}
