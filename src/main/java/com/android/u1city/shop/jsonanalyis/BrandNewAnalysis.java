/*
 * Turns a brand-list response into a list of BrandInfo objects. The constructor reads Code and
 * Message through the base class's getValue, then parses the Result object: it takes total and
 * appends one entry for each element of newBusinessListModel, in server order. When
 * isAddFirstModel is set, it also puts the first element of firstAgentShopModel at the head of the
 * list. SetValue builds each entry and decides where it goes. The getters only return what the
 * constructor stored.
 */
package com.android.u1city.shop.jsonanalyis;

import app.talsanix.model.BrandInfo;

import com.android.yyc.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrandNewAnalysis extends BaseAnalysis {
	private JSONObject json;
	
	private String code = "";
	private String msg = "";
	private List<BrandInfo> datas;
	private int total;
	/**
	 * When true, the constructor also parses the first firstAgentShopModel entry and places it at
	 * index 0.
	 */
	private boolean isAddFirstModel = false;
	
	public BrandNewAnalysis(JSONObject json,boolean isAddFirstModel){
		super(json);
		this.json = json;
		this.isAddFirstModel = isAddFirstModel;
		code = getValue("Code");
		msg = getValue("Message");
		datas = new ArrayList<BrandInfo>();
		try {
			// Result is read through getString and parsed again as its own JSONObject before its
			// fields are read.
			JSONObject Result = new JSONObject(json.getString("Result").toString());
			// If total or newBusinessListModel is missing, control jumps to the catch. total then
			// stays 0 and datas keeps only entries already added.
			total = Result.getInt("total");
			JSONArray newBusinessListModel = Result.getJSONArray("newBusinessListModel");
			for (int i = 0; i < newBusinessListModel.length(); i++) {
				JSONObject proObj = (JSONObject) newBusinessListModel.opt(i);
				// Passing false appends, so the regular entries keep the order the array gives
				// them.
				SetValue(proObj, false);
			}
			if(isAddFirstModel){			
				if (!StringUtils.isEmpty(Result.getJSONArray("firstAgentShopModel").toString())) {
					// opt(0) returns null for an empty array, and the null check below skips that
					// case.
					JSONObject proObj = (JSONObject) Result.getJSONArray("firstAgentShopModel").opt(0);
					if (proObj != null) {
						// Passing true inserts at index 0. With three regular entries already
						// parsed, this one becomes index 0 and the others shift to 1 through 3.
						SetValue(proObj, true);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean success(){
		// Only the exact code "000" counts as success. A null code gives false, because equals is
		// called on the literal.
		return "000".equals(code);
	}

	@Override
	public String msg(){
		return msg;
	}
	
//	获取当前数据库的记录总数
	public int getTotalCount(){
		return total;
	}
	
//	获取每一条数据
	public List<BrandInfo> getDatas(){
		return datas;
	}
	
//	将数据赋值
	private void SetValue(JSONObject proObj,boolean flag){
		try {
			BrandInfo brandInfo = new BrandInfo();
			
			brandInfo.setShopId(proObj.getString("tmallShopId"));
			
			brandInfo.setShopCode(proObj.getString("tmallShopCode"));
			
			brandInfo.setShopName(proObj.getString("tmallShopName"));
			
			brandInfo.setShopLogoUrl(proObj.getString("tmallShopLogo"));
			
			brandInfo.setCreated(proObj.getString("created"));
			
			brandInfo.setSignature(proObj.getString("signature"));
			
			brandInfo.setCommission(proObj.getString("commission"));
			
			// Only the string "1" sets primitive. Any other value, such as "0" or "true", sets it
			// to false.
			if(proObj.getString("isPrivateFirst").equals("1")){
				brandInfo.setPrimitive(true);
			}else{
				brandInfo.setPrimitive(false);
			}
			
			// The value is first checked as a string and then read as an array. A non-empty value
			// that is not an array throws, and the entry is skipped.
			if(!StringUtils.isEmpty(proObj.getString("localItemUrl"))){
				JSONArray itemArray = proObj.getJSONArray("localItemUrl");
				List<String> list = new ArrayList<String>();
				for(int j=0;j<itemArray.length();j++){
					list.add(itemArray.getString(j));
				}
				brandInfo.setProPics(list);
			}
			
			// Same "1"-only rule as isPrivateFirst.
			if(proObj.getString("isHasStore").equals("1")){
				brandInfo.setHasStore(true);
			}else{
				brandInfo.setHasStore(false);
			}
			
			brandInfo.setNewItemWikipeidaNum(proObj.getInt("newItemWikipeidaNum"));
			
			// itemWikipediaModel holds nested JSON as a string, so it is parsed again. When it is
			// empty, the wiki title and picture stay unset.
			String itemWikipediaModel = proObj.getString("itemWikipediaModel");
			if(!StringUtils.isEmpty(itemWikipediaModel)){
				JSONObject itemWikipedia = new JSONObject(itemWikipediaModel);
				brandInfo.setNewItemWikiTitle(itemWikipedia.getString("title"));
				brandInfo.setNewItemWikiPic(itemWikipedia.getString("picUrl"));
			}
			
			// flag chooses between putting the entry at the head and appending it.
			if(flag){
				datas.add(0, brandInfo);
			}else{
				datas.add(brandInfo);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	
	
}
