/*
 * Shows the user's brands, with the current default shop in a header above a list of other brands,
 * and lets the user switch to, read about, or remove a brand. Each network call runs on a new
 * background thread that fills a Message and posts it to the single handler, which updates the UI
 * on the main thread. Message codes are shared between both sides: 0 means the brand list loaded,
 * 1 shows an error toast, 2 means a removal succeeded and triggers a reload, and 3 means a switch
 * succeeded and closes the screen. Tapping the header or a row first sets popup (and, for rows,
 * itemInfo), and onOtherButtonClick later reads both to decide what the chosen action-sheet index
 * means.
 */
package app.talsanix;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.talsanix.model.ApiResult;
import app.talsanix.model.BrandInfo;
import app.talsanix.model.CustomerInfo;
import app.talsanix.unit.AESHelper;
import app.talsanix.unit.BrandMyAdapter;
import app.talsanix.unit.Constants;
import app.talsanix.unit.DBManager;
import app.talsanix.unit.UshopPost;

import com.android.u1city.shop.image.ImageManager;
import com.android.yyc.frg.ActionSheetButton;
import com.android.yyc.util.Debug;
import com.android.yyc.util.StringUtils;
import com.android.yyc.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrandMyActivity extends BaseActivity implements
		View.OnClickListener, ActionSheetButton.ActionSheetButtonListener {

	public ListView lvMyBrandList;
	public ImageView ivCurrentBrandPic, ivCurrentBrandTag;
	public TextView tvCurrentBrandName, tvCurrentBrandRemark;
	/** 品牌List */
	private List<BrandInfo> list = Collections
			.synchronizedList(new ArrayList<BrandInfo>());
	/**
	 * Default shop parsed from the last successful load; the header's "view brand intro" action
	 * passes it to AboutBusinessActivity.
	 */
	private BrandInfo info;
	private BrandMyAdapter adapter;
	private String CurrentBrandCode;
	public LinearLayout lyCurrentBrand;
	/**
	 * Row the user last tapped. OperationClick, RemoveBusiness and Login read it, the last two on
	 * worker threads, so they act on whatever row was tapped most recently.
	 */
	private BrandInfo itemInfo;
	/**
	 * Which action sheet is open: 0 for the header sheet, 1 for a list-row sheet.
	 * onOtherButtonClick branches on it because both sheets report plain button indexes.
	 */
	private int popup = 0;

	private View.OnClickListener mCKListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.lyCurrentBrand:
				// Set before the sheet is shown so the callback maps index 0 to the shop page and
				// index 1 to the default brand's intro.
				popup = 0;
				ActionSheetButton
						.createBuilder(BrandMyActivity.this,
								getSupportFragmentManager())
						.setCancelableOnTouchOutside(true)
						.setCancelButtonTitle("取消")
						.setOtherButtonTitles("查看我的小店", "查看品牌介绍")
						.setListener(BrandMyActivity.this).show();
				break;
			case R.id.btn_back:
				finish();
				break;
			case R.id.llyt_cmdOnline:// 添加品牌
				Intent lIntent = new Intent();
				lIntent.setClass(BrandMyActivity.this,
						BrandRecommendActivity.class);
				// Request code 1. onActivityResult reloads the list whatever the codes are, so a
				// brand added on the recommend screen shows up on return.
				startActivityForResult(lIntent, 1);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_brand_my,
				R.layout.title_selling_goods);

		Init();
	}

	protected void Init() {

		ivCurrentBrandPic = (ImageView) findViewById(R.id.ivCurrentBrandPic);
		tvCurrentBrandName = (TextView) findViewById(R.id.tvCurrentBrandName);
		tvCurrentBrandRemark = (TextView) findViewById(R.id.tvCurrentBrandRemark);
		ivCurrentBrandTag = (ImageView) findViewById(R.id.ivCurrentBrandTag);
		lvMyBrandList = (ListView) findViewById(R.id.lvMyBrandList);
		lyCurrentBrand = (LinearLayout) findViewById(R.id.lyCurrentBrand);

		findViewById(R.id.btn_back).setOnClickListener(mCKListener);
		findViewById(R.id.llyt_cmdOnline).setOnClickListener(mCKListener);
		lyCurrentBrand.setOnClickListener(mCKListener);

		((TextView) findViewById(R.id.tv_title)).setText("我的品牌");
		((TextView) findViewById(R.id.tv_name)).setText("添加品牌");
		lvMyBrandList.setOnItemClickListener(new ItemDetailClickListener());

		// First load of the brand list; the handler fills the header and the list when message 0
		// arrives.
		GetAgentBusinessInfo();

	}

	/**
	 * 品牌列表的单击监听器
	 * 
	 */
	private class ItemDetailClickListener implements AdapterView.OnItemClickListener {

		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// The position indexes list directly, which holds because the adapter is built on this
			// same list object.
			if (!(list.size() == 0)) {
				itemInfo = list.get(arg2);
				if (itemInfo != null) {
					popup = 1;
					// A primitive brand that is enabled, has a distribution status other than 2
					// and is not expired gets only switch and intro. Any other primitive brand
					// also gets "remove", so indexes 0, 1 and 2 line up with OperationClick.
					if (itemInfo.isPrimitive()) {
						if (itemInfo.isEnabled()
								&& itemInfo.getDistributionStatus() != 2
								&& !itemInfo.isSessionKeyExpired()) {
							ActionSheetButton
									.createBuilder(BrandMyActivity.this,
											getSupportFragmentManager())
									.setCancelableOnTouchOutside(true)
									.setCancelButtonTitle("取消")
									.setOtherButtonTitles("切换到该品牌", "查看品牌介绍")
									.setListener(BrandMyActivity.this).show();
						} else {
							ActionSheetButton
									.createBuilder(BrandMyActivity.this,
											getSupportFragmentManager())
									.setCancelableOnTouchOutside(true)
									.setCancelButtonTitle("取消")
									.setOtherButtonTitles("切换到该品牌", "查看品牌介绍",
											"移除常用品牌")
									.setListener(BrandMyActivity.this).show();
						}
					} else {
						// A non-primitive expired brand gets a one-button sheet holding only
						// "remove", so its index 0 must be shifted later. Other non-primitive
						// brands get the same three buttons as above.
						if (itemInfo.isSessionKeyExpired()) {

							ActionSheetButton
									.createBuilder(BrandMyActivity.this,
											getSupportFragmentManager())
									.setCancelableOnTouchOutside(true)
									.setCancelButtonTitle("取消")
									.setOtherButtonTitles("移除常用品牌")
									.setListener(BrandMyActivity.this).show();
						}else{
							ActionSheetButton
							.createBuilder(BrandMyActivity.this,
									getSupportFragmentManager())
							.setCancelableOnTouchOutside(true)
							.setCancelButtonTitle("取消")
							.setOtherButtonTitles("切换到该品牌", "查看品牌介绍","移除常用品牌")
							.setListener(BrandMyActivity.this).show();
						}
					}

				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Debug.println("...requestCode.....>" + requestCode
				+ "...resultCode.....>" + resultCode);
		// Reloads after any child activity returns, whatever requestCode and resultCode it sent
		// back.
		GetAgentBusinessInfo();
	}

	private void GetAgentBusinessInfo() {
		// The handler calls stopLoading at the start of every message it handles, which pairs with
		// this call.
		startLoading();
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					Message msg = new Message();
					Bundle data = new Bundle();
					// With no logged-in customer, no request is made and code 1 carries a retry
					// message to show as a toast.
					if (Constants.cust != null) {
						String strUser = Constants.cust.getCode();
						String strSession = AESHelper.AESEncrypt(strUser);
						String userid = Constants.cust.getUserId() + "";
						String businessid = Constants.cust.getBusinessId();
						UshopPost post = new UshopPost(strUser, strSession,
								"json");

						ApiResult result = post.GetAgentBusinessInfo(userid,
								businessid);
						// "000" is the success code. The whole ApiResult is passed through the
						// Bundle as Serializable, and the handler parses its JSON on the main
						// thread.
						if (result.getCode().equals("000")) {
							try {
								data.putSerializable("result", result);
								msg.what = 0;
							} catch (Exception e) {
								msg.what = 1;
								data.putString("result", e.getMessage());
							}
						} else {
							msg.what = 1;
							data.putString("result", result.getMessage());
						}
					} else {
						msg.what = 1;
						data.putString("result", "超时请重试");
					}
					msg.setData(data);
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/** 移除 **/
	private void RemoveBusiness() {
		startLoading();
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					Message msg = new Message();
					Bundle data = new Bundle();
					// Captured when the thread runs, not when the sheet was opened.
					String businessid = itemInfo.getShopId();
					if (Constants.cust != null) {
						String strUser = Constants.cust.getCode();
						String strSession = AESHelper.AESEncrypt(strUser);
						String userid = Constants.cust.getUserId() + "";
						UshopPost post = new UshopPost(strUser, strSession,
								"json");

						ApiResult result = post.RemoveBusiness(userid,businessid);
						if (result.getCode().equals("000")) {
							try {

								data.putSerializable("result", result);
								// Code 2, not 0, so the handler shows a success toast and starts a
								// fresh load instead of parsing this result as a list.
								msg.what = 2;
							} catch (Exception e) {
								msg.what = 1;
								data.putString("result", e.getMessage());
							}
						} else {
							msg.what = 1;
							data.putString("result", result.getMessage());
						}
					} else {
						msg.what = 1;
						data.putString("result", "超时请重试");
					}
					msg.setData(data);
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();

	}

	/**
	 * Created during construction on the main thread, so it is bound to that thread's Looper and
	 * may touch views, while the worker threads only post Messages to it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			stopLoading();
			switch (msg.what) {
			case 0:
				try {
					ApiResult result = (ApiResult) msg.getData()
							.getSerializable("result");
					if (result != null) {
						if (result.getCode().equals("000")) {

							JSONObject jsonObject = new JSONObject(result
									.getResult().toString());
							// Cleared before refilling so that repeated loads after removals or
							// returns do not duplicate rows.
							list.clear();
							JSONObject jsondefault = jsonObject
									.getJSONObject("defaultTmallShop");
							String imageUrl = jsondefault
									.getString("tmallShopLogoUrl");
							String shopName = jsondefault
									.getString("tmallShopName");
							String notice = jsondefault
									.getString("tmallShopIntroduction");
							Boolean sessionKeyExpired = jsondefault
									.getBoolean("sessionKeyExpired");
							String nick = jsondefault.getString("nick");
							String shopId = jsondefault.getString("tmallShopId");
							String shopCode = jsondefault
									.getString("tmallShopCode");
							String agentShopFrom = jsondefault
									.getString("agentShopFrom");
							Boolean enabled = jsondefault.getBoolean("enabled");
							int distributionStatus = jsondefault
									.getInt("distributionStatus");
							info = new BrandInfo();
							info.setShopLogoUrl(imageUrl);
							info.setShopName(shopName);
							info.setShopIntroduction(notice);
							info.setSessionKeyExpired(sessionKeyExpired);
							info.setNick(nick);
							info.setShopId(shopId);
							info.setShopCode(shopCode);
							info.setAgentShopFrom(agentShopFrom);
							info.setEnabled(enabled);
							info.setDistributionStatus(distributionStatus);

							// Also skips the literal text "null", which org.json's getString
							// returns for a JSON null value.
							if (!shopName.equals("") && !shopName.equals("null")) {
								tvCurrentBrandName.setText(shopName);
							}
							if (!notice.equals("") && !notice.equals("null")) {
								tvCurrentBrandRemark.setText(notice);
							}
							// The stop icon marks a default shop whose session key has expired.
							if (sessionKeyExpired) {
								ivCurrentBrandTag.setImageResource(R.drawable.stop);
							}

							ImageManager.getInstance().show(ivCurrentBrandPic,
									imageUrl);

							// Each element becomes one BrandInfo row. All keys are read with get*,
							// so one missing key throws and ends parsing.
							JSONArray jsonArray = jsonObject
									.getJSONArray("list");
							int iSize = jsonArray.length();
							for (int i = 0; i < iSize; i++) {
								JSONObject item = jsonArray.getJSONObject(i);
								BrandInfo info = new BrandInfo();
								info.setShopId(item.getString("tmallShopId"));
								info.setShopCode(item.getString("tmallShopCode"));
								info.setNewArticleCount(item
										.getInt("wikipediaUpdateCount"));
								info.setNewProductCount(item
										.getInt("newLocalItemCount"));
								info.setNick(item.getString("nick"));
								info.setShopName(item.getString("tmallShopName"));
								info.setShopLogoUrl(item
										.getString("tmallShopLogoUrl"));
								info.setShopIntroduction(item
										.getString("tmallShopIntroduction"));
								info.setPrimitive(item.getBoolean("primitive"));
								info.setSessionKeyExpired(item
										.getBoolean("sessionKeyExpired"));
								info.setAgentShopFrom(item
										.getString("agentShopFrom"));
								info.setEnabled(jsondefault
										.getBoolean("enabled"));
								info.setDistributionStatus(jsondefault
										.getInt("distributionStatus"));
								list.add(info);
							}

							// A new adapter is built over the refilled list on each load rather
							// than notifying an existing one.
							adapter = new BrandMyAdapter(BrandMyActivity.this,
									list, lvMyBrandList);
							lvMyBrandList.setAdapter(adapter);

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 1:
				Bundle data = msg.getData();
				ToastUtil.showToast(data.getString("result"));
				break;
			case 2:
				try {
					ApiResult result = (ApiResult) msg.getData()
							.getSerializable("result");
					if (result != null) {
						if (result.getCode().equals("000")) {

							ToastUtil.showToast("移除成功！");
							// Reloads so the removed brand disappears from the list.
							GetAgentBusinessInfo();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 3:
				ToastUtil.showToast("切换品牌成功！");
				// Result code 2 tells the caller that the active brand changed.
				setResult(2);
				finish();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * A back press that is not a key repeat closes the screen with the slide-right animation, so
	 * holding the key does not run finish again.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 监控/拦截/屏蔽返回键
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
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

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onDismiss(ActionSheetButton actionSheet, boolean cancel) {

	}

	@Override
	public void onOtherButtonClick(ActionSheetButton actionSheet, int index) {

		// Header sheet: index 0 opens shop management and index 1 opens the intro for the default
		// brand info.
		if (popup == 0) {
			switch (index) {
			case 0:
				Intent intent = new Intent();
				intent.setClass(BrandMyActivity.this,
						MyShopManageActivity.class);
				startActivity(intent);
				break;
			case 1:
				Intent lIntent = new Intent();
				lIntent.putExtra("info", info);
				lIntent.setClass(BrandMyActivity.this,
						AboutBusinessActivity.class);
				startActivity(lIntent);
				break;
			default:
				break;
			}

		} else {
			// 授权过期的品牌只显示“移除”一项，需偏移到移除操作
			if (!itemInfo.isPrimitive() && itemInfo.isSessionKeyExpired()) {
				// In that one-button sheet the only button has index 0, which becomes 2, the
				// remove case.
				OperationClick(index + 2);
			} else {
				OperationClick(index);
			}
		}
	}

	/**
	 * Maps 0 to switching brand through Login, 1 to the tapped brand's intro, and 2 to removal.
	 * Any other index does nothing.
	 */
	public void OperationClick(int operationtype) {
		Debug.println("................OperationClick...............>"
				+ operationtype);
		switch (operationtype) {
		case 0:
			MobclickAgent.onEvent(this, "brandSwitch");
			Login();
			break;
		case 1:
			Intent intent3 = new Intent();
			intent3.putExtra("info", itemInfo);
			intent3.setClass(BrandMyActivity.this, AboutBusinessActivity.class);
			startActivity(intent3);
			break;
		case 2:
			RemoveBusiness();
			break;
		default:
			break;
		}
	}

	/**
	 * Logs in as the tapped brand using its shop code plus the current customer's nick,
	 * authenticated flag and logo. On success it overwrites the shared customer in memory and in
	 * the database, then posts code 3.
	 */
	public void Login() {
		new Thread() {
			public void run() {
				super.run();

				// No startLoading is called here, but the handler's stopLoading still runs when
				// this message arrives.
				Message msg = handler.obtainMessage();
				Bundle data = new Bundle();

				String strUser = "api_user";
				String strSession = AESHelper.AESEncrypt(strUser);
				Constants.cust.getAccessToken();

				UshopPost post = new UshopPost(strUser, strSession, "json");

				// Sent with the API user name and its encrypted session, not the customer's own
				// code.
				ApiResult result = post.Login(itemInfo.getShopCode(),
						Constants.cust.getUserNick(),
						Constants.cust.getAuthenticated(),
						Constants.cust.getLogourl());

				if (result.getCode().equals("000")) {
					// Set before parsing, so code 3 (success toast and finish) is still sent if a
					// key is missing and the JSONException below is caught.
					msg.what = 3;

					try {
						JSONObject userObj = new JSONObject(result.getResult()
								.toString());
						CustomerInfo cust = Constants.cust;
						String strMiniShopId = userObj.getString("miniShopId");
						int iUserid = userObj.getInt("userId");
						String strBusinessid = userObj.getString("businessId");
						String logoUrl = userObj.getString("logoUrl");
						String authenticated = userObj
								.getString("authenticated");
						String shopFrom = userObj.getString("shopFrom");
						String tmallShopName = userObj
								.getString("tmallShopName");

						cust.setShopId(strMiniShopId);
						cust.setUserId(iUserid);
						cust.setBusinessId(strBusinessid);
						// The stored code and session become the API user values used for this
						// login.
						cust.setCode(strUser);
						cust.setSession(strSession);
						cust.setLogourl(logoUrl);
						cust.setAuthenticated(authenticated);
						cust.setShopFrom(shopFrom);
						// An empty shop name from the server keeps the previously stored name.
						if (!StringUtils.isEmpty(tmallShopName)) {
							cust.setTmallShopName(tmallShopName);
						}

						DBManager mgr = new DBManager(BrandMyActivity.this);
						// The statement has no WHERE clause, so every row of CustomerInfo receives
						// these values.
						mgr.getDB()
								.execSQL(
										" update  CustomerInfo set userid=?,shopid=?,businessid=?,code=?,session=?,logourl=?,authenticated=?,shopFrom=?,tmallShopName=?",
										new Object[] {
												cust.getUserId(),
												cust.getShopId(),
												cust.getBusinessId(),
												cust.getCode(),
												cust.getSession(), logoUrl,
												authenticated, shopFrom,
												cust.getTmallShopName() });

						Constants.cust = cust;
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					msg.what = 1;
					data.putString("result", result.getMessage());
					msg.setData(data);
				}
				// Sends code 3 with an empty Bundle on success, or code 1 with the server message
				// on failure.
				handler.sendMessage(msg);
			};
		}.start();

	}

}
