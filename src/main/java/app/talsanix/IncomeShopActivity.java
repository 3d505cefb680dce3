/*
 * Shows the logged-in user's income per brand shop as a paged pull-to-refresh list.
 * GetMiniShopIncomeList sends pageIndex and pageSize, merges the reply into listData and notifies
 * the inner Adapter. Each row shows the shop picture, its nick and the estimated total income,
 * with the amount coloured red. A refresh reloads page 1, and reaching the last row loads the next
 * page while pageIndex * pageSize is below the server's record count; otherwise a "no more
 * content" toast appears. data_layout is shown whenever listData is empty.
 */
package app.talsanix;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.talsanix.model.CustomerInfo;
import app.talsanix.model.IncomeShopInfo;
import app.talsanix.unit.Constants;

import com.android.u1city.shop.api.TalsaNixApi;
import com.android.u1city.shop.callback.HttpCallBack;
import com.android.u1city.shop.image.ImageManager;
import com.android.u1city.shop.jsonanalyis.IncomeShopAnalysis;
import com.android.volley.VolleyError;
import com.android.yyc.util.NetUtil;
import com.android.yyc.util.StringUtils;
import com.android.yyc.util.ToastUtil;
import com.android.yyc.view.PullToRefreshBase;
import com.android.yyc.view.PullToRefreshListView;
import com.android.yyc.view.RoundedImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * 品牌收入
 */

public class IncomeShopActivity extends BaseActivity implements View.OnClickListener {
	private PullToRefreshListView list_view;
	private View data_layout;
	/**
	 * Holds the row last tapped in the list; only the item click listener writes it.
	 */
	private IncomeShopInfo curBrandInfo;
	private List<IncomeShopInfo> listData = Collections
			.synchronizedList(new ArrayList<IncomeShopInfo>());
	/**
	 * Sent with every request and used by the page-end check, so both sides agree on how many rows
	 * a page holds.
	 */
	private static final int pageSize = 20;
	private int pageIndex = 1;
	/**
	 * The server's total record count from the last successful reply; while it is 0, scrolling to
	 * the end does nothing.
	 */
	private int total = 0;
	private Adapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_brand_recommend,
				R.layout.title_submit_item);
	}

	@Override
	public void initView() {
		((TextView) findViewById(R.id.title_text)).setText("品牌收入");
		list_view = (PullToRefreshListView) findViewById(R.id.lv_datas);
		data_layout = findViewById(R.id.data_layout);
		((TextView) findViewById(R.id.textNoneData)).setText("暂无收入");
		findViewById(R.id.image_nogoods).setOnClickListener(mCKListener);
		findViewById(R.id.btnback).setOnClickListener(mCKListener);
		((TextView) findViewById(R.id.btnSave)).setText("");

	}

	@Override
	public void initData() {
		// The adapter is attached before the first request is issued, so the reply's
		// notifyDataSetChanged always has a bound adapter.
		adapter = new Adapter(IncomeShopActivity.this, listData);
		list_view.setAdapter(adapter);
		if (NetUtil.isNetworkConnected()) {
			GetMiniShopIncomeList(true);
		} else
			ToastUtil.showNotNetToast();
	}

	@Override
	public void setListener() {
		list_view.setOnItemClickListener(mOITCListener);
		list_view
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(
								IncomeShopActivity.this,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// Reset before the call, because the request reads pageIndex when it is
						// built.
						pageIndex = 1;
						GetMiniShopIncomeList(true);
					}
				});
		list_view.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// Example: on page 1 with total 35, 20 < 35 loads page 2; on page 2, 40 >= 35
				// shows the no-more toast. With total 0 there is neither a request nor a toast.
				if (total > 0) {
					if (pageIndex * pageSize < total) {
						pageIndex++;
						GetMiniShopIncomeList(false);
					} else {
						ToastUtil.showToast("无更多内容");
					}
				}
			}
		});
	}

	/**
	 * 
	 * @描述:获取品牌收入列表
	 * @param isDropDown
	 */
	private void GetMiniShopIncomeList(final boolean isDropDown) {
		final CustomerInfo customer = Constants.cust;
		TalsaNixApi.getInstance(IncomeShopActivity.this)
				.GetMiniShopIncomeList(customer.getUserId(), pageIndex,
						pageSize, new HttpCallBack(IncomeShopActivity.this) {

							@Override
							public void onFailure(VolleyError error) {
								// Rolls back the increment from onLastItemVisible so a retry asks
								// for the same page; the failure path does not call viewHandler,
								// so the visible layout stays as it was.
								if (!isDropDown && pageIndex > 1) {
									pageIndex--;
								}
								list_view.onRefreshComplete();
								ToastUtil.showToast("加载失败");
							}

							@Override
							public void onSuccess(JSONObject response) {
								IncomeShopAnalysis analsysis = new IncomeShopAnalysis(
										response);
								if (analsysis.success()) {
									total = analsysis.getRecordCount();
									// Old rows are cleared only when a refresh brings back at
									// least one row, so a refresh that returns an empty page keeps
									// the previous list.
									if (analsysis.getDatas() != null) {
										if (analsysis.getDatas().size() > 0
												&& isDropDown)
											listData.clear();
										listData.addAll(analsysis.getDatas());
									}
									// The adapter is only notified when rows exist; an empty list
									// is handled by viewHandler showing data_layout.
									if (listData.size() > 0) {
										list_view.requestLayout();
										adapter.notifyDataSetChanged();
									}
								}
								viewHandler();
								list_view.onRefreshComplete();
							}
						});
	}

	/**
	 * 加载数据显示
	 */
	private void viewHandler() {
		if (listData.size() == 0) {
			data_layout.setVisibility(View.VISIBLE);
		} else {
			data_layout.setVisibility(View.GONE);
		}
	}

	private View.OnClickListener mCKListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.btnback:
				finishAnimation();
				break;
			}
		}
	};

	private AdapterView.OnItemClickListener mOITCListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Subtracts one from the clicked position to get the listData index, so position 1
			// maps to the first income row.
			if (listData.size() > 0) {
				curBrandInfo = listData.get(position - 1);
			}
		}
	};

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 品牌收入列表适配器
	 */
	class Adapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<IncomeShopInfo> incomes;

		public Adapter(Context context, List<IncomeShopInfo> incomes) {
			this.inflater = LayoutInflater.from(context);
			this.incomes = incomes;
		}

		@Override
		public int getCount() {
			return incomes.size();
		}

		@Override
		public IncomeShopInfo getItem(int position) {
			return incomes.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final IncomeShopInfo income = getItem(position);
			Holder holder = null;
			// Inflates a row and caches its child views in a Holder only for new views; recycled
			// rows reuse the cached Holder from the tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_brand_recommend,
						null);
				holder = new Holder();
				holder.iv_brand = (RoundedImageView) convertView
						.findViewById(R.id.iv_brand);
				holder.tv_brand = (TextView) convertView
						.findViewById(R.id.tv_brand);
				holder.tv_brand_info = (TextView) convertView
						.findViewById(R.id.tv_brand_info);
				holder.iv_brand_isadd = (ImageView) convertView
						.findViewById(R.id.iv_brand_isadd);
				holder.iv_direct = (ImageView) convertView
						.findViewById(R.id.iv_direct);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			// The brand layout's add marker and direction arrow are cleared on every bind, so
			// recycled rows never show them.
			holder.iv_brand_isadd.setVisibility(View.GONE);
			holder.iv_direct.setBackgroundResource(0);

			// With a picture URL, a fixed size suffix is appended before loading; an empty URL
			// falls back to the app logo.
			if (!StringUtils.isEmpty(income.getShopPicUrl())) {
				ImageManager.getInstance().show(holder.iv_brand,
						income.getShopPicUrl() + "_100x100q90.jpg");
			} else {
				holder.iv_brand.setImageResource(R.drawable.app_logo_new);
			}
			holder.tv_brand.setText(income.getShopNick());
			// 预计总收入
			SpannableString sp = new SpannableString("预计总收入："
					+ income.getTotalFee() + " (元)");
			int len = income.getTotalFee().length();
			sp.setSpan(new ForegroundColorSpan(0xffff0000), 6,
					(len <= 0 ? 6 : len + 6),
					SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
			holder.tv_brand_info.setText(sp);
			// 调整字体位置
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.tv_brand_info
					.getLayoutParams();
			// setMargins takes pixels, so this offset does not scale with screen density.
			layoutParams.setMargins(15, 10, 0, 0);
			holder.tv_brand_info.setLayoutParams(layoutParams);
			return convertView;
		}

		/**
		 * View holder storing the row's child views so getView skips findViewById on recycled
		 * rows.
		 */
		class Holder {
			ImageView iv_brand_isadd;
			RoundedImageView iv_brand;
			TextView tv_brand, tv_brand_info;
			ImageView iv_direct;
		}
	}
}
