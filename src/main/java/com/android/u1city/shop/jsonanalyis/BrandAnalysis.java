/*
 * Parses a brand list response into BrandInfo objects and the total count from Result. The class
 * keeps its own copies of json, code and msg, read the same way as in BaseAnalysis, and its
 * success and msg overrides use those copies.
 */
package com.android.u1city.shop.jsonanalyis;

import app.talsanix.model.BrandInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * @explain ：json解析，品牌列表
 */
public class BrandAnalysis extends BaseAnalysis {
	private JSONObject json; // api回来的json数据
	private String code = "", msg = ""; // 错误识别
	private List<BrandInfo> datas; // 品牌的数据
	private int total; // 总的品牌

	public BrandAnalysis(JSONObject json) {
		super(json);
		this.json = json;
		this.code = getValue("Code");
		this.msg = getValue("Message");
		datas = new ArrayList<BrandInfo>();
		try {
			JSONObject jsonObject = new JSONObject(json.getString("Result")
					.toString());
			total = jsonObject.getInt("total");
			JSONArray jsonArray = jsonObject.getJSONArray("dtoList");
			// The try wraps the whole loop, so one malformed brand stops parsing and leaves the
			// earlier brands in datas.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject2 = null;

				jsonObject2 = (JSONObject) jsonArray.opt(i);

					BrandInfo brandInfo = new BrandInfo();
					brandInfo.setShopId(jsonObject2.getString("tmallShopId"));
					brandInfo.setShopCode(jsonObject2.getString("tmallShopCode"));
					brandInfo.setNick(jsonObject2.getString("nick"));
					brandInfo.setShopName(jsonObject2.getString("tmallShopName"));
					brandInfo.setShopLogoUrl(jsonObject2
							.getString("tmallShopLogoUrl"));
					brandInfo.setShopIntroduction(jsonObject2
							.getString("tmallShopIntroduction"));
					brandInfo.setPrimitive(jsonObject2.getBoolean("primitive"));
					brandInfo.setSessionKeyExpired(jsonObject2
							.getBoolean("sessionKeyExpired"));
					
					brandInfo.setAgentShopFrom(jsonObject2.getString("agentShopFrom"));
					brandInfo.setEnabled(jsonObject2.getBoolean("enabled"));
					
					brandInfo.setDistributionStatus(jsonObject2.getInt("distributionStatus"));
					brandInfo.setSignature(jsonObject2.getString("signature"));
					
					brandInfo.setAgentShopId(jsonObject2.getInt("agentShopId"));
					// 品牌中新的资讯数与商品数
					String wiki = jsonObject2.getString("wikipediaUpdateCount");
					// An empty count, or the text null that getString gives for a JSON null,
					// becomes 0; e.g. null gives 0 new articles. Any other non-numeric text goes
					// to parseInt, whose NumberFormatException is not caught here and leaves the
					// constructor.
					if(wiki.equals("") ||wiki.equals("null")){
						wiki = "0";
					}
					brandInfo.setNewArticleCount(Integer.parseInt(wiki));
					String product = jsonObject2.getString("newLocalItemCount");
					if(product.equals("") ||product.equals("null")){
						product = "0";
					}
					brandInfo.setNewProductCount(Integer.parseInt(product));
					datas.add(brandInfo);
			

			}

		} catch (JSONException e) {

			e.printStackTrace();
		}
	}

	@Override
	public boolean success() {
		return "000".equals(this.code);
	}

	@Override
	public String msg() {
		return this.msg;
	}

	public int getRecordCount() {
		return total;
	}

	public List<BrandInfo> getDatas() {
		return datas;
	}

}
