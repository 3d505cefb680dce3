/*
 * Parses the ingredients-page response in the constructor into three lists: banner ads as
 * BasePojo, and the category tree and the recommended categories as ProductCategory. Ads are read
 * first, then typeList, then recommendList, the last two through the shared recursive
 * analysisCategory. A JSONException in an earlier part therefore leaves the later lists empty. The
 * exception is only printed, and the getters return whatever was filled.
 */
package com.android.u1city.shop.jsonanalyis;

import app.talsanix.model.ProductCategory;

import com.android.u1city.shop.model.BasePojo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 食养优品解析 Support.GetSpecialIngredients
 * Result: {advertisementApiListModel:[{advertisementType, advertisementId, bannerUrl, linkId, title, linkValue}],
 * typeList:[{categoryId, fatherId, categoryName, picUrl, childCategoryList:[同上，无 childCategoryList]}],
 * recommendList:[{categoryId, fatherId, categoryName, picUrl}]}
 */
public class SuperiorProductsAnalysis extends BaseAnalysis {
	private List<BasePojo> adDatas = new ArrayList<BasePojo>();
	private List<ProductCategory> typeDatas = new ArrayList<ProductCategory>();
	private List<ProductCategory> recommendDatas = new ArrayList<ProductCategory>();

	public SuperiorProductsAnalysis(JSONObject json) {
		super(json);
		try {
			JSONObject result = new JSONObject(json.getString("Result"));
			JSONArray ads = result.getJSONArray("advertisementApiListModel");
			for (int i = 0; i < ads.length(); i++) {
				JSONObject ad = (JSONObject) ads.opt(i);
				BasePojo basePojo = new BasePojo();
				basePojo.setType(ad.getInt("advertisementType"));
				basePojo.setId(ad.getInt("advertisementId"));
				basePojo.setUrl(ad.getString("bannerUrl"));
				// linkId is kept as a string in placeholderStr, since BasePojo has no field of its
				// own for it.
				basePojo.setPlaceholderStr(ad.getString("linkId"));
				basePojo.setTitle(ad.getString("title"));
				basePojo.setLinkValue(ad.getString("linkValue"));
				adDatas.add(basePojo);
			}
			analysisCategory(result.getJSONArray("typeList"), typeDatas);
			analysisCategory(result.getJSONArray("recommendList"), recommendDatas);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends one ProductCategory per element to list, in array order. A throw midway leaves the
	 * earlier entries in place and propagates up to the constructor's catch.
	 */
	private void analysisCategory(JSONArray jsonArray, List<ProductCategory> list) throws JSONException {
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject item = (JSONObject) jsonArray.opt(i);
			ProductCategory category = new ProductCategory();
			category.setCategoryId(item.getInt("categoryId"));
			category.setFatherId(item.getInt("fatherId"));
			category.setCategoryName(item.getString("categoryName"));
			category.setPicUrl(item.getString("picUrl"));
			// 一级分类带子分类，GoodsListCatalogFragment 据此选子分类
			if (item.has("childCategoryList")) {
				List<ProductCategory> children = new ArrayList<ProductCategory>();
				analysisCategory(item.getJSONArray("childCategoryList"), children);
				category.setChildCategoryList(children);
			}
			list.add(category);
		}
	}

	public List<BasePojo> getADDatas() {
		return adDatas;
	}

	public List<ProductCategory> getTypeDatas() {
		return typeDatas;
	}

	public List<ProductCategory> getRecommendDatas() {
		return recommendDatas;
	}
}
