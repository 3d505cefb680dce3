/*
 * Parses the regional-specialty response in the constructor into a total, an advertising picture
 * URL and a list of SpecialtyInfo, which the getters return as stored.
 */
package com.android.u1city.shop.jsonanalyis;

import app.talsanix.model.SpecialtyInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地方特产解析 Support.GetRegionalSpecialProductList
 * Result: {total, adPicUrl, specialProductList:[{recordId, title, picUrl}]}
 */
public class SpecialtyAnalysis extends BaseAnalysis {
	private int totalCount;
	private String adPic = "";
	private List<SpecialtyInfo> datas = new ArrayList<SpecialtyInfo>();

	public SpecialtyAnalysis(JSONObject json) {
		super(json);
		// On a JSONException, parsing stops and the error is only printed. Each field keeps its
		// default (0, "" or an empty list) or whatever was read before the failing key.
		try {
			JSONObject result = new JSONObject(json.getString("Result"));
			totalCount = result.getInt("total");
			adPic = result.getString("adPicUrl");
			JSONArray jsonArray = result.getJSONArray("specialProductList");
			for (int i = 0; i < jsonArray.length(); i++) {
				// The loop adds one SpecialtyInfo per array element, in array order.
				JSONObject item = (JSONObject) jsonArray.opt(i);
				SpecialtyInfo info = new SpecialtyInfo();
				info.setRecordId(item.getInt("recordId"));
				info.setTitle(item.getString("title"));
				info.setPicUrl(item.getString("picUrl"));
				datas.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public int getTotalCount() {
		return totalCount;
	}

	public List<SpecialtyInfo> getDatas() {
		return datas;
	}

	// 广告图
	public String GetADPic() {
		return adPic;
	}
}
