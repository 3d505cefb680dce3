/*
 * Fetches the city list from the server into a ListView. When a row is tapped it saves that city
 * as current, broadcasts getcity.notification, returns the city as the "city" extra with
 * SELECT_CITY_RESULT and closes.
 */
package app.talsanix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.u1city.shop.api.TalsaNixApi;
import com.android.u1city.shop.callback.HttpCallBack;
import com.android.u1city.shop.jsonanalyis.BaseAnalysis;
import com.android.volley.VolleyError;
import com.android.yyc.util.PreferencesUtils;
import com.android.yyc.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 切换城市：选中的城市存为当前城市，返回 SELECT_CITY_RESULT，并通知分享页重新定位
 */
public class SelectCurrentCityActivity extends BaseActivity {
	/**
	 * The adapter wraps this same list, so the list must be changed in place and then
	 * notifyDataSetChanged called; assigning a new list would leave the adapter on the old one.
	 */
	private List<String> cities = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_city_list, R.layout.title_left_item);
	}

	@Override
	public void initView() {
		((TextView) findViewById(R.id.title_text)).setText("切换城市");
		findViewById(R.id.btnback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishAnimation();
			}
		});
		ListView lv_data = (ListView) findViewById(R.id.lv_data);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, cities);
		lv_data.setAdapter(adapter);
		lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes cities directly, which holds while the adapter shows this
				// list unfiltered.
				selectCity(cities.get(position));
			}
		});
	}

	@Override
	public void initData() {
		TalsaNixApi.getInstance(this).getCurrentCityList(new HttpCallBack(this) {
			@Override
			public void onSuccess(JSONObject obj) {
				BaseAnalysis analysis = new BaseAnalysis(obj);
				if (analysis.success()) {
					try {
						// Result holds JSON as a string and is parsed a second time; for example a
						// Result of {"list":[{"city":"X"}]} leaves cities as [X].
						JSONArray array = new JSONObject(obj.getString("Result")).getJSONArray("list");
						// Cleared first so a reload replaces the entries rather than appending to
						// them.
						cities.clear();
						for (int i = 0; i < array.length(); i++) {
							cities.add(array.getJSONObject(i).getString("city"));
						}
						adapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					ToastUtil.showToast(analysis.msg());
				}
			}

			@Override
			public void onFailure(VolleyError error) {
			}
		});
	}

	private void selectCity(String city) {
		// Saved before the broadcast so receivers that read the stored city get the new one.
		PreferencesUtils.putCurrentCity(city);
		// 分享页（BaiKeFragment）收到后按新城市重新定位
		sendBroadcast(new Intent("getcity.notification"));
		Intent data = new Intent();
		data.putExtra("city", city);
		setResult(SELECT_CITY_RESULT, data);
		finishAnimation();
	}
}
