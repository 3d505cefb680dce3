/*
 * Shows the city's regional specialty pictures under an ad image header, fetching one page of up
 * to 100 items with no pull-to-refresh or paging on scroll. initView reads the city from
 * preferences and builds the title and header, initData binds the adapter to listData and requests
 * page 1, and the response callback fills listData and loads the ad image. The adapter reads the
 * same listData, so the callback only needs notifyDataSetChanged to redraw. Unlike the paged
 * screen above, it has no empty-data layout and leaves the list as it was when a request fails.
 */
package app.talsanix;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.talsanix.model.SpecialtyInfo;

import com.android.u1city.common.util.StringUtils;
import com.android.u1city.shop.api.TalsaNixApi;
import com.android.u1city.shop.callback.HttpCallBack;
import com.android.u1city.shop.image.ImageManager;
import com.android.u1city.shop.jsonanalyis.SpecialtyAnalysis;
import com.android.volley.VolleyError;
import com.android.yyc.util.NetUtil;
import com.android.yyc.util.PreferencesUtils;
import com.android.yyc.util.ToastUtil;
import com.android.yyc.util.UIHelper;
import com.android.yyc.view.BaseListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * 区域特产界面
 * 
 */
public class RegionalSpecialtyActivity2 extends BaseActivity {
	// 当前显示页序
	private int pageIndex = 1;
	// 每页请求多少条数据
	private static final int pageSize = 100;
	// 总共多少条数据
	private int total = 0;
	
	// 特产数据
	private List<SpecialtyInfo> listData = Collections
			.synchronizedList(new ArrayList<SpecialtyInfo>());
	/**
	 * Reads listData by reference, so callback changes show after notifyDataSetChanged.
	 */
	private DataAdapter adapter;
	// 当前城市
	private String currentCity = "";

	private BaseListView list_view;
	private ImageView iv_ad;		// 广告图

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_regional_specialty,
				R.layout.title_left_item);
	}

	@Override
	public void initView() {
		// 获取当前切换城市
		currentCity = PreferencesUtils.getCurrentCity();
		String cityName = "区域特产";
		// The empty check keeps substring from getting an end index of -1; otherwise, except for
		// the string 000000, the last character is dropped and 特产 appended, so a three-character
		// value keeps its first two characters.
		if (!StringUtils.isEmpty(currentCity)
				&& !currentCity.equals("000000")) {
			cityName = currentCity.substring(0, currentCity.length() - 1)
					+ "特产";
		}
		((TextView) findViewById(R.id.title_text)).setText(cityName);
		findViewById(R.id.btnback).setOnClickListener(mCKListener);

		list_view = (BaseListView) findViewById(R.id.mylistview);
		addHeaderView();
	}

	/**
	 * 增加ListView头部
	 * */
	private void addHeaderView() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.regional_specialty_top, null);
		iv_ad = (ImageView) view.findViewById(R.id.iv_ad);  
		// This single header moves every row down by one, which the click handler subtracts.
		list_view.addHeaderView(view);
	}

	public void initData() {
		// Needs list_view from initView; listData is passed itself, not copied.
		adapter = new DataAdapter(this, listData);
		list_view.setAdapter(adapter);
		if (NetUtil.isNetworkConnected()) {
			// The only call passes true and pageIndex never changes here, so each response
			// replaces the list with page 1.
			GetRegionalSpecialProductList(true);
		} else {
			// Offline, the list stays empty after the toast.
			ToastUtil.showNotNetToast();      
		}
	}

	public void setListener() {
		list_view.setOnItemClickListener(mICKListener);  
	}
 
	/**
	 * true clears listData before adding the response rows and false appends them; the ad image
	 * loads only when the response carries a non-empty picture URL.
	 */
	public void GetRegionalSpecialProductList(final boolean isDropDown) {

		TalsaNixApi.getInstance(this).GetRegionalSpecialProductList(
				currentCity, pageIndex, pageSize, new HttpCallBack(this) {
					@Override
					public void onSuccess(JSONObject t) {
						// 解析数据
						SpecialtyAnalysis analy = new SpecialtyAnalysis(t);
						if (analy.success()) {
							total = analy.getTotalCount();
							if (isDropDown) {
								listData.clear();
								listData.addAll(analy.getDatas());
							} else {
								listData.addAll(analy.getDatas());
							}

							adapter.notifyDataSetChanged();

							// 广告图
							String adPic = analy.GetADPic();
							if (!StringUtils.isEmpty(adPic)) {
								ImageManager.getInstance().show(iv_ad, adPic);
							}

						}
					}

					// On failure listData and the ad image keep whatever they held.
					@Override
					public void onFailure(VolleyError error) { 
					}
				});
	}

	// 事件监听
	private AdapterView.OnItemClickListener mICKListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			// Subtracts the single ad header: position 1 maps to listData[0], and the header's own
			// position 0 gives -1 and is ignored.
			int index = position - 1;
			if (index >= 0) {
				SpecialtyInfo item = listData.get(index);
				if (item != null) {
					UIHelper.specialStart2Detail(RegionalSpecialtyActivity2.this,item);
				}
			}
		}
	};

	private View.OnClickListener mCKListener = new View.OnClickListener() {

		public void onClick(View v) {

			switch (v.getId()) {

			case R.id.btnback:
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
				break;

			default:
				break;
			}
		}
	};
 
	/**
	 * 特产适配器
	 * 
	 */
	class DataAdapter  extends BaseAdapter
	{

		private LayoutInflater inflater;
		private List<SpecialtyInfo> datas;

		public DataAdapter(Context context, List<SpecialtyInfo> list) {
			inflater = LayoutInflater.from(context);
			datas = list;
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public SpecialtyInfo getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint({ "NewApi", "SimpleDateFormat" })
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final SpecialtyInfo item = getItem(position);
			Holder holder = null;
			// New rows are inflated once and keep their Holder as a tag, so recycled rows skip
			// inflating and findViewById.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_regionalspecialty,
						null);
				holder = new Holder();
				holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			// Only the picture is bound; the row shows no text from the item.
			String picurl = item.getPicUrl();
			holder.iv_pic.setTag(picurl);
			ImageManager.getInstance().show(holder.iv_pic, picurl);

			return convertView;
		}

		class Holder 
		{ 
			ImageView iv_pic; // 图片 
		}

	}

}
