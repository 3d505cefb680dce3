/*
 * Reads a user's personal-centre summary: counts of favourites, recommendations, messages and
 * shares, the order and rebate totals, whether the city was changed, a referrer flag, and the
 * linked shops as BrandInfo. The constructor reads the keys one after another, so a JSONException
 * at any key leaves that field and every later one at its default, and the shop list empty or
 * partial. Getters return the stored values, and a few setters let callers overwrite them
 * afterwards.
 */
package com.android.u1city.shop.jsonanalyis;

import app.talsanix.model.BrandInfo;

import com.android.yyc.util.Debug;
import com.android.yyc.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalZoeAnalysis extends BaseAnalysis {
	//搜藏的商品个数
	private int favoriteCount ;
	//搜藏的百科个数
	private int favoriteWiki ;
	private int shopFrom ;
	//推荐数量
	private int recommendCount ;
	//消息条数
	private int messageCount ;
	//订单总金额
	private double totalFee ;
	//是否切换过城市
	private boolean changeCity ;
	//返佣总金额
	private double rebateFee ;

	private List<BrandInfo> datas ;
	//是否有推荐人
	//1:有 0：没有
	private int refferrer = 0;
	
	private int shareCount = 0; // 分享商品个数
	private int shareOrderNum = 0; // 分享订单个数
	
	public PersonalZoeAnalysis(JSONObject json) {
		super(json);
		try {
			// This is the first step inside the try, so getDatas returns a list even when the rest
			// of the parse fails.
			datas = new ArrayList<BrandInfo>() ;
			JSONObject jsonObject = new JSONObject(json.getString("Result").toString()) ;
			favoriteCount = jsonObject.getInt("favoriteItem") ;
			favoriteWiki = jsonObject.getInt("favoriteWiki") ;
			shopFrom = jsonObject.getInt("shopFrom") ;
			String strrecommendCount = jsonObject.getString("recommendCount") ;
			// Optional numbers are checked as text first, because getInt or getDouble on an empty
			// string would throw and skip every field after it; an empty value leaves the default
			// 0.
			if(!StringUtils.isEmpty(strrecommendCount)) {
				recommendCount = jsonObject.getInt("recommendCount");
			}
			messageCount = jsonObject.getInt("messageCount") ;
			String strtotalFee = jsonObject.getString("totalFee") ;
			if(!StringUtils.isEmpty(strtotalFee)) {
				totalFee = jsonObject.getDouble("totalFee") ;
			}
			// Any non-zero value counts as changed, so 2 gives true; when the text is empty,
			// changeCity keeps its default of false.
			if(!StringUtils.isEmpty(jsonObject.getString("isChangeCity"))) {
				int c = jsonObject.getInt("isChangeCity") ;
				if(c == 0) {
					changeCity = false;
				}else {
					changeCity = true ;
				}
			}
			String strrebateFee = jsonObject.getString("rebateFee") ;
			if(!StringUtils.isEmpty(strrebateFee)) {
				rebateFee = jsonObject.getDouble("rebateFee") ;
			}
			
			// This key is read with no empty check, so an empty "refferrer" throws, and
			// shareCount, shareOrderNum and the shop list are then not read.
			refferrer = jsonObject.getInt("refferrer") ;
			
			if(!StringUtils.isEmpty(jsonObject.getString("shareCount"))) {
				shareCount = jsonObject.getInt("shareCount") ;
			}
			
			if(!StringUtils.isEmpty(jsonObject.getString("shareOrderNum"))) {
				shareOrderNum = jsonObject.getInt("shareOrderNum") ;
			}
			// Logs the two amounts after parsing so they can be checked during debugging.
			Debug.println("....totalFee....."+">"+totalFee+"...."+"rebateFee"+".>"+rebateFee);
			
			// "tmallShops" must be an array; the shop id is copied as given, while the logo and
			// name are set only when their text is non-empty.
			JSONArray jsonArray = jsonObject.getJSONArray("tmallShops") ;
			for(int i= 0 ; i< jsonArray.length(); i++) {
				BrandInfo brandInfo = new BrandInfo() ;
				JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i) ;
				brandInfo.setShopId(jsonObject2.getString("tmallShopId")) ;
				String shopLogoUrl = jsonObject2.getString("picpath") ;
				if(!StringUtils.isEmpty(shopLogoUrl)) {
					brandInfo.setShopLogoUrl(shopLogoUrl) ;
				}
				String nameString = jsonObject2.getString("name") ;
				if(!StringUtils.isEmpty(nameString)) {
					brandInfo.setShopName(nameString) ;
				}
				datas.add(brandInfo) ;
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public int getShareCount() {
		return shareCount;
	}

	public void setShareCount(int shareCount) {
		this.shareCount = shareCount;
	}

	public int getShareOrderNum() {
		return shareOrderNum;
	}

	public void setShareOrderNum(int shareOrderNum) {
		this.shareOrderNum = shareOrderNum;
	}

	public int getRefferrer() {
		return refferrer;
	}
	
	public void setRefferrer(int refferrer) {
		this.refferrer = refferrer;
	}
	
	public int getMessageCount() {
		return messageCount;
	}

	public List<BrandInfo> getDatas() {
		return datas;
	}

	public boolean isChangeCity() {
		return changeCity;
	}

	public void setChangeCity(boolean changeCity) {
		this.changeCity = changeCity;
	}

	public int getFavoriteCount() {
		return favoriteCount;
	}
	public int getFavoriteWiki() {
		return favoriteWiki;
	}
	public int getShopFrom() {
		return shopFrom;
	}
	public int getRecommendCount() {
		return recommendCount;
	}
	public double getTotalFee() {
		return totalFee;
	}
	public double getRebateFee() {
		return rebateFee;
	}
	
}
