/*
 * Shows a title bar, a tab strip and a ViewPager of five BaiKeTabFragment pages, and switches to a
 * city title bar once a city lookup succeeds. initView finds the views and starts the lookup.
 * initData builds the tab list and binds the adapter, pager and strip. The pager callbacks then
 * keep currentPage, the go-to-top button and the direction icon in step with the visible page. A
 * BroadcastReceiver, registered in onStart and removed in onStop, lets other code re-run the
 * lookup or jump to a page. The host activity must be a MainActivity.
 */
package com.android.u1city.shop.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.talsanix.BaseActivity;
import app.talsanix.LoginActivity;
import app.talsanix.MainActivity;
import app.talsanix.R;
import app.talsanix.SearchActivity;
import app.talsanix.ShoppingCartActivity;
import app.talsanix.model.FragmentTabItem;
import app.talsanix.unit.Constants;

import com.android.u1city.common.util.StringUtils;
import com.android.u1city.shop.adapter.BaiKePagerTabAdapter;
import com.android.u1city.shop.api.TalsaNixApi;
import com.android.u1city.shop.callback.HttpCallBack;
import com.android.u1city.shop.dialog.IConDialog;
import com.android.u1city.shop.jsonanalyis.BaseAnalysis;
import com.android.volley.VolleyError;
import com.android.yyc.util.Debug;
import com.android.yyc.util.PreferencesUtils;
import com.android.yyc.util.TBaoAuthUtil;
import com.android.yyc.util.ToastUtil;
import com.android.yyc.view.PagerNoSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 晒小店子界面
 */
public class BaiKeFragment extends U1CityFragment implements ViewPager.OnPageChangeListener {
	private ViewPager view_pager;
	private PagerNoSlidingTabStrip tabs;
	private BaiKePagerTabAdapter tabAdapter;
	/**
	 * Broadcast action that makes the receiver run getCityNameByIP again.
	 */
	public static final String GETCITY_NOTIFICATION = "getcity.notification";
	/**
	 * Tab definitions handed to the adapter; each initData call rebuilds this list from scratch.
	 */
	List<FragmentTabItem> items = new ArrayList<FragmentTabItem>();
	private ImageView iv_goto_top, iv_direct;
	/**
	 * Page index last reported by the pager callbacks or by the receiver; the go-to-top click
	 * scrolls this page.
	 */
	private int currentPage;
	private ImageButton ibtn_code;
	private MainActivity mainActivity;
	private int indexPage = 1;

	/**
	 * 分享
	 */
	public static final int BAIKE_RECOMMEND = 0;
	/**
	 * Together with BAIKE_RECOMMEND these are tab ids, but initData uses only RECOMMEND, THEME,
	 * NEW, ACTIVITY and ORDER, in that order, so pager index and id differ: for example, index 1
	 * holds BAIKE_THEME (9).
	 */
	public static final int BAIKE_CLOTHES = 1;
	public static final int BAIKE_FOOD = 2;
	public static final int BAIKE_LIVE = 3;
	public static final int BAIKE_TRAVEL = 4;
	public static final int BAIKE_USER = 5;
	public static final int BAIKE_NEW = 6;
	public static final int BAIKE_ACTIVITY = 7;
	public static final int BAIKE_ORDER = 8;
	public static final int BAIKE_THEME = 9;
	public static final int LOCAL_SPECIAL = 10;
	/**
	 * Action the receiver treats as a page-jump request; the target index comes from the int extra
	 * "positon", and senders must use that exact key.
	 */
	public static final String BAIKERECEIVERFILTER = "org.baiKetabfragment";
	public static final String BAIKE_TYPE_KNOWLEDGE = "knowledge";
	public static final String BAIKE_TYPE_NEW_GOODS = "newgoods";
	public static final String BAIKE_TYPE_ORDER = "shareOrder";
	public static final String BAIKE_TYPE_ACTIVITY = "activity";
	public static final String BAIKE_TYPE_THEME = "theme";
	private BaikeReceiver baikeReceiver;
	/**
	 * initView reads this to pick which title bar is visible; a successful city lookup sets it to
	 * false, so a later initView keeps the city bar.
	 */
	public boolean isTitleDefault = true;

	public View title_main_default;
	public View title_main;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, R.layout.fragment_baike, false, true);
	}

	/**
	 * On GETCITY_NOTIFICATION it repeats the city lookup. Any other action it receives (only
	 * BAIKERECEIVERFILTER is registered) moves the pager to the "positon" extra, 0 when absent,
	 * and updates currentPage to match.
	 */
	class BaikeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equalsIgnoreCase(GETCITY_NOTIFICATION)) {
				getCityNameByIP();
			} else {
				int intExtra = intent.getIntExtra("positon", 0);
				Debug.e("positon:" + intExtra);
				currentPage = intExtra;
				view_pager.setCurrentItem(intExtra);
			}
		}

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity != null) {
			// The cast requires the host to be a MainActivity; any other host throws
			// ClassCastException here.
			mainActivity = (MainActivity) activity;
		}
	}

	@Override
	public void initView() {
		title_main_default = findViewById(R.id.title_main_default);
		title_main = findViewById(R.id.title_main);
		if (isTitleDefault) {
			title_main_default.setVisibility(View.VISIBLE);
			title_main.setVisibility(View.GONE);
		} else {
			title_main_default.setVisibility(View.GONE);
			title_main.setVisibility(View.VISIBLE);
		}
		iv_direct = (ImageView) findViewById(R.id.iv_direct);
		// Raised above its siblings so it draws over the pager and tabs, and starts hidden.
		iv_direct.bringToFront();
		iv_direct.setVisibility(View.GONE);
		tabs = (PagerNoSlidingTabStrip) findViewById(R.id.tabs);
		view_pager = (ViewPager) findViewById(R.id.view_pager);
		ibtn_code = (ImageButton) findViewById(R.id.ibtn_code);
		iv_goto_top = (ImageView) findViewById(R.id.iv_goto_top);
		findViewById(R.id.iv_search).setOnClickListener(this);
		findViewById(R.id.llyt_search).setOnClickListener(this);
		findViewById(R.id.iv_edit_lable).setOnClickListener(this);
		findViewById(R.id.ibtn_code).setOnClickListener(this);
		findViewById(R.id.ib_code).setOnClickListener(this);
		// Runs after the title views are found because its callback toggles them; if the reply
		// arrives before initData creates tabAdapter, locationState has no tab to notify.
		getCityNameByIP();
	}

	@Override
	public void onStart() {
		super.onStart();
		baikeReceiver = new BaikeReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(BAIKERECEIVERFILTER);
		// Both registrations use one receiver instance, so the single unregisterReceiver in onStop
		// removes both of them.
		mainActivity.registerReceiver(baikeReceiver, filter);
		IntentFilter filter2 = new IntentFilter();
		filter2.addAction(GETCITY_NOTIFICATION);
		mainActivity.registerReceiver(baikeReceiver, filter2);
	}

	@Override
	public void initData() {
		// Cleared first so a repeated initData call does not append a second set of tabs.
		items.clear();

		items.add(new FragmentTabItem(BAIKE_RECOMMEND, "推荐", 0, "", BaiKeTabFragment.class));
		items.add(new FragmentTabItem(BAIKE_THEME, "主题", R.drawable.ic_baike_drawer_clothes, "主题", BaiKeTabFragment.class));
		items.add(new FragmentTabItem(BAIKE_NEW, "新品", R.drawable.ic_baike_drawer_clothes, "新品", BaiKeTabFragment.class));
		items.add(new FragmentTabItem(BAIKE_ACTIVITY, "活动", R.drawable.ic_baike_drawer_clothes, "活动", BaiKeTabFragment.class));
		items.add(new FragmentTabItem(BAIKE_ORDER, "晒单", R.drawable.ic_baike_drawer_clothes, "晒单", BaiKeTabFragment.class));
		// Shows the unread count held by MainActivity and resets it to 0: for example, 7 builds
		// the "新增7篇…" text, and 15 or more uses the fixed 15+ text. A count of 0 or less shows
		// nothing and leaves the count unchanged.
		if (mainActivity.getUpdateCount() > 0 && mainActivity.getUpdateCount() < 15) {
			ToastUtil.showNewDayToast("新增" + mainActivity.getUpdateCount() + "篇分享文章，快来查看吧！");
			mainActivity.setUpdateCount(0);
		} else if (mainActivity.getUpdateCount() >= 15) {
			ToastUtil.showNewDayToast("新增15+篇分享文章，快来查看吧！");
			mainActivity.setUpdateCount(0);
		}
		// The adapter is created once with the child fragment manager; later calls reuse it
		// through setData.
		if (tabAdapter == null) {
			tabAdapter = new BaiKePagerTabAdapter(getChildFragmentManager(), items, getActivity(), view_pager);
		} else {
			tabAdapter.setData(items);
		}
		view_pager.setAdapter(tabAdapter);
		view_pager.setOnPageChangeListener(this);
		// The strip reads its pages from the pager's adapter, so it is bound after setAdapter.
		tabs.setViewPager(view_pager);
		tabs.setAllCaps(true);
	}

	@Override
	public void setListener() {
		iv_goto_top.setOnClickListener(this);
		iv_direct.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_direct:
				MobclickAgent.onEvent(getActivity(), "baikeTabClick");
				break;
			case R.id.iv_edit_lable:
				MobclickAgent.onEvent(getActivity(), "specialColumnOnClick");

				IConDialog dialog = new IConDialog(mainActivity);
				dialog.bindFragment(this).show();
				break;
			case R.id.iv_goto_top:
				MobclickAgent.onEvent(getActivity(), "goTopOnClick");
				// The adapter scrolls the list of the page at currentPage back to the top, then
				// the button slides away.
				tabAdapter.lvGoToTop(currentPage);
				gotoTopGone();
				break;
			case R.id.ibtn_code:// 头部购物车
				startActivity(new Intent(getActivity(), ShoppingCartActivity.class));
				break;
			case R.id.llyt_search:
				startActivity(new Intent(getActivity(), SearchActivity.class), false);
				break;
			case R.id.iv_search:
				startActivity(new Intent(getActivity(), SearchActivity.class), false);
				break;
			case R.id.ib_code:
				startActivity(new Intent(getActivity(), ShoppingCartActivity.class));
				break;
		}
	}

	/**
	 * Visitors get the account-binding prompt; other users get an analytics event and are sent to
	 * LoginActivity.
	 */
	public void AddCode() {
		//访客点击二维码
		if (Constants.IsVisitor(getActivity())) {
			showLoginDialog();
		} else {
			MobclickAgent.onEvent(getActivity(), "mainScannClick");

			Intent lIntent = new Intent();
			lIntent.setClass(getActivity(), LoginActivity.class);
			startActivity(lIntent, false);


		}
	}

	/**
	 * 访客登录提示框
	 */
	private void showLoginDialog() {
		MobclickAgent.onEvent(getActivity(), "loginInHint");
		String hint = "绑定淘宝帐号后分享即可获得分享币哦~";
		// The cast requires the host to be a BaseActivity.
		TBaoAuthUtil.tBaoAuth2H5((BaseActivity) getActivity(), hint, true);
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// currentPage follows the scrolled position even in the middle of a swipe, before
		// onPageSelected fires.
		currentPage = position;
		if (tabAdapter != null) {
			BaseTabFragment f = tabAdapter.getItem(position);
			if (f == null) {

				return;
			}

			// The button is shown once the current tab's last visible position is 6 or more and
			// hidden at 5 or below; the toggle methods animate only when the visibility actually
			// changes.
			if (f.getLastVisiblePosition() > 5) {
				gotoTopVisible();
			} else {
				gotoTopGone();
			}
		}
		// With five items, index 4 gets the _left drawable and indexes 0 to 3 get the _right one.
		if (position == items.size() - 1) {
			iv_direct.setImageResource(R.drawable.ic_baike_fragment_left);
		} else {
			iv_direct.setImageResource(R.drawable.ic_bake_fragment_right);
		}
		// This fragment holds the pager's listener slot, so it forwards scroll and selection
		// events to the strip and the adapter by hand.
		tabs.onPageScrolled(position, positionOffset, positionOffsetPixels);
		tabAdapter.onPageScrolled(position);

	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		tabs.onPageSelected(position);
		tabAdapter.onPageSelected(position);
	}

	public void gotoTopVisible() {
		// The guard stops the slide-in from restarting on every scroll frame while the button is
		// already shown.
		if (iv_goto_top.getVisibility() == View.GONE) {
			iv_goto_top.startAnimation(createTranslationInAnimation());
			iv_goto_top.setVisibility(View.VISIBLE);
		}
	}

	private Animation createTranslationInAnimation() {
		int type = TranslateAnimation.RELATIVE_TO_SELF;
		// Slides up from one own height below (Y delta 1.0 relative to itself) to its resting
		// place in 300 ms.
		TranslateAnimation an = new TranslateAnimation(type, 0, type, 0, type, 1, type, 0);
		an.setDuration(300);
		return an;
	}

	private Animation createTranslationOutAnimation() {
		int type = TranslateAnimation.RELATIVE_TO_SELF;
		TranslateAnimation an = new TranslateAnimation(type, 0, type, 0, type, 0, type, 1);
		an.setDuration(300);
		// Slides down from 0 to one own height; fillAfter holds the end position once the
		// animation finishes.
		an.setFillAfter(true);
		return an;
	}

	public void gotoTopGone() {
		if (iv_goto_top.getVisibility() == View.VISIBLE) {
			iv_goto_top.startAnimation(createTranslationOutAnimation());
			iv_goto_top.setVisibility(View.GONE);
		}
	}

	public void getCityNameByIP() {
		// Visitors send userId 0; logged-in users send their own id, both together with the stored
		// current city.
		int userId = 0;

		if (!Constants.IsVisitor(getActivity())) {
			userId = Constants.cust.getUserId();
		}
		String currectCity = PreferencesUtils.getCurrentCity();
		TalsaNixApi.getInstance(getActivity()).getCityNameByIP(userId, currectCity,
				new HttpCallBack(this) {

					@Override
					public void onSuccess(JSONObject response) {
						BaseAnalysis analysis = new BaseAnalysis(response);
						// When the reply is not a success, neither the title nor the first tab is
						// updated.
						if (analysis.success()) {
							String city = analysis.getValueByResult("city");
							TextView tv_cityname = (TextView) BaiKeFragment.this.findViewById(R.id.tv_cityname);
							// Accepts a city only if it is non-empty and not "000000". It stores
							// platFormNo and drops the last character of the city, so a
							// three-character name keeps its first two, shown after "淘".
							if (!StringUtils.isEmpty(city) && !city.equals("000000")) {
								PreferencesUtils.putCityPlatFormNo(analysis.getValueByResult("platFormNo"));
								String name = city.substring(0, city.length() - 1);

								tv_cityname.setText("淘" + name);

								//定位成功，切换为淘+城市标题栏
								title_main_default.setVisibility(View.GONE);
								title_main.setVisibility(View.VISIBLE);
								// The flag keeps the city bar if initView runs again.
								isTitleDefault = false;
								locationState(true);
							} else {
								// The fallback leaves the title bars as they are and shows the
								// fixed "淘小店" text.
								locationState(false);

								tv_cityname.setText("淘小店");
							}

						}
					}

					@Override
					public void onFailure(VolleyError error) {
						locationState(false);
					}

				});
	}

	private void locationState(boolean isSuccess) {
		if (tabAdapter != null) {
			// Only the tab at index 0 (the recommend tab) is told the result of the lookup.
			BaseTabFragment fragment = tabAdapter.getItem(0);
			if (fragment != null) {
				fragment.location(isSuccess);
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Paired with the registration in onStart; unregistering a receiver that is not registered
		// throws IllegalArgumentException.
		mainActivity.unregisterReceiver(baikeReceiver);
	}
}
