/*
 * Wraps a GridView in PullToRefreshBase and forwards setAdapter and setOnItemClickListener to it,
 * so callers can use the widget like a plain GridView.
 */
package com.android.u1city.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.android.yyc.view.PullToRefreshBase;

/**
 * 下拉刷新的 GridView（列数等属性取自布局）。
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context) {
		super(context);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		// Passing the layout attrs through means XML attributes such as numColumns apply to the
		// inner GridView.
		GridView gv = attrs == null ? new GridView(context) : new GridView(context, attrs);
		gv.setId(android.R.id.list);
		return gv;
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}
}
