/*
 * Lists the goods on sale for one shop, page by page, from TalsaNixApi.getGoods. Each response
 * goes into the shared list datas, which InSellingGoodsAdapter draws. A pull-down refresh resets
 * to page 1 and replaces the list, and reaching the last row asks for the next page while more
 * records remain. After every response, success or failure, viewHandler switches between the list
 * and the empty/no-network layout. Returning from the goods-online screen with result code 3
 * reloads from page 1.
 */
package app.talsanix;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import app.talsanix.model.ProductInfo;
import app.talsanix.unit.Constants;
import app.talsanix.unit.InSellingGoodsAdapter;

import com.android.u1city.shop.api.TalsaNixApi;
import com.android.u1city.shop.callback.HttpCallBack;
import com.android.u1city.shop.jsonanalyis.GetGoodsAnalysis;
import com.android.volley.VolleyError;
import com.android.yyc.util.Debug;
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
 * 
 * @描述:售卖中商品页面
 */
public class InSellingGoodsActivity extends BaseActivity {

	/**
	 * Request code used when opening GoodsOnlineActivity; onActivityResult reacts only to the
	 * result code, not to this value.
	 */
	private final static int SELLING_START = 0x1;
	/**
	 * Not sent with the request; it only drives the "more pages?" check in onLastItemVisible, so
	 * it has to match the page size the server returns.
	 */
	public final static int PAGE_SIZE = 20;

	private PullToRefreshListView list_view;
	private ImageButton ibtn_new_data;

	/**
	 * The same list instance is handed to the adapter, so clear/addAll followed by
	 * notifyDataSetChanged is what refreshes the rows.
	 */
	public List<ProductInfo> datas = Collections
			.synchronizedList(new ArrayList<ProductInfo>());
	private InSellingGoodsAdapter adapter;
	private View data_none_layout;
	private int indexPage = 1;
	/**
	 * Taken from each successful response; a value above zero shows the new-data button.
	 */
	private int updatesCount = 0;
	/**
	 * Stays 0 until the first successful response, so paging cannot start before then.
	 */
	private int totalCount;
	// 代购小店shopid，非果然买手
	private int shopId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_list,
				R.layout.title_selling_goods);
	}

	@Override
	public void initView() {
		list_view = (PullToRefreshListView) findViewById(R.id.list_view);
		ibtn_new_data = (ImageButton) findViewById(R.id.ibtn_new_data);
		findViewById(R.id.llyt_cmdOnline).setOnClickListener(mCKListener);
		findViewById(R.id.btn_back).setOnClickListener(mCKListener);

		data_none_layout = findViewById(R.id.data_none_layout);
	}

	@Override
	public void initData() {
		// An intent "shop_id" wins; when it is absent (0) and a user is logged in, the customer's
		// shop id string is parsed, and otherwise "0" is sent.
		shopId = getIntent().getIntExtra("shop_id", 0);
		if (shopId == 0 && loginState())
			shopId = Integer.valueOf(Constants.cust.getShopId());

		// With no network only a toast is shown; tapping the empty layout later retries the load.
		if (!NetUtil.isNetworkConnected())
			ToastUtil.showNotNetToast();
		else
			getDatas(true);

		adapter = new InSellingGoodsAdapter(this, datas, list_view);
		list_view.setAdapter(adapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Debug.println("...requestCode.....>" + requestCode
				+ "...resultCode.....>" + resultCode);
		// Result code 3 means the goods changed, so the list is reloaded from page 1 and replaced.
		if (resultCode == 3) {
			indexPage = 1;
			getDatas(true);
		}
	}

	@Override
	public void setListener() {
		data_none_layout.setOnClickListener(mCKListener);

		list_view
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(
								InSellingGoodsActivity.this,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// Must be reset before getDatas, because the request reads indexPage at
						// call time.
						indexPage = 1;
						getDatas(true);
					}
				});

		list_view.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				Debug.println(indexPage * PAGE_SIZE
						+ ".........setOnLastItemVisibleListener................>"
						+ totalCount);
				// Example: page 2 with 20 per page covers 40 rows; with totalCount 45, page 3 is
				// requested, but with totalCount 40 nothing happens.
				if (indexPage * PAGE_SIZE < totalCount) {
					indexPage++;
					getDatas(false);
				}
			}
		});
	}

	/**
	 * 获取代售商品信息
	 * 
	 * @param isDropDown
	 *            是否清空旧数据
	 */
	private void getDatas(final boolean isDropDown) {
		// Sends the current indexPage and the shop id as a string; isDropDown only decides how the
		// reply is merged.
		TalsaNixApi.getInstance(InSellingGoodsActivity.this).getGoods(false,
				Constants.cust.getBusinessId(), shopId + "", 0, indexPage,
				new HttpCallBack(this) {

					@Override
					public void onSuccess(JSONObject response) {
						GetGoodsAnalysis goodsAnalysis = new GetGoodsAnalysis(
								response);
						// An unsuccessful reply leaves the list and counters unchanged, but the
						// refresh spinner still stops and the view is re-evaluated.
						if (goodsAnalysis.success()) {
							updatesCount = goodsAnalysis.getUpdatesCount();
							totalCount = goodsAnalysis.getTotalCount();
							// true (refresh or reload) replaces the rows; false (next page)
							// appends them after the existing ones.
							if (isDropDown) {
								datas.clear();
								datas.addAll(goodsAnalysis.getDatas());
								adapter.notifyDataSetChanged();
							} else {
								datas.addAll(goodsAnalysis.getDatas());
								adapter.notifyDataSetChanged();
							}
							if (updatesCount > 0)
								ibtn_new_data.setVisibility(View.VISIBLE);
							else
								ibtn_new_data.setVisibility(View.GONE);
						}
						list_view.onRefreshComplete();
						viewHandler();
					}

					@Override
					public void onFailure(VolleyError arg0) {
						// Undoes the page increment from onLastItemVisible, so the next scroll to
						// the end asks for the same page again; a refresh always stays on page 1.
						if (!isDropDown && indexPage > 1) {
							indexPage--;
						}
						list_view.onRefreshComplete();
						viewHandler();
					}
				});

	}

	/**
	 * 友盟统计
	 * 
	 * @param nums
	 */
	public void MobclickAgent(int nums) {
		// Maps 1, 2 and 3 to the article, recommend and delete events; any other number records a
		// product-detail event.
		if (nums == 1) {
			MobclickAgent.onEvent(this, "myshopProductArticle");
		} else if (nums == 2) {
			MobclickAgent.onEvent(this, "myshopProductRecommend");
		} else if (nums == 3) {
			MobclickAgent.onEvent(this, "myshopProductDelete");
		} else {
			MobclickAgent.onEvent(this, "myshopProductDetail");
		}
	}

	private View.OnClickListener mCKListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Tapping the empty/no-network layout retries a full reload when a connection is
			// available.
			case R.id.data_none_layout:
				if (!NetUtil.isNetworkConnected())
					ToastUtil.showNotNetToast();
				else
					getDatas(true);
				break;
			case R.id.llyt_cmdOnline:
				// 上线商品
				Intent intent = new Intent(InSellingGoodsActivity.this,
						GoodsOnlineActivity.class);
				// The result comes back through onActivityResult, where result code 3 triggers a
				// reload.
				startActivityForResult(intent, SELLING_START);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
				break;
			case R.id.btn_back:
				finishAnimation();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * 
	 * @描述:界面数据处理，当 商品有数据时显示列表，无数据时显示 网络异常/暂无数据界面
	 */
	private void viewHandler() {
		Debug.println("................viewHandler.............>");
		// Decided only by the row count, so an empty first page and a failed first load both show
		// the same layout.
		if (datas.size() == 0) {
			list_view.setVisibility(View.GONE);
			data_none_layout.setVisibility(View.VISIBLE);
		} else {
			list_view.setVisibility(View.VISIBLE);
			data_none_layout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Hands this activity to the API's cancleAll on teardown, so requests tied to it can be
		// dropped before their callbacks touch destroyed views.
		TalsaNixApi.getInstance(this).cancleAll(this);
	}
}
