/*
 * Shows the logged-in user's share-coin total and a grouped history list whose header has two
 * tabs, one requesting coin type "0" and the other type "1". Each load goes through
 * startShareThreeview, which calls TalsaNixApi.getNewAgentTaoCoinList. Its callback writes the
 * total into the header, then refills groupdatas and rebuilds the list adapter through
 * viewHandler. The tab listeners and the first load in initData all pass isDropDown as true, so
 * each response replaces the list instead of extending it. Nothing is requested while the user is
 * logged out.
 */
package app.talsanix;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.talsanix.unit.Constants;

import com.android.u1city.shop.adapter.ShareMoneyListAdapter;
import com.android.u1city.shop.api.TalsaNixApi;
import com.android.u1city.shop.callback.HttpCallBack;
import com.android.u1city.shop.image.ImageManager;
import com.android.u1city.shop.jsonanalyis.ColdAnalysis;
import com.android.u1city.shop.jsonanalyis.ColdInfo;
import com.android.u1city.shop.model.ShareMoneyGroupInfo;
import com.android.volley.VolleyError;
import com.android.yyc.util.SystemUtil;
import com.android.yyc.view.RoundedImageView;
import com.android.yyc.view_treeview.IphoneTreeView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class MyGoldActivity extends BaseActivity {
	public static final String TAG = MyGoldActivity.class.getSimpleName();
	/**
	 * Sent with every request as the page size, alongside pageIndex.
	 */
	private static final int pageSize = 20;
	private int pageIndex = 1;
	private int total = 0;
	private IphoneTreeView lv_show_gold;
	private TextView btn_huoqu, btn_xiaofei;
	private ImageView view_huoqu, view_xiaofei;
	private View data_layout;
	private List<ColdInfo> listData = Collections.synchronizedList(new ArrayList<ColdInfo>());
	/**
	 * Holds the groups that viewHandler hands to the adapter. Because it is a synchronized list,
	 * the network callback and the UI can share it.
	 */
	private List<ShareMoneyGroupInfo> groupdatas = Collections.synchronizedList(new ArrayList<ShareMoneyGroupInfo>());
	private List<ColdInfo> yesInfo = new ArrayList<ColdInfo>();
	private List<ColdInfo> noInfo = new ArrayList<ColdInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_my_gold, R.layout.title_share_order);

	}

	@Override
	public void initView() {
		super.initView();
		data_layout = findViewById(R.id.data_layout);

		((TextView) findViewById(R.id.tv_title)).setText("我的分享币");
		((TextView) findViewById(R.id.textNoneData)).setText("您暂时没有淘币");
		// mCKListener is an instance field, so it exists before initView runs and can be attached
		// here.
		findViewById(R.id.iv_back).setOnClickListener(mCKListener);
		View headview = getLayoutInflater().inflate(R.layout.item_my_gold01, null);
		headview.findViewById(R.id.tv_get_sharegold).setOnClickListener(mCKListener);
		lv_show_gold = (IphoneTreeView) findViewById(R.id.list);
		// The inflated header carries the tab buttons and the help link, so the lookups below
		// search headview rather than the activity layout.
		lv_show_gold.addHeaderView(headview);
		((TextView) findViewById(R.id.tv_line)).setVisibility(View.VISIBLE);
		btn_huoqu = (TextView) headview.findViewById(R.id.btn_huoqu);
		btn_xiaofei = (TextView) headview.findViewById(R.id.btn_xiaofei);
		view_huoqu = (ImageView) headview.findViewById(R.id.view_huoqu);
		// Marks the first tab as selected, matching the type "0" load that initData starts.
		view_huoqu.setBackgroundResource(R.drawable.ireader);
		view_xiaofei = (ImageView) headview.findViewById(R.id.view_xiaofei);
	}

	@Override
	public void initData() {
		super.initData();
		getAgentTaoCoinList(true);
	}

	private void getAgentTaoCoinList(boolean isDropDown) {
		// Always requests coin type "0", the type tied to the first tab.
		startShareThreeview(isDropDown, "0");
	}

	private void startShareThreeview(final boolean isDropDown, String ShareCoinType) {
		int userId = 0;
		// The avatar, the user id and the request all depend on being logged in, so a logged-out
		// user sees no load at all.
		if (loginState()) {

			if (loginState()) {
				String imageUrl = Constants.cust.getLogourl();// 用户头像
				ImageManager.getInstance().show((RoundedImageView) findViewById(R.id.iv_user), imageUrl);
				userId = Constants.cust.getUserId();

			} else {
				SystemUtil.getUUID(this);
			}

			TalsaNixApi.getInstance(this).getNewAgentTaoCoinList(userId, ShareCoinType, pageIndex, pageSize, new HttpCallBack(this) {

				@Override
				public void onSuccess(JSONObject response) {
					ColdAnalysis analysis = new ColdAnalysis(response);
					if (analysis.success()) {
						// Stored from the response's record count.
						total = analysis.getRecordCount();
						((TextView) findViewById(R.id.tv_all_gold)).setText(analysis.getShareCoins());
						// A true isDropDown drops the old groups first, so switching tabs shows
						// only the new type's records.
						if (isDropDown) {
							groupdatas.clear();
						}
						groupdatas.addAll(analysis.getGroupInfoList());

						// Builds a new adapter over groupdatas, which shows the refreshed groups.
						viewHandler();
					}
				}

				@Override
				public void onFailure(VolleyError error) {

				}
			});
		}

	}

	private View.OnClickListener mCKListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.iv_back:// finish
					MyGoldActivity.this.finish();
					break;
				case R.id.tv_get_sharegold:// 怎么获得淘币
				{
					MobclickAgent.onEvent(MyGoldActivity.this, "howGetGoldClick");
					Intent intent = new Intent(MyGoldActivity.this, H5DetailActivity.class);
					intent.putExtra("type", "13");
					// Opens the help page with request code 1 and a type extra of "13".
					startActivityForResult(intent, 1, false);
					break;
				}
				default:
					break;
			}
		}
	};

	@Override
	public void setListener() {
		super.setListener();
		View headView = LayoutInflater.from(this).inflate(R.layout.item_share_group, null);
		lv_show_gold.setHeaderView(headView, headView.getHeight());
		btn_huoqu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				view_huoqu.setBackgroundResource(R.drawable.ireader);
				view_xiaofei.setBackgroundResource(R.drawable.ihuise);
				// Passing true makes this tab's results replace the list rather than append to it.
				startShareThreeview(true, "0");

			}
		});
		btn_xiaofei.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				view_xiaofei.setBackgroundResource(R.drawable.ireader);
				view_huoqu.setBackgroundResource(R.drawable.ihuise);
				startShareThreeview(true, "1");

			}
		});

	}

	/**
	 * Converts dp to pixels by multiplying by the screen density and truncating the result. For
	 * example, 10 dp at density 1.5 gives 15 px, while 3 dp at that density gives 4.5, which
	 * truncates to 4.
	 */
	public static int dipToPx(Context context, int dip) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		float density = context.getApplicationContext().getResources().getDisplayMetrics().density;

		int px = (int) (dip * density);
		return px;
	}

	// 赋值
	private void viewHandler() {
		ShareMoneyListAdapter adapterUnProcessed = new ShareMoneyListAdapter(MyGoldActivity.this, groupdatas);
		lv_show_gold.setAdapter(adapterUnProcessed);
	}
}
