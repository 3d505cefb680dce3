/*
 * Parses a lottery game response. The Result string is parsed again into an object, from which it
 * reads the draw chances, rule text, total, display text and coin count. It then turns
 * activetyGameModelList entries into ProductInfo items and userList entries into UserActivityInfo
 * items. Parsing happens once, in the constructor, and the getters expose what was read. A missing
 * key or a type mismatch stops parsing at that point, so fields read later keep their defaults (0,
 * null, or "" for showText) and the lists hold only what was filled so far.
 */
package com.android.u1city.shop.jsonanalyis;

import app.talsanix.model.ProductInfo;
import app.talsanix.model.UserActivityInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameAnalysis extends BaseAnalysis {
	private int totalCount;
	private int coinsNum;

	private int chanceNum;//抽奖机会
	private String ruleContent;//抽奖规则
	/**
	 * Defaults to "" so getShowText returns empty text rather than null when Result has no
	 * showText.
	 */
	private String showText = "";

	/**
	 * Both lists are created at declaration, so getDatas and getUsers never return null, even if
	 * parsing fails at once.
	 */
	private List<ProductInfo> datas = new ArrayList<ProductInfo>();
	private List<UserActivityInfo> users = new ArrayList<UserActivityInfo>();

	public GameAnalysis(JSONObject jsonObject) {
		super(jsonObject);
		try {
			JSONObject result = new JSONObject(jsonObject.getString("Result").toString());
			chanceNum = result.getInt("chanceNum");
			ruleContent = result.getString("ruleContent");
			totalCount = result.getInt("total");

			showText = result.getString("showText");
			coinsNum = result.getInt("coinsNum");
			int i;


			// For each prize row, applyId becomes the product id, remainingNum the count,
			// auditStatus the type and price the retail price.
			JSONArray orders = result.getJSONArray("activetyGameModelList");
			if (orders != null) {
				for (i = 0; i < orders.length(); i++) {

					JSONObject order = (JSONObject) orders.opt(i);
					ProductInfo model = new ProductInfo();

					model.setProductId(order.getInt("applyId"));				
					model.setProductPic(order.getString("localItemPicUrl"));
					model.setProductName(order.getString("localItemName"));
					model.setNum(order.getInt("remainingNum"));					
					model.setTmallShopId(order.getInt("tmallShopId"));
					model.setTmallShopName(order.getString("tmallShopName"));
					model.setType(order.getString("auditStatus"));
					model.setRetailPrice(order.getDouble("price"));

					datas.add(model);
				}
			}
			
            // Only the agent name and the game name of each user are kept, as the user name and
            // the title.
            JSONArray userList = result.getJSONArray("userList");
            if (userList != null){
            	for (i = 0; i <userList.length(); i++) {
					JSONObject user = (JSONObject) userList.opt(i);
					UserActivityInfo userModel = new UserActivityInfo();
					
					userModel.setUserName(user.getString("agentName"));
					userModel.setTitle(user.getString("gameName"));
					
					users.add(userModel);
            	}
            }


		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public List<ProductInfo> getDatas() {
		return datas;
	}

	public List<UserActivityInfo> getUsers() {
		return users;
	}

	public int getTotalCount() {
		return totalCount;
	}


	public int GetChanceNum() {
		return chanceNum;
	}

	public String GetRuleContent(){
		return ruleContent;
	}


	public String getShowText() {
		return showText;
	}


	/**
	 * Replaces the parsed text, and later getShowText calls return this value.
	 */
	public void setShowText(String showText) {
		this.showText = showText;
	}





	public int GetCoinsNum() {
		return coinsNum;
	}

}
