/*
 * Shows a paged, pull-to-refresh list of recommended brands fetched from the server, and lets the
 * user follow a chosen brand and then move the customer record over to that brand's shop.
 * GetDataTask fills the shared datas list, which the inner Adapter reads directly, while pageIndex
 * and total drive paging. A row click stores the brand in curBrandInfo, which the popup menu, the
 * action sheet, JoinBrand, the confirmation dialog and SwitchBrand all read afterwards. Follow and
 * switch run in order: a successful JoinBrand opens the dialog whose confirm button starts
 * SwitchBrand, which rewrites the global customer record and opens MainActivity.
 */
package app.talsanix;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.talsanix.model.ApiResult;
import app.talsanix.model.Brand;
import app.talsanix.model.BrandInfo;
import app.talsanix.model.CustomerInfo;
import app.talsanix.unit.AESHelper;
import app.talsanix.unit.Constants;
import app.talsanix.unit.DBManager;
import app.talsanix.unit.SharePopupWindow;
import app.talsanix.unit.UshopPost;

import com.android.u1city.shop.image.ImageManager;
import com.android.yyc.frg.ActionSheetButton;
import com.android.yyc.util.Debug;
import com.android.yyc.util.NetUtil;
import com.android.yyc.util.StringUtils;
import com.android.yyc.util.ToastUtil;
import com.android.yyc.view.PullToRefreshBase;
import com.android.yyc.view.PullToRefreshListView;
import com.android.yyc.view.RoundedImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 品牌页面
 */
public class BrandRecommendActivity extends BaseActivity implements
		ActionSheetButton.ActionSheetButtonListener {
	/**
	 * Sent as the page size with every list request and multiplied by pageIndex to decide whether
	 * more pages remain.
	 */
	private static final int pageSize = 10;

	private PullToRefreshListView lv_datas;
	private Adapter adapter;
	/**
	 * The same list instance is handed to Adapter, so rows added or cleared here show in the list
	 * once notifyDataSetChanged runs.
	 */
	private List<BrandInfo> datas = Collections
			.synchronizedList(new ArrayList<BrandInfo>());
	/**
	 * One-based number of the last page requested; only pull-to-refresh resets it to 1.
	 */
	private int pageIndex = 1;
	/**
	 * Item count reported by the server, written from GetDataTask's background thread; while it is
	 * 0, reaching the last row loads nothing.
	 */
	private int total = 0;
	private View data_layout;
	/**
	 * Brand picked by the last row click; it is never cleared, so later actions use the most
	 * recent pick.
	 */
	private BrandInfo curBrandInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Both the content layout and the title-bar layout are passed to the base class.
		super.onCreate(savedInstanceState,
				R.layout.activity_brand_recommend,
				R.layout.title_brand_recommend);
	}

	@Override
	public void initView() {
		lv_datas = (PullToRefreshListView) findViewById(R.id.lv_datas);
		data_layout = findViewById(R.id.data_layout);
		((TextView) findViewById(R.id.textNoneData)).setText("暂无推荐品牌商");
		// Tapping the empty-state image retries the load, replacing the rows if the response has
		// any.
		findViewById(R.id.image_nogoods).setOnClickListener(mCKListener);
		ImageButton ibtn_oi = (ImageButton) findViewById(R.id.ibtn_oi);
		ibtn_oi.setOnClickListener(mCKListener);
		findViewById(R.id.tv_brand_my).setOnClickListener(mCKListener);
		ImageButton ibtn_code = (ImageButton) findViewById(R.id.ibtn_code);
		ibtn_code.setOnClickListener(mCKListener);
	}

	@Override
	public void initData() {
		adapter = new Adapter(this, datas);
		lv_datas.setAdapter(adapter);
		// Without a network only a toast is shown and no request is made.
		if (NetUtil.isNetworkConnected()) {
			new GetDataTask(true).execute();
		} else {
			ToastUtil.showNotNetToast();
		}
	}

	@Override
	public void setListener() {
		lv_datas.setOnItemClickListener(mOITCListener);
		lv_datas.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Current date and time, abbreviated, become the pull header's last-updated label.
				String label = DateUtils.formatDateTime(
						BrandRecommendActivity.this,
						System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
						label);
				// Page goes back to 1 before the task starts so the request asks for the first
				// page, and isDropDown true lets the new rows replace the old ones.
				pageIndex = 1;
				new GetDataTask(true).execute();
			}
		});
		lv_datas
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
						// Example with total 25: on page 2, 2*10 < 25 so page 3 is fetched; on
						// page 3, 30 < 25 fails and the no-more-content toast appears.
						if (total > 0) {
							if (pageIndex * pageSize < total) {
								pageIndex++;
								new GetDataTask(false).execute();
							} else {
								ToastUtil.showToast("无更多内容");
							}
						}
					}
				});
	}

	private View.OnClickListener mCKListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ibtn_oi:
				finishAnimation();
				break;
			case R.id.image_nogoods:
				if (NetUtil.isNetworkConnected()) {
					new GetDataTask(true).execute();
				} else {
					ToastUtil.showNotNetToast();
				}
				break;
			case R.id.tv_brand_my:
				finish();
				break;
				case R.id.ibtn_code:
				Intent intent2 = new Intent();
				intent2.setClass(BrandRecommendActivity.this,LoginActivity.class);
				startActivity(intent2);
				break;
			case R.id.btnSave:
				Intent intent = new Intent();
			    intent.setClass(BrandRecommendActivity.this, H5DetailActivity.class);
			    intent.putExtra("type", "7");
			    startActivity(intent);
				break;
			}

		}
	};

	private AdapterView.OnItemClickListener mOITCListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The click position is reduced by one before indexing datas, so position 1 selects
			// the first loaded brand.
			if (datas.size() > 0) {
				curBrandInfo = datas.get(position - 1);
			}
			// With an empty list the earlier pick is reused; if nothing was ever picked, the click
			// does nothing.
			if (curBrandInfo != null) {
				Intent intent = new Intent();
				intent.putExtra("businessId", curBrandInfo.getShopId());
				intent.putExtra("shopId", curBrandInfo.getAgentShopId());
				intent.setClass(BrandRecommendActivity.this,
						BrandDetailsNewActivity.class);
				startActivity(intent);
			}

		}
	};

	SharePopupWindow menuWindow;

	/**
	 * Opens the share popup centred over the list with a 50,50 offset; its rows are handled by
	 * itemsOnClick, which dismisses it through menuWindow.
	 */
	public void openMenu(int type) {
		menuWindow = new SharePopupWindow(BrandRecommendActivity.this,
				itemsOnClick, type);
		menuWindow.showAtLocation((View) findViewById(R.id.lv_datas), Gravity.CENTER,
				50, 50);
	}

	private AdapterView.OnItemClickListener itemsOnClick = new AdapterView.OnItemClickListener() {
		@SuppressLint("NewApi")
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Each popup row is a map whose "textShareView" text picks the action; a row without
			// that text leaves the popup open.
			HashMap<String, Object> item = (HashMap<String, Object>) parent
					.getItemAtPosition(position);
			String shareType = (String) item.get("textShareView");
			if (shareType != null) {
				menuWindow.dismiss();
				if (shareType == "关注该品牌") {
					MobclickAgent.onEvent(BrandRecommendActivity.this,
							"brandNew");
					new JoinBrand().execute();
				} else if (shareType == "查看品牌介绍" && curBrandInfo != null) {
					MobclickAgent.onEvent(BrandRecommendActivity.this,
							"brandIntroduction");
					Intent intent = new Intent(BrandRecommendActivity.this,
							AboutBusinessActivity.class);
					intent.putExtra("info", curBrandInfo);
					startActivity(intent, false);
				}
			}
		}
	};

	/**
	 * Toggles the empty-state layout: visible when no brands are loaded, hidden otherwise.
	 */
	private void viewHandler() {
		if (datas.size() == 0) {
			data_layout.setVisibility(View.VISIBLE);
		} else {
			data_layout.setVisibility(View.GONE);
		}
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

	@Override
	public void onDismiss(ActionSheetButton actionSheet, boolean isCancel) {
	}

	@Override
	public void onOtherButtonClick(ActionSheetButton actionSheet, int index) {
		// Index 0 follows the brand through JoinBrand; index 1 opens the brand introduction, but
		// only after a row has been clicked.
		switch (index) {
		case 0:
			MobclickAgent.onEvent(BrandRecommendActivity.this, "brandNew");
			new JoinBrand().execute();
			break;
		case 1:
			if (curBrandInfo != null) {
				MobclickAgent.onEvent(BrandRecommendActivity.this,
						"brandIntroduction");
				Intent intent = new Intent(BrandRecommendActivity.this,
						AboutBusinessActivity.class);
				intent.putExtra("info", curBrandInfo);
				startActivity(intent, false);
			}
			break;
		default:
			break;
		}
		if (curBrandInfo != null) {
			Debug.println("........................>"
					+ curBrandInfo.getShopLogoUrl());
		}
	}

	/**
	 * The negative button just closes the dialog; the positive one starts SwitchBrand only if a
	 * brand is selected.
	 */
	private void showDialog(String msg) {
		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage(msg)
				.setPositiveButton("立即切换", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (curBrandInfo != null) {
							new SwitchBrand().execute();
						}
					}
				}).setNegativeButton("再看看", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();
	}

	/**
	 * Reads rows straight from the list it is given, which is the activity's datas, so it holds no
	 * copy of its own.
	 */
	class Adapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<BrandInfo> brands;

		public Adapter(Context context, List<BrandInfo> brands) {
			this.inflater = LayoutInflater.from(context);
			this.brands = brands;
		}

		@Override
		public int getCount() {
			return brands.size();
		}

		@Override
		public BrandInfo getItem(int position) {
			return brands.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BrandInfo brandInfo = getItem(position);
			Holder holder;
			// A new row view is inflated and its child views cached in a Holder only when no
			// recycled view is offered; recycled views reuse the cached Holder from the tag.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.item_brand_recommend, null);
				holder = new Holder();
				holder.iv_brand = (RoundedImageView) convertView
						.findViewById(R.id.iv_brand);
				holder.tv_brand = (TextView) convertView
						.findViewById(R.id.tv_brand);
				holder.tv_brand_info = (TextView) convertView
						.findViewById(R.id.tv_brand_info);
				holder.iv_brand_isadd = (ImageView) convertView
						.findViewById(R.id.iv_brand_isadd);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			if (!StringUtils.isEmpty(brandInfo.getShopName())) {
				holder.tv_brand.setText(brandInfo.getShopName());
			} else {
				holder.tv_brand.setText("无");
			}

			if (!StringUtils.isEmpty(brandInfo.getShopIntroduction())) {
				String content = brandInfo.getShopIntroduction();
				// Long introductions are cut to 30 characters plus "...": a 45-character text
				// shows its first 30 characters followed by the dots, 33 in all.
				if (content.length() > 30) {
					content = content.substring(0, 30) + "...";
				}
				holder.tv_brand_info.setText(content);
			} else {
				holder.tv_brand_info.setText("无");
			}

			if (!StringUtils.isEmpty(brandInfo.getShopLogoUrl())) {
				// A fixed size and quality suffix is appended to the stored logo URL before
				// loading; an empty URL shows the app logo instead.
				ImageManager.getInstance().show(holder.iv_brand,
						brandInfo.getShopLogoUrl() + "_100x100q90.jpg");
			} else {
				holder.iv_brand.setImageResource(R.drawable.app_logo_new);
			}
			// A relationship value of 0 hides the marker image; any other value shows it.
			if(brandInfo.getRelationshipWithAgent()==0)
			{
				holder.iv_brand_isadd.setVisibility(View.GONE);
			}
			else
			{
				holder.iv_brand_isadd.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		class Holder {
			RoundedImageView iv_brand;
			TextView tv_brand;
			TextView tv_brand_info;
			ImageView iv_brand_isadd;
		}
	}

	/**
	 * Fetches one page of brands in the background and merges it into datas on the UI thread;
	 * isDropDown picks replace or append.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		private boolean isDropDown;
		private Brand brand;

		public GetDataTask(boolean isDropDown) {
			this.isDropDown = isDropDown;
		}

		@Override
		protected String[] doInBackground(Void... params) {
			String strCode = Constants.cust.getCode();
			String strSession = AESHelper.AESEncrypt(strCode);
			UshopPost post = new UshopPost(strCode, strSession, "json");
			String shopId = Constants.cust.getShopId();
			String strUser = Constants.cust.getUserId() + "";
			String strToken = Constants.cust.getAccessToken();
			ApiResult result = post.GetNewRecommBusinessList(
					Constants.cust.getShopId(), pageIndex, pageSize);
			try {
				// If the request returned null, the getResult call throws here and the catch below
				// skips parsing.
				JSONObject jsonObject = new JSONObject(result.getResult().toString());
				total = jsonObject.getInt("total");
				JSONArray jsonArray = jsonObject.getJSONArray("list");
				List<BrandInfo> lst = new ArrayList<BrandInfo>();
				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
						BrandInfo brandInfo = new BrandInfo();
						// getString throws on a missing key, which aborts parsing of the whole
						// page rather than just one brand.
						if(!StringUtils.isEmpty(jsonObject2.getString("tmallShopId")))
						{
							brandInfo.setShopId(jsonObject2.getString("tmallShopId"));
						}
						String logUrl=jsonObject2.getString("tmallShopLogoUrl");
						brandInfo.setShopLogoUrl(jsonObject2.getString("tmallShopLogoUrl"));
						brandInfo.setShopIntroduction(jsonObject2
								.getString("tmallShopIntroduction"));
						if(!StringUtils.isEmpty(jsonObject2.getString("tmallShopCode")))
						{
							brandInfo.setShopCode(jsonObject2.getString("tmallShopCode"));
						}
						if(!StringUtils.isEmpty(jsonObject2.getString("tmallShopName")))
						{
							brandInfo.setShopName(jsonObject2.getString("tmallShopName"));
						}
						brandInfo.setRelationshipWithAgent(jsonObject2.getInt("relationshipWithAgent"));
						lst.add(brandInfo);
					}
				}
				brand =new Brand();
				brand.setDatas(lst);
				// This count is the size of the current page, not the server total stored in
				// total.
				brand.setTotalCount(lst.size());

			} catch (Exception e) {}
			// The empty fallback makes the success check below fail instead of dereferencing null.
			if (result == null) {
				result = new ApiResult("", "", "");
			}
			return new String[] { result.getCode(), result.getMessage() };
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			startLoading();
		}

		@Override
		protected void onPostExecute(String[] result) {
			stopLoading();
			if (brand != null && brand.getDatas() != null) {
				// Old rows are cleared only when a refresh actually returned brands, so an empty
				// or failed refresh keeps the current list.
				if (brand.getDatas().size() > 0 && isDropDown) {
					datas.clear();
				}
				datas.addAll(brand.getDatas());
			}
			lv_datas.onRefreshComplete();
			viewHandler();
			// The adapter is notified only when the returned code is "000"; otherwise a no-network
			// toast appears if the device is offline.
			if (result[0].equals("000")) {
				lv_datas.requestLayout();
				adapter.notifyDataSetChanged();
			} else if (!NetUtil.isNetworkConnected()) {
				ToastUtil.showNotNetToast();
			}
		}
	}

	/**
	 * Asks the server to add the selected brand for the current user; without a selection no call
	 * is made and the empty fallback result leads to the failure branch.
	 */
	private class JoinBrand extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			String str;
			ApiResult result = null;
			if (curBrandInfo != null) {
				String strCode = Constants.cust.getCode();
				String strSession = AESHelper.AESEncrypt(strCode);
				UshopPost post = new UshopPost(strCode, strSession, "json");
				String shopId = Constants.cust.getShopId();
				String strUser = Constants.cust.getUserId() + "";
				String strToken = Constants.cust.getAccessToken();
				result = post.AddBusiness(strUser, curBrandInfo.getShopId(), Constants.cust.getCode());
			}
			if (result == null) {
				result = new ApiResult("", "", "");
			}
			// On "000" the second element is the call's result cast to String; otherwise it is the
			// server message.
			if (result.getCode().equals("000")) {
				str = (String) result.getResult();
				return new String[] { result.getCode(), str };
			} else {
				return new String[] { result.getCode(), result.getMessage() };
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			startLoading();
		}

		@Override
		protected void onPostExecute(String[] result) {
			stopLoading();
			// On success the user is asked whether to switch now; on failure the server message is
			// toasted unless the device is offline.
			if (result[0].equals("000")) {
			   showDialog("关注成功，是否立即切换到该品牌的小店!");
			} else if (!NetUtil.isNetworkConnected()) {
				ToastUtil.showNotNetToast();
			} else {
				ToastUtil.showToast(result[1]);
			}
		}

	}

	/**
	 * Logs in as the selected brand's shop, copies the returned ids into Constants.cust, persists
	 * them, then opens MainActivity.
	 */
	private class SwitchBrand extends AsyncTask<Void, Void, String[]> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String[] doInBackground(Void... params) {
			ApiResult result;

			Bundle bundle = new Bundle();
			// The selected brand's shop code is sent as the login account.
			String apiuser = curBrandInfo.getShopCode();
			String strUser = "example_api_user";
			String apisession = AESHelper.AESEncrypt(strUser);
			String strToken = Constants.cust.getAccessToken();
			UshopPost post = new UshopPost(strUser, apisession, "json");
			result = post.Login(apiuser, Constants.cust.getUserNick(),Constants.cust.getAuthenticated(),Constants.cust.getLogourl());
			if (result.getCode().equals("000")) {
				try {

					JSONObject userObj = new JSONObject(result.getResult()
							.toString());
					CustomerInfo cust = Constants.cust;

					// All fields are read before any setter runs, so a missing key throws
					// JSONException while cust is still unchanged.
					String strMiniShopId = userObj.getString("miniShopId");
					int iUserid = userObj.getInt("userId");
					String strBusinessid = userObj.getString("businessId");
					String logoUrl=userObj.getString("logoUrl");
					String authenticated=userObj.getString("authenticated");
					String shopFrom=userObj.getString("shopFrom");
					String tmallShopName=userObj.getString("tmallShopName");
					cust.setShopId(strMiniShopId);
					cust.setUserId(iUserid);
					cust.setBusinessId(strBusinessid);
					cust.setCode(strUser);
					cust.setSession(apisession);
					cust.setLogourl(logoUrl);
					cust.setAuthenticated(authenticated);
					cust.setShopFrom(shopFrom);
					if(!StringUtils.isEmpty(tmallShopName)){
						cust.setTmallShopName(tmallShopName);
					}
					DBManager mgr = new DBManager(
							BrandRecommendActivity.this);
					// The update has no WHERE clause, so every row of CustomerInfo receives the
					// new values.
					mgr.getDB()
							.execSQL(
									" update  CustomerInfo set userid=?,shopid=?,businessid=?,code=?,session=?,logourl=?,authenticated=?,shopFrom=?,tmallShopName=?",
									new Object[] { cust.getUserId(),
											cust.getShopId(),
											cust.getBusinessId(),
											cust.getCode(),
											cust.getSession(),
											logoUrl,authenticated,shopFrom,cust.getTmallShopName() });
					Constants.cust = cust;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (result == null) {
				result = new ApiResult("", "", "");
			}
			return new String[] { result.getCode(), result.getMessage() };
		}

		@Override
		protected void onPostExecute(String[] result) {
			super.onPostExecute(result);
			// On "000" the user sees a success toast, MainActivity starts and this screen
			// finishes; otherwise an offline or switch-failed toast is shown.
			if (result[0].equals("000")) {
				ToastUtil.showToast("操作成功");
				Intent intent = new Intent();
				intent.setClass(BrandRecommendActivity.this,
						MainActivity.class);
				startActivity(intent);
				finish();
			} else if (!NetUtil.isNetworkConnected()) {
				ToastUtil.showNotNetToast();
			} else {
				ToastUtil.showToast("切换失败");
			}
		}
	}
}
