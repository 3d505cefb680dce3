/*
 * Parses an income-by-shop response. Code and Message are read first. Result then gives the total
 * and one IncomeShopInfo per miniShopIncomeList entry, with agentShopId as the shop id and
 * totalFee as two-decimal text. A failing key ends the loop and keeps the rows built so far.
 */
package com.android.u1city.shop.jsonanalyis;

import app.talsanix.model.IncomeShopInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取收益小店列表解析类
 * 
 * 
 */
public class IncomeShopAnalysis extends BaseAnalysis {
	private String code = "";
	private String msg = "";

	private int total;
	private JSONObject json;
	private List<IncomeShopInfo> datas;

	public IncomeShopAnalysis(JSONObject jsonObject) {
		super(jsonObject);
		json = jsonObject;
		// Taken before the try, so success and msg stay usable even when Result fails to parse.
		code = this.getValue("Code");
		msg = this.getValue("Message");
		datas = new ArrayList<IncomeShopInfo>();

		try {
			JSONObject obj = new JSONObject(json.getString("Result").toString());
			total = obj.getInt("total");

			JSONArray orders = obj.getJSONArray("miniShopIncomeList");
			for (int i = 0; i < orders.length(); i++) {
				JSONObject orderA = (JSONObject) orders.opt(i);
				IncomeShopInfo model = new IncomeShopInfo();
				model.setShopId(orderA.getInt("agentShopId"));
				model.setShopPicUrl(orderA.getString("shopPicUrl"));
				model.setShopNick(orderA.getString("shopNick"));
				// The fee is kept as text, so 88.1 becomes "88.10".
				model.setTotalFee(String.format("%.2f",orderA.getDouble("totalFee")));
				datas.add(model);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * True only for code "000"; a null code gives false.
	 */
	public boolean success() {
		if ("000".equals(code))
			return true;
		else
			return false;
	}

	public String msg() {
		return msg;
	}

	public int getRecordCount() {
		return total;
	}

	public List<IncomeShopInfo> getDatas() {
		return datas;
	}
}
