/*
 * Parses a store's sale campaigns into SaleInfo entries (title, begin and end time, status), and
 * keeps the response's "Code" and "Message" for its own success and msg overrides. Code and
 * message are read before the try, so they are available even when the "Result" payload fails to
 * parse.
 */
package com.android.u1city.shop.jsonanalyis;

import app.talsanix.model.SaleInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaleAnalysis extends BaseAnalysis {

	private String code = "";
	private String msg = "";
	private int total;
	private List<SaleInfo> datas;

	private JSONObject json;

	public SaleAnalysis(JSONObject json) {
		super(json);
		this.json = json;
		code = getValue("Code");
		msg = getValue("Message");
		datas = new ArrayList<SaleInfo>();
		try {
			JSONObject jsonObject = new JSONObject(json.getString("Result").toString());
			total = jsonObject.getInt("total");
			JSONArray jsonArray = jsonObject.getJSONArray("storeSaleInfoModelList");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject mJsonObject = (JSONObject) jsonArray.opt(i);
				SaleInfo saleInfo = new SaleInfo();
				saleInfo.setSaleTitle(mJsonObject.getString("saleInfo"));
				saleInfo.setStartDate(mJsonObject.getString("beginTime"));
				saleInfo.setEndDate(mJsonObject.getString("endTime"));
				saleInfo.setState(mJsonObject.getInt("saleStatus"));
				datas.add(saleInfo);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean success() {
		// Success means exactly the text "000"; a null or any other code gives false, because
		// equals is called on the literal.
		if ("000".equals(code)) {
			return true;
		} else {
			return false;
		}
	}

	/*
	 * @see com.android.u1city.shop.jsonanalyis.BaseAnalysis#msg()
	 */
	@Override
	public String msg() {
		// Returns the "Message" captured in the constructor, not a value recomputed from the
		// response.
		return msg;
	}

	/**
	 * Returns the server's "total", which is not the number of entries in getDatas.
	 */
	public int getTotalCount() {
		return total;
	}

	public List<SaleInfo> getDatas() {
		return datas;
	}

}
