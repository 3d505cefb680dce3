/*
 * Shows the signed-in user's personal center and routes its menu rows to other screens. initView
 * wires taps to onClick, turns the header into "我" with a "设置" text action, and fills the avatar
 * and nick from Constants.cust. initData calls getData only when a customer is cached; the getData
 * callback fills message, order, rebate, income, favorite and share counts and reveals the
 * city-switch row when the response allows it. onClick opens activities, some with request code 1
 * or 14, and onActivityResult re-fetches on result code 8 or 12 and asks MainActivity to open the
 * share tab on 14. The inner Adapter binds BrandInfo items to grid cells.
 */
package com.android.u1city.shop.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.talsanix.AboutActivity;
import app.talsanix.MainActivity;
import app.talsanix.MyGoldActivity;
import app.talsanix.MyInfoActivity;
import app.talsanix.MycollectionActivity;
import app.talsanix.MycollectionArticleActivity;
import app.talsanix.MymessageTypeActivity;
import app.talsanix.OrderActivity;
import app.talsanix.OrderPublic;
import app.talsanix.R;
import app.talsanix.SelectCurrentCityActivity;
import app.talsanix.model.BrandInfo;
import app.talsanix.unit.Constants;

import com.android.u1city.shop.api.TalsaNixApi;
import com.android.u1city.shop.callback.HttpCallBack;
import com.android.u1city.shop.image.ImageManager;
import com.android.u1city.shop.jsonanalyis.PersonalZoeAnalysis;
import com.android.volley.VolleyError;
import com.android.yyc.util.Debug;
import com.android.yyc.view.U1CityGridView;

import java.util.List;

import org.json.JSONObject;

public class MeFragment extends U1CityFragment {
	
	/**
	 * Intent extra key telling the collection screens which list to open; PRODUCT goes with
	 * MycollectionActivity and ARTICLE with MycollectionArticleActivity.
	 */
	public static final String TYPE = "type";
	
	public static final int PRODUCT = 0;
	public static final int ARTICLE = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, R.layout.fragment_me, true, true);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void initView() {
		
		// Registering this fragment as the listener sends these taps into onClick, which switches
		// on the view id.
		findViewById(R.id.rtlt_news).setOnClickListener(this);
		findViewById(R.id.llyt_collect).setOnClickListener(this);
		findViewById(R.id.llyt_article).setOnClickListener(this);
		findViewById(R.id.rtlt_sale).setOnClickListener(this);
		findViewById(R.id.rtlt_buy).setOnClickListener(this);
		findViewById(R.id.rrlt_user).setOnClickListener(this);
		findViewById(R.id.llyt_taocoin).setOnClickListener(this);
		findViewById(R.id.rtlt_order).setOnClickListener(this);
		findViewById(R.id.llyt_recommond_income).setOnClickListener(this);
		findViewById(R.id.llyt_share_recommend).setOnClickListener(this);
		findViewById(R.id.llyt_share_money).setOnClickListener(this);
		findViewById(R.id.rtlt_location).setOnClickListener(this);
		
		TextView tv_name = (TextView) findViewById(R.id.tv_name);
		// The header image button is hidden and the text button tv_type is shown in its place;
		// tapping it opens AboutActivity.
		findViewById(R.id.ibtn_type).setVisibility(View.GONE);
		TextView tv_type = (TextView) findViewById(R.id.tv_type);
		tv_type.setVisibility(View.VISIBLE);
		tv_type.setOnClickListener(this);
		tv_type.setText("设置");
		tv_name.setText("我");
		
		ImageView iv_user = (ImageView) findViewById(R.id.iv_user);
		iv_user.setOnClickListener(this);
		
		// With no cached customer the avatar and nick keep their layout defaults, and initData
		// skips the network request.
		if (Constants.cust != null) {
			String imageUrl = Constants.cust.getLogourl();
			ImageManager.getInstance().show(iv_user, imageUrl);
			((TextView) findViewById(R.id.tv_user_name)).setText(Constants.cust.getUserNick());
		}
	}
	
	@Override
	public void initData() {
		// getData reads Constants.cust without its own check, so this guard keeps it from
		// dereferencing null.
		if (Constants.cust != null) getData();
	}
	
	private void getData() {
		// The numeric user id is concatenated with "" so it is sent as a string next to the nick.
		TalsaNixApi.getInstance(getActivity()).getUserCenterInfo(Constants.cust.getUserNick(), Constants.cust.getUserId() + "", new HttpCallBack(this) {
			
			@Override
			public void onSuccess(JSONObject responseJson) {
				
				PersonalZoeAnalysis anlysis = new PersonalZoeAnalysis(responseJson);
				
				Debug.println("........>"+responseJson.toString());
				
				// When the parsed response is not successful, nothing on screen is changed.
				if (anlysis.success()) {
					
					// A zero count leaves the existing text in place; a count of 3 shows as "(3)".
					if (anlysis.getMessageCount() != 0)
						((TextView) findViewById(R.id.tv_news_count)).setText("(" + anlysis.getMessageCount() + ")");
					if (anlysis.getShareOrderNum() != 0) {
						TextView tv_order_count = (TextView) findViewById(R.id.tv_order_count);
						tv_order_count.setVisibility(View.VISIBLE);
						tv_order_count.setText("(" + anlysis.getShareOrderNum() + ")");
					}
					
					TextView tv_save_money = (TextView) findViewById(R.id.tv_save_money);
					// The fee is formatted to two decimals behind a fullwidth yen sign, so 12.5
					// shows as "￥12.50". A zero fee empties the text but leaves the view and its
					// label visibility as they were.
					if (anlysis.getRebateFee() != 0) {
						String rebateFee = String.format("%.2f", anlysis.getRebateFee());
						tv_save_money.setText("\uffe5" + rebateFee);
						tv_save_money.setVisibility(View.VISIBLE);
						findViewById(R.id.tv_save_money_info).setVisibility(View.VISIBLE);
					} else tv_save_money.setText("");
					
					TextView tv_income_money = (TextView) findViewById(R.id.tv_income_money);
					// Same rule as the rebate fee: a non-zero total is shown with two decimals and
					// its label is made visible, zero empties the text.
					if (anlysis.getTotalFee() != 0) {
						String totalFee = String.format("%.2f", anlysis.getTotalFee());
						tv_income_money.setText("\uffe5" + totalFee);
						tv_income_money.setVisibility(View.VISIBLE);
						findViewById(R.id.tv_income_money_info).setVisibility(View.VISIBLE);
					} else tv_income_money.setText("");
					
					((TextView) findViewById(R.id.tv_article_count)).setText(anlysis.getFavoriteWiki() + "");
					((TextView) findViewById(R.id.tv_share_money_count)).setText(anlysis.getShareCount() + "");
					((TextView) findViewById(R.id.tv_collect_count)).setText(anlysis.getFavoriteCount() + "");
					((TextView) findViewById(R.id.tv_taocoin_count)).setText("0");
					
					// This row is only ever made visible in this code, so once a response allows
					// city switching it stays shown after later refreshes.
					if (anlysis.isChangeCity()) {
						findViewById(R.id.rtlt_location).setVisibility(View.VISIBLE);
						findViewById(R.id.line_location_1).setVisibility(View.VISIBLE);
						findViewById(R.id.line_location_2).setVisibility(View.VISIBLE);
					}
					
					U1CityGridView gv_data = (U1CityGridView) findViewById(R.id.gv_data);
				}
			}
			
			// A failed request leaves all counters as they were.
			@Override
			public void onFailure(VolleyError error) {
				
			}
		});
	}
	
	@Override
	public void setListener() {
		super.setListener();
	}
	
	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnback:// 返回功能
			finish(false);
			break;
		case R.id.tv_type:// 设置功能
			startActivity(new Intent(getActivity(), AboutActivity.class), false);
			break;
		case R.id.rtlt_news:// 消息
			Intent intent1 = new Intent(getActivity(), MymessageTypeActivity.class);
			// Request code 1 is not checked on return; onActivityResult decides what to do by
			// result code only.
			startActivityForResult(intent1, 1, false);
			break;
		case R.id.llyt_collect:// 我的收藏
			Intent intent2 = new Intent(getActivity(), MycollectionActivity.class);
			intent2.putExtra(TYPE, PRODUCT);
			startActivityForResult(intent2, 1, false);
			break;
		case R.id.llyt_article:// 心得收藏
			Intent intent3 = new Intent(getActivity(), MycollectionArticleActivity.class);
			intent3.putExtra(TYPE, ARTICLE);
			startActivityForResult(intent3, 1, false);
			break;
		case R.id.llyt_share_money:// 分享金
			startActivity(new Intent(getActivity(), MyGoldActivity.class), false);
			break;
		case R.id.rtlt_buy:// 购买订单
			// The literal "type" matches TYPE; 0 opens the buy orders and 1 the sale orders.
			startActivity(new Intent(getActivity(), OrderActivity.class).putExtra("type", 0), false);
			break;
		case R.id.rtlt_sale:// 销售订单
			startActivity(new Intent(getActivity(), OrderActivity.class).putExtra("type", 1), false);
			break;
		case R.id.rtlt_order:// 个人晒单
			startActivity(new Intent(getActivity(), OrderPublic.class), false);
			break;
		case R.id.rrlt_user:// 个人信息
			startActivityForResult(new Intent(getActivity(), MyInfoActivity.class), 1, false);
			break;
		case R.id.rtlt_location:// 切换地点
			// onActivityResult tests the result code 14, not this request code, so the tab switch
			// depends on the city screen returning 14.
			startActivityForResult(new Intent(getActivity(), SelectCurrentCityActivity.class), 14, false);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 8 triggers a refresh only when a result Intent came back; a null Intent
		// skips it.
		if (resultCode == 8) {
			if (data != null) {
				data.getBooleanExtra("collect_edit", false);
				getData();
			}
		} else if (resultCode == 12) {
			// Goes through initData so the refresh is skipped if the cached customer has been
			// cleared meanwhile.
			initData();
		}
		
		// returning from city selection switches to the share tab
		if (resultCode == 14 && getActivity() != null && getActivity() instanceof MainActivity) {
			((MainActivity)getActivity()).viewHandler(R.id.tab_share);
		}
	}
	
	/**
	 * Binds a list of BrandInfo to grid cells showing the shop name and logo; it keeps the list it
	 * was given rather than copying it.
	 */
	class Adapter extends BaseAdapter {
		
		private LayoutInflater inflater;
		private List<BrandInfo> datas;

		public Adapter(Context context, List<BrandInfo> datas) {
			inflater = LayoutInflater.from(context);
			this.datas = datas;
		}
		
		@Override
		public int getCount() {
			// Logs the size on every call; a null list passed to the constructor would throw here.
			Debug.println(".............>"+datas.size());
			return datas.size();
		}

		@Override
		public BrandInfo getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position serves as the id, so ids follow list order rather than identifying a
			// brand.
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BrandInfo brand = getItem(position);
			
			// View holder pattern: a recycled convertView carries its Holder in the tag, so child
			// lookups happen only when a cell is first inflated.
			Holder holder = null;
			if (convertView == null) {
				// Inflating with a null parent means the root layout parameters from
				// item_persional_brand are not applied.
				convertView = inflater.inflate(R.layout.item_persional_brand, null);
				holder = new Holder();
				holder.iv_brand = (ImageView) convertView .findViewById(R.id.iv_brand);
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			
			// Title and image are set on every bind so a recycled cell never keeps the previous
			// brand's data.
			holder.tv_title.setText(brand.getShopName());
			
			String imageUrl = brand.getShopLogoUrl();
			ImageManager.getInstance().show(holder.iv_brand, imageUrl);
			
			return convertView;
		}
		
		class Holder {
			ImageView iv_brand;
			TextView tv_title;
		}
		
	}
	
}
