/*
 * Parses an activity response into at most one EndMeetGroup and its item list. The group's fields
 * come straight from the Result object, including current and next activity details and total. The
 * elements of platformActivityItemModels become EndMeetItem objects. The same item list is stored
 * in the group and returned by getEndMeetItemList, so changes through either one show in both.
 */
package com.android.u1city.shop.jsonanalyis;

import app.talsanix.model.EndMeetGroup;
import app.talsanix.model.EndMeetItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EndMeetAnalysis extends BaseAnalysis {

	private static final String TAG = "EndMeetAnalysis";
	/**
	 * Holds one group only after a full parse, and is empty after any failure.
	 */
	private List<EndMeetGroup> endMeetGroups = null;
	/**
	 * The same list object is attached to the single group.
	 */
	private List<EndMeetItem> endMeetItems;
	private int total;

	public EndMeetAnalysis(JSONObject json) {
		super(json);

		try {
			endMeetGroups = new ArrayList<EndMeetGroup>();
			endMeetItems = new ArrayList<EndMeetItem>();
			// Both lists are created before this read, so the getters return empty lists rather
			// than null when Result is missing.
			JSONObject result = new JSONObject(json.getString("Result"));
			total = result.getInt("total");
			EndMeetGroup info = new EndMeetGroup();
			info.setActivityId(result.getInt("activityId"));
			info.setActivityName(result.getString("activityName"));
			info.setPicUrl(result.getString("picUrl"));
			info.setTmallShopId(result.getInt("tmallShopId"));
			info.setTmallShopNick(result.getString("tmallShopNick"));
			info.setBeginTime(result.getString("beginTime"));
			info.setEndTime(result.getString("endTime"));
			info.setSaleNum(result.getString("saleNum"));
			// The group's total is a copy of the top-level total read above.
			info.setTotal(total);
			
			info.setHasNow(result.getInt("hasNow"));
			info.setHasNext(result.getInt("hasNext"));
			info.setNextPicUrl(result.getString("nextPicUrl"));
			info.setNextBeginTime(result.getString("nextBeginTime"));
			info.setNextEndTime(result.getString("nextEndTime"));

			// The item array is read as a string and parsed again before the loop.
			JSONArray newAreaModel = new JSONArray(result.getString("platformActivityItemModels"));
			for (int i = 0; i < newAreaModel.length(); i++) {
				JSONObject proObj = (JSONObject) newAreaModel.opt(i);
				EndMeetItem temp = new EndMeetItem();
				// All item fields are read as strings. A missing key throws and stops the loop,
				// and the group is then never added.
				temp.setLocalItemFeatures(proObj.getString("localItemFeatures"));
				temp.setLocalItemId(proObj.getString("localItemId"));
				temp.setLocalItemPrice(proObj.getString("localItemPrice"));
				temp.setLocalItemSale(proObj.getString("localItemSale"));
				temp.setLocalItemTitle(proObj.getString("localItemTitle"));
				temp.setLocalItemUrl(proObj.getString("localItemUrl"));
				endMeetItems.add(temp);
			}
			info.setEndItemList(endMeetItems);
			// The group is added only after every item has parsed. A failure before this point
			// leaves endMeetGroups empty, while endMeetItems may still hold partial items.
			endMeetGroups.add(info);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public int getTotal() {
		return total;
	}

	public List<EndMeetGroup> getEndMeetGroupList() {
		return endMeetGroups;
	}

	public List<EndMeetItem> getEndMeetItemList() {
		return endMeetItems;
	}
}
