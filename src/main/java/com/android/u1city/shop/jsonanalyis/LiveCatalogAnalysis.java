/*
 * Maps each entry of Result.rows to a BasePojo, with typeId as the id, typeName as the name and
 * typeUrl as the url, keeping the response order.
 */
package com.android.u1city.shop.jsonanalyis;

import com.android.u1city.shop.model.BasePojo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveCatalogAnalysis extends BaseAnalysis {
	List<BasePojo> datas=null;
	public LiveCatalogAnalysis(JSONObject jsonObject) {
		super(jsonObject);
		// Set before the try, so getDatas yields an empty list rather than null on failure.
		datas=new ArrayList<BasePojo> ();
		try {
			JSONObject result = new JSONObject(jsonObject.getString("Result"));
			
			JSONArray orders = result.getJSONArray("rows");
			for (int i = 0; i < orders.length(); i++) {
				
				BasePojo model = new BasePojo();
				JSONObject orderA = (JSONObject)orders.opt(i);	
		     	// Any missing key here ends the loop, and earlier entries stay in datas.
		     	model.setId(orderA.getInt("typeId"));
		     	model.setName(orderA.getString("typeName"));
		     	model.setUrl(orderA.getString("typeUrl"));
				datas.add(model);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public List<BasePojo> getDatas() {
		return datas;
	}
}
