/*
 * Parses a paged list of shared-order records into ArticleInfo objects. The constructor reads
 * "total" and walks "shareOrderRecordList". For each record it copies the title, creation time,
 * shop and trade ids, price, picture and share image. Any JSONException ends the loop, and the
 * entries already added are kept.
 */
package com.android.u1city.shop.jsonanalyis;

import app.talsanix.model.ArticleInfo;
import app.talsanix.model.OrderItem;

import com.android.yyc.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderTabAnalysis extends BaseAnalysis {
	
	private List<ArticleInfo> datas ;
	private int totalCount ;
	private List<OrderItem> orderItems = new ArrayList<OrderItem>() ;
	public OrderTabAnalysis(JSONObject json){
		super(json) ;
		datas = new ArrayList<ArticleInfo>() ;
		try {
			JSONObject jsonObject = new JSONObject(json.getString("Result").toString()) ;
			totalCount = jsonObject.getInt("total") ;
			JSONArray jsonArray = new JSONArray(jsonObject.getString("shareOrderRecordList")) ;
			for(int i = 0 ; i < jsonArray.length(); i++) {
				ArticleInfo articleInfo = new ArticleInfo() ;
				JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i) ;
				articleInfo.setTitle(jsonObject2.getString("title")) ;
				articleInfo.setAddtime(jsonObject2.getString("created")) ;
				
				// itemWikepediaId and price are tested as text before getInt or getDouble, because
				// an empty string would throw and stop all parsing; when the text is empty the
				// field is left unset.
				if(!StringUtils.isEmpty(jsonObject2.getString("itemWikepediaId"))) {
					articleInfo.setArticleId(jsonObject2.getInt("itemWikepediaId"));
				}
				articleInfo.setTmallShopId(jsonObject2.getInt("tmallShopId"));
				articleInfo.setTid(jsonObject2.getString("tid"));
				
				if(!StringUtils.isEmpty(jsonObject2.getString("price"))) {
					articleInfo.setItemPrice(jsonObject2.getDouble("price"));
				}
				// The "features" value is stored as the current-price text, and "localItemUrl"
				// becomes the picture URL.
				articleInfo.setCurrentPrice(jsonObject2.getString("features"));
				articleInfo.setPicurl(jsonObject2.getString("localItemUrl"));
				
				articleInfo.setLocalItemId(jsonObject2.getInt("localItemId"));
				articleInfo.setShareOrderPic(jsonObject2.getString("shareOrderPic"));
				datas.add(articleInfo) ;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	public List<ArticleInfo> getDatas() {
		return datas;
	}
	public int getTotalCount() {
		return totalCount;
	}
}
