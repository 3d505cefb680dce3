/*
 * Splits a tag response into two IConGroup entries, followed tags first and not-yet-followed tags
 * second. Each child is a BasePojo holding a tag id and name. If hasTags is missing, no group is
 * added; if only noHasTags is missing, only the first group is added.
 */
package com.android.u1city.shop.jsonanalyis;

import com.android.u1city.shop.model.BasePojo;
import com.android.u1city.shop.model.IConGroup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IConLabelAnalysis extends BaseAnalysis {
	/**
	 * Index 0 is the followed group and index 1 (type 1) the unfollowed group, in the order the
	 * constructor builds them.
	 */
	private List<IConGroup> groups;

	public IConLabelAnalysis(JSONObject jsonObject){
		super(jsonObject);
		groups = new ArrayList<IConGroup>();
		try {
			JSONObject result = new JSONObject(jsonObject.getString("Result"));
			JSONArray hasTags = result.getJSONArray("hasTags");
			analysisHasTag(hasTags);
			JSONArray noHasTags = result.getJSONArray("noHasTags");
			analysisNoHasTags(noHasTags);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 解析我关注的Tag
	 * @param hasTags
	 */
	private void analysisHasTag(JSONArray hasTags){
		IConGroup group = new IConGroup();
		group.setName("我关注的专栏");
		// A tag whose id or name fails to parse is still added here, with whatever fields were
		// set.
		for(int i = 0;i<hasTags.length();i++){
			BasePojo pojo = new BasePojo();
			JSONObject hasTag = (JSONObject) hasTags.opt(i);
			try {
				pojo.setId(hasTag.getInt("tagId"));
				pojo.setName(hasTag.getString("tagName"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			group.getChilds().add(pojo);
		}	
		groups.add(group);
	}
	/**
	 * 解析我不关注的Tag
	 * @param hasTags
	 */
	private void analysisNoHasTags(JSONArray hasTags){
		IConGroup group = new IConGroup();
		group.setName("点击关注专栏");
		for(int i = 0;i<hasTags.length();i++){
			BasePojo pojo = new BasePojo();
			JSONObject hasTag = (JSONObject) hasTags.opt(i);
			try {
				pojo.setId(hasTag.getInt("tagId"));
				pojo.setName(hasTag.getString("tagName"));
				// The add sits inside the try, so, unlike in the followed group, a tag that fails
				// to parse is left out.
				group.getChilds().add(pojo);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}	
		// Type 1 sets this group apart from the followed group, which keeps the IConGroup default.
		group.setType(1);
		groups.add(group);
	}
	public List<IConGroup> getGroups() {
		return groups;
	}
}
