/*
 * Parses a paged article list into generic BasePojo records. "total" gives the overall count, and
 * each "list" entry supplies the id, content, cover image name and URL, creation time and title. A
 * JSONException stops the loop, and the records already added are kept.
 */
package com.android.u1city.shop.jsonanalyis;

import com.android.u1city.shop.model.BasePojo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayShopAnalysis extends BaseAnalysis {
	private int total ;
	private List<BasePojo> datas ;
	public PlayShopAnalysis(JSONObject json) {
		super(json);
		datas = new ArrayList<BasePojo>() ;
		try {
			JSONObject jsonObject = new JSONObject(json.getString("Result").toString());
			total = jsonObject.getInt("total") ;
			JSONArray jsonArray = new JSONArray(jsonObject.getString("list")) ;
			for(int i = 0 ; i < jsonArray.length() ; i++) {
				JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i) ;
				BasePojo basePojo = new BasePojo() ;
				basePojo.setId(jsonObject2.getInt("articleId")) ;
				basePojo.setContent(jsonObject2.getString("content")) ;
				basePojo.setName(jsonObject2.getString("coverImageName")) ;
				basePojo.setPicUrl(jsonObject2.getString("coverImageUrl")) ;
				
				// The creation time is kept in placeholderStr, so code that reads these records
				// must look there for the date.
				basePojo.setPlaceholderStr(jsonObject2.getString("created")) ;
				basePojo.setTitle(jsonObject2.getString("title")) ;
				datas.add(basePojo) ;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public List<BasePojo> getDatas() {
		return datas;
	}
	public int getTotal() {
		return total;
	}
	
}
