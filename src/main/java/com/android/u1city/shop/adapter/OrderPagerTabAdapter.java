package com.android.u1city.shop.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import app.talsanix.model.FragmentTabItem;

import java.util.List;

/**
 * 我的晒单分页适配器（我要晒单 / 晒单记录）
 */
public final class OrderPagerTabAdapter extends HomeLiveTabAdapter {

	public OrderPagerTabAdapter(FragmentManager fm, List<FragmentTabItem> datas, Context context, ViewPager pager) {
		super(fm, datas, context, pager);
	}
}
