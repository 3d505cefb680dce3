/*
 * Parses one article detail response into a single BaiKeDetail, reading fields from the Result
 * text in order. A JSONException stops at the failing key and leaves later fields at BaiKeDetail's
 * defaults. The object is created before parsing, so getBaiKeDetail never returns null.
 */
package com.android.u1city.shop.jsonanalyis;

import app.talsanix.model.BaiKeDetail;

import com.android.yyc.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiKeDetailAnalysis extends BaseAnalysis {
	private BaiKeDetail baiKeDetail;

	public BaiKeDetailAnalysis(JSONObject json) {
		super(json);

		baiKeDetail = new BaiKeDetail();
		try {
			JSONObject jsonObject = new JSONObject(json.getString("Result"));
			baiKeDetail.setTitle(jsonObject.getString("title"));
			baiKeDetail.setSummary(jsonObject.getString("summary"));
			baiKeDetail.setPicUrl(jsonObject.getString("picUrl"));
			baiKeDetail.setLocalItemId(jsonObject.getInt("localItemId"));
			baiKeDetail.setItemWikipediaId(jsonObject
					.getInt("itemWikipediaId"));
			
			baiKeDetail.setTmallShopId(jsonObject
					.getInt("tmallShopId"));
			
			String strtmallShopCode= jsonObject
					.getString("tmallShopCode");
			// The shop code, and the agent shop id below, are set only when their text is
			// non-empty.
			if(!StringUtils.isEmpty(strtmallShopCode)){
				baiKeDetail.setTmallShopCode(jsonObject
						.getInt("tmallShopCode"));
			}
			
			baiKeDetail.setAuthenticatedInfo(jsonObject
					.getString("authenticatedInfo"));
			
			baiKeDetail.setCanShareByCurrentAgent(jsonObject.getBoolean("canShareByCurrentAgent"));

			// 商品详细链接
			int id = baiKeDetail.getLocalItemId();
			// The view address is built from localItemId, so that field must be read before this
			// line.
			baiKeDetail.setViewproducturl("http://www.shop.example/itemDetail?recordId=" + id);

			// 是否收藏
			int favorite = jsonObject.getInt("favorite");
			// 0 means not collected; any other value, e.g. 2, counts as collected.
			if (favorite == 0) {
				baiKeDetail.setCollect(false);
			} else {
				baiKeDetail.setCollect(true);
			}
			
			String strAgentShopId = jsonObject.getString("agentShopId");
			if(!StringUtils.isEmpty(strAgentShopId)){
				 baiKeDetail
					.setAgentShopId(jsonObject.getInt("agentShopId"));
			}
			int sharedCount = jsonObject.getInt("sharedCount");
			// A zero or negative count is not set, and the default stays.
			if(sharedCount>0){
				baiKeDetail.setSharedCount(sharedCount);
			}

		} catch (JSONException e) {

			e.printStackTrace();
		}
	}

	public BaiKeDetail getBaiKeDetail() {
		return baiKeDetail;
	}

}
