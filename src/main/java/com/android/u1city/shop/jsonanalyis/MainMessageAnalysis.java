/*
 * Reads home-screen counters from the parsed Result: the system, item, wikipedia and newTrade
 * counts, the shop enabled flags and updateCount. The combined count is filled only when
 * tmallShopEnabled is 0. Otherwise getCount returns 0 until setCount is called.
 */
package com.android.u1city.shop.jsonanalyis;

import org.json.JSONObject;

public class MainMessageAnalysis extends BaseAnalysis {
	private int count;
	private int updateCount;
	private int privateTmallShopId = 0;
	private String url = "", h5url = "";
	private int agentShopEnabled;
	private int tmallShopEnabled;
	
	public MainMessageAnalysis(JSONObject jsonObject) {
		super(jsonObject);

		// Catches Exception, so any failure, including a missing key, leaves later fields at their
		// defaults.
		try {
			JSONObject obj = new JSONObject(jsonObject.getString("Result").toString());
			// 系统消息数
			int systemCount = obj.getInt("system");
			int item = obj.getInt("item");
			// 导购信息数
			int wikipedia = obj.getInt("wikipedia");
			int newTradeCount = obj.getInt("newTrade");
			agentShopEnabled = obj.getInt("agentShopEnabled");
			tmallShopEnabled = obj.getInt("tmallShopEnabled");
			// Read last, so it stays 0 if any earlier key is missing.
			updateCount = obj.getInt("updateCount");
			
			// For example, system 2, item 1, wikipedia 0 and newTrade 3 with tmallShopEnabled 0
			// give a count of 6; with tmallShopEnabled 1 the count stays 0.
			if (tmallShopEnabled == 0) {
				count = systemCount + item + wikipedia + newTradeCount;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public String getH5url() {
		return h5url;
	}

	public void setH5url(String h5url) {
		this.h5url = h5url;
	}

	public int getPrivateTmallShopId() {
		return privateTmallShopId;
	}


	public String getUrl() {
		return url;
	}
	public int getAgentShopEnabled() {
		return agentShopEnabled;
	}


	public void setAgentShopEnabled(int agentShopEnabled) {
		this.agentShopEnabled = agentShopEnabled;
	}


	public int getTmallShopEnabled() {
		return tmallShopEnabled;
	}

	public void setTmallShopEnabled(int tmallShopEnabled) {
		this.tmallShopEnabled = tmallShopEnabled;
	}


	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
	public int getUpdateCount() {
		return updateCount;
	}
	public void setUpdateCount(int updateCount) {
		this.updateCount = updateCount;
	}
}
