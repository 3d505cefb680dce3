/*
 * Shows one order's details, using the Order that OrderActivity passed in its intent and the
 * "type" extra (0 for bought orders). initView reads both extras, and initData then fills in the
 * receiver, status, amounts and item list. getData then asks the server which items can be shared
 * and flags them on the same OrderItem objects that the inner OrderItemAdapter renders. Tapping an
 * item opens its product page, an eligible item's share button opens ShareOrderActivity, and the
 * location row opens OrderLogisticsActivity with the order's tid. initView must run before
 * initData, because order and type come from it.
 */
package app.talsanix;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.talsanix.model.ArticleInfo;
import app.talsanix.model.Order;
import app.talsanix.model.OrderItem;
import app.talsanix.unit.Constants;

import com.android.u1city.shop.api.TalsaNixApi;
import com.android.u1city.shop.callback.HttpCallBack;
import com.android.u1city.shop.image.ImageManager;
import com.android.volley.VolleyError;
import com.android.yyc.util.Debug;
import com.android.yyc.util.StringUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailsActivity extends BaseActivity {
	private int type = 1;
	/**
	 * Intent extra key under which a single OrderItem is handed to ShareOrderActivity.
	 */
	public static final String CATALOG = "orderItem";
	private Order order;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_order_details, R.layout.title_selling_goods);

	}

	@Override
	public void initView() {
		super.initView();
		type = getIntent().getIntExtra("type", 0);
		findViewById(R.id.tv_name).setVisibility(View.GONE);

		((TextView) findViewById(R.id.tv_title)).setText("订单详情");

		// Null when the extra is absent, in which case initData fills nothing and getData sends no
		// request.
		order = (Order) getIntent().getSerializableExtra(OrderActivity.ORDER_DETAILS);
	}

	@Override
	public void initData() {
		super.initData();
		if (order != null) {

			if (!StringUtils.isEmpty(order.getReceiverAddress())) {
				((TextView) findViewById(R.id.tv_receiver_address)).setText("收货地址: " + order.getReceiverAddress());
			} else {
				((TextView) findViewById(R.id.tv_address)).setText(order.getReceiverAddress());
				((TextView) findViewById(R.id.tv_order_date)).setText(order.getReceiverAddress());
				((TextView) findViewById(R.id.tv_order_time)).setText(order.getReceiverAddress());
			}

			if (!StringUtils.isEmpty(order.getReceiverName())) {
				((TextView) findViewById(R.id.tv_receiver_name)).setText("收货人:" + order.getReceiverName());
			}

			if (!StringUtils.isEmpty(order.getReceiverMobile())) {
				((TextView) findViewById(R.id.tv_mobile)).setText((order.getReceiverMobile()));
			}

			TextView tv_order_state = (TextView) findViewById(R.id.tv_order_state);// 订单状态
			TextView tv_order_status = (TextView) findViewById(R.id.tv_order_status);// 交易状态
			// Maps the four recognised status strings to labels in both views; any other status
			// leaves both views as laid out.
			if (order.getOrderStatus().equalsIgnoreCase("TRADE_FINISHED")) {
				tv_order_state.setText("交易成功");
				tv_order_status.setText("交易成功");
			} else if (order.getOrderStatus().equalsIgnoreCase("WAIT_SELLER_SEND_GOODS")) {
				tv_order_state.setText("未发货");
				tv_order_status.setText("未发货");
			} else if (order.getOrderStatus().equalsIgnoreCase("WAIT_BUYER_CONFIRM_GOODS")) {
				tv_order_state.setText("已发货");
				tv_order_status.setText("已发货");
			} else if (order.getOrderStatus().equalsIgnoreCase("WAIT_BUYER_PAY")) {
				tv_order_state.setText("未付款");
				tv_order_status.setText("未付款");
			}

			ListView lv_orders = (ListView) findViewById(R.id.lv_orders);
			lv_orders.setFocusable(false);
			lv_orders.setOnItemClickListener(mICKListener);
			
			// The adapter wraps the order's own item list, so flags changed in getData appear
			// after notifyDataSetChanged.
			adapter = new OrderItemAdapter(this, order.getOrderItems());
			lv_orders.setAdapter(adapter);

			((TextView) findViewById(R.id.tv_taobao_order_num)).setText("淘宝订单号: " + order.getTid());

			((TextView) findViewById(R.id.tv_come_from)).setText(order.getTmallShopName());
			((TextView) findViewById(R.id.tv_order_success_time)).setText("成交时间: " + order.getSuccessDate());
			((TextView) findViewById(R.id.tv_freight_money)).setText("￥" + order.getTransportAmount());
			((TextView) findViewById(R.id.tv_order_money)).setText("￥" + order.getPayment());
		}

		getData();
	}

	private void getData() {
		// The adapter is created in initData only when order is non-null, so this check also
		// guarantees the adapter exists when the callback runs.
		if (order != null && loginState()) {
			TalsaNixApi.getInstance(this).getItemIsShareOrderByTid(Constants.cust.getUserId(), order.getTid(),
					new HttpCallBack(this) {

						@Override
						public void onSuccess(JSONObject result) { 
							try {
								// The "Result" field holds the array as a string, so it is parsed
								// a second time.
								JSONArray jsonArray = new JSONArray(result.getString("Result"));
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = (JSONObject) jsonArray.opt(i);

									int localItemId = 0;
									// An empty localItemId becomes 0 and is matched against the
									// items in the same way.
									if (!StringUtils.isEmpty(jsonObject.getString("localItemId"))) {
										localItemId = jsonObject.getInt("localItemId");
									}

									for (OrderItem item : order.getOrderItems()) {
										if (item.getLocalItemId() == localItemId) {
											// Stores the server value plus one, so a server value
											// of 0 becomes 1, the value getView requires to show
											// the share button. Every item with a matching
											// localItemId is updated.
											item.setIsShareOrder(jsonObject.getInt("isShareOrder") + 1);
										}
									}
								}

								// This refresh sits inside the try, so a JSON error on any entry
								// skips it, and flags already set on earlier items only show at
								// the next redraw.
								adapter.notifyDataSetChanged();

							} catch (JSONException e) {
								e.printStackTrace();
							}

							Debug.println("........>" + result.toString());
						}

						@Override
						public void onFailure(VolleyError error) {

						}
					});
		}
	}

	private OrderItemAdapter adapter;

	private AdapterView.OnItemClickListener mICKListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// This list has no header, so position indexes the adapter directly.
			if (adapter != null) {
				OrderItem orderItem = adapter.getItem(position);
				ArticleInfo articleInfo = new ArticleInfo();
				if (orderItem != null) {
					// The product page receives the local item id as article id, business id and
					// local item id, with the fixed type 6 and the wiki type "newgoods".
					articleInfo.setArticleId(orderItem.getLocalItemId());
					articleInfo.setBusinessId(orderItem.getLocalItemId() + "");
					articleInfo.setLocalItemId(orderItem.getLocalItemId());
					articleInfo.setBaiKeType(6);
					articleInfo.setAgentShopId(orderItem.getAgentShopId());
					articleInfo.setItemWikipediaType("newgoods");

					Intent intent = new Intent(OrderDetailsActivity.this, BaikeNewDetailAppActivity.class);
					intent.putExtra("catalog", articleInfo);
					startActivity(intent, false);
				}

			}
		}

	};

	/**
	 * Renders the order's items with a view holder; whether a row shows its share button depends
	 * on the outer activity's type and the order's status.
	 */
	class OrderItemAdapter extends BaseAdapter {

		public OrderItemAdapter(Context context, List<OrderItem> orderItems) {
			inflater = LayoutInflater.from(context);
			this.orderItems = orderItems;
		}

		private LayoutInflater inflater;
		private List<OrderItem> orderItems;

		@Override
		public int getCount() {
			return orderItems.size();
		}

		@Override
		public OrderItem getItem(int position) {
			return orderItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			OrderItem item = orderItems.get(position);

			Holder holder;
			// A new row is inflated and its holder cached in the tag; recycled rows reuse that
			// holder.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_order_list, null);

				holder = new Holder();
				holder.iv_goods = (ImageView) convertView.findViewById(R.id.iv_goods);
				holder.tv_msg = (TextView) convertView.findViewById(R.id.tv_msg);
				holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
				convertView.setTag(holder);
				holder.btn_public_order = (Button) convertView.findViewById(R.id.btn_public_order);// 晒单
			} else {
				holder = (Holder) convertView.getTag();
			}
			// The share button appears only for bought orders whose item is flagged 1 and whose
			// order is shipped or finished. Every other row hides it, which matters because rows
			// are recycled.
			if (type == 0) {
				if (item.getIsShareOrder() == 1 && (order.getOrderStatus().equalsIgnoreCase("WAIT_BUYER_CONFIRM_GOODS") 
						|| order.getOrderStatus().equalsIgnoreCase("TRADE_FINISHED"))) {
					holder.btn_public_order.setVisibility(View.VISIBLE);
				} else {
					holder.btn_public_order.setVisibility(View.GONE);
				}
			} else {
				holder.btn_public_order.setVisibility(View.GONE);
			}
			

			// The tag is set again on every bind because a recycled button may still carry a
			// previous row's item.
			holder.btn_public_order.setTag(getItem(position));
			// Inside the adapter this name refers to the adapter's own listener below, not the
			// activity's field of the same name.
			holder.btn_public_order.setOnClickListener(mCKListener);

			holder.tv_msg.setText(item.getTitle());
			holder.tv_price.setText("￥" + item.getPayment() + "   *" + item.getNum());

			ImageManager.getInstance().show(holder.iv_goods, item.getPicPath());
			return convertView;
		}

		class Holder {
			ImageView iv_goods;
			Button btn_public_order;
			TextView tv_msg;
			TextView tv_price;
		}

		private View.OnClickListener mCKListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OrderItem item = (OrderItem) v.getTag();
				if (item != null) {
					startActivity(new Intent(OrderDetailsActivity.this, ShareOrderActivity.class).putExtra(CATALOG, item), false);
				}
			}
		};

	}

	@Override
	public void setListener() {
		super.setListener();
		findViewById(R.id.btn_back).setOnClickListener(mCKListener);

		findViewById(R.id.rtly_order_location).setOnClickListener(mCKListener);
	}

	/**
	 * Handles the back button and the location row; the logistics screen receives only the order's
	 * tid.
	 */
	private View.OnClickListener mCKListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rtly_order_location:
				if (order != null) {
					startActivity(new Intent(OrderDetailsActivity.this, OrderLogisticsActivity.class).putExtra("tid", order.getTid()), false);
				}

				break;
			case R.id.btn_back:
				finish(true);
				break;
			}
		}
	};

}
