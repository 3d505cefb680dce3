/*
 * Pull-to-refresh wrapper around a BorderScrollView, rerouting children declared inside this view
 * in a layout into that scroll view.
 */
package com.android.yyc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 下拉刷新的 ScrollView，可刷新视图是 BorderScrollView（滚到底部可回调加载更多）。
 * 布局里写在本控件内的子视图放进 BorderScrollView。
 */
public class PullToRefreshScrollView extends PullToRefreshBase<BorderScrollView> {

	public PullToRefreshScrollView(Context context) {
		super(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected BorderScrollView createRefreshableView(Context context, AttributeSet attrs) {
		BorderScrollView sv = attrs == null ? new BorderScrollView(context) : new BorderScrollView(context, attrs);
		sv.setId(View.NO_ID);
		return sv;
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		BorderScrollView sv = getRefreshableView();
		// The refreshable view itself goes to the base container. Every other child, including
		// ones inflated from XML, is passed to the scroll view with the same index and params.
		if (child == sv) {
			super.addView(child, index, params);
		} else {
			sv.addView(child, index, params);
		}
	}
}
