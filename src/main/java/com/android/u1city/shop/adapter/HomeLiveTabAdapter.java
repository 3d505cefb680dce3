/*
 * Builds one BaseTabFragment per FragmentTabItem by reflection, titles each page with its item's
 * name, and has the base class keep two pages cached on each side of the current one. The
 * constructor creates every page up front, so all fragments exist in the shared list before the
 * pager asks for them.
 */
package com.android.u1city.shop.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import app.talsanix.model.FragmentTabItem;

import com.android.u1city.shop.fragment.BaseTabFragment;

import java.util.List;

/**
 * 居家日用分页适配器（分类 / 推荐商品）
 */
public class HomeLiveTabAdapter extends SlidingTabPagerAdapter {

	private List<FragmentTabItem> datas;

	public HomeLiveTabAdapter(FragmentManager fm, List<FragmentTabItem> datas, Context context, ViewPager pager) {
		// The superclass constructor calls getCacheCount before this.datas is assigned, so that
		// override must not read datas.
		super(fm, datas.size(), context, pager);
		this.datas = datas;
		for (int i = 0; i < datas.size(); i++) {
			getItem(i);
		}
	}

	/**
	 * Only the list is swapped: count and titles follow the new list, but fragments already built
	 * keep the items they were created with.
	 */
	public void setData(List<FragmentTabItem> datas) {
		this.datas = datas;
	}

	@Override
	public int getCacheCount() {
		return 2;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return datas.get(position).getName();
	}

	@Override
	public BaseTabFragment getItem(int position) {
		// Returns the cached fragment when there is one; otherwise it instantiates the item's
		// class through its no-arg constructor and wraps any failure in a RuntimeException.
		if (position < fragments.size() && fragments.get(position) != null) {
			return fragments.get(position);
		}
		BaseTabFragment fragment;
		try {
			fragment = (BaseTabFragment) datas.get(position).getClazz().newInstance();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		fragment.addTabChangeListener(this);
		// --将FragmentTabItem对象加入Fragment参数
		Bundle bundle = new Bundle();
		bundle.putSerializable("tab_top", datas.get(position));
		fragment.setArguments(bundle);
		// Padding with nulls lets set work when a later position is built before an earlier one.
		while (fragments.size() <= position) {
			fragments.add(null);
		}
		fragments.set(position, fragment);
		return fragment;
	}
}
