/*
 * Reads the login result. Result is parsed again, and the mini shop id, user id, business id, logo
 * URL, authenticated flag, shop origin and Tmall shop name are taken in that order. A missing or
 * mistyped key stops reading there, so later string fields keep "" and userId keeps 0. The setters
 * let callers overwrite any of these values afterwards.
 */
package com.android.u1city.shop.jsonanalyis;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录解析类
 * 
 * 
 */
public class LoginAnalysis extends BaseAnalysis {

	private int userId;
	/**
	 * Initialised to "" so the getters return empty text, not null, when login data is missing.
	 */
	private String businessid="",logoUrl="",authenticated="",shopFrom="",tmallShopName="";

	private String miniShopId = "";
	public LoginAnalysis(JSONObject jsonObject) {
		super(jsonObject);
		try {
			JSONObject user = new JSONObject(jsonObject.getString("Result").toString());
			// Read as text, and getMiniShopId returns it unchanged.
			miniShopId = user.getString("miniShopId");
			userId = user.getInt("userId");
			businessid = user.getString("businessId");
			logoUrl = user.getString("logoUrl");
			// Kept as text, exactly as returned.
			authenticated = user.getString("authenticated");
			shopFrom = user.getString("shopFrom");
			tmallShopName = user.getString("tmallShopName");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public String getMiniShopId() {
		return miniShopId;
	}

	public void setMiniShopId(String miniShopId) {
		this.miniShopId = miniShopId;
	}

	public String getBusinessid() {
		return businessid;
	}

	public void setBusinessid(String businessid) {
		this.businessid = businessid;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getAuthenticated() {
		return authenticated;
	}

	public void setAuthenticated(String authenticated) {
		this.authenticated = authenticated;
	}

	public String getShopFrom() {
		return shopFrom;
	}

	public void setShopFrom(String shopFrom) {
		this.shopFrom = shopFrom;
	}

	public String getTmallShopName() {
		return tmallShopName;
	}

	public void setTmallShopName(String tmallShopName) {
		this.tmallShopName = tmallShopName;
	}
	
	
}
