/*
 * Parses a consult-record response into a list of ConsultRecordInfo and a total count. Code and
 * Message come from the base class's getValue. Each element of Result.records becomes one entry
 * carrying shop id, name, picture, unread count and content.
 */
package com.android.u1city.shop.jsonanalyis;

import app.talsanix.model.ConsultRecordInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConsultRecordAnalysis extends BaseAnalysis {
	private JSONObject json;

	private String code = "";
	private String msg = "";
	private List<ConsultRecordInfo> datas;
	private int total;

	public ConsultRecordAnalysis(JSONObject json) {
		super(json);
		this.json = json;
		code = getValue("Code");
		msg = getValue("Message");
		// The list is created before the try, so getDatas never returns null even when Result
		// fails to parse.
		datas = new ArrayList<ConsultRecordInfo>();
		try {
			JSONObject Result = new JSONObject(json.getString("Result")
					.toString());
			total = Result.getInt("total");
			JSONArray newAreaModel = Result.getJSONArray("records");
			for (int i = 0; i < newAreaModel.length(); i++) {
				JSONObject proObj = (JSONObject) newAreaModel.opt(i);
				ConsultRecordInfo info = new ConsultRecordInfo();
				info.setTmallShopId(proObj.getString("tmallShopId"));
				info.setName(proObj.getString("name"));
				info.setPicPath(proObj.getString("picPath"));
				// getInt throws on a non-numeric value, which stops the loop and keeps only the
				// earlier records.
				info.setUnReadMessageCount(proObj.getInt("unReadMessageCount"));
				info.setContent(proObj.getString("content"));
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

	@Override
	public String msg() {
		return msg;
	}

	// 获取当前数据库的记录总数
	public int getRecordCount() {
		return total;
	}

	// 获取每一条数据
	public List<ConsultRecordInfo> getDatas() {
		return datas;
	}

}
