/*
 * Shows a shop's goods in three swipeable tabs (all, hot, recommended), each a pull-to-refresh
 * list with its own synchronized list, adapter, page counter and total count. initData resolves
 * the shop id, binds each list to its adapter and requests the first page of all three types;
 * getDatas fetches a page and, on success, replaces or appends to the matching list. The field
 * currentView ties together the ScrollLayout screen, the tab styling in tabViewHandler, the
 * empty-state choice in viewHandler and the paging in the last-item listener. It is changed by tab
 * clicks, by flings on the empty-state layout and by the layout's own view-change callback.
 * Products reported as removed by other screens are dropped from the lists by id.
 */
package app.talsanix;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.talsanix.model.ProductInfo;
import app.talsanix.unit.Constants;
import app.talsanix.unit.GoodsOnlineAdapter;

import com.android.u1city.shop.api.TalsaNixApi;
import com.android.u1city.shop.callback.HttpCallBack;
import com.android.u1city.shop.jsonanalyis.GetGoodsAnalysis;
import com.android.volley.VolleyError;
import com.android.yyc.util.Debug;
import com.android.yyc.util.NetUtil;
import com.android.yyc.util.ToastUtil;
import com.android.yyc.view.PullToRefreshBase;
import com.android.yyc.view.PullToRefreshListView;
import com.android.yyc.view.ScrollLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * 商品管理activity
 */
public class GoodsOnlineActivity extends BaseActivity {

	/**
	 * Type codes sent to the API through getDatas; they also equal the ScrollLayout screen
	 * indexes, so currentView is passed straight in as a type.
	 */
	public static final int ALL_GOODS = 0;
	public static final int HOT_GOODS = 1;
	public static final int RECOMMED_GOODS = 2;

	/**
	 * Used only by the last-item listener to decide whether another page exists; getDatas does not
	 * send it.
	 */
	private static final int PAGE_SIZE = 20;

	/**
	 * Each list is handed to its adapter in initData, so these lists are changed in place with
	 * clear, addAll and remove, never reassigned.
	 */
	private List<ProductInfo> allGoodsData = Collections
			.synchronizedList(new ArrayList<ProductInfo>());
	private List<ProductInfo> hotGoodsData = Collections
			.synchronizedList(new ArrayList<ProductInfo>());
	private List<ProductInfo> recommedGoodsData = Collections
			.synchronizedList(new ArrayList<ProductInfo>());

	/**
	 * 1-based page numbers read by getDatas; reset to 1 before a drop-down reload and advanced by
	 * the last-item listener.
	 */
	private int allGoodsPage = 1;
	private int hotGoodsPage = 1;
	private int recommedGoodsPage = 1;

	private GoodsOnlineAdapter allGoodsAdatper;
	private GoodsOnlineAdapter hotGoodsAdatper;
	private GoodsOnlineAdapter recommedGoodsAdatper;

	private ScrollLayout slyt_view;
	private PullToRefreshListView lv_allgoods;
	private PullToRefreshListView lv_hotgoods;
	private PullToRefreshListView lv_recommedgoods;
	private LinearLayout llyt_tab;
	private TextView tv_allgoods;
	private TextView tv_hotgoods;
	private TextView tv_recommedgoods;
	private TextView tv_name;
	private View data_none_layout;
	private TextView tv_not_data;
	/**
	 * Set the first time the new-products toast is shown, so the toast appears at most once per
	 * activity instance.
	 */
	private boolean updateIsNotifycation;

	private int handlerType = 0;
	private int viewPage = 0;
	/**
	 * Index of the visible screen, 0 to 2, matching the type codes above.
	 */
	private int currentView = 0;
	/**
	 * Totals from the latest successful response of each type; the all-goods total is also
	 * decremented in notifyDataSetChanged.
	 */
	private int allGoodsTotalCount;
	private int hotGoodsTotalCount;
	private int recommedGoodsTotalCount;
	/**
	 * Sent as a string with every goods request; filled in initData.
	 */
	private int shopId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_goods_online,
				R.layout.title_selling_goods);
	}

	@Override
	public void initView() {
		slyt_view = (ScrollLayout) findViewById(R.id.slyt_view);
		lv_allgoods = (PullToRefreshListView) findViewById(R.id.lv_allgoods);
		lv_hotgoods = (PullToRefreshListView) findViewById(R.id.lv_hotgoods);
		lv_recommedgoods = (PullToRefreshListView) findViewById(R.id.lv_recommdgoods);
		llyt_tab = (LinearLayout) findViewById(R.id.llyt_tab);
		tv_allgoods = (TextView) findViewById(R.id.tv_allgoods);
		tv_hotgoods = (TextView) findViewById(R.id.tv_hotgoods);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_not_data = (TextView) findViewById(R.id.tv_not_data);
		((TextView) findViewById(R.id.tv_title)).setText("商品管理");
		tv_name.setText("全部上架");
		// Hidden until data arrives; getDatas shows it once the all-goods total is above zero, and
		// viewHandler hides it again when the current tab is empty.
		tv_name.setVisibility(View.GONE);
		tv_name.setOnClickListener(mCKListener);
		tv_recommedgoods = (TextView) findViewById(R.id.tv_recommedgoods);
		data_none_layout = findViewById(R.id.data_none_layout);
		// The empty-state layout replaces the ScrollLayout when a tab has no data, so this
		// listener lets a horizontal fling still switch tabs.
		data_none_layout.setOnTouchListener(mTListener);

		findViewById(R.id.image_nogoods).setOnClickListener(mCKListener);
	}

	/**
	 * 清空原先存储的数据
	 */
	public void clearAllData() {
		allGoodsData.clear();
		hotGoodsData.clear();
		recommedGoodsData.clear();
		// Refreshing visibility here makes the current tab show its empty-state text right away.
		viewHandler();
	}

	/**
	 * 从管理页面传递过来的ID来更新相对于的数据
	 * 
	 * 如果productId=0 则不更新数据
	 */
	public void notifyDataSetChanged(int productId, int id) {
		if (productId == 0) {
			return;
		}
		// Runs for every nonzero id, before any list is touched; the count feeds both the confirm
		// dialog text and the paging check.
		allGoodsTotalCount--;
		// Only the lists the product did not come from are updated. For example, an id reported
		// from the all-goods list is removed from the hot and recommended lists. An unknown view
		// id only changes the count and refreshes visibility.
		switch (id) {
		case R.id.lv_allgoods:
			notifyHotGoods(productId);
			notifyRecommendGoods(productId);
			break;
		case R.id.lv_hotgoods:
			notifyAllGoods(productId);
			break;
		case R.id.lv_recommdgoods:
			notifyAllGoods(productId);
			break;
		}
		viewHandler();
	}

	/**
	 * 刷新全部商品数据
	 * 
	 * 从现在显示的列表中删除与传入ID相同的product
	 */
	private void notifyAllGoods(int productId) {
		// Matches on the int product id and notifies the adapter after each removal.
		for (int i = 0; i < allGoodsData.size(); i++) {
			ProductInfo pro = allGoodsData.get(i);
			if (pro.getProductId() == productId) {
				allGoodsData.remove(pro);
				allGoodsAdatper.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 刷新热销商品数据
	 * 
	 * 从现在显示的列表中删除与传入ID相同的product
	 */
	private void notifyHotGoods(int productId) {
		for (int i = 0; i < hotGoodsData.size(); i++) {
			ProductInfo pro = hotGoodsData.get(i);
			if (pro.getProductId() == productId) {
				hotGoodsData.remove(pro);
				hotGoodsAdatper.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 刷新推荐商品数据
	 * 
	 * 从现在显示的列表中删除与传入ID相同的product
	 */
	private void notifyRecommendGoods(int productId) {
		for (int i = 0; i < recommedGoodsData.size(); i++) {
			ProductInfo pro = recommedGoodsData.get(i);
			if (pro.getProductId() == productId) {
				recommedGoodsData.remove(pro);
				recommedGoodsAdatper.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 6 carries a product id, default 0. Unlike notifyDataSetChanged, it removes
		// the product from all three lists and leaves the counts and visibility untouched.
		if (resultCode == 6) {
			int prodcutId = data.getIntExtra("productId", 0);
			Debug.println("............onActivityResult............>"
					+ prodcutId);
			notifyAllGoods(prodcutId);
			notifyHotGoods(prodcutId);
			notifyRecommendGoods(prodcutId);
		}

	}

	/**
	 * 处理滚动拖移事件
	 */
	private android.view.View.OnTouchListener mTListener = new View.OnTouchListener() {

		// 速度追踪器
		private VelocityTracker mVelocityTracker = null;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int index = event.getActionIndex();
			int action = event.getActionMasked();
			int pointId = event.getPointerId(index);
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				// The tracker is obtained on the first down and cleared when reused, so velocity
				// covers only the current gesture.
				if (mVelocityTracker == null) {
					mVelocityTracker = VelocityTracker.obtain();
				} else {
					mVelocityTracker.clear();
				}
				mVelocityTracker.addMovement(event);
				break;
			case MotionEvent.ACTION_MOVE:
				mVelocityTracker.addMovement(event);
				// 1000 gives velocity in pixels per second.
				mVelocityTracker.computeCurrentVelocity(1000);
				break;
			case MotionEvent.ACTION_UP:
				final VelocityTracker velocityTracker = mVelocityTracker;
				velocityTracker.computeCurrentVelocity(1000);
				int xVelocity = (int) velocityTracker.getXVelocity();

				// A fling faster than 600 px/s changes the screen by one. A positive velocity
				// moves back and a negative one moves forward. For example, +800 on screen 1 goes
				// to screen 0, and -700 on screen 0 goes to screen 1 while a next child exists.
				if (xVelocity > 600 && currentView > 0) {
					currentView--;
					slyt_view.scrollToScreen(currentView);
					tabViewHandler(currentView);
				} else if (xVelocity < -600
						&& currentView < slyt_view.getChildCount() - 1) {
					currentView++;
					slyt_view.scrollToScreen(currentView);
					tabViewHandler(currentView);
					Debug.println(".........slyt_view....2....>" + currentView);
				}
				// The tracker is returned to the pool and nulled, so the next down obtains a fresh
				// one.
				if (mVelocityTracker != null) {
					mVelocityTracker.recycle();
					mVelocityTracker = null;
				}

				break;
			case MotionEvent.ACTION_CANCEL:
				if (mVelocityTracker != null) {
					mVelocityTracker.recycle();
					mVelocityTracker = null;
				}
				break;
			}
			// Returning true for every event, including the down, keeps the rest of the gesture
			// coming to this listener.
			return true;
		}
	};

	protected void onDestroy() {
		super.onDestroy();
		TalsaNixApi.getInstance(this).cancleAll(this);
	}

	private void getDatas(final boolean isDropDown, final int type) {
		// Any type other than all or hot reads the recommended page.
		int indexPage;
		if (type == ALL_GOODS) {
			indexPage = allGoodsPage;
		} else if (type == HOT_GOODS) {
			indexPage = hotGoodsPage;
		} else {
			indexPage = recommedGoodsPage;
		}


		TalsaNixApi.getInstance(this).getGoods(true,
				Constants.cust.getBusinessId(), shopId + "", type, indexPage,
				new HttpCallBack(this) {
					@Override
					public void onSuccess(JSONObject jsResult) {
						GetGoodsAnalysis goodsAnalysis = new GetGoodsAnalysis(
								jsResult);
						// When the response is not a success, no list changes, but the refresh
						// completion and visibility update below still run.
						if (goodsAnalysis.success()) {
							// 如果类型为全部商品 更新商品总数
							if (type == ALL_GOODS) {
								allGoodsTotalCount = goodsAnalysis
										.getTotalCount();

								// updatesCount不为0,则表示商品库中有新增产品,只提示一次
								if (goodsAnalysis.getUpdatesCount() != 0&&!updateIsNotifycation) {
									updateIsNotifycation=true;
									ToastUtil.showNewDayToast("商品库中有新增"+goodsAnalysis.getUpdatesCount()+"件商品");
								}
								// A drop-down reload empties the list first, so page 1 replaces
								// the old items; otherwise the page is appended. For example,
								// pulling down on all goods resets the page to 1, clears the list,
								// then adds the first page.
								if (isDropDown) {
									allGoodsData.clear();
									allGoodsAdatper.notifyDataSetChanged();
								}
								allGoodsData.addAll(goodsAnalysis.getDatas());
								allGoodsAdatper.notifyDataSetChanged();
							} else if (type == HOT_GOODS) {
								hotGoodsTotalCount = goodsAnalysis
										.getTotalCount();
								Debug.println(isDropDown
										+ "........hotGoodsTotalCount..........>"
										+ hotGoodsTotalCount);
								if (isDropDown) {
									hotGoodsData.clear();
									hotGoodsAdatper.notifyDataSetChanged();
								}
								hotGoodsData.addAll(goodsAnalysis.getDatas());
								hotGoodsAdatper.notifyDataSetChanged();
							} else if (type == RECOMMED_GOODS) {
								recommedGoodsTotalCount = goodsAnalysis
										.getTotalCount();
								Debug.println(isDropDown
										+ "........recommedGoodsTotalCount..........>"
										+ recommedGoodsTotalCount);
								if (isDropDown) {
									recommedGoodsData.clear();
									recommedGoodsAdatper
											.notifyDataSetChanged();
								}
								recommedGoodsData.addAll(goodsAnalysis
										.getDatas());
								recommedGoodsAdatper.notifyDataSetChanged();
							}
						}
						// The name view is shown whenever the all-goods total is positive,
						// whichever type this response was for.
						if (allGoodsTotalCount > 0) {
							tv_name.setVisibility(View.VISIBLE);
						}
						// The refresh animation is ended only for drop-down requests.
						if (isDropDown) {
							if (type == ALL_GOODS) {
								lv_allgoods.onRefreshComplete();
							} else if (type == HOT_GOODS) {
								lv_hotgoods.onRefreshComplete();
							} else {
								lv_recommedgoods.onRefreshComplete();
							}
						}
						viewHandler();
					}

					@Override
					public void onFailure(VolleyError error) {
						// On failure the lists keep their current items; only the refresh state
						// and visibility are updated.
						if (isDropDown) {
							if (type == ALL_GOODS) {
								lv_allgoods.onRefreshComplete();
							} else if (type == HOT_GOODS) {
								lv_hotgoods.onRefreshComplete();
							} else {
								lv_recommedgoods.onRefreshComplete();
							}
						}
						viewHandler();
					}
				});
	}

	@Override
	public void initData() {
		// The shop_id extra wins. When it is 0 and the user is logged in, the customer's shop id
		// is parsed with Integer.valueOf, which throws NumberFormatException on non-numeric text.
		shopId = getIntent().getIntExtra("shop_id", 0);
		if (shopId == 0 && loginState()) {
			shopId = Integer.valueOf(Constants.cust.getShopId());
		}
		// 初始化适配器
		allGoodsAdatper = new GoodsOnlineAdapter(this, lv_allgoods, allGoodsData);
		lv_allgoods.setAdapter(allGoodsAdatper);
		hotGoodsAdatper = new GoodsOnlineAdapter(this, lv_hotgoods, hotGoodsData);
		lv_hotgoods.setAdapter(hotGoodsAdatper);
		recommedGoodsAdatper = new GoodsOnlineAdapter(this, lv_recommedgoods, recommedGoodsData);
		lv_recommedgoods.setAdapter(recommedGoodsAdatper);

		// Without a network the empty state is shown and nothing is requested. Otherwise all three
		// types are requested at once, each as a drop-down load of the page currently held.
		if (!NetUtil.isNetworkConnected()) {
			ToastUtil.showNotNetToast();
			viewHandler();
		} else {
			getDatas(true, ALL_GOODS);
			getDatas(true, HOT_GOODS);
			getDatas(true, RECOMMED_GOODS);
		}
	}

	@Override
	public void setListener() {
		// One listener of each kind serves all three lists; they branch on the view id or on
		// currentView.
		lv_allgoods.setOnRefreshListener(mRFListener2);
		lv_hotgoods.setOnRefreshListener(mRFListener2);
		lv_recommedgoods.setOnRefreshListener(mRFListener2);
		lv_allgoods.setOnLastItemVisibleListener(mLIVListener);
		lv_hotgoods.setOnLastItemVisibleListener(mLIVListener);
		lv_recommedgoods.setOnLastItemVisibleListener(mLIVListener);
		slyt_view.SetOnViewChangeListener(mVCListener);
		findViewById(R.id.btn_back).setOnClickListener(mCKListener);

		tv_allgoods.setOnClickListener(mCKListener);
		tv_hotgoods.setOnClickListener(mCKListener);
		tv_recommedgoods.setOnClickListener(mCKListener);

	}

	/**
	 * The name view is made visible first and hidden again only when the current tab's list is
	 * empty. An empty list swaps the whole ScrollLayout out for the empty-state layout. A
	 * currentView outside 0 to 2 leaves every view except the name unchanged.
	 */
	private void viewHandler() {
		tv_name.setVisibility(View.VISIBLE);
		if (currentView == 0) {
			if (allGoodsData.size() == 0) {
				tv_not_data.setText("目前没有其他商品");
				data_none_layout.setVisibility(View.VISIBLE);
				slyt_view.setVisibility(View.GONE);
				tv_name.setVisibility(View.GONE);
			} else {
				data_none_layout.setVisibility(View.GONE);
				slyt_view.setVisibility(View.VISIBLE);
			}
		}
		if (currentView == 1) {
			if (hotGoodsData.size() == 0) {
				tv_not_data.setText("目前没有热销商品");
				data_none_layout.setVisibility(View.VISIBLE);
				slyt_view.setVisibility(View.GONE);
				tv_name.setVisibility(View.GONE);
			} else {
				data_none_layout.setVisibility(View.GONE);
				slyt_view.setVisibility(View.VISIBLE);
			}
		}
		if (currentView == 2) {
			if (recommedGoodsData.size() == 0) {
				tv_not_data.setText("目前没有推荐商品");
				data_none_layout.setVisibility(View.VISIBLE);
				slyt_view.setVisibility(View.GONE);
				tv_name.setVisibility(View.GONE);
			} else {
				data_none_layout.setVisibility(View.GONE);
				slyt_view.setVisibility(View.VISIBLE);
			}
		}
	}

	private PullToRefreshBase.OnLastItemVisibleListener mLIVListener = new PullToRefreshBase.OnLastItemVisibleListener() {
		@Override
		public void onLastItemVisible() {
			// Branches on currentView, not on the list that fired, so the visible tab decides
			// which type is paged.
			switch (currentView) {
			case 0:
				// Totals below 19 never load more. For a total of 45: page 1 gives 20 < 45 and
				// loads page 2; page 2 gives 40 < 45 and loads page 3; page 3 gives 60 ≥ 45 and
				// stops. The page is incremented before getDatas reads it.
				if (allGoodsTotalCount < PAGE_SIZE - 1) {
					return;
				}
				if (allGoodsPage * PAGE_SIZE < allGoodsTotalCount) {
					allGoodsPage++;
					getDatas(false, 0);
					return;
				}
				break;
			case 1:
				if (hotGoodsTotalCount < PAGE_SIZE - 1) {
					return;
				}
				if (hotGoodsPage * PAGE_SIZE < hotGoodsTotalCount) {
					hotGoodsPage++;
					getDatas(false, 1);
					return;
				}
				break;
			case 2:
				if (recommedGoodsTotalCount < PAGE_SIZE - 1) {
					return;
				}
				if (recommedGoodsPage * PAGE_SIZE < recommedGoodsTotalCount) {
					recommedGoodsPage++;
					getDatas(false, 2);
					return;
				}
				break;
			}
		}
	};

	private android.view.View.OnClickListener mCKListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The retry image on the empty-state layout resets the current tab's page to 1 and
			// reloads it as a drop-down.
			case R.id.image_nogoods:
				if (!NetUtil.isNetworkConnected()) {
					ToastUtil.showNotNetToast();
				} else {
					if (currentView == 0) {
						allGoodsPage = 1;
						getDatas(true, currentView);
					} else if (currentView == 1) {
						hotGoodsPage = 1;
						getDatas(true, currentView);
					} else if (currentView == 2) {
						recommedGoodsPage = 1;
						getDatas(true, currentView);
					}
				}
				break;
			// The tab clicks set currentView first, because tabViewHandler and viewHandler read
			// it.
			case R.id.tv_allgoods:
				currentView = 0;
				Debug.println(".........tv_allgoods.............."
						+ currentView);
				slyt_view.scrollToScreen(currentView);
				tabViewHandler(currentView);
				break;
			case R.id.tv_hotgoods:
				currentView = 1;
				Debug.println(".........tv_hotgoods.............."
						+ currentView);
				slyt_view.scrollToScreen(1);
				tabViewHandler(currentView);
				break;
			case R.id.tv_recommedgoods:
				currentView = 2;
				Debug.println(".........tv_recommedgoods.............."
						+ currentView);
				slyt_view.scrollToScreen(2);
				tabViewHandler(currentView);
				break;
			case R.id.tv_name:
				// Type 3 falls into the else branch of MobclickAgent(int), which logs the add-all
				// event.
				MobclickAgent(3);
				AlertDialog.Builder builer = new AlertDialog.Builder(GoodsOnlineActivity.this);
				// The dialog shows the all-goods total as it stands, after any decrements from
				// notifyDataSetChanged.
				builer.setMessage("当前还有" + allGoodsTotalCount + "款商品未上架，是否全部上架?");
				builer.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (allGoodsAdatper != null) {
									// The adapter is called with null only if initData has created
									// it.
									allGoodsAdatper.inOutProduct(null);
								}

							}
						});
				builer.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				AlertDialog dialog = builer.create();
				// Touching outside does not dismiss the dialog, so one of its two buttons must be
				// used.
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
				break;
			case R.id.btn_back:
				// Result code 3 is returned to the caller, as on the back key.
				setResult(3);
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
				break;
			}
		}
	};

	private ScrollLayout.OnViewChangeListener mVCListener = new ScrollLayout.OnViewChangeListener() {
		@Override
		public void onViewChange(int view) {
			// Keeps currentView in step when the user scrolls the layout directly rather than
			// using tabs or the empty-state fling.
			currentView = view;
			tabViewHandler(view);
			Debug.println(".............OnViewChangeListener.....................>" + view);

		}

		@Override
		public void onViewScroing() {

		}

		@Override
		public void actionUp() {

		}
	};

	private PullToRefreshBase.OnRefreshListener2<ListView> mRFListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			switch (refreshView.getId()) {
			case R.id.lv_allgoods:
				// Each branch stamps the list's last-updated label with the current date and time
				// in abbreviated form, resets that type's page to 1 and reloads it as a drop-down.
				String label = DateUtils.formatDateTime(GoodsOnlineActivity.this,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				allGoodsPage = 1;
				getDatas(true, ALL_GOODS);
				Debug.println(".......lv_allgoods...........");
				break;
			case R.id.lv_hotgoods:
				label = DateUtils.formatDateTime(GoodsOnlineActivity.this,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				hotGoodsPage = 1;
				getDatas(true, HOT_GOODS);
				Debug.println(".......lv_hotgoods...........");
				break;
			case R.id.lv_recommdgoods:
				label = DateUtils.formatDateTime(GoodsOnlineActivity.this,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				recommedGoodsPage = 1;
				getDatas(true, RECOMMED_GOODS);
				Debug.println(".......lv_recommdgoods...........");
				break;
			}
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// A pull-up loads with the page counter as it stands; unlike the last-item listener,
			// it does not advance it.
			switch (refreshView.getId()) {
			case R.id.lv_allgoods:
				getDatas(false, ALL_GOODS);
				break;
			case R.id.lv_hotgoods:
				getDatas(false, HOT_GOODS);
				break;
			case R.id.lv_recommdgoods:
				getDatas(false, RECOMMED_GOODS);
				break;
			}
		}
	};

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the activity with the same result code and slide animation as the
		// back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(3);
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		return false;
	}

	/**
	 * 更新标签选中状态
	 */
	private void tabViewHandler(int currentView) {
		// The parameter shadows the field of the same name. Visibility is refreshed both before
		// and after restyling. The selected tab gets red text and select_style; the others get
		// gray text and not_left_style.
		viewHandler();
		switch (currentView) {
		case 0:
			tv_allgoods.setBackgroundResource(R.drawable.select_style);
			tv_allgoods.setTextColor(Color.RED);
			tv_hotgoods.setTextColor(Color.GRAY);
			tv_hotgoods.setBackgroundResource(R.drawable.not_left_style);
			tv_recommedgoods.setTextColor(Color.GRAY);
			tv_recommedgoods.setBackgroundResource(R.drawable.not_left_style);
			break;
		case 1:
			tv_allgoods.setBackgroundResource(R.drawable.not_left_style);
			tv_allgoods.setTextColor(Color.GRAY);
			tv_hotgoods.setTextColor(Color.RED);
			tv_hotgoods.setBackgroundResource(R.drawable.select_style);
			tv_recommedgoods.setTextColor(Color.GRAY);
			tv_recommedgoods.setBackgroundResource(R.drawable.not_left_style);
			break;
		case 2:
			tv_allgoods.setBackgroundResource(R.drawable.not_left_style);
			tv_allgoods.setTextColor(Color.GRAY);
			tv_hotgoods.setTextColor(Color.GRAY);
			tv_hotgoods.setBackgroundResource(R.drawable.not_left_style);
			tv_recommedgoods.setTextColor(Color.RED);
			tv_recommedgoods.setBackgroundResource(R.drawable.select_style);
			break;
		}
		viewHandler();
	}


	/**
	 * Types 1 and 2 log their own events; any other value logs the add-all event.
	 */
	public void MobclickAgent(int type) {
		if (type == 1) {
			MobclickAgent.onEvent(GoodsOnlineActivity.this, "productDetail");
		} else if (type == 2) {
			MobclickAgent.onEvent(GoodsOnlineActivity.this, "productAdd");
		} else {
			MobclickAgent.onEvent(GoodsOnlineActivity.this, "productAddAll");
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
