/*
 * Shows recommended goods in a grid loaded from TalsaNixApi. Each cell shows an image, a title, a
 * struck-through original price and a second price line. initData attaches the adapter and loads
 * the first page, an activity result with code 6 loads it again, and a tap opens the item's
 * details through UIHelper. storeHandler toggles an item's collected state on the server and, on
 * success, flips the item's flag and swaps its icon.
 */
package com.android.u1city.shop.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import app.talsanix.R;
import app.talsanix.unit.Constants;

import com.android.u1city.shop.adapter.U1CityAdapter;
import com.android.u1city.shop.api.TalsaNixApi;
import com.android.u1city.shop.callback.HttpCallBack;
import com.android.u1city.shop.image.ImageManager;
import com.android.u1city.shop.jsonanalyis.BaseAnalysis;
import com.android.u1city.shop.jsonanalyis.LiveHotGoodsAnalysis;
import com.android.u1city.shop.model.BasePojo;
import com.android.volley.VolleyError;
import com.android.yyc.util.UIHelper;

import org.json.JSONObject;

/**
 * @Description:热门商品
 * 
 */

public class HotGoodsFragment extends BaseGridFragment {
	
	
	/**
	 * Page number passed with each request; starts at 1.
	 */
	private int pageIndex = 1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, R.layout.fragment_hot_goods, false, false);

	}

	@Override
	public void initView() {
		super.initView();
	}

	@Override
	public void initData() {
		super.initData();
		adapter = new Adapter(getActivity());
		gv_data.setAdapter(adapter);
	
		getData(true);
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 6 triggers a reload; any other result leaves the list as it is.
		if (resultCode == 6) {
			getData(true);
		}
	}

	@Override
	protected void getData(final boolean isDrawDown) {
		// A logged-out user is sent as user id 0.
		int userId = 0;
		if (loginState()) {
			userId = Constants.cust.getUserId();
		}
		// The 0 and the fixed city string after the page number go to the API unchanged on every
		// call.
		TalsaNixApi.getInstance(getActivity()).getRecommProductList(userId,pageIndex, 0,"厦门市" , new HttpCallBack(this) {

			@Override
			public void onSuccess(final JSONObject response) {
				LiveHotGoodsAnalysis analysis = new LiveHotGoodsAnalysis(
						response, 0);
				// Data reaches the base class only on a successful analysis; network failures end
				// the load through executeOnLoadFinish.
				if (analysis.success()) {
					executeOnLoadDataSuccess(analysis.getDatas(),
							analysis.getTotalCount(), isDrawDown);
				}
			}

			@Override
			public void onFailure(VolleyError error) {
				executeOnLoadFinish();
			}

		});

	}

	@Override
	public void setListener() {
		super.setListener();
		gv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				BasePojo basePojo = (BasePojo) adapter.getItem(position);
				// Opens details for the tapped item, passing null as UIHelper's second argument.
				UIHelper.hotGoodsStartDetails(HotGoodsFragment.this, null, basePojo);
			}
		});

	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onRefresh() {

	}
	
	/**
	 * setFlags replaces the paint's whole flag set, so after the last call only
	 * STRIKE_THRU_TEXT_FLAG remains set.
	 */
	private void tvHandler(TextView tv) {
		tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		tv.getPaint().setAntiAlias(true);// 抗锯齿
		tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
	}
	
	class Adapter extends U1CityAdapter<BasePojo> {
		public Adapter(Context context) {
			super(context);
		}

		@Override
		protected View getRealView(int position, View convertView,
				ViewGroup parent) {
			BasePojo basePojo = (BasePojo) getItem(position);
			// The image URL is the item's url with a fixed size suffix appended.
			String pic = basePojo.getUrl() + "_250x250q90.jpg";
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = inflater.inflate(
						R.layout.item_live_recommend, null);
				holder.iv_grid_good = (ImageView) convertView
						.findViewById(R.id.iv_grid_good);
				holder.tv_goods_info = (TextView) convertView
						.findViewById(R.id.tv_goods_info);
				holder.tv_grid_pires = (TextView) convertView
						.findViewById(R.id.tv_grid_pires);
				holder.tv_grid_original_pires = (TextView) convertView
						.findViewById(R.id.tv_grid_original_pires);
				holder.iv_store = (ImageView) convertView
						.findViewById(R.id.iv_store);
				holder.iv_grid_good.setImageResource(R.drawable.ic_default);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			holder.iv_grid_good.setTag(pic);
			// getPrice fills the struck-through original-price view, and getPlaceholderStr fills
			// tv_grid_pires.
			holder.tv_grid_original_pires.setText("￥" + basePojo.getPrice());
			tvHandler(holder.tv_grid_original_pires);
			
			ImageManager.getInstance().show(holder.iv_grid_good, pic);
			holder.tv_grid_pires.setText("￥" + basePojo.getPlaceholderStr());
			holder.tv_goods_info.setText(basePojo.getTitle());
			return convertView;
		}

		
		private View.OnClickListener mCKListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BasePojo tag = (BasePojo) v.getTag();
				ImageView view = (ImageView) v;
				storeHandler(tag, view);
			}
		};

		class Holder {
			ImageView iv_grid_good;
			ImageView iv_store;
			TextView tv_goods_info;
			TextView tv_grid_pires;
			TextView tv_grid_original_pires;
		}
	}
	
	/**
	 * Sends the item's current collected flag, then flips it and sets the matching icon only after
	 * a successful response, so a failure changes neither; e.g. isStore true is sent as true, then
	 * becomes false and shows the uncollect icon.
	 */
	private void storeHandler(final BasePojo basePojo,final ImageView iv) {
			// Logged-out users are sent as user id 0 here too.
			int userId = 0;
			if (loginState()) {
				userId = Constants.cust.getUserId();
			}
			TalsaNixApi.getInstance(getActivity()).commitCollectInfo(userId + "",
					basePojo.getId() + "", basePojo.isStore(), 0,
					new HttpCallBack(this) {

						@Override
						public void onSuccess(JSONObject response) {
							BaseAnalysis analysis = new BaseAnalysis(response);
							if(analysis.success()){
								if (basePojo.isStore()) {
									basePojo.setStore(false);
									iv.setImageResource(R.drawable.ic_baike_uncollect_nomal);
								} else {
									basePojo.setStore(true);
									iv.setImageResource(R.drawable.shopmanage_collection_cancel);
								}
							}
						}

						@Override
						public void onFailure(VolleyError error) {
						}
					});
	}
}
