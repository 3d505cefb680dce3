/*
 * Shows the brands the current user follows as an expandable list grouped by category, with a
 * header row for one separate "initial" brand. initData asks TalsaNixApi for the brand data; the
 * success callback rebuilds group, child and initialInfo through AddInfo and then calls LoadData
 * to bind the adapter and fill the header. Tapping a brand stores it in itemInfo with its
 * new-article and new-product counts and opens a SharePopupWindow; the popup reports the chosen
 * label through show, and Show routes it to another screen, to a login as that brand, or to an
 * unfollow that reloads the list. Constants.cust is shared state: its business id decides which
 * brand counts as the current shop, and Login overwrites it.
 */
package app.talsanix;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.talsanix.model.BrandInfo;
import app.talsanix.model.CustomerInfo;
import app.talsanix.unit.AESHelper;
import app.talsanix.unit.BrandGroupAdapter;
import app.talsanix.unit.Constants;
import app.talsanix.unit.DBManager;
import app.talsanix.unit.SharePopupWindow;

import com.android.u1city.shop.api.TalsaNixApi;
import com.android.u1city.shop.callback.HttpCallBack;
import com.android.u1city.shop.image.ImageManager;
import com.android.u1city.shop.jsonanalyis.BaseAnalysis;
import com.android.volley.VolleyError;
import com.android.yyc.util.NetUtil;
import com.android.yyc.util.StringUtils;
import com.android.yyc.util.ToastUtil;
import com.android.yyc.view.RoundedImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrandGroupActivity extends BaseActivity implements View.OnClickListener, SharePopupWindow.PopCallBack {

	/**
	 * Gets the header view from initHeaderView and the adapter from LoadData.
	 */
	private ExpandableListView expandableListView;

	/**
	 * 用来放置组名
	 */
	private List<String> group;
	/**
	 * 在集合Child里面放置一个子选项的List<>
	 */
	private List<List<BrandInfo>> child;

	/**
	 * Rebuilt by each LoadData call. The click listeners read brands back from it by group and
	 * child position.
	 */
	BrandGroupAdapter adapter;
	/**
	 * Set in Show just before Login. The asynchronous login callback reads it to choose the screen
	 * to open: 1 opens shop management and 2 opens on-sale goods.
	 */
	private int pageType = 1;

	/**
	 * Brand parsed from the "privateTmallShops" section. When that list has several entries, the
	 * last one wins. It feeds the header row instead of a list group.
	 */
	private BrandInfo initialInfo;
	/**
	 * Brand last tapped in the list or header. Show and Login read it after the popup answers, so
	 * it must be set before openMenu runs.
	 */
	private BrandInfo itemInfo;
	/**
	 * Copied from the tapped brand just before openMenu and handed to the popup.
	 */
	private int articleCount = 0;
	private int productCount = 0;
	SharePopupWindow menuWindow;
	private View headView;

	/**
	 * Passes both the content layout and the title-bar layout to BaseActivity.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_brand_group,
				R.layout.title_item);
	}

	@Override
	public void initView() {
		((TextView) findViewById(R.id.title_text)).setText("我的店铺");
		findViewById(R.id.btnback).setOnClickListener(mCKListener);
		ImageButton btntype=(ImageButton) findViewById(R.id.btntype);
		btntype.setImageResource(R.drawable.ic_main_shop_code);
		btntype.setOnClickListener(mCKListener);

		expandableListView = (ExpandableListView) findViewById(R.id.elv_brandlist);
		// 绑定监听器
		expandableListView
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						// The list header does not shift these indexes, because the adapter itself
						// resolves the group and child positions.
						itemInfo = adapter.getChild(groupPosition, childPosition);
						if(itemInfo!=null)
					     {
							articleCount=itemInfo.getNewArticleCount();
							productCount=itemInfo.getNewProductCount();
							// The brand that is the user's current business gets menu type 5;
							// every other brand gets type 4.
							if(itemInfo.getShopId().equals(
								Constants.cust.getBusinessId()))
							   openMenu(5);
							else
							   openMenu(4);
					     }
						return false;
					}
				});

		expandableListView
				.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

					@Override
					public void onGroupExpand(int groupposition) {

						// Collapses each other group while the newly expanded group reports itself
						// expanded. This keeps at most one category open at a time.
						for (int i = 0; i < adapter.getGroupCount(); i++) {
							if (i != groupposition
									&& expandableListView
											.isGroupExpanded(groupposition)) {
								expandableListView.collapseGroup(i);
							}
						}
					}
				});
		initHeaderView();
	}

	private void initHeaderView() {
		headView = LayoutInflater.from(this).inflate(
				R.layout.list_brand_group_top, null);
		headView.findViewById(R.id.tv_addbrand).setOnClickListener(mCKListener);
		headView.findViewById(R.id.tv_specifically).setOnClickListener(
				mCKListener);
		headView.findViewById(R.id.tv_local).setOnClickListener(mCKListener);
		headView.findViewById(R.id.rlyt_initial).setOnClickListener(
				mCKListener);
		// The header is attached here, before LoadData calls setAdapter. Older Android versions
		// reject addHeaderView after an adapter has been set.
		expandableListView.addHeaderView(headView);

	}

	@Override
	public void initData() {
		// Without a network connection, only a toast appears and the list stays empty.
		if (NetUtil.isNetworkConnected()) {
			GetNewAgentBusinessInfo();
		} else {
			ToastUtil.showNotNetToast();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 reacts only to the first key-down of a held back key. Both exit
		// paths set result code 10 before finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			setResult(10);
			finishAnimation();
		}
		return false;
	}

	private View.OnClickListener mCKListener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent lIntent = null;
			switch (v.getId()) {
			case R.id.tv_addbrand:
				lIntent = new Intent();
				lIntent.setClass(BrandGroupActivity.this,
						BrandRecommendActivity.class);
				startActivityForResult(lIntent, 1);
				break;
			case R.id.tv_specifically:
				ToastUtil.showToastLong("模块开发中，敬请期待！");
				break;
			case R.id.tv_local:
				ToastUtil.showToastLong("模块开发中，敬请期待！");
				break;
			// The header row picks menu type 5 only when the initial brand is enabled, has a
			// distribution status other than 2, and has a session key that has not expired.
			// Otherwise it picks type 4.
			case R.id.rlyt_initial:
				itemInfo = initialInfo;
				if (itemInfo != null) {
					articleCount = itemInfo.getNewArticleCount();
					productCount = itemInfo.getNewProductCount();
					if (itemInfo.isEnabled()
							&& itemInfo.getDistributionStatus() != 2
							&& !itemInfo.isSessionKeyExpired()) {// 证明需要出现5个
						openMenu(5);
					} else {
						openMenu(4);
					}
				}

				break;
			case R.id.btnback:
				setResult(10);
				finishAnimation();
				break;
			// Opens the login screen without finishing this one.
			case R.id.btntype:
				Intent intent=new Intent();
				intent.setClass(BrandGroupActivity.this, LoginActivity.class);
				startActivity(intent);
				break;
			default:
				break;

			}
		}

	};

	private AdapterView.OnItemClickListener itemsOnClick = new AdapterView.OnItemClickListener() {
		@Override
		@SuppressLint("NewApi")
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			HashMap<String, Object> mapitem = (HashMap<String, Object>) parent
					.getItemAtPosition(position);

		}

	};

	private void GetNewAgentBusinessInfo() {
		// Reads the user id and business id from the shared customer record at call time, so a
		// refresh after Login uses the new identity.
		CustomerInfo mycust = Constants.cust;
		TalsaNixApi.getInstance(this).GetNewAgentBusinessInfo(
				mycust.getUserId() + "", mycust.getBusinessId(),
				new HttpCallBack(BrandGroupActivity.this) {
					@Override
					public void onSuccess(JSONObject results) {
						try {
							// Fresh lists on every response let a reload after onActivityResult or
							// an unfollow replace the old data rather than add to it.
							group = new ArrayList<String>();
							child = new ArrayList<List<BrandInfo>>();
							String jsonResult = results.getString("Result");
							// The "Result" field holds a JSON string, not an object, so it is
							// parsed a second time. If any of the seven section keys is missing,
							// getJSONObject throws, the catch below swallows it, and LoadData
							// never runs.
							JSONObject InfoObj = new JSONObject(jsonResult);

							// 组装自己的品牌信息
							JSONObject changyong = new JSONObject(InfoObj
									.getJSONObject("changyongTmallShops")
									.toString());
							JSONObject clothing = new JSONObject(InfoObj
									.getJSONObject("clothingTmallShops")
									.toString());
							JSONObject eat = new JSONObject(InfoObj
									.getJSONObject("eatTmallShops").toString());
							JSONObject live = new JSONObject(InfoObj
									.getJSONObject("liveTmallShops").toString());
							JSONObject xing = new JSONObject(InfoObj
									.getJSONObject("xingTmallShops").toString());
							JSONObject yong = new JSONObject(InfoObj
									.getJSONObject("yongTmallShops").toString());
							JSONObject initial = new JSONObject(
									InfoObj.getJSONObject("privateTmallShops")
											.toString());
							// The order of these calls sets the group order and must match for
							// group and child, since index i of one pairs with index i of the
							// other.
							AddInfo("常用品牌", changyong);
							AddInfo("衣", clothing);
							AddInfo("食", eat);
							AddInfo("住", live);
							AddInfo("行", xing);
							AddInfo("用", yong);
							AddInfo("初始品牌", initial);
							LoadData();

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(VolleyError arg0) {
					}
				});
	}

	/**
	 * Parses one section's "list" array into BrandInfo objects. For the "初始品牌" section it adds no
	 * group name and stores the brands in initialInfo instead of a child list.
	 */
	private void AddInfo(String typename, JSONObject json) {
		if (!typename.equals("初始品牌"))
			group.add(typename);
		List<BrandInfo> childtemp = new ArrayList<BrandInfo>();
		try {

			JSONArray array = json.getJSONArray("list");
			json.getInt("total");
			if (array == null)
				return;
			// Each field read uses a strict getter. A missing key throws JSONException and stops
			// the loop, but the brands parsed so far are kept.
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				BrandInfo brandinfo = new BrandInfo();
				brandinfo
						.setShopId(obj.getString("tmallShopId"));
				brandinfo.setShopCode(obj
						.getString("tmallShopCode"));
				brandinfo.setNick(obj.getString("nick"));
				brandinfo.setShopName(obj
						.getString("tmallShopName"));
				brandinfo.setShopLogoUrl(obj
						.getString("tmallShopLogoUrl"));
				brandinfo.setShopIntroduction(obj
						.getString("tmallShopIntroduction"));
				brandinfo.setPrimitive(obj.getBoolean("primitive"));
				brandinfo.setSessionKeyExpired(obj
						.getBoolean("sessionKeyExpired"));
				brandinfo.setAgentShopFrom(obj
						.getString("agentShopFrom"));
				brandinfo.setEnabled(obj.getBoolean("enabled"));
				brandinfo.setDistributionStatus(obj
						.getInt("distributionStatus"));
				brandinfo.setSignature(obj.getString("signature"));
				brandinfo.setAgentShopId(obj
						.getInt("agentShopId"));
				// The count fields may arrive empty or as the text "null". Both map to 0. For
				// example, "null" gives 0 and "3" gives 3. A non-numeric value makes parseInt
				// throw NumberFormatException. The JSONException catch here does not handle it, so
				// it reaches onSuccess's catch and skips the remaining sections and LoadData.
				String ArticleCount = obj
						.getString("wikipediaUpdateCount");
				if (ArticleCount.equals("") || ArticleCount.equals("null"))
					ArticleCount = "0";
				brandinfo.setNewArticleCount(Integer.parseInt(ArticleCount));
				String ProductCount = obj
						.getString("newLocalItemCount");
				if (ProductCount.equals("") || ProductCount.equals("null"))
					ProductCount = "0";
				brandinfo.setNewProductCount(Integer.parseInt(ProductCount));
				if (!typename.equals("初始品牌"))
					childtemp.add(brandinfo);
				else
					initialInfo = brandinfo;
			}
			if (!typename.equals("初始品牌"))
				child.add(childtemp);
		} catch (JSONException e) {
			e.printStackTrace();
			// The partial child list is still added on failure. This keeps the child count equal
			// to the group count so that positions stay aligned.
			if (!typename.equals("初始品牌"))
				child.add(childtemp);
		}
	}

	protected void LoadData() {
		// Receives the current business id so the adapter can mark the user's own shop.
		adapter = new BrandGroupAdapter(BrandGroupActivity.this, group, child,
				Constants.cust.getBusinessId());
		expandableListView.setAdapter(adapter);
		expandableListView.setCacheColorHint(0);
		if (initialInfo != null) {
			RoundedImageView iv_brand_pic = (RoundedImageView) headView.findViewById(R.id.iv_brand_pic);
			ImageView iv_brand_tag = (ImageView) headView.findViewById(R.id.iv_brand_tag);
			TextView tv_brand_name = (TextView) headView.findViewById(R.id.tv_brand_name);
			TextView tv_brand_brief = (TextView) headView.findViewById(R.id.tv_brand_brief);
			ImageView iv_brand_stop = (ImageView) headView.findViewById(R.id.iv_brand_stop);
			ImageView iv_brand_current = (ImageView) headView.findViewById(R.id.iv_brand_current);
			BrandInfo item = initialInfo;
			String LogoUrl = item.getShopLogoUrl();
			// Size suffix for the logo image. A URL u becomes u + "_130x130q90.jpg". Empty and
			// "null" values pass through unchanged.
			if (!LogoUrl.equals("") && !LogoUrl.equals("null"))
				LogoUrl = LogoUrl + "_130x130q90.jpg";
			ImageManager.getInstance().show(iv_brand_pic, LogoUrl);
			// The tag shows when the brand has at least one new article or one new product.
			if (item.getNewArticleCount() > 0 || item.getNewProductCount() > 0)
				iv_brand_tag.setVisibility(View.VISIBLE);
			else
				iv_brand_tag.setVisibility(View.GONE);
			tv_brand_name.setText(item.getShopName());
			String description = item.getSignature();
			// Falls back to the shop introduction when the signature is empty or "null". Text of
			// 35 characters or more is cut to its first 35 characters plus "...". For example, a
			// 40-character text ends up 38 characters long.
			if (description.equals("") || description.equals("null"))
				description = item.getShopIntroduction();
			if (description.length() >= 35)
				description = description.substring(0, 35) + "...";
			
			tv_brand_brief
					.setText(description);
			// An expired session key shows the stop image. Resource 0 clears the image otherwise.
			if (item.isSessionKeyExpired())
				iv_brand_stop.setImageResource(R.drawable.stop);// 图片资源
			else
				iv_brand_stop.setImageResource(0);
			if (item.getShopId().equals(Constants.cust.getBusinessId()))
				iv_brand_current.setVisibility(View.VISIBLE);
			else
				iv_brand_current.setVisibility(View.GONE);
		} else {
			// With no initial brand, the header row and its two divider lines are hidden.
			findViewById(R.id.rlyt_initial).setVisibility(View.GONE);
			findViewById(R.id.line3).setVisibility(View.GONE);
			findViewById(R.id.line4).setVisibility(View.GONE);
			
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads after every activity started for a result, whatever the request or result code.
		// Both such calls use request code 1.
		GetNewAgentBusinessInfo();
	}

	public void openMenu(int type) {
		// Creates a new popup on each tap, replacing the reference to the previous one. Show
		// dismisses whichever popup was opened last.
		menuWindow = new SharePopupWindow(BrandGroupActivity.this, itemsOnClick,
				type, articleCount, productCount);
		menuWindow.showAtLocation((View) BrandGroupActivity.this
				.findViewById(R.id.elv_brandlist), Gravity.CENTER, 50, 50);
		if (menuWindow != null)
			menuWindow.setCallBack(this);
	}

	@Override
	public void show(String sharetype) {
		Show(sharetype);
	}

	public void Show(String sharetype) {
		if (sharetype != null) {
			menuWindow.dismiss();
			Intent intent = new Intent();
			// Opening the shop or goods screen goes straight to the screen when the brand is the
			// current business. Otherwise it first logs in as that brand, with pageType recording
			// which screen to open afterward.
			if (sharetype == "进入小店") {
				if (itemInfo.getShopId().equals(Constants.cust.getBusinessId())) {
					intent.setClass(BrandGroupActivity.this,
							MyShopManageActivity.class);
					startActivityForResult(intent, 1);
				} else {
					pageType = 1;
					Login(itemInfo.getShopCode());
				}
			} else if (sharetype == "商品管理") {
				if (itemInfo.getShopId().equals(Constants.cust.getBusinessId())) {
					intent.setClass(BrandGroupActivity.this,
							InSellingGoodsActivity.class);// 在售商品
					startActivityForResult(intent, 1);
				} else {
					pageType = 2;
					Login(itemInfo.getShopCode());
				}
			} else if (sharetype == "内容百科") {
				intent.putExtra("businessId", itemInfo.getShopId());
				intent.setClass(BrandGroupActivity.this, BaikeActivity.class);
				startActivity(intent);
			} else if (sharetype == "推广小店") {
				// The article id "16" and the agent shop id are passed as extras to the product
				// detail screen.
				intent.putExtra("showBottomBar", -1);// 隐藏底部菜单
				intent.putExtra("baikeid", "16");// 推广小店
				intent.putExtra("shopId", itemInfo.getAgentShopId());
				intent.setClass(BrandGroupActivity.this,
						ProductDetailActivity.class);
				startActivity(intent);
			} else if (sharetype == "品牌介绍") {
				intent.putExtra("info", itemInfo);
				intent.setClass(BrandGroupActivity.this,
						AboutBusinessActivity.class);
				startActivity(intent);
			} else if (sharetype == "取消关注") {
				// A successful removal reloads the whole brand list.
				RemoveBusiness(Constants.cust.getUserId() + "",
						itemInfo.getShopId());
			}
		}
	}

	private void Login(String businessCode) {
		CustomerInfo cust = Constants.cust;
		TalsaNixApi
				.getInstance(this)
				.Login(businessCode, cust.getUserNick(), cust.getAccessToken(),
						new HttpCallBack(BrandGroupActivity.this) {
							@Override
							public void onSuccess(JSONObject response) {
								BaseAnalysis baseAnalysis = new BaseAnalysis(
										response);
								if (baseAnalysis.success()) {
									try {

										// The login result is copied into the shared
										// Constants.cust, replacing its shop id, user id and
										// business id with the chosen brand's values. After this,
										// that brand counts as the current shop in later list
										// clicks.
										JSONObject UserObj = new JSONObject(
												response.getString("Result"));
										CustomerInfo cust = Constants.cust;
										String ShopId, BusinessId, LogoUrl, AuthenticationType, ShopFrom, TmallShopName;
										int UserId;
										ShopId = UserObj.getString("miniShopId");
										UserId = UserObj.getInt("userId");
										BusinessId = UserObj
												.getString("businessId");
										LogoUrl = UserObj.getString("logoUrl");
										AuthenticationType = UserObj
												.getString("authenticated");
										ShopFrom = UserObj.getString("shopFrom");
										TmallShopName = UserObj
												.getString("tmallShopName");
										cust.setShopId(ShopId);
										cust.setUserId(UserId);
										cust.setBusinessId(BusinessId);
										cust.setCode(cust.getCode());
										// The session is recomputed by AES-encrypting the stored
										// code.
										cust.setSession(AESHelper.AESEncrypt(cust
												.getCode()));
										cust.setLogourl(LogoUrl);
										cust.setAuthenticated(AuthenticationType);
										cust.setShopFrom(ShopFrom);
										// The Tmall shop name is cleared first, so an empty value
										// in the response does not leave the previous brand's name
										// behind.
										cust.setTmallShopName("");
										if (!StringUtils.isEmpty(TmallShopName)) {
											cust.setTmallShopName(TmallShopName);
										}

										DBManager mgr = new DBManager(
												BrandGroupActivity.this);
										// The updated fields are written to the CustomerInfo
										// table. The statement has no WHERE clause, so it applies
										// to every row.
										mgr.getDB()
												.execSQL(
														" update  CustomerInfo set userid=?,shopid=?,businessid=?,code=?,session=?,logourl=?,authenticated=?,shopFrom=?,tmallShopName=?",
														new Object[] {
																cust.getUserId(),
																cust.getShopId(),
																cust.getBusinessId(),
																cust.getCode(),
																cust.getSession(),
																LogoUrl,
																AuthenticationType,
																ShopFrom,
																cust.getTmallShopName() });
										Constants.cust = cust;

									} catch (JSONException e) {
										e.printStackTrace();
									}
									// The screen chosen by pageType opens even when parsing the
									// result above threw, because the intent is built after the
									// catch.
									Intent intent = new Intent();
									if (pageType == 1) {
										intent.setClass(BrandGroupActivity.this,
												MyShopManageActivity.class);
										startActivity(intent);
									} else if (pageType == 2) {
										intent.setClass(BrandGroupActivity.this,
												InSellingGoodsActivity.class);
										startActivity(intent);
									}
								} else {
									ToastUtil.showToastLong(baseAnalysis
											.msg());
								}
							}

							@Override
							public void onFailure(VolleyError error) {
								ToastUtil.showToastLong("操作失败，请重新操作");
							}
						});

	}
	private void RemoveBusiness(String userId, String businessId) {

		CustomerInfo cust = Constants.cust;
		TalsaNixApi.getInstance(this).RemoveBusiness(userId, businessId,
				new HttpCallBack(BrandGroupActivity.this) {
					@Override
					public void onSuccess(JSONObject response) {
						BaseAnalysis baseAnalysis = new BaseAnalysis(response);
						if (baseAnalysis.success()) {
							GetNewAgentBusinessInfo();
							ToastUtil.showToastLong("移除成功！");
						} else {
							ToastUtil.showToastLong(baseAnalysis.msg());
						}
					}

					@Override
					public void onFailure(VolleyError error) {
						ToastUtil.showToastLong("操作失败，请重新操作");
					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng analytics needs onResume and onPause paired like this to time this screen's
		// session.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
