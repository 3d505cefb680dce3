/*
 * Parses a brand detail response into a BrandInfo header, the cart item count, three counts, and
 * lists of products, articles and stores. The steps run in a fixed order: header fields, counts,
 * products, articles, then stores. The single catch covers any Exception, so a failure skips
 * everything after it and leaves the lists partly filled. If cartItemNum fails, brandInfo is never
 * created and GetBrandInfo returns null. The three counts come from the response, not from the
 * sizes of the lists.
 */
package com.android.u1city.shop.jsonanalyis;

import app.talsanix.model.ArticleInfo;
import app.talsanix.model.BrandInfo;
import app.talsanix.model.BrandShopInfo;
import app.talsanix.model.ProductInfo;

import com.android.yyc.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @explain ：json解析，品牌详情
 */
public class BrandDetailsAnalysis extends BaseAnalysis {
	private BrandInfo brandInfo; // 品牌的数据

	// 购物车的数量
	private int cartProCount = 0;

	/**
	 * Created with the object, so the getters return empty lists rather than null when parsing
	 * stops early.
	 */
	private List<ProductInfo> products = new ArrayList<ProductInfo>();
	private List<ArticleInfo> articles = new ArrayList<ArticleInfo>();
	private List<BrandShopInfo> shops = new ArrayList<BrandShopInfo>();

	private int productCount;
	private int articleCount;
	private int storeTotal;

	public BrandDetailsAnalysis(JSONObject json) {
		super(json);

		try {
			JSONObject jsonObject = new JSONObject(json.getString("Result")
					.toString());

			cartProCount = jsonObject.getInt("cartItemNum");

			brandInfo = new BrandInfo();

			brandInfo.setShopName(jsonObject.getString("tmallShopName"));
			brandInfo.setShopLogoUrl(jsonObject.getString("tmallShopLogo"));
			brandInfo.setShopBgLogoUrl(jsonObject.getString("tmallShopBgimage"));
			brandInfo.setSignature(jsonObject.getString("tmallShopSignature"));
			brandInfo.setShopIntroduction(jsonObject
					.getString("tmallShopContent"));
			
			brandInfo.setU1cityCode(jsonObject.getString("tmallShopCode"));
			
			
			// Set only when non-empty. It must be parsed before the product loop, which copies it
			// into every product.
			if(!StringUtils.isEmpty(jsonObject.getString("agentShopId"))){
				brandInfo.setAgentShopId(jsonObject.getInt("agentShopId"));
			}
			
			brandInfo.setTmallShopType(jsonObject.getString("tmallShopType"));
			
			if(!StringUtils.isEmpty(jsonObject.getString("isShortCut"))){
				brandInfo.setIsShortCut(jsonObject.getInt("isShortCut"));
			}
			
			
			String isPrimitive=jsonObject.getString("isPrimitive");
			// Only the exact text 1 gives true; 0, empty or null text all give false. isOpenStore
			// below follows the same rule.
			if(isPrimitive.equals("1")){
				brandInfo.setPrimitive(true);
			}else{
				brandInfo.setPrimitive(false);
			}
			
			productCount=jsonObject.getInt("localItemCount");
			articleCount=jsonObject.getInt("itemWikipediaCount");
			// storeTotal 不为空才去解析
			String strStoreTotal =jsonObject.getString("storeTotal");
			// An empty storeTotal gives 0, so getInt is never called on empty text.
			if(!StringUtils.isEmpty(strStoreTotal)){
				storeTotal=jsonObject.getInt("storeTotal");
			}else{
				storeTotal = 0;
			}
			
			String isHasStore = jsonObject.getString("isOpenStore");
			
			if (isHasStore.equals("1")) {
				brandInfo.setHasStore(true);
			} else {
				brandInfo.setHasStore(false);
			}
			// 获取商品
			JSONArray jsonArray = jsonObject.getJSONArray("localItemList");
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {

					JSONObject jsonObject2 = null;

					jsonObject2 = (JSONObject) jsonArray.opt(i);

					ProductInfo productInfo = new ProductInfo();
					productInfo.setProductId(jsonObject2.getInt("localItemId"));
					// The same localItemId fills both the product id and the record id.
					productInfo.setRecordId(jsonObject2.getInt("localItemId"));
					productInfo.setProductPic(jsonObject2.getString("picUrl")); // 图片
					productInfo.setProductName(jsonObject2.getString("title")); // 标题
					productInfo.setRecommendText(jsonObject2
							.getString("recommendMsg")); // 推荐语
					productInfo.setPromotionPrice(jsonObject2
							.getDouble("promotionPrice")); // 促销价格
					productInfo.setRetailPrice(jsonObject2.getDouble("price")); // 零售价格
					productInfo.setNum(jsonObject2.getInt("num"));
					productInfo.setCollect(jsonObject2.getBoolean("favorite"));
					productInfo.setMaxIncome(jsonObject2.getDouble("commission"));
					// Copies the brand's agent shop id, or BrandInfo's default when that text was
					// empty.
					productInfo.setAgentShopId(brandInfo.getAgentShopId());
					
					products.add(productInfo);
				}

			}

			// 获取百科
			JSONArray jsonArray2 = new JSONArray(
					jsonObject.getString("itemWikipediaList"));

			// The article list is read as text and then parsed into an array. A failure here also
			// means stores are never read.
			for (int i = 0; i < jsonArray2.length(); i++) {
				JSONObject jsonObject2 = null;

				jsonObject2 = (JSONObject) jsonArray2.opt(i);

				ArticleInfo articleInfo = new ArticleInfo();
				articleInfo.setArticleId(jsonObject2.getInt("localItemId"));
				articleInfo
						.setArticleId(jsonObject2.getInt("itemWikipediaId"));
				articleInfo.setTitile(jsonObject2.getString("title"));
				articleInfo.setAddtime(jsonObject2.getString("created"));
				articleInfo
						.setIntroduction(jsonObject2.getString("summary"));
				articleInfo.setPicurl(jsonObject2.getString("picUrl"));
				articleInfo.setComeFrom(jsonObject2.getString("publisher"));
				articleInfo.setRecomm(jsonObject2.getBoolean("recommend"));
				articleInfo.setItemWikipediaType(jsonObject2.getString("itemWikipediaType"));
				articleInfo.setBusinessId(jsonObject2.getString("tmallShopId"));

				articles.add(articleInfo);
			}

			// 如果店铺为空 的话就不 获取店铺
			if(!StringUtils.isEmpty(jsonObject.getString("store"))){
				// Stores are parsed only when the store text is non-empty, and the array is built
				// from that text.
				JSONArray jsonArray3 = new JSONArray(
						jsonObject.getString("store"));
				
				if (jsonArray3 != null && jsonArray3.length() > 0) {

					for (int i = 0; i < jsonArray3.length(); i++) {
						JSONObject jsonObject2 = null;

						jsonObject2 = (JSONObject) jsonArray3.opt(i);

						BrandShopInfo storeInfo = new BrandShopInfo();

						// Each store needs numeric storeId, lat, lng and distance. A missing one
						// ends parsing of this store and all later ones.
						storeInfo.setStoreId(jsonObject2.getInt("storeId"));

						storeInfo.setShopName(jsonObject2.getString("storeName"));

						storeInfo.setshopAddr(jsonObject2.getString("address"));

						storeInfo.setShopLatitude(jsonObject2.getDouble("lat"));

						storeInfo.setShopLongitude(jsonObject2.getDouble("lng"));

						storeInfo.setDistance(jsonObject2.getDouble("distance"));
						storeInfo.setTel(jsonObject2.getString("telephone"));

						storeInfo.setSaleActivity(jsonObject2
								.getString("saleActivity"));
						
						// picUrl is read as an array only when its text is non-empty; otherwise
						// setPics is never called for this store.
						if(!StringUtils.isEmpty(jsonObject2.getString("picUrl"))){
							JSONArray picArray = jsonObject2.getJSONArray("picUrl");
							List<String> picList = new ArrayList<String>();
							for (int j=0;j<picArray.length();j++){
								picList.add(picArray.getString(j));
							}
							storeInfo.setPics(picList);
						}
						
						shops.add(storeInfo);
					}

				}
			}
			
			

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	public List<ProductInfo> getProducts() {
		return products;
	}

	public List<ArticleInfo> getArticles() {
		return articles;
	}

	public List<BrandShopInfo> getShops() {
		return shops;
	}

	//获取他的商品，资讯，店铺数
	
	public int getProductCount(){
		return productCount;
	}
	
	public int getArticleCount(){
		return articleCount;
	}
	
	public int getShopCount(){
		return storeTotal;
	}

	public BrandInfo GetBrandInfo() {
		return brandInfo;
	}

	public int GetCartProCount() {
		return cartProCount;
	}

}
