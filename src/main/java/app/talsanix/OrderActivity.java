/*
 * Lists the signed-in user's orders in a pull-to-refresh list backed by the shared datas list and
 * OrderAdapter: bought orders when the intent extra "type" is 0, sold orders otherwise. getDatas
 * fetches one page for pageIndex and then toggles the empty-state layout. It replaces datas on a
 * pull-down or first load and appends to it when the user scrolls to the end. A pull-down resets
 * pageIndex to 1, while reaching the last item advances it only while more orders remain. Tapping
 * an order opens OrderDetailsActivity with the Order under ORDER_DETAILS, and following a brand
 * from a row reloads the first page.
 */
package app.talsanix;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.talsanix.model.Order;
import app.talsanix.unit.Constants;

import com.android.u1city.shop.adapter.OrderAdapter;
import com.android.u1city.shop.api.TalsaNixApi;
import com.android.u1city.shop.callback.HttpCallBack;
import com.android.u1city.shop.jsonanalyis.BaseAnalysis;
import com.android.u1city.shop.jsonanalyis.OrderAnalysis;
import com.android.volley.VolleyError;
import com.android.yyc.util.Debug;
import com.android.yyc.util.ToastUtil;
import com.android.yyc.view.PullToRefreshBase;
import com.android.yyc.view.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * 买到的宝贝 / 卖出的宝贝
 */
public class OrderActivity extends BaseActivity {

	private View data_none_layout;
	private PullToRefreshListView lv_datas;

	private OrderAdapter adapter;

	/**
	 * Intent extra key shared with OrderDetailsActivity, which reads the serialized Order back
	 * under it.
	 */
	public static final String ORDER_DETAILS = "order_details";

	private int type = 1;
	private int pageIndex = 1;
	/**
	 * Total number of orders reported by the server; it is compared against pageIndex * PAGE_SIZE
	 * to decide whether another page exists.
	 */
	private int totalCount;
	public static final int PAGE_SIZE = 20;
	/**
	 * Shared by reference with OrderAdapter, so callbacks change it in place and then call
	 * notifyDataSetChanged.
	 */
	private List<Order> datas = Collections.synchronizedList(new ArrayList<Order>());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_order, R.layout.title_commend_1);

	}

	@Override
	public void initView() {
		// Replaces the field default of 1; a missing extra gives 0, the bought view.
		type = getIntent().getIntExtra("type", 0);

		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		TextView tv_notdata = (TextView) findViewById(R.id.textNoneData);
		data_none_layout = findViewById(R.id.data_none_layout);

		// data_none_layout事件处理
		findViewById(R.id.image_nogoods).setOnClickListener(mCKListener);
		if (type == 0) {
			tv_title.setText("买到的宝贝");
			tv_notdata.setText("暂无买到的宝贝");
		} else {
			tv_title.setText("卖出的宝贝");
			tv_notdata.setText("暂无卖出的宝贝");
		}
		
		findViewById(R.id.tv_back).setOnClickListener(mCKListener);

		lv_datas = (PullToRefreshListView) findViewById(R.id.lv_datas);

	}

	@Override
	public void initData() {
		// Needs lv_datas from initView, so initView must have run first.
		adapter = new OrderAdapter(this, datas, type, onCKListener);
		lv_datas.setAdapter(adapter);

		getDatas(true);
	}

	/**
	 * Shows the empty-state layout only when datas is empty, and changes visibility only when the
	 * current state differs.
	 */
	private void viewHandler() {
		if (datas.size() > 0) {
			if (data_none_layout.getVisibility() == View.VISIBLE)
				data_none_layout.setVisibility(View.GONE);
		} else {
			if (data_none_layout.getVisibility() == View.GONE) {
				data_none_layout.setVisibility(View.VISIBLE);
			}
		}
	}

	private void getDatas(final boolean isDropDown) {
		// When the user is not logged in, nothing is requested and neither callback runs.
		if (loginState()) {
			TalsaNixApi.getInstance(this).getOrderDetail(Constants.cust.getUserId(), Constants.cust.getUserNick(),
					pageIndex, type, new HttpCallBack(this) {

						@Override
						public void onSuccess(JSONObject result) {

							Debug.println(result.toString());
							OrderAnalysis analysis = new OrderAnalysis(result);
							if (analysis.success()) {
								totalCount = analysis.getTotalCount();
								// A pull-down replaces the list with the returned page; a
								// load-more appends the page after those already shown.
								if (isDropDown) {
									datas.clear();
									datas.addAll(analysis.getDatas());
								} else {
									datas.addAll(analysis.getDatas());
								}
								adapter.notifyDataSetChanged();

								Debug.println("...............getOrderDetail............>");
							}
							viewHandler();

							lv_datas.onRefreshComplete();
						}

						@Override
						public void onFailure(VolleyError error) {
							// Undoes the increment made by onLastItemVisible, so the next scroll
							// to the end requests the same page again.
							if (!isDropDown && pageIndex > 1) {
								pageIndex--;
							}
							viewHandler();
							lv_datas.onRefreshComplete();
						}
					});
		}
	}

	@Override
	public void setListener() {
		lv_datas.setOnItemClickListener(mItemCKListener);

		lv_datas.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(OrderActivity.this, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				pageIndex = 1;
				getDatas(true);
			}
		});

		lv_datas.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// Example: with totalCount 45 and pageIndex 2, 40 < 45, so page 3 is fetched; at
				// pageIndex 3, 60 is not below 45 and loading stops.
				if ( pageIndex * PAGE_SIZE < totalCount) {
					++pageIndex;
					getDatas(false);
				}
			}
		});
	}

	private View.OnClickListener mCKListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.image_nogoods:
				getDatas(true);
				break;
			case R.id.tv_back:
				finish(true);
				break;
			default:
				break;
			}
		}
	};

	private android.widget.AdapterView.OnItemClickListener mItemCKListener = new android.widget.AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (datas.size() > 0) {
				// Positions reported by the list are one ahead of the datas index, so position 1
				// reads datas.get(0).
				Order order = datas.get(position - 1);
				if (order != null) {

					if (type == 0) {
						MobclickAgent.onEvent(OrderActivity.this, "buyOrderClick");
					} else {
						MobclickAgent.onEvent(OrderActivity.this, "sellOrderClick");
					}

					startActivity(new Intent(OrderActivity.this, OrderDetailsActivity.class).putExtra(ORDER_DETAILS, order).putExtra("type", type), false);
				}
			}

		}
	};

	private View.OnClickListener onCKListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Rows carry their Order in the clicked view's tag, and a view without one is ignored.
			Order info = (Order) v.getTag();
			if (info != null) {
				switch (v.getId()) {
				case R.id.tv_brand_attention:// 关注品牌
					addBusiness(info.getTmallShopId(), "");
					break;
				default:
					break;
				}
			}
		}
	};

	/**
	 * 关注品牌
	 * 
	 * @param businessId
	 * @param businessCode
	 */
	private void addBusiness(String businessId, String businessCode) {
		// Follows the brand with an empty businessCode and the fixed value 1; on success the first
		// page is reloaded so the rows reflect the change.
		TalsaNixApi.getInstance(this).addBusiness(Constants.cust.getUserId(), businessId, businessCode, 1,
				new HttpCallBack(this) {

					@Override
					public void onSuccess(JSONObject result) {
						BaseAnalysis analysis = new BaseAnalysis(result);
						if (analysis.success()) {

							ToastUtil.showToast("关注品牌成功！");
							pageIndex = 1;
							getDatas(true);

						}
					}

					@Override
					public void onFailure(VolleyError error) {

					}
				});
	}
}
