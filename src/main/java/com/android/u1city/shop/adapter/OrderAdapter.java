/*
 * Renders each Order as a card with shop name, status label, a follow-brand button when type is 0,
 * one nested row per OrderItem, and totals. Holder caching keeps the card's own views, but the
 * nested item rows are rebuilt on every getView. The follow button carries its Order in its tag
 * for the shared click listener.
 */
package com.android.u1city.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.talsanix.R;
import app.talsanix.model.Order;
import app.talsanix.model.OrderItem;

import com.android.u1city.shop.image.ImageManager;

import java.util.List;

/**
 * 买到的宝贝(type 0) / 卖出的宝贝(type 1) 订单列表adapter
 */
public class OrderAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Order> datas;
	private int type;
	private View.OnClickListener listener;

	public OrderAdapter(Context context, List<Order> datas, int type, View.OnClickListener listener) {
		inflater = LayoutInflater.from(context);
		this.datas = datas;
		this.type = type;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Order getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Order order = getItem(position);
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_order, null);
			holder.tv_shop_name = (TextView) convertView.findViewById(R.id.tv_shop_name);
			holder.tv_order_status = (TextView) convertView.findViewById(R.id.tv_order_status);
			holder.tv_brand_attention = (TextView) convertView.findViewById(R.id.tv_brand_attention);
			holder.llyt_order = (LinearLayout) convertView.findViewById(R.id.llyt_order);
			holder.tv_order_num = (TextView) convertView.findViewById(R.id.tv_order_num);
			holder.tv_order_money = (TextView) convertView.findViewById(R.id.tv_order_money);
			holder.tv_freight_money = (TextView) convertView.findViewById(R.id.tv_freight_money);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		holder.tv_shop_name.setText(order.getTmallShopName());
		holder.tv_order_status.setText(statusText(order.getOrderStatus()));

		// 买到的宝贝可关注该品牌
		if (type == 0) {
			holder.tv_brand_attention.setVisibility(View.VISIBLE);
			// The listener reads the order from this tag; since the tag is reset on every bind, a
			// recycled card never points at the previous order.
			holder.tv_brand_attention.setTag(order);
			holder.tv_brand_attention.setOnClickListener(listener);
		} else {
			holder.tv_brand_attention.setVisibility(View.GONE);
		}

		// 订单中的商品
		holder.llyt_order.removeAllViews();
		int count = 0;
		// getOrderItems must not be null. count sums quantities, not rows, so two items with num 1
		// and 3 show "共4件商品".
		for (OrderItem item : order.getOrderItems()) {
			// Inflating against llyt_order with attachToRoot false gives the row layout params
			// from that parent; addView then attaches it.
			View itemView = inflater.inflate(R.layout.item_order_1, holder.llyt_order, false);
			((TextView) itemView.findViewById(R.id.tv_title)).setText(item.getTitle());
			((TextView) itemView.findViewById(R.id.tv_price)).setText("￥" + item.getPayment());
			((TextView) itemView.findViewById(R.id.tv_num)).setText("x" + item.getNum());
			ImageManager.getInstance().show((ImageView) itemView.findViewById(R.id.iv_goods), item.getPicPath());
			holder.llyt_order.addView(itemView);
			count += item.getNum();
		}

		holder.tv_order_num.setText("共" + count + "件商品");
		holder.tv_order_money.setText("合计: ￥" + order.getPayment());
		holder.tv_freight_money.setText("(含运费: ￥" + order.getTransportAmount() + ")");
		return convertView;
	}

	/**
	 * Maps four status codes to labels, ignoring case; any other status gives an empty label, and
	 * a null status throws NullPointerException.
	 */
	private String statusText(String status) {
		if (status.equalsIgnoreCase("TRADE_FINISHED")) {
			return "交易成功";
		} else if (status.equalsIgnoreCase("WAIT_SELLER_SEND_GOODS")) {
			return "未发货";
		} else if (status.equalsIgnoreCase("WAIT_BUYER_CONFIRM_GOODS")) {
			return "已发货";
		} else if (status.equalsIgnoreCase("WAIT_BUYER_PAY")) {
			return "未付款";
		}
		return "";
	}

	class Holder {
		TextView tv_shop_name, tv_order_status, tv_brand_attention;
		LinearLayout llyt_order;
		TextView tv_order_num, tv_order_money, tv_freight_money;
	}
}
