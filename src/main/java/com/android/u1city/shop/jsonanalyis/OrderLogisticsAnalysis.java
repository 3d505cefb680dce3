/*
 * Builds a display list of parcel tracking events from a logistics response, and also keeps the
 * carrier's tracking number and name. The constructor turns "traceList" into rows of type 0 (time
 * and description) and inserts a type 1 date header whenever the day changes. It then puts a
 * summary row at the front giving the time that passed between the first and last event.
 */
package com.android.u1city.shop.jsonanalyis;

import app.talsanix.model.OrderLogistics;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderLogisticsAnalysis extends BaseAnalysis {
	// 物流单号
	private String expressNumber;
	// 物流公司名称
	private String expressName;

	private List<OrderLogistics> datas;

	/**
	 * 物流信息解析
	 * 
	 * @param json
	 */
	public OrderLogisticsAnalysis(JSONObject json) {
		super(json);
		datas = new ArrayList<OrderLogistics>();
		try {
			JSONObject jsonObject = new JSONObject(json.getString("Result")
					.toString());
			expressNumber = jsonObject.getString("outSid");

			expressName = jsonObject.getString("companyName");

			JSONArray jsonArray = jsonObject.getJSONArray("traceList");
			if (jsonArray != null) {
				Date last = null;
				Date minDate = null;
				Date maxDate = null;
				Date date = null;
				String strdate = "";
				// The first entry's time becomes maxDate, and each later entry overwrites minDate,
				// so minDate ends up as the last entry's time.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject item = jsonArray.getJSONObject(i);
					strdate = item.getString("statusTime");
					OrderLogistics model = new OrderLogistics();
					model.setType(0);
					model.setDesc(item.getString("desc"));
					// statusTime is laid out as "yyyy-MM-dd HH:mm:ss": characters 11 to 16 give
					// "HH:mm" and 5 to 10 give "MM-dd"; shorter text throws, and the broad catch
					// below ends parsing.
					model.setStatusTime(strdate.substring(11, 16));

					date = strToDateLong(strdate);

					// 日期变化时插入一条日期标题
					if (i == 0 || (last != null && date.getDate() != last.getDate())) {
						OrderLogistics dateObject = new OrderLogistics();
						dateObject.setType(1);
						dateObject.setStatusTime(strdate.substring(5, 10));
						datas.add(dateObject);
						last = date;
					}

					datas.add(model);
					if (i == 0) {
						maxDate = date;
					} else {
						minDate = date;
					}
				}

				// Both dates are set only when there are at least two entries, so a single event
				// gets no summary row.
				if (minDate != null && maxDate != null) {
					String time = GetTime(minDate, maxDate);
					OrderLogistics model = new OrderLogistics();
					model.setType(0);
					model.setDesc(time);
					datas.add(0, model);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public List<OrderLogistics> getDatas() {
		return datas;
	}

	public String getExpressNumber() {
		return expressNumber;
	}
	
	public String getExpressName() {
		return expressName;
	}

	/**
	 * The ParsePosition form of parse returns null instead of throwing when the text does not
	 * match the pattern.
	 */
	private static Date strToDateLong(String strDate) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		ParsePosition pos = new ParsePosition(0);
		Date strtodate = formatter.parse(strDate, pos);
		return strtodate;
	}

	@SuppressWarnings("deprecation")
	private String GetTime(Date minDate, Date maxDate) {
		String time;
		if (minDate != null && maxDate != null) {
			long day = 0;
			long hour = 0;
			long min = 0;
			long second = 0;

			// Example: 93784 seconds gives 1 day, leaves 7384 s for 2 hours, leaves 184 s within
			// the hour for 3 minutes, and leaves 4 seconds, giving "已发送1天2小时3分4秒".
			long time2 = (maxDate.getTime() - minDate.getTime()) / 1000;

			day = time2 / (24 * 60 * 60);
			hour = (time2 % (24 * 60 * 60)) / 3600;
			min = (time2 % (60 * 60) / 60);
			second = (time2 % 60);

			time = "已发送" + day + "天" + hour + "小时" + min + "分" + second + "秒";
		} else {
			time = "已发送" + 0 + "天" + 0 + "小时";
		}
		return time;
	}
}
