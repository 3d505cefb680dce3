/*
 * Parses a shop statistics response into a list of ShopStatistic. Here Result is a JSON array
 * rather than an object. Each element supplies a shop name, trade price, turnover, visit volume,
 * and optional logo and shop names.
 */
package com.android.u1city.shop.jsonanalyis;

import app.talsanix.model.ShopStatistic;

import com.android.yyc.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataCenterShopAnalysis extends BaseAnalysis {
	private List<ShopStatistic> datas = new ArrayList<ShopStatistic>();
	private int totalCount;

	public DataCenterShopAnalysis(JSONObject json) {
		super(json);
		try {
			// Result is parsed as an array, so an object-shaped Result throws and leaves datas
			// empty.
			JSONArray result = new JSONArray(json.getString("Result"));
			for (int i = 0; i < result.length(); i++) {
				JSONObject jsonObjectTemp = (JSONObject) result.opt(i);
				ShopStatistic shopStatistic = new ShopStatistic();
				shopStatistic.setAgentShopName(jsonObjectTemp.getString("agentShopName"));
				String logoUrl = jsonObjectTemp.getString("logoUrl");
				// logoUrl is copied only when non-empty. Otherwise the field keeps ShopStatistic's
				// own default.
				if(!StringUtils.isEmpty(logoUrl)){
					shopStatistic.setLogoUrl(logoUrl);
				}
				// tradePrice is read as a double; turnOver and visitVolume must parse as ints, or
				// the loop stops at that element.
				shopStatistic.setTradePrice(jsonObjectTemp.getDouble("tradePrice"));
				shopStatistic.setTurnOver(jsonObjectTemp.getInt("turnOver"));
				shopStatistic.setVisitVolume(jsonObjectTemp.getInt("visitVolume"));
				String tmallShopName = jsonObjectTemp.getString("tmallShopName");
				// tmallShopName follows the same non-empty rule as logoUrl.
				if(!StringUtils.isEmpty(tmallShopName)){
					shopStatistic.setTmallShopName(tmallShopName);
				}
				datas.add(shopStatistic);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public List<ShopStatistic> getDatas() {
		return datas;
	}

}
