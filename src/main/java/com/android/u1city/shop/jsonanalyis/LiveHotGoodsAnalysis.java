/*
 * Parses one of two goods lists into BasePojo items, chosen by the constructor's type. Type 0
 * reads recommended items from platFormRecommItemModels, and any other value reads
 * platFormItemModels. Both paths read Result.total first, so a missing total leaves datas empty.
 * Prices are set only when their text is not empty, and the second price is kept as text in the
 * placeholder field.
 */
package com.android.u1city.shop.jsonanalyis;

import com.android.u1city.shop.model.BasePojo;
import com.android.yyc.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveHotGoodsAnalysis extends BaseAnalysis {
	List<BasePojo> datas=null;
	private int totalCount = 0;
	public LiveHotGoodsAnalysis(JSONObject jsonObject,int type) {
		super(jsonObject);
		datas=new ArrayList<BasePojo> ();
		// For example, type 0 takes itemId, itemTitle and itemUrl, while type 1 or -1 takes
		// localItemId, title and picUrl.
		if(type==0){
			analysisHotGoods(jsonObject);
		}else{
			analysisGoodsListCatalog(jsonObject);
		}

	}

	
	private void analysisGoodsListCatalog(JSONObject jsonObject){
		try {
			JSONObject result = new JSONObject(jsonObject.getString("Result"));
			totalCount = result.getInt("total");
			JSONArray orders = result.getJSONArray("platFormItemModels");
			for (int i = 0; i < orders.length(); i++) {
				BasePojo model = new BasePojo();
				JSONObject order = (JSONObject)orders.opt(i);	
				model.setId(order.getInt("localItemId"));
				model.setTitle(order.getString("title"));
				model.setUrl(order.getString("picUrl"));
				// The price text is checked first, so empty text leaves the BasePojo price unset
				// instead of failing in getDouble.
				if(!StringUtils.isEmpty(order.getString("price"))){
					model.setPrice(order.getDouble("price"));
				}
				// The promotion price stays text, and empty text is stored as "0".
				if(!StringUtils.isEmpty(order.getString("promotionPrice"))){
					model.setPlaceholderStr( order.getString("promotionPrice"));
				}else{
					model.setPlaceholderStr( "0");
				}
				datas.add(model);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void analysisHotGoods(JSONObject jsonObject){
		try {
			JSONObject result = new JSONObject(jsonObject.getString("Result"));
			totalCount = result.getInt("total");
			JSONArray orders = result.getJSONArray("platFormRecommItemModels");
			for (int i = 0; i < orders.length(); i++) {
				BasePojo model = new BasePojo();
				JSONObject order = (JSONObject)orders.opt(i);	
				model.setId(order.getInt("itemId"));
				model.setTitle(order.getString("itemTitle"));
				model.setUrl(order.getString("itemUrl"));
				if(!StringUtils.isEmpty(order.getString("price"))){
					model.setPrice(order.getDouble("price"));
				}
				// itemPrice is stored as text without an emptiness check, unlike price.
				model.setPlaceholderStr( order.getString("itemPrice"));
				// Any positive isHasCollect, such as 1 or 2, marks the item as stored; 0 or a
				// negative value does not.
				if(order.getInt("isHasCollect")>0){
					model.setStore(true);
				}else{
					model.setStore(false);
				}
				datas.add(model);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public List<BasePojo> getDatas() {
		return datas;
	}

	public int getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	/**
	 * Replaces the parsed list, and later getDatas calls return this one.
	 */
	public void setDatas(List<BasePojo> datas) {
		this.datas = datas;
	}
}
