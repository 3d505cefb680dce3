/*
 * Parses an article list response into ArticleInfo objects. For list type 3 it also reads
 * advertisement BasePojo objects and a display type. The constructors unwrap the Result text, read
 * total, choose the array key by type and pass it to analysisBaikeList. That method reads the type
 * and baiKeType fields, so they are assigned first. For type 3, non-top items also feed
 * recommendTime into start and end times kept by PreferencesUtils, which outlast this object. A
 * JSONException stops the rest of a constructor and is only printed, so whatever was parsed before
 * it is kept.
 */
package com.android.u1city.shop.jsonanalyis;

import app.talsanix.model.ArticleInfo;

import com.android.u1city.shop.model.BasePojo;
import com.android.yyc.util.PreferencesUtils;
import com.android.yyc.util.StringUtils;
import com.android.yyc.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaiKeAnalysis extends BaseAnalysis {

	private List<ArticleInfo> datas; // 百科的数据
	private int totalCount; // 最大数据量

	/**
	 * Stays null unless type is 3, so getAds returns null for every other list type.
	 */
	private List<BasePojo> ads; // 广告图数据
	private int type = 0; // 列表类型，为3时同时解析广告图
	private int baiKeType = 0; // 资讯的分类
	/**
	 * Keeps 1 unless a type 3 response is parsed by the three-argument constructor.
	 */
	private int showType = 1; // 显示的类型
	public BaiKeAnalysis(JSONObject json, int type, int baiKeType) {
		super(json);
		this.type = type;
		this.baiKeType = baiKeType;
		datas = new ArrayList<ArticleInfo>();
		try {
			this.type = type;
			JSONObject jsonObject = new JSONObject(json.getString("Result"));

			totalCount = jsonObject.getInt("total");

			// Type 1 reads wikipediaModelList; every other type reads itemWikipediaList.
			if (type == 1) {

				JSONArray jsonArray = jsonObject
						.getJSONArray("wikipediaModelList");
				analysisBaikeList(jsonArray);

			} else if (type == 3) {
				ads = new ArrayList<BasePojo>();
				JSONArray jsonArray = jsonObject
						.getJSONArray("itemWikipediaList");

				JSONArray adJsonArray = jsonObject
						.getJSONArray("advertisementApiListModel");
				// Ads are parsed before the articles, so a failure in the ad array still leaves
				// the ads read so far.
				analysisAd(adJsonArray);
				analysisBaikeList(jsonArray);
				// Read after both lists. analysisBaikeList catches its own errors, so a bad
				// article still lets showType be read.
				showType = jsonObject.getInt("showType");
			} else {

				JSONArray jsonArray = jsonObject
						.getJSONArray("itemWikipediaList");

				analysisBaikeList(jsonArray);
			}

		} catch (JSONException e) {

			e.printStackTrace();
		}
	}

	/**
	 * Works like the three-argument form, except that baiKeType stays 0 and showType is never read
	 * and keeps 1.
	 */
	public BaiKeAnalysis(JSONObject json, int type) {
		super(json);
		this.type = type;
		datas = new ArrayList<ArticleInfo>();
		try {
			this.type = type;
			JSONObject jsonObject = new JSONObject(json.getString("Result"));

			totalCount = jsonObject.getInt("total");

			if (type == 1) {

				JSONArray jsonArray = jsonObject
						.getJSONArray("wikipediaModelList");
				analysisBaikeList(jsonArray);

			} else if (type == 3) {
				ads = new ArrayList<BasePojo>();
				JSONArray jsonArray = jsonObject
						.getJSONArray("itemWikipediaList");

				JSONArray adJsonArray = jsonObject
						.getJSONArray("advertisementApiListModel");
				analysisAd(adJsonArray);
				analysisBaikeList(jsonArray);
			} else {

				JSONArray jsonArray = jsonObject
						.getJSONArray("itemWikipediaList");

				analysisBaikeList(jsonArray);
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

	/**
	 * The try sits inside the loop, so a malformed ad is skipped and later ads are still added.
	 * linkId is copied only when advertisementType reads as non-empty.
	 */
	private void analysisAd(JSONArray jsonArray) {
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject2;

			jsonObject2 = (JSONObject) jsonArray.opt(i);

			BasePojo basePojo = new BasePojo();
			try {
				basePojo.setType(jsonObject2.getInt("advertisementType"));
				basePojo.setId(jsonObject2.getInt("advertisementId"));
				basePojo.setUrl(jsonObject2.getString("bannerUrl"));
				if (!StringUtils.isEmpty(jsonObject2
						.getString("advertisementType"))) {
					basePojo.setPlaceholderStr(jsonObject2
							.getString("linkId"));
				}
				basePojo.setTitle(jsonObject2.getString("title"));
				basePojo.setLinkValue(jsonObject2.getString("linkValue"));
				ads.add(basePojo);
			} catch (JSONException e) {

				e.printStackTrace();
			}

		}
	}

	/**
	 * Appends to datas rather than replacing it, so a second call adds more items. The try wraps
	 * the whole loop. One malformed item stops parsing of that item and all later ones, while
	 * earlier items stay in datas.
	 */
	public void analysisBaikeList(JSONArray jsonArray) {
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);

				ArticleInfo articleInfo = new ArticleInfo();
				articleInfo.setArticleId(jsonObject2.getInt("itemWikipediaId"));
				articleInfo.setTitile(jsonObject2.getString("title"));
				articleInfo.setAddtime(jsonObject2.getString("created"));
				articleInfo.setIntroduction(jsonObject2.getString("summary"));
				articleInfo.setPicurl(jsonObject2.getString("picUrl"));
				articleInfo.setComeFrom(jsonObject2.getString("publisher"));
				articleInfo.setBaiKeType(baiKeType);
				// isTop, publisherId, the shop id and itemPrice are read as numbers only when
				// their text is non-empty. Otherwise ArticleInfo keeps its own defaults.
				if(!StringUtils.isEmpty(jsonObject2.getString("isTop"))){
					articleInfo.setIsTop(jsonObject2.getInt("isTop"));
				}
				articleInfo.setRecomm(jsonObject2.getBoolean("recommend"));
				articleInfo.setItemWikipediaType(jsonObject2.getString("itemWikipediaType"));
				articleInfo.setBusinessId(jsonObject2.getString("tmallShopId"));

				if (!StringUtils.isEmpty(jsonObject2.getString("publisherId"))) {
					articleInfo.setPublisherId(jsonObject2.getInt("publisherId"));
				}
				
				articleInfo.setPublisherUrl(jsonObject2
						.getString("publisherUrl"));

				articleInfo.setLocalItemId(jsonObject2.getInt("localItemId"));

				// Commission is taken only when both the shop id text and the commission text are
				// non-empty.
				if (!StringUtils.isEmpty(jsonObject2.getString("tmallShopId"))&&!StringUtils.isEmpty(jsonObject2.getString("commissionPrice"))) {
					articleInfo.setCommissionPrice(jsonObject2.getDouble("commissionPrice"));
				}

				if (!StringUtils.isEmpty(jsonObject2.getString("tmallShopId"))) {
					articleInfo.setTmallShopId(jsonObject2.getInt("tmallShopId"));
				}
				articleInfo.setShareOrderPic(jsonObject2
						.getString("shareOrderPic"));
				articleInfo.setTmallShopLogo(jsonObject2.getString("tmallShopLogo"));
				
				 String itemPriceString = jsonObject2.getString("itemPrice");
				
				 if (!StringUtils.isEmpty(itemPriceString)) {
					 articleInfo.setItemPrice(jsonObject2.getDouble("itemPrice"));
				 }
				
				 String recommendTime = jsonObject2.getString("recommendTime");
				 articleInfo.setRecommendTime(recommendTime);
				articleInfo.setBaiKeType(baiKeType);
				// 判断是否需要更新推荐
				
				if (type == 3) {
					//非置顶推荐才判断
					 if (articleInfo.getIsTop()==1) {
						
					}else{
						// Top items (isTop 1) skip this block. If the stored start or end time is
						// empty or equals the value checked here, it is replaced by this item's
						// recommendTime. Both times are then passed to the SystemUtil compare
						// methods. For example, with nothing stored, the first non-top item sets
						// both times to its own time.
						String recommendStartTime = PreferencesUtils.getRecommendStartTime();
						String recommendEndTime = PreferencesUtils.getRecommendEndTime();
						if (recommendStartTime.equalsIgnoreCase("000000")||StringUtils.isEmpty(recommendStartTime)) {
							PreferencesUtils.putRecommendStartTime(recommendTime);
							recommendStartTime = recommendTime;
						}
						if(recommendEndTime.equalsIgnoreCase("000000")||StringUtils.isEmpty(recommendEndTime)){
							PreferencesUtils.putRecommendEndTime(recommendTime);
							recommendEndTime = recommendTime;
						}
						SystemUtil.compareRecommendEndTime(recommendEndTime, recommendTime);
						SystemUtil.compareRecommendStartTime(recommendStartTime, recommendTime);
					}
				}

				datas.add(articleInfo);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public List<BasePojo> getAds() {
		return ads;
	}

	public void setAds(List<BasePojo> ads) {
		this.ads = ads;
	}

	public int getShowType() {
		return showType;
	}
}
