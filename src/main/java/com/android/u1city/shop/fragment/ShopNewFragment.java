/*
 * Shows a paged, filterable list of brands in two modes: the user's followed brands (type 2) and
 * all brands (type 3), switched by two title tabs. Load styles those tabs and builds the filter
 * bar, either from cached categories or after GetBrandType fetches them. getData then requests one
 * page using the current business type, category, sort order and store filter, and merges the
 * result into listData, which BrandAdapter displays. Filter picks reach onRefresh, the store
 * checkbox reaches isCheck, and pull-down or scroll-to-end reach the listeners set in setListener;
 * each resets or advances pageIndex before calling getData. Follow and unfollow buttons on rows
 * call the server and then reload the list.
 */
package com.android.u1city.shop.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.talsanix.BaseActivity;
import app.talsanix.BrandDetailsNewActivity;
import app.talsanix.LoginActivity;
import app.talsanix.R;
import app.talsanix.ShoppingCartActivity;
import app.talsanix.model.BrandInfo;
import app.talsanix.model.BrandTypeInfo;
import app.talsanix.unit.Constants;

import com.android.u1city.shop.adapter.BrandAdapter;
import com.android.u1city.shop.api.TalsaNixApi;
import com.android.u1city.shop.callback.HttpCallBack;
import com.android.u1city.shop.jsonanalyis.BaseAnalysis;
import com.android.u1city.shop.jsonanalyis.BrandNewAnalysis;
import com.android.u1city.shop.jsonanalyis.BrandTypeAnalysis;
import com.android.volley.VolleyError;
import com.android.yyc.util.Debug;
import com.android.yyc.util.NetUtil;
import com.android.yyc.util.PreferencesUtils;
import com.android.yyc.util.StringUtils;
import com.android.yyc.util.TBaoAuthUtil;
import com.android.yyc.util.ToastUtil;
import com.android.yyc.view.ExpandTabItemLeft;
import com.android.yyc.view.ExpandTabItemMiddle;
import com.android.yyc.view.ExpandTabItemRight;
import com.android.yyc.view.ExpandTabView;
import com.android.yyc.view.PullToRefreshBase;
import com.android.yyc.view.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class ShopNewFragment extends U1CityFragment implements
		ExpandTabView.OnButtonClickListener {
	private static final int SOMECITYREQUEST = 1;
	/**
	 * 筛选
	 */
	private ExpandTabView expandTabView;
	private ExpandTabItemLeft viewLeft;
	/**
	 * 分类
	 */
	private ExpandTabItemMiddle viewMiddle;
	/**
	 * 排序
	 */
	private ExpandTabItemRight viewRight;
	/**
	 * Tab titles handed to expandTabView; always holds three entries (category title, sort title,
	 * store label), even when only two tab views are added.
	 */
	ArrayList<String> mTextArray = new ArrayList<String>();
	// 定义标签页的View
	private ArrayList<View> mViewArray = new ArrayList<View>();
	/**
	 * Top-level categories from the server; null until the first successful GetBrandType. It is
	 * emptied whenever categories must be fetched again, because Load rebuilds the tabs from it
	 * only when it is non-empty. onRefresh also indexes it by a selection's parent id.
	 */
	private List<BrandTypeInfo> types;
	/**
	 * Sub-category lists per top-level category, passed together with types to the middle tab
	 * view.
	 */
	private List<List<BrandTypeInfo>> childs;
	/**
	 * Sort options rebuilt by SetExpandTab; a picked option's typeId is parsed into orderType.
	 */
	private List<BrandTypeInfo> sorts = null;
	/**
	 * Remembered titles, so a rebuilt filter bar still shows the current selection; Clear resets
	 * both.
	 */
	private String selectTypesTitle = "全部分类";
	private String selectSortsTitle = "默认排序";
	/**
	 * Store flag reported by GetBrandType; it decides whether the third tab exists and whether the
	 * store filter is sent.
	 */
	private boolean isHasStore = false;

	/**
	 * Passed as the request code when opening login or brand details, and compared with the result
	 * code in onActivityResult.
	 */
	private int RESULT_BRAND = 0;

	/**
	 * 2 个人收藏品牌 3 全部品牌
	 */
	private int type = 2;

	/**
	 * Top-level category id sent with the list request; 0 when none is chosen.
	 */
	private int businessType = 0;

	/**
	 * Sub-category id sent with the list request; 0 when a whole top-level category or nothing is
	 * chosen.
	 */
	private int typeId = 0;
	/**
	 * 排序->0默认排序, 最近浏览->1, 关注最多->3, 最近更新->4
	 */
	private int orderType = 0;
	/**
	 * 是否为实体店铺 是->1 不是->0
	 */
	private int isOutLineShop = 0;
	/** 当前页码 */
	protected int pageIndex = 1;
	/** 分页数量，自定义 */
	private int pageSize = 20;
	/**
	 * Total item count from the last successful page; while it is 0, scrolling to the end does
	 * nothing.
	 */
	private int total = 0;

	/**
	 * Same list object the adapter reads, so every change is followed by notifyDataSetChanged.
	 */
	private List<BrandInfo> listData = Collections
			.synchronizedList(new ArrayList<BrandInfo>());
	private BrandAdapter adapter;

	private PullToRefreshListView list_view;
	private TextView tv_brand_my, tv_brand_recommend;
	private LinearLayout llyt_data_none;
	private LinearLayout llyt_title;
	private LinearLayout llyt_bottom;

	/**
	 * Decides whether the next initData clears cached categories and reloads the list. Starts
	 * true, is cleared in onStop, and is set again by checkUserId.
	 */
	private boolean isRefresh = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return super.onCreateView(inflater, container,
				R.layout.fragment_brand_new, true, true);
	}

	@Override
	public void initView() {
		expandTabView = (ExpandTabView) findViewById(R.id.expandtab_view);

		ImageButton ibtn_oi = (ImageButton) findViewById(R.id.ibtn_oi);
		ibtn_oi.setBackgroundResource(R.drawable.brand_addnew);
		ibtn_oi.setOnClickListener(mCKListener);

		llyt_title = (LinearLayout) findViewById(R.id.llyt_title);
		tv_brand_my = (TextView) findViewById(R.id.tv_brand_my);
		tv_brand_my.setOnClickListener(mCKListener);
		tv_brand_recommend = (TextView) findViewById(R.id.tv_brand_recommend);
		tv_brand_recommend.setOnClickListener(mCKListener);
		ImageButton ibtn_code = (ImageButton) findViewById(R.id.ibtn_code);
		ibtn_code.setOnClickListener(mCKListener);
		llyt_data_none = (LinearLayout) findViewById(R.id.llyt_data_none);
		list_view = (PullToRefreshListView) findViewById(R.id.list_view_brand);

		checkUserId();
	}

	public void checkUserId() {
		// Anonymous users are compared as "0".
		String userId = "0";
		if (loginState()) {
			userId = Constants.cust.getUserId() + "";
		}
		String lastId = PreferencesUtils.getLastUserId(getActivity());
		// A refresh is flagged only when a previous id is stored, differs from "000000" and does
		// not end with the current id; the current id is then saved for the next check. Example:
		// stored "17" with user 42 flags a refresh and stores "42".
		if (!StringUtils.isEmpty(lastId) && !lastId.equals("000000")
				&& !lastId.endsWith(userId)) {
			isRefresh = true;
			PreferencesUtils.putLastUserId(getActivity(), userId);
		}
	}

	@Override
	public void onStop() {
		// Cleared so a later initData keeps the cached categories and list instead of reloading
		// them.
		isRefresh = false;
		super.onStop();
	}

	@Override
	public void initData() {
		// Emptying cached categories makes Load fetch them again rather than rebuild the tabs from
		// old data.
		if (isRefresh) {
			if (types != null) {
				types.clear();
			}
		}

		// A new adapter is built because it receives the current type and onCKListener for the row
		// buttons.
		adapter = new BrandAdapter(getActivity(), listData, type, onCKListener);
		list_view.setAdapter(adapter);
		Load(isRefresh);
	}

	public void Load(boolean isReLoadData) {
		SetTitle();
		// Cached categories rebuild the filter bar at once. Otherwise GetBrandType builds it when
		// the reply arrives; it gets false because the list request below is sent separately.
		if (types != null && types.size() > 0) {
			SetExpandTab(this.isHasStore);
		} else {
			GetBrandType(false);
		}
		// With no network only a toast appears, but the category request above has already been
		// sent.
		if (NetUtil.isNetworkConnected()) {
			if (isReLoadData) {
				getData(true);
			}
		} else {
			ToastUtil.showNotNetToast();
		}
	}

	/**
	 * Resets category, sort and their titles for a mode switch; isOutLineShop is left unchanged.
	 */
	public void Clear() {
		businessType = 0;
		typeId = 0;
		orderType = 0;
		selectTypesTitle = "全部分类";
		selectSortsTitle = "默认排序";
	}

	@Override
	public void setListener() {
		expandTabView.setOnButtonClickListener(this);
		/**
		 * 下拉刷新加载更多
		 */
		list_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						getActivity(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// 更新显示的label
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Pull-down always restarts from page 1 and replaces the list.
				pageIndex = 1;
				getData(true);
			}
		});

		list_view
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
						// Example with pageSize 20 and total 45: at page 1, 20 < 45 loads page 2;
						// at page 2, 40 < 45 loads page 3; at page 3, 60 >= 45, so the end-of-list
						// footer is shown instead.
						if (total > 0) {
							if (pageIndex * pageSize < total) {
								pageIndex++;
								getData(false);
							} else {
								// The footer is inflated and attached only once; later hits just
								// make it visible.
								if (!isAddFootView) {
									initBottomView();
								} else {
									if (llyt_bottom != null) {
										llyt_bottom.setVisibility(View.VISIBLE);
									}
								}
							}
						}
					}
				});

		list_view.getRefreshableView().setOnItemClickListener(mICListener);
	}

	/**
	 * 加载数据
	 */
	public void getData(boolean isDropDown) {
		// 隐藏加载更多
		if (llyt_bottom != null) {
			// Hidden before every request, so it reappears only after the end is reached again.
			llyt_bottom.setVisibility(View.GONE);
		}

		int uid = 0;
		if (loginState())
			uid = Constants.cust.getUserId();

		// 全部品牌不按实体门店过滤
		if (!isHasStore) {
			// Without store data the store filter is dropped, even if the checkbox was set
			// earlier.
			isOutLineShop = 0;
		}
		int shop = isOutLineShop;
		// All-brands mode never sends the store filter.
		if (type == 3) {
			shop = 0;
		}

		TalsaNixApi
				.getInstance(getActivity())
				.GetNewBusinessList(uid + "", type + "", businessType, typeId,
						orderType, shop, pageIndex, pageSize,
						new HttpCallBack(this) {
							@Override
							public void onSuccess(JSONObject response) {
								boolean loadFirstModel = false;
								// The parser is told whether this reply is for the first page.
								if (ShopNewFragment.this.pageIndex == 1) {
									loadFirstModel = true;
								}
								BrandNewAnalysis analysis = new BrandNewAnalysis(
										response, loadFirstModel);
								if (analysis.success()) {
									ShopNewFragment.this.total = analysis
											.getTotalCount();
									// Pull-down, filter changes and reloads replace the list;
									// scroll-to-end appends the next page.
									if (isDropDown) {
										ShopNewFragment.this.listData.clear();
										ShopNewFragment.this.listData
												.addAll(analysis.getDatas());
									} else {
										ShopNewFragment.this.listData
												.addAll(analysis.getDatas());
									}
									adapter.notifyDataSetChanged();
									// Switches between the empty-state layout and the list after
									// each successful load.
									viewHandler();
								}
								// Stops the refresh indicator whether or not the reply parsed as a
								// success.
								list_view.onRefreshComplete();
							}

							@Override
							public void onFailure(VolleyError error) {
								list_view.onRefreshComplete();
							}
						});
	}

	/**
	 * Fetches categories and the store flag, replaces types and childs with new lists and rebuilds
	 * the filter bar. With isReLoadData true it then reloads the list from the updated state. On
	 * failure, the previous categories and tabs stay as they were.
	 */
	private void GetBrandType(final boolean isReLoadData) {
		int uid = 0;
		if (loginState())
			uid = Constants.cust.getUserId();

		TalsaNixApi.getInstance(getActivity()).GetBusinessTypeList(uid,
				new HttpCallBack(this) {
					@Override
					public void onSuccess(JSONObject response) {

						Debug.println(response.toString());
						BrandTypeAnalysis analysis = new BrandTypeAnalysis(
								response, true);
						if (analysis.success()) {
							types = new ArrayList<BrandTypeInfo>();
							childs = new ArrayList<List<BrandTypeInfo>>();
							types.addAll(analysis.GetTypes());
							childs.addAll(analysis.GetChilds());
							isHasStore = analysis.isHasStore();
							SetExpandTab(isHasStore);
							if (isReLoadData)
								getData(true);
						}
					}

					@Override
					public void onFailure(VolleyError error) {
					}
				});
	}

	/**
	 * The parameter shadows the field; both callers pass the field's current value.
	 */
	public void SetExpandTab(boolean isHasStore) {
		// Followed-brand mode offers four sort orders with ids 0, 1, 3 and 4; all-brands mode
		// offers only 0 and 3. These ids become orderType when picked.
		if (type == 2) {
			sorts = new ArrayList<BrandTypeInfo>();
			BrandTypeInfo sort0 = new BrandTypeInfo();
			sort0.setCategory(2);
			sort0.setTypeId("0");
			sort0.setTypeName("默认排序");
			sort0.setTypeCount("关注先后");
			sorts.add(sort0);

			BrandTypeInfo sort1 = new BrandTypeInfo();
			sort1.setCategory(2);
			sort1.setTypeId("1");
			sort1.setTypeName("最近浏览");
			sorts.add(sort1);

			BrandTypeInfo sort3 = new BrandTypeInfo();
			sort3.setCategory(2);
			sort3.setTypeId("3");
			sort3.setTypeName("关注最多");
			sorts.add(sort3);

			BrandTypeInfo sort4 = new BrandTypeInfo();
			sort4.setCategory(2);
			sort4.setTypeId("4");
			sort4.setTypeName("最近更新");
			sorts.add(sort4);
		} else {
			sorts = new ArrayList<BrandTypeInfo>();
			BrandTypeInfo sort0 = new BrandTypeInfo();
			sort0.setCategory(2);
			sort0.setTypeId("0");
			sort0.setTypeName("默认排序");
			sort0.setTypeCount("关注先后");
			sorts.add(sort0);

			BrandTypeInfo sort3 = new BrandTypeInfo();
			sort3.setCategory(2);
			sort3.setTypeId("3");
			sort3.setTypeName("关注最多");
			sorts.add(sort3);
		}

		// 初始化
		expandTabView.removeAllViews();
		// Old tab views are dropped because new item views are created below from the current
		// lists.
		expandTabView.removeAllViewsInLayout();
		viewLeft = new ExpandTabItemLeft(getActivity(), types);
		viewMiddle = new ExpandTabItemMiddle(getActivity(), types, childs);
		viewRight = new ExpandTabItemRight(getActivity(), sorts);
		mTextArray.clear();
		// The saved titles restore the current selection after a rebuild.
		mTextArray.add(selectTypesTitle);
		mTextArray.add(selectSortsTitle);
		mTextArray.add(" 实体门店");

		mViewArray.clear();

		// 判断是推荐还是 个人
		if (type == 2) {
			// 个人
			mViewArray.add(viewLeft);
			mViewArray.add(viewRight);
			boolean toExpand = false;

			// The category view becomes a third tab only when store data exists; toExpand is true
			// only if the store filter is already on.
			if (isHasStore) {
				mViewArray.add(viewMiddle);
				if (isOutLineShop == 1) {
					toExpand = true;
				}
			}
			expandTabView.setValue(mTextArray, mViewArray, toExpand);

		} else {
			// 推荐
			mViewArray.add(viewMiddle);
			mViewArray.add(viewRight);
			expandTabView.setValue(mTextArray, mViewArray, false);
		}

		// Calls the base class setListener, not this class's override, so the list listeners are
		// not registered a second time.
		super.setListener();

		// Listeners are attached to the newly created item views on every rebuild; each pick goes
		// to onRefresh along with the view it came from.
		viewLeft.setOnSelectListener(new ExpandTabItemLeft.OnSelectListener() {
			@Override
			public void getValue(String distance, BrandTypeInfo showText) {
				onRefresh(viewLeft, showText);
			}
		});
		viewMiddle.setOnSelectListener(new ExpandTabItemMiddle.OnSelectListener() {
			@Override
			public void getValue(BrandTypeInfo showText) {
				onRefresh(viewMiddle, showText);
			}
		});

		viewMiddle
				.setOnFirstSelectListener(new ExpandTabItemMiddle.OnFirstSelectListener() {
					@Override
					public void getValue(BrandTypeInfo showText) {
						MobclickAgent.onEvent(getActivity(), "brandMoreTypeClick");
					}
				});

		viewRight.setOnSelectListener(new ExpandTabItemRight.OnSelectListener() {
			@Override
			public void getValue(String distance, BrandTypeInfo showText) {
				onRefresh(viewRight, showText);
			}
		});
	}

	/**
	 * Mode switch: restarts at page 1, clears filters and rebinds the adapter to the new type
	 * before Load reloads tabs and data.
	 */
	public void TabLoadData() {
		this.pageIndex = 1;
		SetTitle();
		Clear();
		adapter = new BrandAdapter(getActivity(), listData, type, onCKListener);
		list_view.setAdapter(adapter);
		Load(true);
	}

	private void SetTitle() {
		// Closes any open filter popup before the title tabs are restyled.
		if (expandTabView.popupWindow != null) {
			expandTabView.popupWindow.dismiss();
		}
		// The active mode gets white text on the selected background; the other gets red text on
		// the plain one.
		if (type == 2) {
			tv_brand_my.setTextColor(Color.WHITE);
			tv_brand_my
					.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.brand_mytrace_title_left_select));
			tv_brand_recommend.setTextColor(Color.parseColor("#B70606"));
			tv_brand_recommend
					.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.brand_mytrace_title_right));
		} else {
			tv_brand_my.setTextColor(Color.parseColor("#B70606"));
			tv_brand_my.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.brand_mytrace_title_left));
			tv_brand_recommend.setTextColor(Color.WHITE);
			tv_brand_recommend
					.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.brand_mytrace_title_right_select));
		}
	}

	private void viewHandler() {
		if (listData.size() == 0) {
			llyt_data_none.setVisibility(View.VISIBLE);
			list_view.setVisibility(View.GONE);
		} else {
			llyt_data_none.setVisibility(View.GONE);
			list_view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 筛选的回调监听
	 */
	private void onRefresh(View v, BrandTypeInfo showText) {
		if (expandTabView != null) {
			// Closes the open popup before the filter is applied.
			expandTabView.onPressBack();
		}
		int position = getPositon(v);
		// A null selection only closes the popup; filters and list stay unchanged.
		if (showText != null) {
			// The title changes only when the view is one of the current tabs and the picked name
			// differs from the shown one.
			if (position >= 0
					&& !expandTabView.getTitle(position).equals(
							showText.getTypeName())) {
				String val = showText.getTypeName();
				// A "全部" entry stands for a whole parent category, so the title shows the parent's
				// name from types, indexed by getParentId.
				if (val.equals("全部")) {
					// 全部某个品牌列表
					val = types.get(showText.getParentId()).getTypeName();
				}
				expandTabView.setTitle(val, position);
				// Category 2 marks the sort entries built in SetExpandTab; any other category
				// updates the category title.
				if (showText.getCategory() == 2) {
					selectSortsTitle = val;
				} else {
					selectTypesTitle = val;
				}
			}
			// Any non-null pick, even of the same title, resets paging and reloads from page 1.
			total = 0;
			this.pageIndex = 1;

			// Category 0 is a top-level category: its id becomes businessType and typeId is
			// cleared. Category 1 is a sub-category: parentId 5 with typeId "12" gives
			// businessType 5 and typeId 12. Anything else is a sort option, and its id becomes
			// orderType.
			if (showText.getCategory() == 0) {
				businessType = Integer.parseInt(showText.getTypeId());
				typeId = 0;
			} else if (showText.getCategory() == 1) {
				businessType = showText.getParentId();
				typeId = Integer.parseInt(showText.getTypeId());
			} else {
				// 排序
				orderType = Integer.parseInt(showText.getTypeId());
				// Only some orders log an analytics event: order 4, and order 1 in all-brands
				// mode, log none.
				if (type == 2) {
					// 个人
					if (orderType == 0) {
						MobclickAgent.onEvent(getActivity(),
								"myBrandDefaultSortOnClick");
					} else if (orderType == 1) {
						MobclickAgent.onEvent(getActivity(),
								"myBrandBrowseSortOnClick");
					} else if (orderType == 3) {
						MobclickAgent.onEvent(getActivity(),
								"myBrandAttentionSortOnClick");
					}
				} else {
					// 推荐
					if (orderType == 0) {
						MobclickAgent.onEvent(getActivity(),
								"moreBrandDefaultSortOnClick");
					} else if (orderType == 3) {
						MobclickAgent.onEvent(getActivity(),
								"moreBrandAttentionSortOnClick");
					}
				}
			}
			getData(true);
		}
	}

	/**
	 * Looks up the view by identity in mViewArray and returns its index, or -1 if it is not a
	 * current tab, such as a view from an earlier rebuild.
	 */
	private int getPositon(View tView) {
		for (int i = 0; i < mViewArray.size(); i++) {
			if (mViewArray.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}

	private View.OnClickListener mCKListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {

			// Opens LoginActivity for a result; the analytics event is logged only in
			// followed-brand mode.
			case R.id.ibtn_oi:
				if (type == 2) {
					MobclickAgent.onEvent(getActivity(), "brandScannClick");
				}
				Intent oi = new Intent(getActivity()
						.getApplicationContext(), LoginActivity.class);
				startActivityForResult(oi, RESULT_BRAND, false);
				break;

			case R.id.tv_brand_my:
				// Clearing cached categories makes Load fetch them again for followed-brand mode;
				// the all-brands case below keeps the cache and only rebuilds the tabs.
				type = 2;
				if (types != null)
					types.clear();
				TabLoadData();

				break;

			case R.id.tv_brand_recommend:
				type = 3;
				TabLoadData();
				break;
			// 购物车
			case R.id.ibtn_code:
				startActivity(new Intent(getActivity(),
						ShoppingCartActivity.class));
				break;
			default:
				break;
			}
		}
	};

	private AdapterView.OnItemClickListener mICListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			// List positions start at 1 here: position p maps to listData index p - 1, and a
			// position past the data, such as the footer, is ignored.
			if (position > listData.size()) {
				return;
			}
			BrandInfo b = listData.get(position - 1);
			if (b != null) {
				// Logs a different analytics event depending on whether getNewItemWikipeidaNum is
				// above zero.
				if(b.getNewItemWikipeidaNum()>0){
					MobclickAgent.onEvent(getActivity(), "myBrandNewOnClick");
				}else{
					MobclickAgent.onEvent(getActivity(), "myBrandOnClick");
				}

				// The details screen is opened for a result, so an edit there is handled in
				// onActivityResult.
				Intent intent = new Intent();
				intent.putExtra("businessId", b.getShopId());
				intent.setClass(getActivity(),
						BrandDetailsNewActivity.class);
				startActivityForResult(intent, RESULT_BRAND, false);
				getActivity().overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		}
	};

	private boolean isCancelStore = false;

	private View.OnClickListener onCKListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Row buttons carry their BrandInfo as the view tag; a view without one is ignored.
			BrandInfo b = (BrandInfo) v.getTag();
			if (b != null) {
				switch (v.getId()) {
				case R.id.llyt_information:

					MobclickAgent.onEvent(getActivity(), "myBrandNewOnClick");

					Intent intent = new Intent();
					intent.putExtra("businessId", b.getShopId());
					intent.setClass(getActivity(),
							BrandDetailsNewActivity.class);
					// Passes tabIndex 1, so the details screen opens on that tab.
					intent.putExtra("tabIndex", 1);
					startActivityForResult(intent, RESULT_BRAND, false);
					getActivity().overridePendingTransition(
							R.anim.push_left_in, R.anim.push_left_out);
					break;

				case R.id.tv_brand_cancel:
					// Remembers whether the unfollowed brand had a store, so the success handler
					// knows whether categories and the store flag must be fetched again.
					if (b.isHasStore()) {
						isCancelStore = true;
					} else {
						isCancelStore = false;
					}
					RemoveBusiness(Constants.cust.getUserId() + "",
							b.getShopId());
					break;

				// 关注
				case R.id.tv_brand_attention:
					MobclickAgent.onEvent(getActivity(),
							"brandMoreJoinClick");
					addBusiness(b.getShopId(), b.getShopCode());
					break;
				}
			}
		}
	};

	/**
	 * Follows a brand and, on success, reloads with getData(true), which replaces the list
	 * contents; failures show nothing.
	 */
	private void addBusiness(final String businessId, String businessCode) {
		TalsaNixApi.getInstance(getActivity()).addBusiness(
				Constants.cust.getUserId(), businessId, businessCode, 1,
				new HttpCallBack(this) {
					@Override
					public void onSuccess(JSONObject response) {
						BaseAnalysis analysis = new BaseAnalysis(response);
						if (analysis.success()) {
							ToastUtil.showToast("关注品牌成功！");
							getData(true);
						}
					}

					@Override
					public void onFailure(VolleyError error) {
					}
				});
	}

	/**
	 * Unfollows a brand. On success it either refetches categories and then the list, or only
	 * reloads the list, depending on isCancelStore. A server rejection shows the server's message;
	 * a network failure shows a generic toast.
	 */
	private void RemoveBusiness(String userId, final String businessId) {
		TalsaNixApi.getInstance(getActivity()).RemoveBusiness(userId,
				businessId, new HttpCallBack(this) {
					@Override
					public void onSuccess(JSONObject response) {
						BaseAnalysis analysis = new BaseAnalysis(response);
						if (analysis.success()) {
							ToastUtil.showToastLong("取消成功！");
							if (isCancelStore) {
								GetBrandType(true);
							} else {
								getData(true);
							}
						} else {
							ToastUtil.showToastLong(analysis.msg());
						}
					}

					@Override
					public void onFailure(VolleyError error) {
						ToastUtil.showToastLong("操作失败，请重新操作");
					}
				});
	}

	/**
	 * Inflates the end-of-list layout, keeps its llyt_bottom for later show and hide, and adds it
	 * as a list footer; isAddFootView stops a second add.
	 */
	private void initBottomView() {
		isAddFootView = true;
		View bottomView = LayoutInflater.from(getActivity()).inflate(
				R.layout.list_nodata, null);
		llyt_bottom = (LinearLayout) bottomView
				.findViewById(R.id.llyt_bottom);
		list_view.getRefreshableView().addFooterView(bottomView);
	}

	public boolean isAddFootView = false;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads only when the returned intent has BRAND_EDIT set to true. Categories are cleared
		// first, so the filter bar is rebuilt from fresh data.
		if (resultCode == RESULT_BRAND && data != null) {
			boolean isModify = data.getBooleanExtra(
					BrandDetailsNewActivity.BRAND_EDIT, false);
			if (isModify) {
				this.pageIndex = 1;
				if (types != null)
					types.clear();
				Load(true);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Pairs with MobclickAgent.onPause below for Umeng page session tracking.
		MobclickAgent.onResume(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(getActivity());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onClick(int selectPosition) {
	}

	@Override
	public void isCheck(boolean isCheck) {
		// Store checkbox: toggles the store filter and reloads from page 1. getData still drops
		// the filter when there is no store data or in all-brands mode.
		if (isCheck) {
			MobclickAgent.onEvent(getActivity(), "selectEntityStores");
			isOutLineShop = 1;
		} else {
			isOutLineShop = 0;
		}
		this.pageIndex = 1;
		getData(true);

	}

	private void showLoginDialog() {
		// Logs an analytics event, then starts the binding flow in TBaoAuthUtil.tBaoAuth2H5 with
		// the prompt text below.
		MobclickAgent.onEvent(getActivity(), "loginInHint");
		String confirmStr = "绑定淘宝帐号后分享即可获得分享币哦~";
		TBaoAuthUtil.tBaoAuth2H5(((BaseActivity) getActivity()), confirmStr, true);
	}

}
