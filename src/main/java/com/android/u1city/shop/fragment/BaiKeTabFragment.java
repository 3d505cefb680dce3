/*
 * Shows one tab of a paged article list whose behaviour depends on the integer type read from the
 * "tab_top" FragmentTabItem argument. For type 0 it adds a header with an auto-scrolling ad pager
 * and three shortcut layouts. It loads rows through getRecommendFromNet and a local SQLite cache
 * via recommendInsertAndRead. Other types page through getNewArticleList and cache only the first
 * page. When offline, or when a request fails, getDataFromDb reads cached pages, using dbPageSize
 * as the cursor shared by the cache readers. The inner Adapter picks row layouts by tab type and
 * article kind, and shares the scratch list urlList between URL parsing and image loading.
 */
package com.android.u1city.shop.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import app.talsanix.BaseActivity;
import app.talsanix.EndMeetActivity;
import app.talsanix.HomeLiveActivity;
import app.talsanix.MainActivity;
import app.talsanix.R;
import app.talsanix.RegionalSpecialtyActivity2;
import app.talsanix.SomeCityInfoActivity;
import app.talsanix.SuperiorProductsActivity;
import app.talsanix.model.ArticleInfo;
import app.talsanix.model.FragmentTabItem;
import app.talsanix.unit.Constants;

import com.android.u1city.shop.adapter.AdPagerAdapter;
import com.android.u1city.shop.adapter.U1CityAdapter;
import com.android.u1city.shop.api.TalsaNixApi;
import com.android.u1city.shop.callback.HttpCallBack;
import com.android.u1city.shop.image.ImageManager;
import com.android.u1city.shop.jsonanalyis.BaiKeAnalysis;
import com.android.u1city.shop.view.AutoScrollViewPager;
import com.android.u1city.shop.view.CirclePageIndicator;
import com.android.volley.VolleyError;
import com.android.yyc.util.Debug;
import com.android.yyc.util.NetUtil;
import com.android.yyc.util.PreferencesUtils;
import com.android.yyc.util.SqliteUtils;
import com.android.yyc.util.StringUtils;
import com.android.yyc.util.SystemUtil;
import com.android.yyc.util.ToastUtil;
import com.android.yyc.util.UIHelper;
import com.android.yyc.view.RoundedImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class BaiKeTabFragment extends BaseListTabFragment {

	public static final String TRANSFER_CATALOG = "catalog";
	public static final String TMALL_SHOPID = "tmallShopId";
	/**
	 * getItemViewType returns VALUE_LEFT_IMAGE (2) and VALUE_LEFT_AUDIO (3) as row view types.
	 * Together with TYPE_SINGLE (0) and TYPE_MORE (1), that gives the codes 0 to 3 that the
	 * default getViewTypeCount of 4 covers.
	 */
	public static final int VALUE_LEFT_TEXT = 1;
	public static final int VALUE_LEFT_IMAGE = 2;// 左单图
	public static final int VALUE_LEFT_AUDIO = 3;// 左音频
	public static final int VALUE_COMMMON = 1;
	public static final int VALUE_RIGHT_TEXT = 4;
	public static final int VALUE_RIGHT_IMAGE = 5;// 右单图
	public static final int VALUE_RIGHT_AUDIO = 6;// 右音频

	private CirclePageIndicator ad_circle;
	private AutoScrollViewPager view_pager;
	/**
	 * Tab kind taken from the FragmentTabItem, and 0 when no descriptor supplies one. It selects
	 * the analytics event, the header, the data source, the reviews filter and the row layouts.
	 */
	private int type;
	private View data_none;
	private FragmentTabItem baiKeTopItem;
	/**
	 * Page cursor into the SQLite cache. It is reset to 0 on pull-down or after new rows are
	 * inserted, and incremented after each cache read that reaches onPostExecute with an adapter
	 * present.
	 */
	private int dbPageSize = 0;
	private boolean dbLoadData = true;
	private BaiKeFragment fragment;
	/**
	 * Row view types for share-order articles: TYPE_SINGLE picks the one-image layout and
	 * TYPE_MORE the multi-image one. TYPE_SINGLE is also passed as the mode to BaiKeAnalysis for
	 * non-recommend tabs.
	 */
	private static final int TYPE_SINGLE = 0;
	private static final int TYPE_MORE = 1;
	private static final int VIEW_TYPE = 2;
	private View llyt_type_1;
	private View llyt_type_2;
	private View llyt_type_3;
	/**
	 * Device UUID sent in place of a user id when loginState() is false.
	 */
	private String visitorId;
	/**
	 * Last result reported to location(). When false, getRecommendFromNet hides all three header
	 * layouts whatever showType the server returns.
	 */
	private boolean locationSuccess = true;
	private int firstVisibleItem = 0;
	/**
	 * Stays 0 for visitors; getData overwrites it from Constants.cust on every load while logged
	 * in.
	 */
	private int userId = 0;
	/**
	 * First article of the latest pull-down recommend response. recommendInsertAndRead puts it
	 * back at index 0 of the list when its isTop flag is 1.
	 */
	ArticleInfo articleInfo2 = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A null bundle or a bundle without "tab_top" leaves type at 0, which makes this the
		// recommend-style tab.
		Bundle arguments = getArguments();
		if (arguments != null)
			baiKeTopItem = (FragmentTabItem) arguments.getSerializable("tab_top");
		if (baiKeTopItem != null)
			type = baiKeTopItem.getType();
		// Logs one analytics event per known tab type; any other type logs nothing.
		if (type == 0) {
			MobclickAgent.onEvent(getActivity(), "recommendTabOnClick");
		} else if (type == 9) {
			MobclickAgent.onEvent(getActivity(), "themeTabOnClick");
		} else if (type == 6) {
			MobclickAgent.onEvent(getActivity(), "newProductTabOnClick");
		} else if (type == 7) {
			MobclickAgent.onEvent(getActivity(), "activityTabOnClick");
		} else if (type == 8) {
			MobclickAgent.onEvent(getActivity(), "shareOrderTabOnClick");
		}

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Keeps the parent only when it is a BaiKeFragment, because onScrollStateChanged calls its
		// go-to-top methods.
		if (getParentFragment() != null && getParentFragment() instanceof BaiKeFragment)
			fragment = (BaiKeFragment) getParentFragment();
	}

	@Override
	public void setIArguments(Bundle arguments) {
		if (arguments != null) {
			baiKeTopItem = (FragmentTabItem) arguments.getSerializable("tab_top");
		}
		if (baiKeTopItem != null)
			type = baiKeTopItem.getType();
		;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, R.layout.fragment_tab, false, false);
	}

	@Override
	public void initView() {
		super.initView();

		data_none = findViewById(R.id.data_none);

		// Only type 0 gets the header, so ad_circle, view_pager and the three llyt_type views stay
		// null on other tabs. Code touching them either checks for null or runs only for type 0.
		if (type == 0) {
			View ad = LayoutInflater.from(getActivity()).inflate(R.layout.t_x_main_top, null);

			ad_circle = (CirclePageIndicator) ad.findViewById(R.id.ad_circle);
			view_pager = (AutoScrollViewPager) ad.findViewById(R.id.view_pager);

			// The pager starts with no ads; getRecommendFromNet fills them through setAdDatas on
			// each pull-down.
			view_pager.setAdapter(new AdPagerAdapter((BaseActivity) getActivity()));
			view_pager.setCycle(true);
			view_pager.setStopScrollWhenTouch(true);
			view_pager.setDirection(4000);
			ad_circle.setViewPager(view_pager);
			ad_circle.setStrokeWidth(0f);

			// This header sits in front of the rows as one extra list position, which is why
			// onItemClick subtracts 2 for type 0 and 1 for other tabs.
			lv_datas.getRefreshableView().addHeaderView(ad);

			// At most one of these three layouts is shown at a time, chosen by showType in
			// getRecommendFromNet. location(false) hides all of them.
			llyt_type_1 = ad.findViewById(R.id.llyt_type_1);
			llyt_type_2 = ad.findViewById(R.id.llyt_type_2);
			llyt_type_3 = ad.findViewById(R.id.llyt_type_3);
			// 1
			ad.findViewById(R.id.llyt_specialtys_1).setOnClickListener(this);
			ad.findViewById(R.id.rlyt_home_1).setOnClickListener(this);
			// 2
			ad.findViewById(R.id.llyt_specialtys_2).setOnClickListener(this);
			ad.findViewById(R.id.llyt_home_2).setOnClickListener(this);
			ad.findViewById(R.id.llyt_end_meet_2).setOnClickListener(this);
			ad.findViewById(R.id.llyt_perfect_2).setOnClickListener(this);

			ad.findViewById(R.id.tv_local_city_3).setOnClickListener(this);
			ad.findViewById(R.id.tv_local_specialty_3).setOnClickListener(this);
			ad.findViewById(R.id.rlyt_home_3).setOnClickListener(this);
			ad.findViewById(R.id.tv_nearly_shop_3).setOnClickListener(this);

		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Auto scroll runs only while the fragment is resumed; onPause stops it so the pager does
		// not keep cycling in the background.
		if (view_pager != null)
			view_pager.startAutoScroll(4000);

		if (!NetUtil.isNetworkConnected())
			ToastUtil.showNotNetToast("没有网络连接，请稍后再试");
	}

	@Override
	public void onPause() {
		super.onPause();
		if (view_pager != null)
			view_pager.stopAutoScroll();
	}

	@Override
	public void initData() {
		if (adapter == null)
			adapter = new Adapter<ArticleInfo>(getActivity());
		lv_datas.setAdapter(adapter);
		super.initData();

	}

	@Override
	public void location(boolean isSuccess) {
		this.locationSuccess = isSuccess;
		if (!isSuccess) {
			if (llyt_type_1 != null && llyt_type_2 != null && llyt_type_3 != null) {
				llyt_type_1.setVisibility(View.GONE);
				llyt_type_2.setVisibility(View.GONE);
				llyt_type_3.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public void onLastItemVisible() {
		Debug.println(".......................onLastItemVisible.................>" + state);
		if (type == 0) {

			if (state == 0) {
				state = 2;
				indexPage++;
				getData(false);
			} else if (state == 0) {
				state = 2;
				getData(false);
			}
		} else {
			super.onLastItemVisible();
		}
	}

	@Override
	protected void viewHandler() {
		// Shows the empty view in place of the list whenever the adapter is missing or holds no
		// rows. Tapping that view reloads from page 1 through onClick.
		if (adapter != null && adapter.getDataSize() > 0) {
			data_none.setVisibility(View.GONE);
			lv_datas.setVisibility(View.VISIBLE);
		} else {
			data_none.setVisibility(View.VISIBLE);
			lv_datas.setVisibility(View.GONE);
		}
	}

	@Override
	public void setListener() {
		super.setListener();
		((TextView) findViewById(R.id.textNoneData)).setText("无商品百科");
		data_none.setOnClickListener(this);
		lv_datas.setOnItemClickListener(this);
		lv_datas.setOnScrollListener(this);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		super.onScrollStateChanged(view, scrollState);

		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:

			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			if (view.getLastVisiblePosition() > 5) {
				fragment.gotoTopVisible();
			} else {
				fragment.gotoTopGone();
			}
			break;
		}
	}

	@Override
	public int getLastVisiblePosition() {
		// Reads from the inner ListView of the pull-to-refresh wrapper, and returns 0 before the
		// view exists.
		if (lv_datas != null) {
			return lv_datas.getRefreshableView().getLastVisiblePosition();
		}
		return 0;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		// Taps on the load-more footer open nothing.
		if (mFooterView != null && view == mFooterView) {
			return;
		}
		// Positions include the list headers: one ahead of the rows on other tabs, and two on type
		// 0 with its ad header. On type 0, position 2 maps to item 0 and position count+1 to the
		// last item; the bound keeps the index at most count-1.
		if (position <= adapter.getCount() + (type == 0 ? 1 : 0)) {
			ArticleInfo article = null;

			if (type == 0) {
				article = (ArticleInfo) adapter.getItem(position - 2);
			} else {
				article = (ArticleInfo) adapter.getItem(position - 1);
			}

			if (article != null) {
				// The cast requires the host activity to be a MainActivity, or it throws
				// ClassCastException.
				UIHelper.baikeStart2Detaile(((MainActivity) getActivity()), article);
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Asks the API to cancel the requests held for this fragment, so no HttpCallBack runs
		// against a destroyed fragment.
		TalsaNixApi.getInstance(getActivity()).cancleAll(this);
	}

	/**
	 * Decides where the next rows come from: cache or network, pull-down (isDrawDown true) or
	 * load-more.
	 */
	@Override
	protected void getData(final boolean isDrawDown) {

		// Logged-in users send their user id and visitors a device UUID. Both values are passed to
		// every request and cache read below.
		if (loginState()) {
			userId = Constants.cust.getUserId();
		} else {
			visitorId = SystemUtil.getUUID(getActivity());
		}
		// reviews narrows the article list by tab. Type 0, and any type not listed, sends an empty
		// string.
		String reviews = "";
		switch (type) {
		case 0:

			break;
		case 6:
			reviews = "newgoods";
			break;
		case 7:
			reviews = "activity";
			break;
		case 8:
			reviews = "shareOrder";
			break;
		case 9:
			reviews = "theme";
			break;

		}
		if (!NetUtil.isNetworkConnected()) {
			ToastUtil.showNotNetToast("没有网络连接，请稍后再试");
		}
		// Offline, every tab reads the cache. Online, type 0 hits the network only on pull-down
		// and otherwise reads the next cache page, falling back to the network when that page is
		// empty. Other tabs always request page indexPage from the server.
		if (!NetUtil.isNetworkConnected()) {
			getDataFromDb(userId, visitorId, isDrawDown);
		} else {
			if (type == 0) {
				if (isDrawDown) {
					getRecommendFromNet(userId, visitorId, isDrawDown);
				} else {
					getDataFromDb(userId, visitorId, isDrawDown);
				}
			} else {
				if (isDrawDown) {
					// A pull-down restarts at page 1; load-more sends indexPage as the caller left
					// it.
					indexPage = 1;
				}
				TalsaNixApi.getInstance(getActivity()).getNewArticleList(userId, type, indexPage, "0", "0", "", visitorId,
						reviews, new HttpCallBack(this) {

							@Override
							public void onSuccess(JSONObject response) {
								BaiKeAnalysis analysis = new BaiKeAnalysis(response, TYPE_SINGLE, type);
								if (analysis.success()) {
									executeOnLoadDataSuccess(analysis.getDatas(), analysis.getTotalCount(), isDrawDown);

									// Only a pull-down result replaces this type's cache
									// (clearHistory true). Later pages are shown but not stored.
									if (isDrawDown) {
										insertDataToDb(analysis.getDatas(), true);
									}
								}

							}

							@Override
							public void onFailure(VolleyError error) {

								// A failed request shows the same page from the cache instead, so
								// stored articles still appear when the server cannot be reached.
								getDataFromDb(userId, visitorId, isDrawDown);

							}
						});

			}
		}

	}

	/**
	 * Reads one cache page for the current type on a background thread. It appends the page, or
	 * replaces the list on pull-down. Example: after a pull-down resets dbPageSize to 0, page 0 is
	 * read and the cursor becomes 1, so the next scroll reads page 1. An empty page on the type 0
	 * tab falls through to getRecommendFromNet; on other tabs the list stays as it is.
	 */
	private void getDataFromDb(final int userId, final String visitorId, final boolean isDrawDown) {
		Debug.println("-------------load from db--------------------?" + isDrawDown);

		new AsyncTask<Void, Void, List<ArticleInfo>>() {

			@Override
			protected List<ArticleInfo> doInBackground(Void... params) {
				if (isDrawDown) {
					dbPageSize = 0;
				}
				return SqliteUtils.getInstance(getActivity()).getBaikeArticleInfos(BaiKeTabFragment.this, dbPageSize, type);
			}

			@Override
			protected void onPostExecute(List<ArticleInfo> result) {
				super.onPostExecute(result);

				// startLoading in onPreExecute and stopLoading here bracket the background read on
				// the main thread.
				stopLoading();
				if (adapter != null) {
					// The cursor advances even when the page comes back empty.
					dbPageSize++;
					if (result.size() > 0) {

						for (ArticleInfo articleInfo : result) {
							Debug.println(".............>" + articleInfo.getArticleId());
						}
						// Clearing only after rows arrive keeps the old list visible when a
						// pull-down finds an empty cache.
						if (isDrawDown) {
							adapter.clear();
						}
						adapter.addData(result);
						executeOnLoadFinish();
					} else {
						Debug.println(";;;;;;;;;;;;;;;;;;;;:" + state);
						if (type == 0) {
							// The empty cache page hands the same isDrawDown on to the recommend
							// request, so a pull-down there still replaces the ads and the list.
							getRecommendFromNet(userId, visitorId, isDrawDown);
						}
					}
				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				startLoading();
			}
		}.execute();
	}

	/**
	 * Requests recommended articles for the type 0 tab within a stored time window. On success it
	 * switches the header layout by showType; on pull-down it also refreshes the ads and the
	 * pinned item and routes the rows through the cache. On load-more it appends rows directly.
	 */
	private void getRecommendFromNet(final int userId, String visitorId, final boolean isDrawDown) {
		// Marking state 2 first stops onLastItemVisible from starting another load while this
		// request runs.
		state = 2;
		String startTime = PreferencesUtils.getRecommendStartTime();
		String endTime = PreferencesUtils.getRecommendEndTime();
		Debug.println(">>>>>>>>>>>>>" + startTime + ">>>>>>>>>>>>>>" + endTime);

		// A stored start time of "000000" sends empty start and end times in place of the stored
		// window.
		if (startTime.equalsIgnoreCase("000000")) {
			startTime = "";
			endTime = "";
		}

		TalsaNixApi.getInstance(getActivity()).getRecommArticleList(userId, visitorId, startTime, endTime,
				new HttpCallBack(this) {

					@Override
					public void onSuccess(JSONObject response) {

						Debug.println(response.toString());
						// Passes 3 as the parse mode, where the other tabs pass TYPE_SINGLE (0).
						BaiKeAnalysis analysis = new BaiKeAnalysis(response, 3, type);
						if (analysis.success()) {
							int showType = analysis.getShowType();
							// With a known location, showType 1 shows layout 1, 2 shows layout 2,
							// and any other value shows layout 3, hiding the other two each time.
							// Without a location all three are hidden.
							if (locationSuccess) {
								if (showType == 1) {

									if (llyt_type_1.getVisibility() == View.GONE) {
										llyt_type_1.setVisibility(View.VISIBLE);
									}
									if (llyt_type_2.getVisibility() == View.VISIBLE) {
										llyt_type_2.setVisibility(View.GONE);
									}
									if (llyt_type_3.getVisibility() == View.VISIBLE) {
										llyt_type_3.setVisibility(View.GONE);
									}

								} else if (showType == 2) {

									if (llyt_type_1.getVisibility() == View.VISIBLE) {
										llyt_type_1.setVisibility(View.GONE);
									}
									if (llyt_type_2.getVisibility() == View.GONE) {
										llyt_type_2.setVisibility(View.VISIBLE);
									}
									if (llyt_type_3.getVisibility() == View.VISIBLE) {
										llyt_type_3.setVisibility(View.GONE);
									}

								} else {

									if (llyt_type_1.getVisibility() == View.VISIBLE) {
										llyt_type_1.setVisibility(View.GONE);
									}
									if (llyt_type_2.getVisibility() == View.VISIBLE) {
										llyt_type_2.setVisibility(View.GONE);
									}
									if (llyt_type_3.getVisibility() == View.GONE) {
										llyt_type_3.setVisibility(View.VISIBLE);
									}
								}
							} else {
								if (llyt_type_1.getVisibility() == View.VISIBLE) {
									llyt_type_1.setVisibility(View.GONE);
								}
								if (llyt_type_2.getVisibility() == View.VISIBLE) {
									llyt_type_2.setVisibility(View.GONE);
								}
								if (llyt_type_3.getVisibility() == View.VISIBLE) {
									llyt_type_3.setVisibility(View.GONE);
								}
							}
							// On pull-down the ad pages are replaced and the first row is kept as
							// articleInfo2. recommendInsertAndRead then stores the rows and reads
							// cache page 0 back.
							if (isDrawDown) {
								if (view_pager != null) {
									AdPagerAdapter adAdapter = (AdPagerAdapter) view_pager.getAdapter();
									if (adAdapter != null) {
										adAdapter.setAdDatas(analysis.getAds());
									}
								}
								if (analysis.getDatas().size() > 0) {
									articleInfo2 = analysis.getDatas().get(0);
								}
								recommendInsertAndRead(analysis.getDatas(), isDrawDown);
							} else {

								// For load-more, a response with at most one row counts as the
								// end: the no-more marker appears and nothing is added. Otherwise
								// the first row is dropped, so a response of 5 rows appends 4 and
								// stores them without clearing.
								if (analysis.getDatas().size() > 1) {
									if (iv_nomore.getVisibility() == View.VISIBLE) {
										iv_nomore.setVisibility(View.GONE);
									}
									// 将顶置的数据去掉
									if (analysis.getDatas().size() > 0) {
										analysis.getDatas().remove(0);
									}

									executeOnLoadDataSuccess(analysis.getDatas(), analysis.getTotalCount(), isDrawDown);
									insertDataToDb(analysis.getDatas(), false);
								} else {
									if (iv_nomore.getVisibility() == View.GONE) {
										iv_nomore.setVisibility(View.VISIBLE);
									}
								}
							}
						}
					}

					@Override
					public void onFailure(VolleyError error) {
						// On failure no rows are inserted (datas is null) and the current cache
						// page is shown instead.
						recommendInsertAndRead(null, isDrawDown);
					}
				});
	}

	/**
	 * Stores fetched rows when there are at least two, then reads one cache page on a background
	 * thread and shows it. An insert resets the cursor to page 0 so the new rows are read back
	 * from the first page. On pull-down the list is cleared and articleInfo2 goes to index 0 when
	 * its isTop flag is 1. Unlike getDataFromDb, executeOnLoadFinish runs even when the page is
	 * empty.
	 */
	public void recommendInsertAndRead(final List<ArticleInfo> datas, final boolean isDrawDown) {
		new AsyncTask<Void, Void, List<ArticleInfo>>() {

			@Override
			protected List<ArticleInfo> doInBackground(Void... params) {
				if (isDrawDown) {
					dbPageSize = 0;
				}
				// A single-row or empty response is not inserted, and the cursor is then left as
				// the pull-down check above set it.
				if (datas != null && datas.size() > 1) {
					SqliteUtils.getInstance(getActivity()).insertBaikeArticles(datas);
					dbPageSize = 0;
				}
				return SqliteUtils.getInstance(getActivity()).getBaikeArticleInfos(BaiKeTabFragment.this, dbPageSize, type);
			}

			@Override
			protected void onPostExecute(List<ArticleInfo> result) {
				super.onPostExecute(result);

				stopLoading();
				if (adapter != null) {
					// The cursor moves to the next page after every read, so repeated calls walk
					// the cache page by page.
					dbPageSize++;
					if (result.size() > 0) {
						if (isDrawDown) {
							adapter.clear();
							if (articleInfo2 != null) {
								// Put back at the head only on pull-down, and only when flagged as
								// top, because the list was just cleared.
								if (articleInfo2.getIsTop() == 1) {
									result.add(0, articleInfo2);
								}
							}
						}
						for (ArticleInfo articleInfo : result) {
							Debug.println(articleInfo.getArticleId() + "...>" + articleInfo.getBaiKeType() + "...>"
									+ articleInfo.getTitle());
						}
						adapter.addData(result);
					}
				}
				executeOnLoadFinish();
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				startLoading();
			}
		}.execute();
	}

	/**
	 * Writes rows to the cache on a background thread. With clearHistory true it first removes the
	 * cached articles of the current type, so the cache for this type then holds only this
	 * response.
	 */
	private void insertDataToDb(final List<ArticleInfo> datas, final boolean clearHistory) {
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {

				if (clearHistory) {
					SqliteUtils.getInstance(getActivity()).clearBiake(type);
				}

				SqliteUtils.getInstance(getActivity()).insertBaikeArticles(datas);

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);

			}
		}.execute();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.data_none:
			state = 1;
			indexPage = 1;
			getData(true);
			break;

		case R.id.llyt_specialtys_1:
		case R.id.llyt_specialtys_2:
		case R.id.tv_local_specialty_3:
			// 特产馆
			startActivity(new Intent(getActivity(), RegionalSpecialtyActivity2.class), false);
			break;

		case R.id.rlyt_home_1:
		case R.id.llyt_home_2:
		case R.id.rlyt_home_3:
			startActivity(new Intent(getActivity(), HomeLiveActivity.class), false);
			break;

		case R.id.llyt_perfect_2:
			// 精品馆
			startActivity(new Intent(getActivity(), SuperiorProductsActivity.class), false);
			break;

		case R.id.llyt_end_meet_2:
			// 最后一会
			startActivity(new Intent(getActivity(), EndMeetActivity.class), false);
			break;

		case R.id.tv_local_city_3:
			startActivity(new Intent(getActivity(), SomeCityInfoActivity.class), false);
			break;

		case R.id.tv_nearly_shop_3:
			// 附近商家
			startActivity(new Intent(getActivity(), EndMeetActivity.class), false);
			break;
		}
	}

	/**
	 * Row adapter whose layout depends on both the tab type and each article's
	 * getItemWikipediaType. urlList is scratch state: shareOrderUrlHandler fills it for one item
	 * and loadShareOrderImageView reads and clears it. Those two calls must run for the same item,
	 * in that order.
	 */
	class Adapter<T> extends U1CityAdapter {
		ArrayList<String> urlList = new ArrayList<String>();

		public Adapter(Context context) {
			super(context);
		}

		@Override
		public int getViewTypeCount() {
			// Types 6 and 9 use one row layout, type 8 uses two (single and multi image), and
			// every other tab uses four, matching the codes 0 to 3 that getItemViewType can
			// return.
			switch (type) {
			case 6:
			case 9:
				return 1;

			case 8:
				return 2;
			default:
				return 4;
			}
		}

		@Override
		public int getItemViewType(int position) {

			// For share-order items this also refills urlList as a side effect, which getRealView
			// reads right after.
			ArticleInfo item = (ArticleInfo) getItem(position);

			// Outside tab 8, a share-order item with 1 or 2 images is TYPE_SINGLE, and one with 0
			// or 3 or more is TYPE_MORE. On tab 8 only exactly 1 image is TYPE_SINGLE. Theme items
			// outside tab 9 get VALUE_LEFT_IMAGE; everything else gets VALUE_LEFT_AUDIO.
			if (item.getItemWikipediaType().equalsIgnoreCase("shareOrder") && type != 8) {
				shareOrderUrlHandler(item.getShareOrderPic(), item);
				if (urlList.size() > 0 && urlList.size() < 3) {
					return TYPE_SINGLE;
				} else {
					return TYPE_MORE;
				}
			} else if ((type == 8) && item.getItemWikipediaType().equalsIgnoreCase("shareOrder")) {

				shareOrderUrlHandler(item.getShareOrderPic(), item);
				if (urlList.size() == 1) {
					return TYPE_SINGLE;
				} else {
					return TYPE_MORE;
				}
			} else if (type != 9 && item.getItemWikipediaType().equalsIgnoreCase("theme")) {
				return VALUE_LEFT_IMAGE;
			} else {
				return VALUE_LEFT_AUDIO;
			}

		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			return super.getDropDownView(position, convertView, parent);
		}

		@Override
		protected View getRealView(int position, View convertView, ViewGroup parent) {
			ArticleInfo article = (ArticleInfo) getItem(position);
			// Picture URL with a fixed suffix appended. The same string is set as the ImageView
			// tag before ImageManager loads it.
			final String baikeImageUrl = article.getPicurl() + "_640x480q90.jpg";
			final String articleTitle = article.getTitle();
			final String from = article.getComeFrom();
			String articleType = article.getItemWikipediaType();
			Debug.println("...........getRealView....................>" + articleType);
			double commissionPrice = article.getCommissionPrice();

			if (convertView == null) {
				// Tab 9 rows show only the picture.
				if (type == 9) {
					ThemeHolder themeHolder = new ThemeHolder();
					convertView = inflater.inflate(R.layout.item_tab_share_activity, null);
					themeHolder.iv_goods = (ImageView) convertView.findViewById(R.id.iv_goods);
					themeHolder.iv_goods.setImageResource(R.drawable.ic_default_baike);
					ImageManager.getInstance().show(themeHolder.iv_goods, baikeImageUrl);
					convertView.setTag(themeHolder);
				} else if (type == 6) {
					NewGoodsHolder newGoodsHolder = new NewGoodsHolder();
					convertView = inflater.inflate(R.layout.item_tab_share_new, null);
					newGoodsHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
					newGoodsHolder.tv_shop = (TextView) convertView.findViewById(R.id.tv_shop);
					newGoodsHolder.tv_info = (TextView) convertView.findViewById(R.id.tv_info);
					newGoodsHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
					newGoodsHolder.tv_baike_rebate = (TextView) convertView.findViewById(R.id.tv_baike_rebate);
					newGoodsHolder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
					newGoodsHolder.iv_goods = (ImageView) convertView.findViewById(R.id.iv_goods);
					newGoodsHolder.iv_brand = (RoundedImageView) convertView.findViewById(R.id.iv_brand);
					newGoodsHolder.iv_goods.setTag(baikeImageUrl);
					newGoodsHolder.tv_price.setText("￥" + article.getItemPrice());
					newGoodsHolder.iv_goods.setImageResource(R.drawable.ic_default_baike);
					ImageManager.getInstance().show(newGoodsHolder.iv_brand, article.getTmallShopLogo());
					ImageManager.getInstance().show(newGoodsHolder.iv_goods, baikeImageUrl);
					newGoodsHolder.tv_type.setText(articleTitle);
					newGoodsHolder.tv_baike_rebate.setText("￥" + commissionPrice);
					newGoodsHolder.tv_info.setText(article.getIntroduction());
					convertView.setTag(newGoodsHolder);
				} else if (type == 8) {

					// Parses this item's image URLs into urlList before the layout choice and
					// image loading below read it.
					shareOrderUrlHandler(article.getShareOrderPic(), article);

					OrderHolder orderHolder = new OrderHolder();
					// getItemViewType picks the one-image or multi-image layout for this position.
					if (getItemViewType(position) == TYPE_SINGLE) {
						convertView = inflater.inflate(R.layout.item_tab_share_order_one, null);
					} else {
						convertView = inflater.inflate(R.layout.item_tab_share_order, null);
					}
					orderHolder.images = new ImageView[3];
					orderHolder.tv_goods_titile = (TextView) convertView.findViewById(R.id.tv_goods_titile);
					orderHolder.tv_goods_from = (TextView) convertView.findViewById(R.id.tv_goods_from);
					orderHolder.images[0] = (ImageView) convertView.findViewById(R.id.iv_goods_1);
					orderHolder.images[1] = (ImageView) convertView.findViewById(R.id.iv_goods_2);
					orderHolder.images[2] = (ImageView) convertView.findViewById(R.id.iv_goods_3);

					// the single-image layout may lack some of these views
					if (orderHolder.images[0] != null)
						orderHolder.images[0].setImageResource(R.drawable.ic_default);
					if (orderHolder.images[1] != null)
						orderHolder.images[1].setImageResource(R.drawable.ic_default);
					if (orderHolder.images[2] != null)
						orderHolder.images[2].setImageResource(R.drawable.ic_default);

					// loadShareOrderImageView clears urlList after loading, so each row starts
					// from a fresh parse.
					if (orderHolder.images != null) {
						loadShareOrderImageView(urlList.size(), orderHolder.images);
					}

					orderHolder.tv_goods_titile.setText(articleTitle);
					orderHolder.tv_goods_from.setText("来自:" + from);
					convertView.setTag(orderHolder);
				} else if (articleType.equalsIgnoreCase("shareOrder")) {
					OrderHolder orderHolder = new OrderHolder();
					if (getItemViewType(position) == TYPE_SINGLE) {
						convertView = inflater.inflate(R.layout.item_tab_share_order_one, null);
					} else {
						convertView = inflater.inflate(R.layout.item_tab_share_order, null);
					}
					orderHolder.images = new ImageView[3];
					orderHolder.tv_goods_titile = (TextView) convertView.findViewById(R.id.tv_goods_titile);
					orderHolder.tv_goods_from = (TextView) convertView.findViewById(R.id.tv_goods_from);
					orderHolder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
					orderHolder.images[0] = (ImageView) convertView.findViewById(R.id.iv_goods_1);
					orderHolder.images[1] = (ImageView) convertView.findViewById(R.id.iv_goods_2);
					orderHolder.images[2] = (ImageView) convertView.findViewById(R.id.iv_goods_3);
					orderHolder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
					orderHolder.iv_type.setVisibility(View.VISIBLE);
					orderHolder.tv_goods_titile.setText(articleTitle);
					orderHolder.tv_goods_from.setText("来自:" + from);

					loadShareOrderImageView(urlList.size(), orderHolder.images);

					convertView.setTag(orderHolder);
				} else if (articleType.equalsIgnoreCase("theme")) {
					// Theme articles outside tab 9 show the v_line divider as well as the picture.
					ThemeHolder themeHolder = new ThemeHolder();
					convertView = inflater.inflate(R.layout.item_tab_share_activity, null);
					themeHolder.iv_goods = (ImageView) convertView.findViewById(R.id.iv_goods);
					themeHolder.iv_goods.setTag(baikeImageUrl);
					themeHolder.iv_goods.setImageResource(R.drawable.ic_default_baike);
					themeHolder.v_line = convertView.findViewById(R.id.v_line);
					themeHolder.v_line.setVisibility(View.VISIBLE);
					ImageManager.getInstance().show(themeHolder.iv_goods, baikeImageUrl);
					convertView.setTag(themeHolder);

				} else {
					// Common rows show title, introduction, source and picture, plus a badge
					// chosen by article kind. Views the layout lacks are null-checked before use.
					CommonHolder commonHolder = new CommonHolder();
					convertView = inflater.inflate(R.layout.baike_list_item, null);
					commonHolder.tv_details = (TextView) convertView.findViewById(R.id.tv_details);
					commonHolder.tv_goods_from = (TextView) convertView.findViewById(R.id.tv_goods_from);
					commonHolder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
					commonHolder.iv_goods = (ImageView) convertView.findViewById(R.id.iv_goods);
					commonHolder.tv_goods_titile = (TextView) convertView.findViewById(R.id.tv_name);
					commonHolder.tv_goods_titile.setText(articleTitle);

					convertView.setTag(commonHolder);
					if (commonHolder.tv_details != null) {
						commonHolder.tv_details.setText(article.getIntroduction());
					}

					String url = article.getItemWikipediaType();
					if (commonHolder.iv_goods != null) {
						commonHolder.iv_goods.setImageResource(R.drawable.ic_default_baike);
						commonHolder.iv_goods.setTag(baikeImageUrl);
						ImageManager.getInstance().show(commonHolder.iv_goods, baikeImageUrl);
					}

					// Badge by article kind: activity and newgoods make it visible with their
					// icons, promotion and recommend only swap the icon, and knowledge hides it.
					// Any other kind leaves it as the layout or an earlier row set it.
					if (commonHolder.iv_type != null) {
						if (url.equals("activity")) {
							commonHolder.iv_type.setVisibility(View.VISIBLE);
							commonHolder.iv_type.setImageResource(R.drawable.ic_biake_type_activity);
						} else if (url.equals("promotion")) {
							commonHolder.iv_type.setImageResource(R.drawable.baikepromotion);
						} else if (url.equals("recommend")) {
							commonHolder.iv_type.setImageResource(R.drawable.baikerecomm);
						} else if (url.equals("newgoods")) {
							commonHolder.iv_type.setVisibility(View.VISIBLE);
							commonHolder.iv_type.setImageResource(R.drawable.ic_baike_type_newgoods);
						} else if (url.equals("knowledge")) {
							commonHolder.iv_type.setVisibility(View.GONE);
						}
					}

					commonHolder.tv_goods_titile.setText(articleTitle);
					commonHolder.tv_goods_from.setText("来自:" + article.getComeFrom());

					if (article.getItemWikipediaType().equalsIgnoreCase("theme")) {

						commonHolder.tv_details.setVisibility(View.GONE);
						commonHolder.tv_goods_from.setVisibility(View.GONE);
						commonHolder.iv_type.setVisibility(View.GONE);
						commonHolder.tv_goods_titile.setVisibility(View.GONE);

					} else {
						commonHolder.tv_details.setVisibility(View.VISIBLE);
						commonHolder.tv_goods_from.setVisibility(View.VISIBLE);
						commonHolder.tv_goods_titile.setVisibility(View.VISIBLE);
					}

					// Tab 7 hides the badge whatever the kind set above, so this must stay after
					// the badge switch.
					if (type == 7) {
						if (commonHolder.iv_type != null) {
							commonHolder.iv_type.setVisibility(View.GONE);
						}
					}

				}
			} else {
				// Recycled views reuse the stored holder and rebind each field that varies per
				// article, since the view last showed another row.
				if (type == 9) {
					ThemeHolder themeHolder = (ThemeHolder) convertView.getTag();
					themeHolder.iv_goods.setTag(baikeImageUrl);
					themeHolder.iv_goods.setImageResource(R.drawable.ic_default_baike);
					ImageManager.getInstance().show(themeHolder.iv_goods, baikeImageUrl);
				} else if (type == 6) {
					NewGoodsHolder newGoodsHolder = (NewGoodsHolder) convertView.getTag();
					newGoodsHolder.iv_goods.setTag(baikeImageUrl);
					newGoodsHolder.tv_price.setText("￥" + article.getItemPrice());
					newGoodsHolder.iv_goods.setImageResource(R.drawable.ic_default_baike);
					ImageManager.getInstance().show(newGoodsHolder.iv_brand, article.getTmallShopLogo());
					ImageManager.getInstance().show(newGoodsHolder.iv_goods, baikeImageUrl);
					newGoodsHolder.tv_baike_rebate.setText("￥" + commissionPrice);
					newGoodsHolder.tv_type.setText(articleTitle);
					newGoodsHolder.tv_info.setText(article.getIntroduction());
				} else if (type == 8) {
					OrderHolder orderHolder = (OrderHolder) convertView.getTag();

					orderHolder.tv_goods_titile.setText(articleTitle);
					orderHolder.tv_goods_from.setText("来自:" + from);

					loadShareOrderImageView(urlList.size(), orderHolder.images);

				} else if (articleType.equalsIgnoreCase("shareOrder")) {
					OrderHolder orderHolder = (OrderHolder) convertView.getTag();

					orderHolder.iv_type.setVisibility(View.VISIBLE);

					orderHolder.tv_goods_titile.setText(articleTitle);
					loadShareOrderImageView(urlList.size(), orderHolder.images);
				} else if (articleType.equalsIgnoreCase("theme")) {

					ThemeHolder themeHolder = (ThemeHolder) convertView.getTag();
					themeHolder.v_line.setVisibility(View.VISIBLE);
					themeHolder.iv_goods.setTag(baikeImageUrl);
					themeHolder.iv_goods.setImageResource(R.drawable.ic_default_baike);
					ImageManager.getInstance().show(themeHolder.iv_goods, baikeImageUrl);

				} else {
					CommonHolder commonHolder = (CommonHolder) convertView.getTag();
					if (commonHolder.tv_details != null) {
						commonHolder.tv_details.setText(article.getIntroduction());
					}

					String url = article.getItemWikipediaType();
					if (commonHolder.iv_goods != null) {
						commonHolder.iv_goods.setTag(baikeImageUrl);
						commonHolder.iv_goods.setImageResource(R.drawable.ic_default_baike);
						ImageManager.getInstance().show(commonHolder.iv_goods, baikeImageUrl);
					}

					if (commonHolder.iv_type != null) {
						if (url.equals("activity")) {
							commonHolder.iv_type.setVisibility(View.VISIBLE);
							commonHolder.iv_type.setImageResource(R.drawable.ic_biake_type_activity);
						} else if (url.equals("promotion")) {
							commonHolder.iv_type.setImageResource(R.drawable.baikepromotion);
						} else if (url.equals("recommend")) {
							commonHolder.iv_type.setImageResource(R.drawable.baikerecomm);
						} else if (url.equals("newgoods")) {
							commonHolder.iv_type.setVisibility(View.VISIBLE);
							commonHolder.iv_type.setImageResource(R.drawable.ic_baike_type_newgoods);
						} else if (url.equals("knowledge")) {
							commonHolder.iv_type.setVisibility(View.GONE);
						}
					}

					commonHolder.tv_goods_titile.setText(articleTitle);
					commonHolder.tv_goods_from.setText("来自:" + article.getComeFrom());

					if (article.getItemWikipediaType().equalsIgnoreCase("theme")) {

						commonHolder.tv_details.setVisibility(View.GONE);
						commonHolder.tv_goods_from.setVisibility(View.GONE);
						commonHolder.iv_type.setVisibility(View.GONE);
						commonHolder.tv_goods_titile.setVisibility(View.GONE);

					} else {
						commonHolder.tv_details.setVisibility(View.VISIBLE);
						commonHolder.tv_goods_from.setVisibility(View.VISIBLE);
						commonHolder.tv_goods_titile.setVisibility(View.VISIBLE);
					}

					if (type == 7) {
						if (commonHolder.iv_type != null) {
							commonHolder.iv_type.setVisibility(View.GONE);
						}
					}

				}
			}

			return convertView;
		}

		/**
		 * Adds the title, shop, introduction, price, rebate and brand-logo views of tab 6 rows to
		 * the fields of OrderHolder.
		 */
		class NewGoodsHolder extends OrderHolder {

			TextView tv_goods_info;
			TextView tv_type;
			TextView tv_shop;
			TextView tv_info;
			TextView tv_price;
			TextView tv_baike_rebate;
			RoundedImageView iv_brand;

		}

		/**
		 * Adds no fields; common rows use the inherited title, details, badge, source and picture
		 * views.
		 */
		class CommonHolder extends OrderHolder {

		}

		class ThemeHolder {
			ImageView iv_goods;
			View v_line;
		}

		/**
		 * images holds three thumbnail slots, and any slot missing from the inflated layout stays
		 * null.
		 */
		class OrderHolder {
			TextView tv_goods_titile;
			TextView tv_details;
			ImageView iv_type;
			TextView tv_goods_from;
			ImageView iv_goods;
			ImageView images[];
		}

		/**
		 * Expects the clicked view's tag to be an ArticleInfo and the host to be MainActivity.
		 */
		private View.OnClickListener mCKListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				ArticleInfo articleInfo = (ArticleInfo) v.getTag();
				UIHelper.baikeStart2Detaile(((MainActivity) getActivity()), articleInfo);

			}
		};

		/**
		 * Loads up to three share-order thumbnails from urlList into images, then clears urlList.
		 * With exactly one URL only images[0] is filled. Otherwise URL i goes to images[i] when
		 * that slot exists, so 5 URLs fill slots 0 to 2 and the rest are ignored. With 0 URLs
		 * nothing loads.
		 */
		private void loadShareOrderImageView(int urlListSize, ImageView[] images) {
			if (urlListSize > 0 && urlListSize < 2) {
				images[0].setImageResource(R.drawable.ic_default);
				images[0].setTag(urlList.get(0));
				ImageManager.getInstance().show(images[0], urlList.get(0));
			} else {
				// Null checks skip slots that the one-image layout does not contain.
				for (int i = 0; i < urlListSize; i++) {
					if (images[i] != null) {
						images[i].setImageResource(R.drawable.ic_default);
						images[i].setTag(urlList.get(i));
						ImageManager.getInstance().show(images[i], urlList.get(i));
						Debug.println(urlList.get(i));
					}
					// Stops after the third slot because images has length 3.
					if (i == 2)
						break;
				}
			}
			// After clearing, urlList must be refilled by shareOrderUrlHandler before the next row
			// uses it.
			urlList.clear();
		}

		private void shareOrderUrlHandler(String s, ArticleInfo item) {
			// Starts from an empty list so only this item's URLs remain.
			urlList.clear();

			final String regex = "(http://)(.+?)(!#b7)";
			Pattern pattern = Pattern.compile(regex);
			Matcher matcher = pattern.matcher(s);

			int i = 0;
			while (matcher.find()) {
				String url = matcher.group(2);

				if (!StringUtils.isEmpty(url) && i == 0) {
					item.setShareOrderPicOne("http://" + url);
				}
				urlList.add("http://" + url + "_210x140q90.jpg");
				i++;
			}
		}
	}

}
