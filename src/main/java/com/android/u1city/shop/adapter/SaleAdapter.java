/*
 * Lists each SaleInfo with its title, a "start 至 end" date range and a state badge picked from its
 * numeric state. A null list counts as empty, and row views are cached in a Holder kept as the
 * view's tag.
 */
package com.android.u1city.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.talsanix.R;
import app.talsanix.model.SaleInfo;

import java.util.List;

/**
 * 分店详情：店内活动列表adapter
 */
public class SaleAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<SaleInfo> datas;

	public SaleAdapter(Context context, List<SaleInfo> datas) {
		inflater = LayoutInflater.from(context);
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// The null check lets the adapter be built before data arrives; getItem would throw on a
		// null list, but it isn't reached while the count is 0.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public SaleInfo getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SaleInfo sale = getItem(position);
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.list_brand_shop_item, null);
			holder.tv_sales_title = (TextView) convertView.findViewById(R.id.tv_sales_title);
			holder.tv_sales_date = (TextView) convertView.findViewById(R.id.tv_sales_date);
			holder.iv_sales_state = (ImageView) convertView.findViewById(R.id.iv_sales_state);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		holder.tv_sales_title.setText(sale.getSaleTitle());
		// A null date is concatenated as the text "null".
		holder.tv_sales_date.setText(sale.getStartDate() + " 至 " + sale.getEndDate());

		// 活动状态：1 未开始，2 进行中，3 已结束
		switch (sale.getState()) {
		case 1:
			holder.iv_sales_state.setVisibility(View.VISIBLE);
			holder.iv_sales_state.setImageResource(R.drawable.brand_shop_sales_state1);
			holder.iv_sales_state.setContentDescription("未开始");
			break;
		case 2:
			holder.iv_sales_state.setVisibility(View.VISIBLE);
			holder.iv_sales_state.setImageResource(R.drawable.brand_shop_sales_state2);
			holder.iv_sales_state.setContentDescription("进行中");
			break;
		case 3:
			holder.iv_sales_state.setVisibility(View.VISIBLE);
			holder.iv_sales_state.setImageResource(R.drawable.brand_shop_sales_state3);
			holder.iv_sales_state.setContentDescription("已结束");
			break;
		default:
			holder.iv_sales_state.setVisibility(View.GONE);
			holder.iv_sales_state.setContentDescription("");
			break;
		}
		return convertView;
	}

	class Holder {
		TextView tv_sales_title;
		TextView tv_sales_date;
		ImageView iv_sales_state;
	}
}
