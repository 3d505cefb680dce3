/*
 * Shows a shop's page: its header, a product list, an article list and an introduction, all filled
 * from one paged API response. initData starts the first load through getDatas, whose callbacks
 * replace or append to the two shared lists and then call viewHandler to show the section picked
 * by currentView. Scrolling to the bottom calls onBottom, which raises pageIndex and requests the
 * next page; isLoading keeps only one such request running at a time. Following, unfollowing, or a
 * result code of 6 from the item detail screen resets pageIndex to 1 and reloads everything. Click
 * listeners cover tabs, follow, consult, share, collect and the article rows.
 */
package app.talsanix;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.talsanix.model.ArticleInfo;
import app.talsanix.model.BrandInfo;
import app.talsanix.model.CustomerInfo;
import app.talsanix.model.ProductInfo;
import app.talsanix.model.U1CityShareData;
import app.talsanix.unit.BrandDetailsBaikeAdapter;
import app.talsanix.unit.BrandDetailsProductAdapter;
import app.talsanix.unit.Constants;

import com.android.u1city.shop.api.TalsaNixApi;
import com.android.u1city.shop.callback.HttpCallBack;
import com.android.u1city.shop.image.ImageManager;
import com.android.u1city.shop.jsonanalyis.BaseAnalysis;
import com.android.u1city.shop.jsonanalyis.BrandDetailsAnalysis;
import com.android.volley.VolleyError;
import com.android.yyc.util.Debug;
import com.android.yyc.util.NetUtil;
import com.android.yyc.util.StringUtils;
import com.android.yyc.util.ToastUtil;
import com.android.yyc.view.BorderScrollView;
import com.android.yyc.view.PullToRefreshBase;
import com.android.yyc.view.PullToRefreshScrollView;
import com.android.yyc.view.RoundedImageView;
import com.android.yyc.view.U1CityListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class BrandInformationActivity extends U1CityShareActivity implements BorderScrollView.OnBorderListener, PullToRefreshBase.OnRefreshListener2 {

	/**
	 * Items requested per page; onBottom compares pageIndex * PAGE_SIZE with the server totals to
	 * decide whether another page exists.
	 */
	private static final int PAGE_SIZE = 20;
	/**
	 * These values match the currentView cases tested in viewHandler, tabViewHandler and onBottom.
	 */
	public static final int tab_product = 0;
	public static final int tab_baike = 1;
	public static final int tab_introduce = 2;

	private PullToRefreshScrollView sv_pull;
	private LinearLayout llyt_brand_tab;
	private U1CityListView lv_products;
	private U1CityListView lv_articles;
	private View brand_details_introduce;
	private TextView tv_title_product;
	private TextView tv_title_baike;
	private TextView tv_title_introduce;

	private TextView tv_not_data;
	private View data_none_layout;
	private TextView tv_brand_attention;
	private TextView tv_brand_intro;
	private TextView tv_brand_name;
	private TextView tv_brand_concern;
	private RoundedImageView iv_brand_pic;
	private ImageView iv_brand_bg;
	private TextView tv_brand_introduce;
	private ImageView iv_shop_type;
	private TextView tv_code;
	private BrandDetailsProductAdapter productAdapter;
	private RelativeLayout rlyt_brand_concern;
	private ImageView iv_details_icon;
	private BrandDetailsBaikeAdapter articleAdapter;
	/**
	 * The adapters are built on these same list objects, so clearing and refilling them in
	 * getDatas and then calling notifyDataSetChanged is what updates the rows.
	 */
	private List<ProductInfo> products = Collections.synchronizedList(new ArrayList<ProductInfo>());
	private List<ArticleInfo> articles = Collections.synchronizedList(new ArrayList<ArticleInfo>());

	/**
	 * Server-reported totals from the latest response; onBottom uses them to stop paging.
	 */
	private int allProductCount;
	private int allArticleCount;
	/**
	 * One-based page number of the last page requested. One counter serves both lists, because
	 * each response carries products and articles together.
	 */
	private int pageIndex = 1;
	private int handlerType = 0;
	private int viewPage = 0;
	/**
	 * Index of the tab on screen (0 products, 1 articles, 2 introduction), set by tab clicks and
	 * read by viewHandler and onBottom.
	 */
	private int currentView = 0;

	private boolean isAddFootView = false;
	private boolean updateIsNotifycation;
	/**
	 * Null until the first successful response, so click handlers check it before they read shop
	 * data.
	 */
	public BrandInfo brand;
	/**
	 * Overwritten in initData by the intent extra, which is null if the extra is absent.
	 */
	private String businessId = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_brand_information, R.layout.title_brand_details);
	}

	@Override
	public void initView() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setOnClickListener(mCKListener);

		sv_pull = (PullToRefreshScrollView) findViewById(R.id.sv_pull);
		llyt_brand_tab = (LinearLayout) findViewById(R.id.llyt_brand_tab);
		lv_products = (U1CityListView) findViewById(R.id.lv_products);
		lv_articles = (U1CityListView) findViewById(R.id.lv_articles);
		brand_details_introduce = findViewById(R.id.brand_details_introduce);
		tv_title_product = (TextView) findViewById(R.id.tv_title_product);
		tv_title_baike = (TextView) findViewById(R.id.tv_title_baike);
		tv_title_introduce = (TextView) findViewById(R.id.tv_title_introduce);

		iv_brand_bg = (ImageView) findViewById(R.id.iv_brand_bg);
		iv_brand_pic = (RoundedImageView) findViewById(R.id.iv_brand_pic);
		tv_brand_name = (TextView) findViewById(R.id.tv_brand_name);
		tv_brand_intro = (TextView) findViewById(R.id.tv_brand_intro);

		tv_brand_attention = (TextView) findViewById(R.id.tv_brand_attention);
		// Both fields point to the same TextView, so setListener later sets the same mCKListener
		// on it again.
		tv_brand_concern = tv_brand_attention;
		tv_brand_introduce = (TextView) findViewById(R.id.tv_brand_introduce);
		iv_shop_type = (ImageView) findViewById(R.id.iv_shop_type);
		tv_code = (TextView) findViewById(R.id.tv_code);

		tv_not_data = (TextView) findViewById(R.id.tv_not_data);
		data_none_layout = findViewById(R.id.data_none_layout);
		findViewById(R.id.image_nogoods).setOnClickListener(mCKListener);
		tv_brand_attention.setOnClickListener(mCKListener);
	}

	@Override
	public void initData() {
		businessId = getIntent().getStringExtra("businessId");
		initBottomView();
		productAdapter = new BrandDetailsProductAdapter(this, products, productCKListener1);
		lv_products.setAdapter(productAdapter);

		articleAdapter = new BrandDetailsBaikeAdapter(this, articles);
		lv_articles.setAdapter(articleAdapter);
		lv_articles.setOnItemClickListener(mICKListener);
		// With no network, no request is made, and viewHandler shows the empty-state message for
		// the current tab because both lists are still empty.
		if (!NetUtil.isNetworkConnected()) {
			ToastUtil.showNotNetToast();
			viewHandler();
		} else {
			// The first load uses isDropDown true, so both lists are cleared before page 1 is
			// added.
			getDatas(true, 0);
		}
	}

	/**
	 * Requests page pageIndex of size PAGE_SIZE. isDropDown true means the new page replaces both
	 * lists; false means it is appended as a further page. A load-more request that fails, or gets
	 * an unsuccessful reply, moves pageIndex back so the next onBottom asks for the same page
	 * again. Each outcome ends in viewHandler.
	 */
	private void getDatas(final boolean isDropDown, final int type) {
		TalsaNixApi.getInstance(BrandInformationActivity.this).GetTmallShopInfo(Constants.cust.getUserId() + "", businessId, Constants.cust.getAccessToken(), "", "", pageIndex, PAGE_SIZE, new HttpCallBack(BrandInformationActivity.this) {

			@Override
			public void onSuccess(JSONObject response) {
				Debug.println(response.toString());

				BrandDetailsAnalysis analysis = new BrandDetailsAnalysis(response);
				if (analysis.success()) {
					// Clears the guard set by onBottom so the next scroll to the bottom can start
					// another page request.
					isLoading = false;
					brand = analysis.GetBrandInfo();
					// The header is filled only for the first page; later pages only add list
					// rows.
					if (pageIndex == 1) {
						String bgPic = brand.getShopBgLogoUrl();
						//背景
						if (!StringUtils.isEmpty(bgPic)) {
							ImageManager.getInstance().show(iv_brand_bg, bgPic);
						} else {
							// When there is no background image, it is hidden and the logo row is
							// widened to the full screen width with a 10-pixel top margin.
							iv_brand_bg.setVisibility(View.GONE);
							DisplayMetrics metric = new DisplayMetrics();
							getWindowManager().getDefaultDisplay().getMetrics(metric);
							RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
							lp.setMargins(0, 10, 0, 0);
							lp.width = metric.widthPixels;
							LinearLayout llyt_brand_pic = (LinearLayout) findViewById(R.id.llyt_brand_pic);
							llyt_brand_pic.setLayoutParams(lp);
						}
						//头像
						ImageManager.getInstance().show(iv_brand_pic, brand.getShopLogoUrl() + "_150x150q90.jpg");
						//名称
						tv_brand_name.setText(brand.getShopName());
						tv_brand_intro.setText(brand.getSignature());

						//(天猫,淘宝)
						if (brand.getTmallShopType().equals("B")) {
							iv_shop_type.setImageResource(R.drawable.ic_brand_tmallshop);
						} else {
							iv_shop_type.setImageResource(R.drawable.ic_brand_tshop);
						}
						tv_code.setText(brand.getU1cityCode().trim());
						//品牌简介
						if (!StringUtils.isEmpty(brand.getShopIntroduction())) {
							tv_brand_introduce.setText(brand.getShopIntroduction());
						} else {
							tv_brand_introduce.setText("暂无品牌介绍信息！");
						}
					}

					// The follow button is hidden for primitive brands. Otherwise getIsShortCut()
					// == 1 counts as already followed and shows the unfollow label, and any other
					// value shows "+关注".
					if (brand.isPrimitive()) {
						tv_brand_attention.setVisibility(View.GONE);
					} else {
						if (brand.getIsShortCut() == 1) {
							tv_brand_attention.setText("取消关注");
						} else {
							tv_brand_attention.setText("+关注");

						}
					}

					allProductCount = analysis.getProductCount();
					if (isDropDown)
						products.clear();
					products.addAll(analysis.getProducts());
					productAdapter.notifyDataSetChanged();

					allArticleCount = analysis.getArticleCount();
					// The article tab title shows the server's total article count, not the number
					// of rows loaded.
					tv_title_baike.setText("品牌资讯(" + allArticleCount + ")");
					if (isDropDown)
						articles.clear();
					articles.addAll(analysis.getArticles());
					articleAdapter.notifyDataSetChanged();

				} else {
					isLoading = false;
					// Only a load-more request rolls pageIndex back; a refresh keeps pageIndex at
					// its value.
					if (!isDropDown)
						pageIndex--;
				}
				viewHandler();

			}

			@Override
			public void onFailure(VolleyError error) {
				isLoading = false;
				if (!isDropDown)
					pageIndex--;
				viewHandler();
			};
		});
	}

	@Override
	public void setListener() {
		sv_pull.getRefreshableView().setOnBorderListener(this);
		sv_pull.setOnRefreshListener(this);

		tv_title_product.setOnClickListener(mCKListener);
		tv_title_baike.setOnClickListener(mCKListener);
		tv_title_introduce.setOnClickListener(mCKListener);
		findViewById(R.id.iv_brand_consult).setOnClickListener(mCKListener);
		findViewById(R.id.iv_brand_share).setOnClickListener(mCKListener);
		tv_brand_concern.setOnClickListener(mCKListener);
	}

	/**
	 * Hides all three sections, then shows the one for currentView. A list tab with no rows shows
	 * data_none_layout with a message for that tab instead. For example, currentView 1 with an
	 * empty article list sets the "no articles" text and shows the empty layout. The introduction
	 * tab always shows its section and hides the empty layout.
	 */
	private void viewHandler() {
		lv_products.setVisibility(View.GONE);
		lv_articles.setVisibility(View.GONE);
		brand_details_introduce.setVisibility(View.GONE);
		if (currentView == 0) {
			if (products.size() == 0) {
				tv_not_data.setText("目前没有品牌商品");
				data_none_layout.setVisibility(View.VISIBLE);

			} else {
				data_none_layout.setVisibility(View.GONE);
				lv_products.setVisibility(View.VISIBLE);

			}
		}

		if (currentView == 1) {
			if (articles.size() == 0) {
				tv_not_data.setText("目前没有品牌资讯");
				data_none_layout.setVisibility(View.VISIBLE);

			} else {
				data_none_layout.setVisibility(View.GONE);
				lv_articles.setVisibility(View.VISIBLE);
			}
		}

		if (currentView == 2) {
			brand_details_introduce.setVisibility(View.VISIBLE);
			data_none_layout.setVisibility(View.GONE);
		}

	}

	/**
	 * Shared click handler; it acts according to the clicked view's id.
	 */
	private View.OnClickListener mCKListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			// The title works as a back button, using the same canceled result and slide-out
			// animation as onKeyDown.
			case R.id.tv_title: {
				Intent intent2 = new Intent();
				setResult(RESULT_CANCELED, intent2);
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
				break;
			case R.id.tv_brand_attention:
				// Toggles following based on the current flag: 1 means remove, anything else means
				// add. Taps before the first load are ignored.
				if (brand != null) {
					if (brand.getIsShortCut() == 1) {
						RemoveBusiness(Constants.cust.getUserId() + "", businessId);
					} else {
						addBusiness();
					}
				}
				break;
			case R.id.tv_title_product:
				// Switching tabs only restyles the tabs and re-renders; no request is made because
				// both lists were already filled by the combined response.
				currentView = tab_product;
				tabViewHandler(currentView);
				break;
			case R.id.tv_title_baike:
				currentView = tab_baike;
				tabViewHandler(currentView);
				break;
			case R.id.tv_title_introduce:
				currentView = tab_introduce;
				tabViewHandler(currentView);
				break;
			case R.id.iv_brand_consult: {//咨询
				if (brand != null) {
					Intent intent = new Intent();
					intent.setClass(BrandInformationActivity.this, ConsultMessageActivity.class);
					intent.putExtra("businessId", businessId);
					intent.putExtra("businessPic", brand.getShopLogoUrl());
					startActivity(intent);
				}
			}
				break;
			case R.id.iv_brand_share: {//分享
				// Sharing needs a positive agent shop id. Without one, but with data loaded, the
				// tap follows the brand instead.
				if (brand != null && brand.getAgentShopId() > 0) {
					String strPicUrl;
					// An empty logo URL, or the literal text "null", falls back to a default
					// image; otherwise a thumbnail suffix is added to the logo URL.
					strPicUrl = (brand.getShopLogoUrl().equals("") || brand.getShopLogoUrl().equals("null")) ? "http://www.shopsite.example/resources/images/shopLogo.png" : brand.getShopLogoUrl()
							+ "_100x100q90.jpg";

					U1CityShareData share = new U1CityShareData();
					share.setTitle(brand.getShopName());
					share.setSummary(brand.getSignature());
					share.setImageurl(strPicUrl);
					// The share link identifies the shop by its agent shop id.
					share.setTargeturl("http://www.shopsite.example/home" + "?id=" + brand.getAgentShopId());
					share.setMsgContent("hi，我的小店开张啦，赶紧来围观吧！店铺地址：");

					handleShare(share, true);
				} else {
					if (brand != null) {
						addBusiness();
					}
				}

			}
				break;
			}
		}
	};

	/**
	 * Opens the detail screen for the tapped article. The position is used directly as an index
	 * into articles; in this class only lv_products gets a footer.
	 */
	private AdapterView.OnItemClickListener mICKListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			ArticleInfo articleInfo = articles.get(position);
			if (articleInfo == null)
				return;
			// Marks the item with type 100 before it is passed in the intent; this changes the
			// list entry itself.
			articleInfo.setBaiKeType(100);
			articleInfo.setItemWikipediaType("dddd");
			// 开启一个新的界面查看
			Intent intent = new Intent(BrandInformationActivity.this, BaikeNewDetailAppActivity.class);
			intent.putExtra("catalog", articleInfo);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	};

	/**
	 * Handles taps inside product rows; the code expects each tapped view's tag to be that row's
	 * ProductInfo.
	 */
	private View.OnClickListener productCKListener1 = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ProductInfo info = (ProductInfo) v.getTag();
			if (info != null) {
				Intent intent = new Intent();
				switch (v.getId()) {
				case R.id.layoutShopItem: {// 跳转推广商品详情
					// The agent shop id is sent only when it is positive, otherwise 0. The detail
					// screen is opened with request code 6, and onActivityResult reloads when it
					// returns result code 6.
					int shopId = 0;
					if (brand.getAgentShopId() > 0) {
						shopId = brand.getAgentShopId();
					}
					ArticleInfo articleInfo = new ArticleInfo();
					articleInfo.setLocalItemId(info.getRecordId());
					articleInfo.setBaiKeType(6);
					articleInfo.setCollect(info.isCollect());
					articleInfo.setAgentShopId(shopId);
					articleInfo.setItemWikipediaType("newgoods");
					intent.setClass(BrandInformationActivity.this, BaikeNewDetailAppActivity.class);
					intent.putExtra("catalog", articleInfo);
					startActivityForResult(intent, 6, false);
					overridePendingTransition(R.anim.slide_in_from_bottom, 0);
				}
					break;
				// The share text uses the product name, with the shop name as the summary. The
				// link carries the product's record id and agent shop id.
				case R.id.iv_share_goods:
					if (info != null) {
						String title = info.getProductName();
						U1CityShareData share = new U1CityShareData();
						share.setTitle(title);
						share.setSummary(brand.getShopName());
						share.setImageurl(info.getProductPic() + "_100x100q90.jpg");
						share.setTargeturl("http://www.shopsite.example/itemDetail" + "?localItemId=" + info.getRecordId() + "&agentShopId=" + info.getAgentShopId());
						share.setMsgContent("hi，我的小店又有新宝贝啦——" + info.getProductName() + "，快来瞧瞧吧~宝贝链接：");
						handleShare(share, true);
					} else {
						if (!NetUtil.isNetworkConnected()) {
							ToastUtil.showNotNetToast();
						}
					}

					break;
				case R.id.iv_collection_goods:// 收藏操作
					// Collecting is skipped when no customer is set.
					if (Constants.cust != null) {
						collectGoods(info, (ImageView) v);
					}
					break;
				}

			}
		}

	};

	/**
	 * Inflates the footer with no parent, sets its title view to mCKListener, and adds it to the
	 * product list only.
	 */
	private void initBottomView() {
		isAddFootView = true;
		final View bottomView = LayoutInflater.from(this).inflate(R.layout.list_shop_bottom, null);
		TextView tvAboutTitleName = (TextView) bottomView.findViewById(R.id.tvAboutTitleName);
		tvAboutTitleName.setOnClickListener(mCKListener);
		lv_products.addFooterView(bottomView);
	}

	/**
	 * Shows the chosen tab in black on the selected background and greys out the other two, then
	 * re-renders through viewHandler. A value outside 0 to 2 changes no styles but still
	 * re-renders.
	 */
	private void tabViewHandler(int view) {
		switch (view) {
		case 0:
			tv_title_product.setTextColor(Color.BLACK);
			tv_title_baike.setTextColor(Color.GRAY);
			tv_title_introduce.setTextColor(Color.GRAY);

			tv_title_product.setBackgroundResource(R.drawable.brand_select_style);
			tv_title_baike.setBackgroundResource(R.drawable.brand_notselect_style);
			tv_title_introduce.setBackgroundResource(R.drawable.brand_notselect_style);
			break;
		case 1:
			tv_title_product.setTextColor(Color.GRAY);
			tv_title_baike.setTextColor(Color.BLACK);
			tv_title_introduce.setTextColor(Color.GRAY);

			tv_title_product.setBackgroundResource(R.drawable.brand_notselect_style);
			tv_title_baike.setBackgroundResource(R.drawable.brand_select_style);
			tv_title_introduce.setBackgroundResource(R.drawable.brand_notselect_style);

			break;
		case 2:
			tv_title_product.setTextColor(Color.GRAY);
			tv_title_baike.setTextColor(Color.GRAY);
			tv_title_introduce.setTextColor(Color.BLACK);

			tv_title_product.setBackgroundResource(R.drawable.brand_notselect_style);
			tv_title_baike.setBackgroundResource(R.drawable.brand_notselect_style);
			tv_title_introduce.setBackgroundResource(R.drawable.brand_select_style);

			break;
		}
		viewHandler();
	}

	/**
	 * Sends the product's current collect flag so the server knows which way to toggle. On success
	 * the local flag is flipped and the icon follows the new value. For example, true is sent,
	 * becomes false, shows "取消收藏成功" and sets the add icon.
	 */
	private void collectGoods(final ProductInfo product, final ImageView iv) {// 收藏
		CustomerInfo coustomer = Constants.cust;
		TalsaNixApi.getInstance(this).commitCollectInfo(coustomer.getUserId() + "", product.getProductId() + "", product.isCollect(), 0, new HttpCallBack(BrandInformationActivity.this) {

			@Override
			public void onSuccess(JSONObject response) {
				Debug.println("....collectGoods.......>" + response.toString());
				BaseAnalysis analysis = new BaseAnalysis(response);
				if (analysis.success()) {
					if (product.isCollect()) {
						product.setCollect(false);
						ToastUtil.showToast("取消收藏成功");
					} else {
						product.setCollect(true);
						ToastUtil.showToast("收藏成功");
					}
					if (product.isCollect()) {
						iv.setBackgroundResource(R.drawable.shopmanage_collection_cancel);
					} else {
						iv.setBackgroundResource(R.drawable.shopmanage_collection_add);
					}
				} else {
					ToastUtil.showToast(analysis.msg());
				}
			}

			@Override
			public void onFailure(final VolleyError error) {
				ToastUtil.showToast("操作失败");

			}
		});

	}

	/**
	 * Asks whether to follow the brand. The positive button calls addBusiness; the negative button
	 * only closes the dialog.
	 */
	private void JoinBusiness() {
		new AlertDialog.Builder(this).setTitle("提示").setMessage("您还未关注该品牌，关注后即可查看相关信息！").setIcon(R.drawable.app_logo_new).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		}).setPositiveButton("马上关注", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				addBusiness();
			}
		}).create().show();
	}

	/**
	 * Reads brand.getU1cityCode(), so brand must already be loaded; the callers in this class
	 * check for null first. On success it resets to page 1 and reloads with isDropDown true, so
	 * the follow label and both lists refresh. A failure shows nothing to the user.
	 */
	private void addBusiness() {
		TalsaNixApi.getInstance(BrandInformationActivity.this)
				.addBusiness(Constants.cust.getUserId(), businessId, brand.getU1cityCode(), 1, new HttpCallBack(BrandInformationActivity.this) {

					@Override
					public void onSuccess(JSONObject response) {
						BaseAnalysis analysis = new BaseAnalysis(response);
						if (analysis.success()) {
							pageIndex = 1;
							getDatas(true, 2);
						}

					}

					@Override
					public void onFailure(VolleyError error) {

					};
				});

	}

	/**
	 * Removes the follow, then reloads from page 1 on success so the button shows "+关注" again. The
	 * server's message, or a generic error, is shown as a long toast.
	 */
	private void RemoveBusiness(String userId, String businessId) {
		final CustomerInfo cust = Constants.cust;
		TalsaNixApi.getInstance(this).RemoveBusiness(userId, businessId, new HttpCallBack(this) {
			@Override
			public void onSuccess(JSONObject response) {
				BaseAnalysis analysis = new BaseAnalysis(response);
				if (analysis.success()) {
					ToastUtil.showToastLong("移除成功！");
					pageIndex = 1;
					getDatas(true, 2);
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The check is on the result code, not the request code: any screen that returns 6
		// triggers a full reload from page 1, including the product detail screen opened with
		// request code 6.
		if (resultCode == 6) {
			pageIndex = 1;
			getDatas(true, 2);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the screen the same way the title does. Returning false for every
		// key leaves each event unconsumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent2 = new Intent();
			setResult(RESULT_CANCELED, intent2);
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		return false;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passes this activity to cancleAll after the base teardown.
		TalsaNixApi.getInstance(BrandInformationActivity.this).cancleAll(BrandInformationActivity.this);
	}

	/**
	 * Guards load-more: onBottom sets it, and it is cleared in the getDatas callbacks or when no
	 * further page exists.
	 */
	private boolean isLoading = false;

	@Override
	public void onBottom(int t) {
		Debug.println("...............onBottom.............>" + t);
		if (!isLoading) {
			isLoading = true;
			switch (currentView) {
			case 0:
				if (pageIndex * PAGE_SIZE < allProductCount) {
					pageIndex++;
					getDatas(false, tab_product);
				} else {
					isLoading = false;
				}
				break;
			case 1:
				if (pageIndex * PAGE_SIZE < allArticleCount) {
					pageIndex++;
					getDatas(false, tab_baike);
				} else {
					isLoading = false;
				}
				break;

			default:
				break;
			}
		}

	}

	@Override
	public void onTop() {

	}

	@Override
	public void onPullDownToRefresh(final PullToRefreshBase refreshView) {
		String label = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				sv_pull.onRefreshComplete();
			}
		}, 3000);

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {

	}

}
