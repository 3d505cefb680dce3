/*
 * Reads platformTagModels from the parsed Result and builds one InfiterGoodscatalog per tag from
 * its name and id. The catalogs keep the response order, and every one gets the filter flag 0.
 */
package com.android.u1city.shop.jsonanalyis;

import app.talsanix.model.InfiterGoodscatalog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品筛选分类解析类
 * 
 */
public class InfiterGoodsAnalysis extends BaseAnalysis {
	/**
	 * Created at declaration, so getDatas returns an empty list, not null, when parsing fails.
	 */
	private ArrayList<InfiterGoodscatalog> datas =new ArrayList<InfiterGoodscatalog>();

	public InfiterGoodsAnalysis(JSONObject jsonObject) {
		super(jsonObject);
		try {
			JSONObject Result = new JSONObject(jsonObject.getString("Result"));
			JSONArray orders = Result.getJSONArray("platformTagModels");
            // Passed unchanged to every catalog, so all of them start with flag 0.
            int isfiter=0;
			for (int i = 0; i < orders.length(); i++) {
				JSONObject order = (JSONObject) orders.opt(i);
				int tagId = order.getInt( "tagId");		
				String  tagName=order.getString("tagName");
				InfiterGoodscatalog model =new InfiterGoodscatalog(tagName,tagId,isfiter);
				datas.add(model);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public ArrayList<InfiterGoodscatalog> getDatas() {
		return datas;
	}
}
