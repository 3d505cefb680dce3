/*
 * Parses search results of one of three kinds, chosen by the type argument: 0 gives shops, 1 gives
 * products, and any other value gives encyclopedia articles. The constructor reads that kind's
 * total and array, then hands the array to the matching private method. Only that kind's list is
 * created, so the getters for the other two kinds return null. The three helpers treat a bad entry
 * differently, as noted on each.
 */
package com.android.u1city.shop.jsonanalyis;

import app.talsanix.model.ArticleInfo;
import app.talsanix.model.ProductInfo;
import app.talsanix.model.ShopInfo;

import com.android.yyc.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultAnalysis extends BaseAnalysis {
	private List<ShopInfo> shops;
	private List<ProductInfo> products;
	private List<ArticleInfo> articleInfos;
	private int type = 0;// 0 店铺 1商品 2 百科
	private int totalCount;

	public SearchResultAnalysis(JSONObject json, int type) {
		super(json);
		this.type = type;
		try {
			JSONObject jsonObject = new JSONObject(json.getString("Result"));
			if (type == 0) {
				totalCount = jsonObject.getInt("total");
				shops = new ArrayList<ShopInfo>();
				JSONArray jsonArray = jsonObject.getJSONArray("newBusinessListModel");
				analysisShop(jsonArray);
			} else if (type == 1) {
				products = new ArrayList<ProductInfo>();
				// Products take their count from "localItemCount" instead of "total".
				totalCount = jsonObject.getInt("localItemCount");
				JSONArray jsonArray = jsonObject.getJSONArray("localItemList");
				analysisProduct(jsonArray);
			} else {
				totalCount = jsonObject.getInt("total");
				articleInfos = new ArrayList<ArticleInfo>();
				JSONArray jsonArray = jsonObject.getJSONArray("itemWikipediaList");
				analysisBaike(jsonArray);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public int getTotalCount() {
		return totalCount;
	}

	/**
	 * Each entry has its own try, and the add comes after the catch, so an entry that fails midway
	 * is still listed with only the fields set before the failure, for example an id with no name.
	 */
	private void analysisProduct(JSONArray jsonArray) {
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
			ProductInfo productInfo = new ProductInfo();
			try {
				productInfo.setLocalItemId(jsonObject2.getInt("localItemId"));
				productInfo.setTmallShopId(jsonObject2.getInt("tmallShopId"));
				productInfo.setProductPic(jsonObject2.getString("picUrl"));
				String strprice = jsonObject2.getString("price");
				// Price and commission are checked as text first, so an empty value leaves the
				// field unset instead of throwing.
				if (!StringUtils.isEmpty(strprice)) {
					productInfo.setPromotionPrice(jsonObject2.getDouble("price"));
				}
				String strcommission = jsonObject2.getString("commission");
				if (!StringUtils.isEmpty(strcommission)) {
					productInfo.setCommission(jsonObject2.getDouble("commission"));
				}
				productInfo.setProductName(jsonObject2.getString("title"));
				productInfo.setNum(jsonObject2.getInt("num"));
				productInfo.setCollect(jsonObject2.getBoolean("favorite"));

			} catch (JSONException e) {
				e.printStackTrace();
			}
			products.add(productInfo);
		}
	}

	/**
	 * The try wraps each entry and the add sits inside it, so a failing shop is left out while
	 * later shops are still parsed.
	 */
	private void analysisShop(JSONArray jsonArray) {
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
				ShopInfo shop = new ShopInfo();
				shop.setShopId(jsonObject2.getInt("tmallShopId"));
				shop.setShopName(jsonObject2.getString("tmallShopName"));
				shop.setLogo(jsonObject2.getString("tmallShopLogo"));
				shop.setSignature(jsonObject2.getString("signature"));
				shop.setCommission(jsonObject2.getString("commission"));
				shops.add(shop);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * One try surrounds the whole loop, so the first failing article ends parsing, and the
	 * articles before it are kept.
	 */
	private void analysisBaike(JSONArray jsonArray) {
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
				articleInfo.setRecomm(jsonObject2.getBoolean("recommend"));
				articleInfo.setItemWikipediaType(jsonObject2.getString("itemWikipediaType"));
				// tmallShopId is read here as text for the business id, and further down as an int
				// for the shop id.
				articleInfo.setBusinessId(jsonObject2.getString("tmallShopId"));

				String strpublisherId = jsonObject2.getString("publisherId");
				if (!StringUtils.isEmpty(strpublisherId)) {
					articleInfo.setPublisherId(jsonObject2.getInt("publisherId"));
				}

				articleInfo.setPublisherUrl(jsonObject2.getString("publisherUrl"));
				articleInfo.setLocalItemId(jsonObject2.getInt("localItemId"));

				// A commission price is recorded only for articles tied to a shop, that is, when
				// both tmallShopId and commissionPrice are non-empty.
				if (!StringUtils.isEmpty(jsonObject2.getString("tmallShopId")) && !StringUtils.isEmpty(jsonObject2.getString("commissionPrice"))) {
					articleInfo.setCommissionPrice(jsonObject2.getDouble("commissionPrice"));
				}

				// The empty check avoids getInt throwing on an article that has no shop, which
				// would end the whole loop.
				if (!StringUtils.isEmpty(jsonObject2.getString("tmallShopId"))) {
					articleInfo.setTmallShopId(jsonObject2.getInt("tmallShopId"));
				}
				articleInfo.setShareOrderPic(jsonObject2.getString("shareOrderPic"));
				articleInfo.setTmallShopLogo(jsonObject2.getString("tmallShopLogo"));

				String itemPriceString = jsonObject2.getString("itemPrice");
				if (!StringUtils.isEmpty(itemPriceString)) {
					articleInfo.setItemPrice(jsonObject2.getDouble("itemPrice"));
				}

				articleInfos.add(articleInfo);
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
	}

	public List<ArticleInfo> getArticleInfos() {
		return articleInfos;
	}

	public void setArticleInfos(List<ArticleInfo> articleInfos) {
		this.articleInfos = articleInfos;
	}

	public List<ProductInfo> getProducts() {
		return products;
	}

	public void setProducts(List<ProductInfo> products) {
		this.products = products;
	}

	public List<ShopInfo> getShops() {
		return shops;
	}

	public void setShops(List<ShopInfo> shops) {
		this.shops = shops;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

}
