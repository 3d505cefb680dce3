/*
 * Shows three brand tabs in a pager, each page a BrandTabItemFragment told apart only by the type
 * value 0, 1 or 2 in its FragmentTabItem. initView finds the tab strip and pager and wires the
 * header buttons, and initData rebuilds the tab list and binds it to the pager through a
 * BaiKePagerTabAdapter. The fragment registers itself as the pager's page-change listener and
 * passes every scroll, state and selection event on to both the strip and the adapter. The
 * recommend text opens a recommendation screen for a result, and the code button opens the login
 * screen.
 */
package com.android.u1city.shop.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import app.talsanix.BrandRecommendActivity;
import app.talsanix.LoginActivity;
import app.talsanix.MainActivity;
import app.talsanix.R;
import app.talsanix.model.FragmentTabItem;

import com.android.u1city.shop.adapter.BaiKePagerTabAdapter;
import com.android.yyc.view.PagerNoSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class BrandTabFragment extends U1CityFragment implements ViewPager.OnPageChangeListener {
    private PagerNoSlidingTabStrip tabs;
    private ViewPager view_pager;
    /**
     * Set in onAttach by casting the host activity, so the host must be a MainActivity or the cast
     * throws ClassCastException.
     */
    private MainActivity mainActivity;
    private BaiKePagerTabAdapter tabAdapter;
    /**
     * initData clears and refills this list, so it holds exactly three tabs after each call and
     * repeated calls never add duplicates.
     */
    List<FragmentTabItem> items = new ArrayList<FragmentTabItem>();
    private int indexPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, R.layout.fragment_brand, false, true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null) {
            mainActivity = (MainActivity) activity;
        }
    }

    @Override
    public void initView() {
        tabs = (PagerNoSlidingTabStrip) findViewById(R.id.tabs);
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        ImageButton ibtn_oi = (ImageButton) findViewById(R.id.ibtn_oi);
        // A resource id of 0 removes the button's background drawable.
        ibtn_oi.setBackgroundResource(0);
        TextView tv_brand_recommend = (TextView) findViewById(R.id.tv_brand_recommend);
        tv_brand_recommend.setOnClickListener(mCKListener);
        ImageButton ibtn_code = (ImageButton) findViewById(R.id.ibtn_code);
        ibtn_code.setOnClickListener(mCKListener);
    }

    private View.OnClickListener mCKListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            switch (arg0.getId()) {
                case R.id.tv_brand_recommend:
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), BrandRecommendActivity.class);
                    startActivityForResult(intent, 1); //请求码是1
                    break;
                case R.id.ibtn_code:

                    Context context = getActivity().getApplicationContext();

                    Intent intent1 = new Intent(context, LoginActivity.class);
                    getActivity().startActivity(intent1);
                    break;
            }

        }
    };

    @Override
    public void initData() {
        items.clear();
        // 我的足迹
        items.add(new FragmentTabItem(0, "我的足迹", 0, "我的足迹", BrandTabItemFragment.class));

        // 同城门店
        items.add(new FragmentTabItem(1, "同城门店", 0, "同城门店", BrandTabItemFragment.class));

        // 全部店铺
        items.add(new FragmentTabItem(2, "全部店铺", 0, "全部店铺", BrandTabItemFragment.class));

        // The adapter is built only once and kept in the field; later initData calls hand it the
        // refreshed list through setData.
        if (tabAdapter == null) {
            tabAdapter = new BaiKePagerTabAdapter(getChildFragmentManager(), items, getActivity(), view_pager);
        } else {
            tabAdapter.setData(items);
        }
        view_pager.setAdapter(tabAdapter);
        // The listener is set after the adapter exists, so the page callbacks below can use
        // tabAdapter without a null check.
        view_pager.setOnPageChangeListener(this);
        tabs.setViewPager(view_pager);
        tabs.setAllCaps(true);
    }

    @Override
    public void setListener() {
        findViewById(R.id.ibtn_code).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_code:
                // This startActivity takes a second boolean argument, so it is a base-class
                // overload and not the platform method.
                startActivity(new Intent(getActivity(), LoginActivity.class), false);
                break;
            default:
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The strip learns of pager changes only through these forwarded calls, so each callback
        // passes its arguments on unchanged.
        tabs.onPageScrollStateChanged(state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        tabs.onPageScrolled(position, positionOffset, positionOffsetPixels);
        // The adapter gets the same page position the strip receives, so both stay on the same
        // page.
        tabAdapter.onPageScrolled(position);
    }

    @Override
    public void onPageSelected(int position) {
        tabs.onPageSelected(position);
        tabAdapter.onPageSelected(position);
    }

}
