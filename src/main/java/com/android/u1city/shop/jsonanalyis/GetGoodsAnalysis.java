/*
 * Turns a goods list response into ProductInfo items. Result is parsed again, total and
 * updatesCount are read, and then each entry of the localItems string is mapped field by field.
 * Text fields that hold the literal "null" become empty, and a real picture URL gets a thumbnail
 * suffix. A failure on any key ends the loop, so getDatas holds the items built before it and the
 * counts keep whatever was read.
 */
package com.android.u1city.shop.jsonanalyis;

import app.talsanix.model.ProductInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品(我的商品，商品列表,商品搜索)解析类
 * 
 */
public class GetGoodsAnalysis extends BaseAnalysis {
	private int totalCount;
	private int updatesCount;
	private List<ProductInfo> datas;

	public GetGoodsAnalysis(JSONObject jsonObject) {
		super(jsonObject);
		try {
			// Created before any parsing call, so datas is an empty list, not null, when the
			// response is broken.
			datas = new ArrayList<ProductInfo>();
			JSONObject order = new JSONObject(jsonObject.getString("Result"));
			totalCount = order.getInt("total");
			updatesCount = order.getInt("updatesCount");
			// localItems is read as a string and parsed again, so it must hold JSON array text.
			JSONArray orders = new JSONArray(order.getString("localItems"));
			for (int i = 0; i < orders.length(); i++) {
				JSONObject orderA = (JSONObject) orders.opt(i);
				ProductInfo model = new ProductInfo();
				
				int localItemId = orderA.getInt("localItemId");
				int recordId = orderA.getInt("recordId");
				String picUrl ="", title = orderA.getString("title");
				
				if (title == null || title.equals("null"))
					title = "";
				picUrl = orderA.getString("picUrl");
				// Only a real URL gets the suffix: "a.jpg" becomes "a.jpg_160x160q90.jpg", while
				// "null" becomes "" with no suffix.
				if (picUrl == null || picUrl.equals("null"))
					picUrl = "";
				else
					picUrl += "_160x160q90.jpg";
				
				double price = orderA.getDouble("price");
				double promotionPrice = orderA.getDouble("promotionPrice");
				double commission = orderA.getDouble("commission");
				model.setDividendAmount(commission);//佣金
				
				model.setProductId(localItemId);
				model.setRecordId(recordId);
				boolean isDis = orderA.getBoolean("distributed");
				boolean isHot = orderA.getBoolean("hot");
				boolean isRecommend = orderA.getBoolean("recommend");
				int num = orderA.getInt("num");
				String recommendText = orderA.getString("recommendMsg");
				if (recommendText == null || recommendText.equals("null"))
					recommendText = "";
				// The distributed flag is stored as an int: true gives 1 and false gives 0.
				if(isDis)
					model.setIsMiniProduct(1);
				else model.setIsMiniProduct(0);
				model.setCollect(orderA.getBoolean("favorite"));
				model.setNum(num);
				model.setProductName(title);
				model.setHot(isHot);
				model.setRecommend(isRecommend);
				model.setProductPic(picUrl);
				model.setRetailPrice(price);
				model.setPromotionPrice(promotionPrice);
				model.setRecommendText(recommendText);
				
				datas.add(model);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public List<ProductInfo> getDatas() {
		return datas;
	}

	/**
	 * @return 符合条件的总量
	 */
	public int getTotalCount() {
		return totalCount;
	}
	
	/**
	 * Read from updatesCount, and stays 0 if Result could not be parsed up to that key.
	 */
	public int getUpdatesCount() {
		return updatesCount;
	}
}
