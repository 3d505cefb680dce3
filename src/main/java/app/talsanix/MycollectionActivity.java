/*
 * Shows the signed-in user's collected products in a pull-to-refresh list, fetched from the server
 * twenty at a time, and offers an edit mode for deleting selected items. Each server response goes
 * into listData, which the adapter reads, and is copied into myContentsList. Checkbox callbacks
 * from the adapter move entries of myContentsList into mySelectedList. Deleting sends one request
 * per selected item, and the list reloads from page 1 when the request carrying the last index
 * succeeds or when any request fails. Both back paths finish with result code 8 and the isEdit
 * flag.
 */
package app.talsanix;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.talsanix.model.ArticleInfo;
import app.talsanix.model.ProductInfo;
import app.talsanix.model.U1CityShareData;
import app.talsanix.unit.Constants;
import app.talsanix.unit.MycollectionAdapter;

import com.android.u1city.shop.api.TalsaNixApi;
import com.android.u1city.shop.callback.HttpCallBack;
import com.android.u1city.shop.jsonanalyis.CollectionAnalysis;
import com.android.volley.VolleyError;
import com.android.yyc.frg.ActionSheetButton;
import com.android.yyc.util.NetUtil;
import com.android.yyc.util.ToastUtil;
import com.android.yyc.view.PullToRefreshBase;
import com.android.yyc.view.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的收藏
 */
public class MycollectionActivity extends U1CityShareActivity implements
		ActionSheetButton.ActionSheetButtonListener,
		MycollectionAdapter.ContentsDeleteListener {

	private PullToRefreshListView list_view;
	private LinearLayout llyt_del_all;
	private View data_none;
	private TextView textNoneData;

	// 是否编辑
	private boolean isEdit = false;

	/**
	 * One-based page sent to the server; reset to 1 on reload and pull-down, and raised only while
	 * more items remain.
	 */
	private int pageIndex = 1;// 初始索引
	public static final int PAGE_SIZE = 20; // 每页个数
	/**
	 * Server-reported item count; it stays 0 until a load succeeds, and while it is 0 reaching the
	 * list end does nothing.
	 */
	private int total = 0;
	/**
	 * The adapter is given this same list, so the clear and addAll calls in getData appear once
	 * notifyDataSetChanged runs.
	 */
	private List<ProductInfo> listData = Collections
			.synchronizedList(new ArrayList<ProductInfo>());

	// 进行编辑的商品列表
	private List<ProductInfo> myContentsList = new ArrayList<ProductInfo>();
	// 被选中的商品列表
	private List<ProductInfo> mySelectedList = new ArrayList<ProductInfo>();

	private TextView tv_count;
	private int userId = 0;
	private ProductInfo productInfo;
	private MycollectionAdapter adapter;
	// 收藏类型
	private int collectType = 0;

	public static final String COLLECT_EDIT = "collect_edit";

	private TextView title_text;
	private TextView btntype;// 用于标题栏右侧文字

	/**
	 * Passed into each new adapter, which is how rows learn whether to show edit controls.
	 */
	private int isDel = 0;// 0代表正常，1代表编辑
	/**
	 * The edit toggle is ignored until a load has succeeded.
	 */
	private boolean isLoadFinish = false;// 数据是否加载完成

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_mycollection,
				R.layout.title_selling_goods);
	}

	@Override
	public void initView() {
		title_text = (TextView) findViewById(R.id.tv_title);
		textNoneData = (TextView) findViewById(R.id.textNoneData);
		textNoneData.setText("您还没有收藏的宝贝！");
		findViewById(R.id.btn_back).setOnClickListener(mCKListener);
		tv_count = (TextView) findViewById(R.id.tv_count);
		((TextView) findViewById(R.id.tv_collect_type)).setText("件宝贝");
		data_none = findViewById(R.id.data_none);
		list_view = (PullToRefreshListView) findViewById(R.id.list_view_mycollection);
		llyt_del_all = (LinearLayout) findViewById(R.id.llyt_del_all);
		btntype = (TextView) findViewById(R.id.tv_name);
		btntype.setOnClickListener(mCKListener);
		findViewById(R.id.tv_del_all).setOnClickListener(mCKListener);

	}

	@Override
	public void initData() {
		LoadDate(false);
	}

	/**
	 * With flesh false it fetches page 1 again; with flesh true it only redraws current data,
	 * which the edit toggle uses. With a network connection, both paths then build a new adapter
	 * from the current isDel and total. Without one, only the toast and the empty-state view
	 * change.
	 */
	public void LoadDate(boolean flesh) {

		// 编辑状态
		if (isDel==1) {
			title_text.setText("收藏编辑");
			btntype.setText("取消");
			llyt_del_all.setVisibility(View.VISIBLE);
		} else {
			title_text.setText("我的收藏");
			btntype.setText("编辑");
			llyt_del_all.setVisibility(View.GONE);
		}
		// With no customer, userId keeps its previous value, which starts at 0.
		if (null != Constants.cust) {
			userId = Constants.cust.getUserId();
		}
		if (!NetUtil.isNetworkConnected()) {
			ToastUtil.showNotNetToast();
			viewHandler();
		} else {
			if (!flesh) {
				pageIndex = 1;
				getData(true, collectType);
			} else {
				// Needs an adapter from an earlier call; the isLoadFinish check in mCKListener
				// guarantees that when the edit toggle reaches here.
				adapter.notifyDataSetChanged();
				viewHandler();
				list_view.onRefreshComplete();
			}
			// The getData request answers asynchronously, after this line, so its
			// notifyDataSetChanged reaches this new adapter.
			adapter = new MycollectionAdapter(this, listData, mCKListener1,
					collectType, isDel, total, this);
			list_view.setAdapter(adapter);

		}
	}

	private View.OnClickListener mCKListener1 = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Rows tag their clickable views with their ProductInfo; an untagged view is ignored.
			productInfo = (ProductInfo) v.getTag();
			if (null == productInfo) {
				return;
			}
			switch (v.getId()) {
			// 进入商店
			case R.id.llyt_shop:
				Intent intent = new Intent();
				intent.putExtra("businessId", productInfo.getTmallShopId()
						+ "");
				intent.setClass(MycollectionActivity.this,
						BrandDetailsNewActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
				break;
			// 分享
			case R.id.llyt_share:
				MobclickAgent.onEvent(MycollectionActivity.this, "collectionProductShare");
				String title = productInfo.getProductName();
				String summary = productInfo.getTmallShopName();
				// The suffix is appended to the picture URL as given.
				String strPicUrl = productInfo.getProductPic()
						+ "_100x100q90.jpg";
				String targeturl = "http://www.shop-app.example/itemDetail?localItemId="
						+ productInfo.getLocalItemId() + "&agentShopId="
						+ productInfo.getAgentShopId();
				U1CityShareData data = new U1CityShareData();
				data.setTitle(title);
				data.setSummary(summary);
				data.setImageurl(strPicUrl);
				data.setTargeturl(targeturl);
				data.setMsgContent("hi，我的小店又有新宝贝啦——"
						+ productInfo.getProductName() + "，快来瞧瞧吧~宝贝链接：");
				handleShare(data, true);
				break;
			// 进入详情
			case R.id.llyt_mycollection:
				MobclickAgent.onEvent(MycollectionActivity.this, "collectionProductClick");
				Intent intent2 = new Intent();
				intent2.setClass(MycollectionActivity.this,
						BaikeNewDetailAppActivity.class);
				ArticleInfo articleInfo = new ArticleInfo();
				articleInfo.setTmallShopId(productInfo.getAgentShopId());
				articleInfo.setAgentShopId(productInfo.getAgentShopId());
				articleInfo.setLocalItemId(productInfo.getLocalItemId());
				articleInfo.setBaiKeType(6);
				articleInfo.setItemWikipediaType("newgoods");
				intent2.putExtra("catalog", articleInfo);
				startActivity(intent2);
				overridePendingTransition(R.anim.slide_in_from_bottom, 0);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void setListener() {
		list_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						MycollectionActivity.this, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy()
						.setLastUpdatedLabel(label);
				// A pull-down always restarts at page 1, and getData(true) clears listData before
				// adding the fresh page.
				pageIndex = 1;

				getData(true, collectType);
			}

		});
		list_view
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
						if (total > 0) {
							// Example with total 45: on page 1, 20 < 45 loads page 2; on page 2,
							// 40 < 45 loads page 3; on page 3, 60 >= 45 shows "no more".
							if (pageIndex * PAGE_SIZE < total) {
								pageIndex = pageIndex + 1;
								getData(false, collectType);
							} else {
								ToastUtil.showToast("无更多内容");
							}
						}
					}
				});
	}
	
	// 服务器获取收藏列表
	private void getData(final boolean isDropDown, int code) {
		// The code argument is the collect type, which this screen keeps at 0.
		TalsaNixApi.getInstance(this).getCollectList(userId + "", code,
				pageIndex, PAGE_SIZE, new HttpCallBack(this) {

					@Override
					public void onSuccess(JSONObject response) {
						CollectionAnalysis analysis = new CollectionAnalysis(
								response);
						// 控制间删除按钮是否显示 首先要全局布尔变量isLoadFinish=true
						if (analysis.success()) {
							total = analysis.getTotalCount();
							// 数据加载完成
							isLoadFinish = true;
							// A refresh replaces the list, while paging appends to it.
							if (isDropDown) {// 下拉刷新
								listData.clear();
								listData.addAll(analysis.getDatas());
							} else {// 上拉加载
								listData.addAll(analysis.getDatas());
							}
							// myContentsList mirrors listData so that adapter positions index the
							// same products when items are selected.
							if (listData != null) {
								myContentsList.clear();
								myContentsList.addAll(listData);
							}
							adapter.notifyDataSetChanged();
							// The count label is updated only from first-page responses.
							if (1 == pageIndex) {
								tv_count.setText(analysis.getTotalCount() + "");
							}
							viewHandler();
						}
						// Ends the refresh indicator whether or not the response reported success.
						list_view.onRefreshComplete();

					}

					@Override
					public void onFailure(VolleyError arg0) {
						list_view.onRefreshComplete();
					}

				});
	}

	/**
	 * Toggles between the empty-state view and the list, based on listData alone.
	 */
	private void viewHandler() {
		if (listData.size() == 0) {
			data_none.setVisibility(View.VISIBLE);
			list_view.setVisibility(View.GONE);
		} else {
			data_none.setVisibility(View.GONE);
			list_view.setVisibility(View.VISIBLE);
		}
	}

	private View.OnClickListener mCKListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 编辑或者取消编辑
			case R.id.tv_name:
				if (isLoadFinish) {
					if (isDel == 1) {
						isDel = 0;
						// Leaving edit mode removes every selected entry that is still in
						// myContentsList.
						mySelectedList.removeAll(myContentsList);// 全部删除
					} else {
						MobclickAgent.onEvent(MycollectionActivity.this, "collectionProductEdit");
						isDel = 1;
					}
					LoadDate(true);
				}
				break;
			// 删除所有被选中的商品
			case R.id.tv_del_all:
				isEdit = true;
				if (null != mySelectedList && mySelectedList.size() > 0) {
					MobclickAgent.onEvent(MycollectionActivity.this, "collectionProductDel");
					// Passing the index i lets each callback tell whether it answers the last
					// selected item.
					for (int i = 0; i < mySelectedList.size(); i++) {
						ProductInfo pInfo = mySelectedList.get(i);
						if (pInfo != null) {
							commitCollectInfo(pInfo.getProductId() + "", true,
									collectType, i);
						}
					}
				} else {
					ToastUtil.showToastLong("请先选择记录！");
				}

				break;
			case R.id.btn_back:
				Intent intent = new Intent();
				intent.putExtra(COLLECT_EDIT, isEdit);
				setResult(8, intent);
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
				break;
			default:
				break;
			}

		}
	};

	// 点击删除收藏或者切换成取消收藏
	private void commitCollectInfo(String id, boolean isCancle,
			int collectCode, final int item) {
		TalsaNixApi.getInstance(this).commitCollectInfo(userId + "", id,
				isCancle, collectCode, new HttpCallBack(this) {

					@Override
					public void onSuccess(JSONObject response) {
						CollectionAnalysis analysis = new CollectionAnalysis(
								response);
						if (analysis.success()) {
							// Only success on the request holding the last index leaves edit mode
							// and reloads. Responses may arrive in any order, so the reload
							// follows that particular reply.
							if (mySelectedList.size() == (item + 1)) {
								isDel = 0;
								LoadDate(false);
							}
						}
					}

					@Override
					public void onFailure(VolleyError arg0) {
						// Any failed deletion reloads page 1 with the current edit state.
						LoadDate(false);
					}

				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels pending requests registered for this activity on the shared api instance.
		TalsaNixApi.getInstance(this).cancleAll(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Reacts only to the first back event, not to key repeats. Like btn_back, it returns code
		// 8 with the isEdit flag.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			Intent intent = new Intent();
			intent.putExtra(COLLECT_EDIT, isEdit);
			setResult(8, intent);
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			return false;
		}
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * The action sheet callbacks are required by the interface and do nothing here.
	 */
	@Override
	public void onOtherButtonClick(ActionSheetButton actionSheet, int index) {

	}

	@Override
	public void onDismiss(ActionSheetButton actionSheet, boolean isCancel) {

	}

	/**
	 * position indexes myContentsList. The contains checks, which use ProductInfo equality, keep
	 * mySelectedList free of duplicates.
	 */
	@Override
	public void contentsDeleteSelect(int position, boolean isChecked) {
		if (isChecked) {
			if (!mySelectedList.contains(myContentsList.get(position))) {
				mySelectedList.add(myContentsList.get(position));
			}
		} else {
			if (mySelectedList.contains(myContentsList.get(position))) {
				mySelectedList.remove(myContentsList.get(position));
			}
		}

	}

	/**
	 * Removes only from myContentsList; listData and mySelectedList are left unchanged.
	 */
	@Override
	public void contentDelete(int position) {
		myContentsList.remove(position);
	}
}
