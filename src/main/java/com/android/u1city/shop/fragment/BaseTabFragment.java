/*
 * Base class for pager pages. Every tab hook is a no-op here, so subclasses override only those
 * they need, and the pager adapter calls onTabResume, onTabPause and lvGoToTop. The listener lets
 * a page ask the adapter whether it is the page being shown.
 */
package com.android.u1city.shop.fragment;

import android.os.Bundle;
import android.view.View;

/**
 * ViewPager里的分页Fragment基类，由SlidingTabPagerAdapter通知切换
 */
public class BaseTabFragment extends U1CityFragment {

	public interface TabChangedListener {
		/**
		 * @return true 表示该Fragment是当前显示的页
		 */
		public boolean isCurrent(BaseTabFragment tabFragment);
	}

	/** 0 空闲 / 1 刷新中 / 2 加载更多或没有更多 */
	protected int state;

	/**
	 * Only one listener is held; a later addTabChangeListener call replaces the earlier one.
	 */
	private TabChangedListener mListener;

	public BaseTabFragment() {
		super();
	}

	public void addTabChangeListener(TabChangedListener listener) {
		mListener = listener;
	}

	/**
	 * 设置Fragment的参数
	 */
	public void setIArguments(Bundle bundle) {
	}

	public void tabFragmentRefresh() {
	}

	// 切换到本页
	public void onTabResume() {
	}

	// 离开本页
	public void onTabPause() {
	}

	public void onTabDestroy() {
	}

	// 列表回到顶部
	public void lvGoToTop() {
	}

	public int getLastVisiblePosition() {
		return 0;
	}

	// 定位结果
	public void location(boolean isSuccess) {
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onClick(View v) {
	}
}
