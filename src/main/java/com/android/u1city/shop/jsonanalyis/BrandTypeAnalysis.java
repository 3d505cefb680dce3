/*
 * Parses a brand-category response into two parallel lists. types gets one top-level BrandTypeInfo
 * per section, and childs gets that section's subcategory list at the same index. The sections are
 * always added in a fixed order: total first, then the clothing, eat, live, xing and yong shop
 * sections. Their picture ids come from one of two drawable sets, chosen by isBrand. After the
 * lists are built, the response's isHasStore flag is read.
 */
package com.android.u1city.shop.jsonanalyis;

import app.talsanix.R;
import app.talsanix.model.BrandTypeInfo;

import com.android.yyc.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrandTypeAnalysis extends BaseAnalysis {
	private JSONObject json;
	
	private String code = "";
	private String msg = "";
	private List<BrandTypeInfo> types;
	/**
	 * Each element holds the child entries of the types element at the same index.
	 */
	private List<List<BrandTypeInfo>> childs;
	/**
	 * Stays false unless Result.isHasStore is exactly "1".
	 */
	private boolean isHasStore = false;
	/**
	 * Picks which set of drawable ids is attached to the five category sections.
	 */
	private boolean isBrand = false;
	
	public BrandTypeAnalysis(JSONObject json,boolean isBrand){
		super(json);
		this.json = json;
		this.isBrand = isBrand;
		code = getValue("Code");
		msg = getValue("Message");
		types = new ArrayList<BrandTypeInfo>();
		childs = new ArrayList<List<BrandTypeInfo>>();
		try {
			JSONObject Result = new JSONObject(json.getString("Result").toString());
			// All six sections are parsed before any SetChild call. If any one is missing, types
			// and childs both stay empty.
			JSONObject total = new JSONObject(Result.getString("total").toString());
			JSONObject clothingTmallShops = new JSONObject(Result.getString("clothingTmallShops").toString());
			JSONObject eatTmallShops = new JSONObject(Result.getString("eatTmallShops").toString());
			JSONObject liveTmallShops = new JSONObject(Result.getString("liveTmallShops").toString());
			JSONObject xingTmallShops = new JSONObject(Result.getString("xingTmallShops").toString());
			JSONObject yongTmallShops = new JSONObject(Result.getString("yongTmallShops").toString());
			// Adding total first puts the "all" section at index 0 of both types and childs.
			SetChild(total, R.drawable.brand_type_all);
			if(isBrand){
				SetChild(clothingTmallShops,R.drawable.brand_type_y);
				SetChild(eatTmallShops, R.drawable.brand_type_s);
				SetChild(liveTmallShops,R.drawable.brand_type_z);
				SetChild(xingTmallShops, R.drawable.brand_type_x);
				SetChild(yongTmallShops, R.drawable.brand_type_y2);
			}else{
				SetChild(clothingTmallShops,R.drawable.brand_type1);
				SetChild(eatTmallShops, R.drawable.brand_type2);
				SetChild(liveTmallShops,R.drawable.brand_type3);
				SetChild(xingTmallShops, R.drawable.brand_type4);
				SetChild(yongTmallShops, R.drawable.brand_type5);
			}
			// This is read after the lists are filled, so a missing isHasStore key still leaves
			// all sections in place and the flag false.
			String _isHasStore = Result.getString("isHasStore");
			if(!StringUtils.isEmpty(_isHasStore)){
				if(_isHasStore.equals("1")){
					isHasStore = true;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean success(){
		return "000".equals(code);
	}

	@Override
	public String msg(){
		return msg;
	}
	
	public List<BrandTypeInfo> GetTypes(){
		return types;
	}
	
	public List<List<BrandTypeInfo>> GetChilds(){
		return childs;
	}
	
	/**
	 * Adds one top-level entry to types and one child list to childs. Index i of each therefore
	 * describes the same section. type is the drawable resource id stored as the picture.
	 */
	private void SetChild(JSONObject proObj,int type){
		try {
			BrandTypeInfo info = new BrandTypeInfo();
			// Category 0 marks a top-level section; children are given category 1 below.
			info.setCategory(0);
			info.setPicId(type);
			info.setTypeId(proObj.getString("id"));
			info.setTypeName(proObj.getString("name"));
			info.setTypeCount(proObj.getString("typeTotal"));
			types.add(info);
			
			JSONArray Array = null;
			List<BrandTypeInfo> itemData = new ArrayList<BrandTypeInfo>();
			// optString gives an empty value when the key is absent. optJSONArray returns null
			// when the value is not an array, which sends control to the placeholder branch.
			if(!StringUtils.isEmpty(proObj.optString("refferrerItemTypes"))){
				Array = proObj.optJSONArray("refferrerItemTypes");
			}
			
			if(Array!=null){
				for (int i = 0; i < Array.length(); i++) {
					JSONObject obj = (JSONObject) Array.opt(i);
					BrandTypeInfo info1 = new BrandTypeInfo();
					// The parent id is the section's id parsed as an integer. For example, id "12"
					// gives parentId 12.
					info1.setParentId(Integer.parseInt(info.getTypeId()));
					info1.setCategory(1);
					info1.setTypeId(obj.getString("referrerid"));
					info1.setTypeName(obj.getString("name"));
					itemData.add(info1);
				}

			}else{
				// With no child array, a single placeholder child named "全部" with typeId "0" is
				// added, so the section still has one child. A non-numeric section id is caught
				// here and leaves parentId unset.
				BrandTypeInfo info1 = new BrandTypeInfo();
				try {
					info1.setParentId(Integer.parseInt(info.getTypeId()));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				info1.setCategory(1);
				info1.setTypeId("0");
				info1.setTypeName("全部");
				itemData.add(info1);
			}
			childs.add(itemData);
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public boolean isHasStore(){
		return isHasStore;
	}
	
}
