/*
 * Pull-to-refresh wrapper whose refreshable view is a ListView with id android.R.id.list. The
 * adapter, the item click listener and both empty-view setters all go to that inner list. The
 * inner list is created with one empty header row already added, before any adapter is set.
 */
package com.android.yyc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 下拉刷新的 ListView（内部 ListView 的 id 为 android.R.id.list；第一行是下拉头，点击位置从 1 开始）。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements EmptyViewMethodAccessor {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView lv = attrs == null ? new ListView(context) : new ListView(context, attrs);
		lv.setId(android.R.id.list);
		lv.setVisibility(View.VISIBLE);
		// 下拉刷新的头部作为列表的第一行：调用方的条目位置要把它算上（position - 1）
		lv.addHeaderView(new android.widget.FrameLayout(context), null, false);
		return lv;
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	@Override
	public void setEmptyView(View emptyView) {
		getRefreshableView().setEmptyView(emptyView);
	}

	@Override
	public void setEmptyViewInternal(View emptyView) {
		// Same call as setEmptyView, so each of the two replaces whatever empty view the other
		// set.
		getRefreshableView().setEmptyView(emptyView);
	}
}
