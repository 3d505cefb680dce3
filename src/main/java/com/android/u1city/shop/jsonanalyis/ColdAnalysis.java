/*
 * Parses a share-coin record response into three views of the same data. It builds a flat list of
 * ColdInfo records in response order and an ordered set of the distinct created dates. It then
 * builds one ShareMoneyGroupInfo per date, holding that date's records and a coin subtotal. The
 * grouping runs only after every record has been read.
 */
package com.android.u1city.shop.jsonanalyis;

import com.android.u1city.shop.model.ShareMoneyGroupInfo;
import com.android.yyc.util.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析分享金币记录相关的Json
 */
public class ColdAnalysis extends BaseAnalysis{
	private static final String TAG = "ColdAnalysis";
	private List<ColdInfo> datas = null;
	/**
	 * LinkedHashSet drops repeated dates and keeps first-seen order, so groups follow the order in
	 * which each date first appears.
	 */
	private Set<String> dateLinkeds = null;
	private int total;
	/**
	 * Kept as the raw string from the response, with no numeric parsing.
	 */
	private String  shareCoins;
	private List<ShareMoneyGroupInfo>groupInfoList = null;
	
	/**
	 *  构造方法
	 * @param json
	 */
	public ColdAnalysis(JSONObject json){
		super(json);
		datas = new ArrayList<ColdInfo>();
		dateLinkeds = new LinkedHashSet<String>();
		groupInfoList = new ArrayList<ShareMoneyGroupInfo>();
		try {

			JSONObject coldObject = new JSONObject(json.getString("Result"));
			total = coldObject.getInt("total");
			shareCoins = coldObject.getString("shareCoins");
			JSONArray array = new JSONArray(coldObject.getString("shareCoinsDetailListModel"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject  jsonObject = (JSONObject) array.opt(i);
				ColdInfo coldInfo = new ColdInfo();
				// coins is set only when its text is non-empty. Otherwise the record keeps
				// ColdInfo's own default.
				if (!StringUtils.isEmpty(jsonObject.getString("coins"))) {
					coldInfo.setCoins(jsonObject.getInt("coins"));
				}
				String date = jsonObject.getString("created");
				coldInfo.setCreated(date);
				coldInfo.setOperationType(jsonObject.getString("operationType"));
				datas.add(coldInfo);
				dateLinkeds.add(date);
			}
			Object[] dates = dateLinkeds.toArray();
			
			// 按日期分组并累计每组金币小计
			for (int i = 0; i < dates.length; i++) {
				ShareMoneyGroupInfo moneyGroupInfo = new ShareMoneyGroupInfo();
				MontyGropModle montyGropModle = new MontyGropModle();
				ArrayList<ColdInfo> coldInfos = new ArrayList<ColdInfo>();
				for (int j = 0; j < datas.size(); j++) {
					if(dates[i].equals(datas.get(j).getCreated())){
						coldInfos.add(datas.get(j));
						// Every distinct date came from at least one record, so the group date is
						// always set, although it is rewritten on each match.
						montyGropModle.setDate((String) dates[i]);
					}
				}
				moneyGroupInfo.moneyInfos = coldInfos;
				int subtotal = 0;
				for (int j = 0; j < coldInfos.size(); j++) {
					subtotal+=coldInfos.get(j).getCoins();
				}
				// The subtotal is stored as a decimal string.
				montyGropModle.setSubtotal(subtotal+"");
				moneyGroupInfo.gropTitle = montyGropModle;
				groupInfoList.add(moneyGroupInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		
	}
	
	public String getShareCoins(){
		return shareCoins;
	}
	
	/**
	 * 获取记录数量
	 * @return
	 */
	public int getRecordCount(){
		return total;
	}
	/**
	 *  获取列表数据
	 * @return
	 */
	public List<ColdInfo> getDatas(){
		return datas;
	}
	/**
	 * 返回时间列表
	 * @return
	 */
	public Set<String> getDateList(){
		return dateLinkeds;
	}
	/**
	 * 返回组含数据
	 * @return
	 */
	public List<ShareMoneyGroupInfo> getGroupInfoList(){
		return groupInfoList;
	}
}
