/*
 * Parses an income response. Code and Message are taken first through getValue. Result then gives
 * a record total, three summary amounts formatted to two decimals, and one IncomeInfo per
 * incomeItems entry. success() is true only for code "000". If Result parsing fails partway, the
 * summaries stay "" and datas holds the rows built before the failure.
 */
package com.android.u1city.shop.jsonanalyis;

import app.talsanix.model.IncomeInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取收益解析类
 * 
 * 
 */
public class IncomeAnalysis extends BaseAnalysis {
	private String code = "";
	private String msg = "";

	private int total;
	private String strTotalIncome = "";
	private String strWaitCalcIncome = "";
	private String alreadyCalcIncome = "";
	private JSONObject json;
	private List<IncomeInfo> datas;

	public IncomeAnalysis(JSONObject jsonObject) {
		super(jsonObject);
		json = jsonObject;
		// Read before the try, so success and msg do not depend on Result parsing.
		code = this.getValue("Code");
		msg = this.getValue("Message");
		datas = new ArrayList<IncomeInfo>();

		try {
			JSONObject obj = new JSONObject(json.getString("Result").toString());
			total = obj.getInt("total");

			// Amounts become text with two decimals, so 1234.5 gives "1234.50".
			strTotalIncome = String.format("%.2f",obj.getDouble("totalIncome"));
			strWaitCalcIncome = String.format("%.2f",obj.getDouble("waitCalcIncome"));
			alreadyCalcIncome = String.format("%.2f",obj.getDouble("alreadyCalcIncome"));
			 
			JSONArray orders = obj.getJSONArray("incomeItems");
			for (int i = 0; i < orders.length(); i++) {
				JSONObject orderA = (JSONObject) orders.opt(i);
				IncomeInfo model = new IncomeInfo();
				model.setIncomeDate(orderA.getString("incomeDate"));
				
				orderA.getDouble("incomeMoney");
				// Prefixed with a plus sign, so an incomeMoney of 3.456 is shown as "+3.46".
				model.setIncomeMoney("+"+String.format("%.2f",orderA.getDouble("incomeMoney")));
		
				model.setRealFee(orderA.getString("realFee"));
				model.setIncomeType(orderA.getInt("incomeType"));
				model.setItemLogoUrl(orderA.getString("itemLogoUrl"));
				model.setPaymentDay(orderA.getInt("paymentDay"));
				model.setShopNick(orderA.getString("shopNick"));
				model.setBuyType(orderA.getInt("buyType"));
				datas.add(model);
			}

			} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Compares with the constant first, so a null code gives false rather than an exception.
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

	/**
	 * Comes from Result.total, not from the size of getDatas.
	 */
	public int getRecordCount() {
		return total;
	}

	public List<IncomeInfo> getDatas() {
		return datas;
	}
	public String GetTotalIncome(){
	 return	strTotalIncome ;
	}
	public String GetWaitCalcIncome(){
	return	strWaitCalcIncome	;
	}
	public String GetAlreadyCalcIncome(){
		return alreadyCalcIncome;
	}

}
