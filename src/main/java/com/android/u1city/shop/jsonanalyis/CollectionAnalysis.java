/*
 * Parses a favourites response into a list of ProductInfo plus a total count. For each element of
 * itemfavoriteModelList it copies ids, picture, title, prices and shop fields. Optional numeric
 * fields are converted only when their text is non-empty.
 */
package com.android.u1city.shop.jsonanalyis;

import app.talsanix.model.ProductInfo;

import com.android.yyc.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CollectionAnalysis extends BaseAnalysis {

	private List<ProductInfo> datas = new ArrayList<ProductInfo>();
	/**
	 * Taken from Result.total. It stays 0 if parsing fails before that read.
	 */
	private int totalCount;

	public CollectionAnalysis(JSONObject json) {
		super(json);
		try {
			JSONObject result = new JSONObject(json.getString("Result")
					.toString());
			totalCount = result.getInt("total");
			JSONArray jArray = result.getJSONArray("itemfavoriteModelList");
			if(null !=jArray ){
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jsonObject = jArray.getJSONObject(i);
					ProductInfo productInfo = new ProductInfo();
					// The same localItemId value fills both productId and localItemId.
					productInfo.setProductId(jsonObject.getInt("localItemId"));
					productInfo.setLocalItemId(jsonObject.getInt("localItemId"));
					// recordId is read as an int only when its text is non-empty. Otherwise it is
					// left unset.
					if(!StringUtils.isEmpty(jsonObject.getString("recordId"))){
						productInfo.setRecordId(jsonObject.getInt("recordId"));
					}
					productInfo.setProductPic(jsonObject.getString("picUrl"));
					productInfo.setProductName(jsonObject.getString("title"));
					String prirceString = jsonObject.getString("price");
					if(!StringUtils.isEmpty(prirceString)){
						// Decimal text such as "12.50" becomes 12.5. Non-numeric text throws
						// NumberFormatException, which the broad catch below also handles.
						productInfo.setRetailPrice(Double.valueOf(prirceString));
					}
					String promotionPriceString = jsonObject.getString("promotionPrice");
					if(!StringUtils.isEmpty(promotionPriceString)){
						productInfo.setPromotionPrice(Double.valueOf(promotionPriceString));
					}
					String incomeString = jsonObject.getString("income");
					if(!StringUtils.isEmpty(incomeString)){
						productInfo.setDividendAmount(Double.valueOf(incomeString));
					}
					productInfo.setTmallShopId(jsonObject.getInt("tmallShopId"));
					productInfo.setTmallShopName(jsonObject.getString("tmallShopName"));
					productInfo.setTmallShopPicUrl(jsonObject.getString("tmallShopPicUrl"));
					productInfo.setAgentShopId(jsonObject.getInt("agentShopId"));
					datas.add(productInfo);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public List<ProductInfo> getDatas(){
		return this.datas;
	}
	
	public int getTotalCount(){
		return this.totalCount;
	}
}
