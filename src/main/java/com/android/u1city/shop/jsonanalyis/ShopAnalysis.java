/*
 * Turns the shop-info response into one ShopInfo and a list of ProductInfo, all inside the
 * constructor; the getters only hand out what it stored. The "Result" field holds JSON as a
 * string, so it is parsed a second time.
 */
package com.android.u1city.shop.jsonanalyis;

import app.talsanix.model.ProductInfo;
import app.talsanix.model.ShopInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析我的小店信息（IMiniApp.GetMiniShopInfo）：店铺资料和在售商品
 */
public class ShopAnalysis extends BaseAnalysis {
	private ShopInfo shop;
	private List<ProductInfo> datas = new ArrayList<ProductInfo>();
	private int total;

	public ShopAnalysis(JSONObject json) {
		super(json);
		// Any JSONException ends parsing and is only printed. If "Result" itself fails, shop stays
		// null; otherwise shop may be half filled, datas keeps the items read so far, and total
		// stays 0 unless it was already read.
		try {
			JSONObject obj = new JSONObject(json.getString("Result"));
			shop = new ShopInfo();
			int agentShopId = obj.getInt("agentShopId");
			shop.setShopId(agentShopId);
			shop.setCustomerId(obj.getInt("agentId"));
			shop.setShopName(obj.getString("agentShopName"));
			shop.setNotice(obj.getString("notice"));
			shop.setLogo(obj.getString("logoUrl"));
			shop.setBack(obj.getString("backImgUrl"));
			// optString and optDouble give "" and 0 when the key is absent, while every get call
			// throws instead.
			shop.setBusinessId(obj.optString("businessId"));
			total = obj.getInt("total");

			JSONArray items = obj.getJSONArray("localItems");
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				ProductInfo product = new ProductInfo();
				product.setProductId(item.getInt("localItemId"));
				product.setRecordId(item.getInt("recordId"));
				// Each product takes the shop-level agentShopId read above, not a value from the
				// item.
				product.setAgentShopId(agentShopId);
				product.setProductPic(item.getString("picUrl"));
				product.setProductName(item.getString("title"));
				product.setRecommendText(item.getString("recommendMsg"));
				product.setPromotionPrice(item.getDouble("promotionPrice"));
				product.setRetailPrice(item.getDouble("price"));
				product.setMaxIncome(item.optDouble("commission", 0));
				product.setNum(item.getInt("num"));
				product.setCollect(item.getBoolean("favorite"));
				product.setTmallShopName(item.getString("tmallShopName"));
				datas.add(product);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public ShopInfo GetShopInfo() {
		return shop;
	}

	public List<ProductInfo> getDatas() {
		return datas;
	}

	/**
	 * This is the server's "total" field and is not computed from getDatas().size().
	 */
	public int getTotalCount() {
		return total;
	}
}
