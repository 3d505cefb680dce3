/*
 * Shows one brand's page: a header with brand details and three swipeable tabs inside a
 * ScrollLayout, for products, articles and an introduction. initData reads businessId from the
 * intent and calls getDatas. getDatas fetches one page of shop info; its callback fills the header
 * on page 1, sets the follow button, adds products and articles to the shared lists, and calls
 * viewHandler to choose between the tab content and an empty-data layout. currentView holds the
 * visible tab and is changed by tab clicks, ScrollLayout swipes and flings on the empty-data
 * layout, and tabViewHandler restyles the tab titles to match. Follow, unfollow, collect and share
 * taps call API methods, and a successful follow or unfollow reloads through getDatas(true, 2).
 */
package app.talsanix;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.android.yyc.view.PullToRefreshBase;
import com.android.yyc.view.PullToRefreshListView;
import com.android.yyc.view.RoundedImageView;
import com.android.yyc.view.ScrollLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * 统一品牌页面
 */
public class BrandDetailsActivity extends U1CityShareActivity {

	/**
	 * Tab indexes double as ScrollLayout screen indexes passed to scrollToScreen and compared with
	 * currentView: products 0, articles 1, introduction 2.
	 */
	public static final int tab_product = 0;
	public static final int tab_baike = 1;
	public static final int tab_introduce = 2;

	/**
	 * initView assigns this the same TextView as tv_brand_attention, so both fields point at one
	 * view and share the one click listener.
	 */
	private TextView tv_brand_concern;
	private ScrollLayout slyt_view;
	private LinearLayout llyt_brand_tab;
	private PullToRefreshListView lv_products;
	private PullToRefreshListView lv_articles;
	private View brand_details_introduce;

	private TextView tv_title_product;
	private TextView tv_title_baike;
	private TextView tv_title_introduce;

	private BrandDetailsProductAdapter productAdapter;
	private BrandDetailsBaikeAdapter articleAdapter;

	// 品牌商品
	private List<ProductInfo> products = Collections
			.synchronizedList(new ArrayList<ProductInfo>());
	/**
	 * Both lists back the adapters created in initData; a pull-down load clears them before
	 * adding, and a load-more only appends, with notifyDataSetChanged after each change.
	 */
	private List<ArticleInfo> articles = Collections
			.synchronizedList(new ArrayList<ArticleInfo>());

	/**
	 * Sent with every request and used with pageIndex to decide whether another page exists, e.g.
	 * pageIndex 2 with allProductCount 75 gives 60 < 75, so page 3 is requested.
	 */
	private static final int PAGE_SIZE = 30;
	/**
	 * One 1-based page counter is shared by both lists: a pull-down or unfollow resets it to 1,
	 * mLIVListener raises it before a load-more, and onFailure lowers it again when that load-more
	 * fails.
	 */
	private int pageIndex = 1;
	/**
	 * Totals reported by the server; they decide in mLIVListener whether more pages remain.
	 */
	private int allProductCount;// 品牌商品
	private int allArticleCount;// 品牌资讯

	private int handlerType = 0;
	private int viewPage = 0;
	/**
	 * Index of the visible tab, one of the tab_ constants; viewHandler and mLIVListener read it,
	 * so it must be set before tabViewHandler runs.
	 */
	private int currentView = 0;

	private ImageView iv_brand_bg;
	private RoundedImageView iv_brand_pic;
	private TextView tv_brand_name;
	private TextView tv_brand_intro;
	private TextView tv_brand_attention;
	private TextView tv_brand_introduce;
	private ImageView iv_shop_type;
	private TextView tv_code;

	private boolean updateIsNotifycation;
	private View data_none_layout;
	private TextView tv_not_data;
	/**
	 * Set by initBottomView so the footer is added to the product list at most once.
	 */
	private boolean isAddFootView = false;

	/**
	 * Replaced by every successful getDatas response and null before the first one, which is why
	 * the click handlers test it before use.
	 */
	public BrandInfo brand;
	/**
	 * Overwritten in initData with the "businessId" intent extra, which is null if the extra is
	 * absent.
	 */
	private String businessId = "0";
	private RelativeLayout rlyt_brand_concern;
	private ImageView iv_details_icon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The base class receives the content and title layouts, and the view lookups in initView
		// depend on those layouts.
		super.onCreate(savedInstanceState, R.layout.activity_brand_details,
				R.layout.title_brand_details);

	}

	@Override
	public void initView() {
		// A tap on the title finishes the activity in the same way as the back key.
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setOnClickListener(mCKListener);
		// 页面结构
		slyt_view = (ScrollLayout) findViewById(R.id.slyt_view);
		llyt_brand_tab = (LinearLayout) findViewById(R.id.llyt_brand_tab);
		lv_products = (PullToRefreshListView) findViewById(R.id.lv_products);// 品牌商品
		lv_articles = (PullToRefreshListView) findViewById(R.id.lv_articles);// 品牌百科

		brand_details_introduce = findViewById(R.id.brand_details_introduce);// 品牌介绍

		// 页面导航菜单
		tv_title_product = (TextView) findViewById(R.id.tv_title_product);
		tv_title_baike = (TextView) findViewById(R.id.tv_title_baike);
		tv_title_introduce = (TextView) findViewById(R.id.tv_title_introduce);

		// 品牌信息
		iv_brand_bg = (ImageView) findViewById(R.id.iv_brand_bg);
		iv_brand_pic = (RoundedImageView) findViewById(R.id.iv_brand_pic);
		tv_brand_name = (TextView) findViewById(R.id.tv_brand_name);
		tv_brand_intro = (TextView) findViewById(R.id.tv_brand_intro);
		tv_brand_attention = (TextView) findViewById(R.id.tv_brand_attention);
		tv_brand_concern = tv_brand_attention;
		tv_brand_introduce = (TextView) findViewById(R.id.tv_brand_introduce);
		iv_shop_type = (ImageView) findViewById(R.id.iv_shop_type);
		tv_code = (TextView) findViewById(R.id.tv_code);

		// 无数据显示
		tv_not_data = (TextView) findViewById(R.id.tv_not_data);
		data_none_layout = findViewById(R.id.data_none_layout);
		// The empty-data layout replaces the ScrollLayout when a tab is empty, so it gets its own
		// touch listener and a horizontal fling can still switch tabs.
		data_none_layout.setOnTouchListener(mTListener);
		findViewById(R.id.image_nogoods).setOnClickListener(mCKListener);
		tv_brand_attention.setOnClickListener(mCKListener);

	}

	@Override
	public void initData() {
		// Must run before getDatas, because the request sends businessId.
		businessId = getIntent().getStringExtra("businessId");
		// The product adapter gets productCKListener1, which handles item, share and collect taps
		// by view id.
		productAdapter = new BrandDetailsProductAdapter(this, products, productCKListener1);
		lv_products.setAdapter(productAdapter);
		articleAdapter = new BrandDetailsBaikeAdapter(this, articles);
		lv_articles.setAdapter(articleAdapter);
		// The first load is page 1, run as a pull-down with type 0, so the lists start empty
		// before the first results are added.
		getDatas(true, 0);
	}

	/**
	 * isDropDown chooses between replacing the lists and appending to them, and also whether a
	 * refresh indicator is finished; type picks that indicator: 0 products, 1 articles, and any
	 * other value, such as 2 after a follow, finishes none. Both callbacks end in viewHandler.
	 */
	private void getDatas(final boolean isDropDown, final int type) {
		// Requests page pageIndex of PAGE_SIZE items for businessId, with the current user's id
		// turned into a String and the user's access token.
		TalsaNixApi.getInstance(this).GetTmallShopInfo(
				new StringBuilder(String.valueOf(Constants.cust.getUserId()))
						.toString(), businessId,
				Constants.cust.getAccessToken(), "", "", pageIndex, PAGE_SIZE,
				new HttpCallBack(this) {
					@Override
					public void onSuccess(JSONObject response) {
						Debug.println(response.toString());
						BrandDetailsAnalysis analysis = new BrandDetailsAnalysis(
								response);
						if (analysis.success()) {
							brand = analysis.GetBrandInfo();
							// Header views are filled only from the first page; later pages update
							// only the follow button and the lists.
							if (pageIndex == 1) {
								String bgPic = brand.getShopBgLogoUrl();
								// With no background image, the background view is hidden and the
								// logo block is given the full screen width and a 10-pixel top
								// margin.
								if (!StringUtils.isEmpty(bgPic)) {
									ImageManager.getInstance().show(
											iv_brand_bg, bgPic);
								} else {
									iv_brand_bg.setVisibility(View.GONE);
									DisplayMetrics metric = new DisplayMetrics();
									getWindowManager().getDefaultDisplay()
											.getMetrics(metric);
									RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
											ViewGroup.LayoutParams.WRAP_CONTENT,
											ViewGroup.LayoutParams.WRAP_CONTENT);
									lp.setMargins(0, 10, 0, 0);
									lp.width = metric.widthPixels;
									LinearLayout llyt_brand_pic = (LinearLayout) findViewById(R.id.llyt_brand_pic);
									llyt_brand_pic.setLayoutParams(lp);
								}
								// A fixed size suffix is appended to the logo URL before the image
								// is loaded.
								ImageManager.getInstance().show(
										iv_brand_pic,
										new StringBuilder(String
												.valueOf(brand.getShopLogoUrl()))
												.append("_150x150q90.jpg")
												.toString());
								tv_brand_name.setText(brand.getShopName());
								tv_brand_intro.setText(brand.getSignature());
								// Shop type "B" picks one badge drawable, and any other value
								// picks the other.
								if (brand.getTmallShopType().equals("B")) {
									iv_shop_type
											.setImageResource(R.drawable.ic_brand_tmallshop);
								} else {
									iv_shop_type
											.setImageResource(R.drawable.ic_brand_tshop);
								}
								// The brand code is trimmed before display.
								tv_code.setText(brand.getU1cityCode().trim());
								if (!StringUtils.isEmpty(brand
										.getShopIntroduction())) {
									tv_brand_introduce.setText(brand
											.getShopIntroduction());
								} else {
									tv_brand_introduce.setText("暂无品牌介绍信息！");
								}	 
								   
							} 
							// Primitive brands hide the follow button; otherwise the label follows
							// getIsShortCut: 1 shows the unfollow text, and any other value shows
							// the follow text.
							if (brand.isPrimitive()) {
								tv_brand_attention.setVisibility(View.GONE);
							} else {
								if (brand.getIsShortCut() == 1) {
									tv_brand_attention.setText("取消关注");
								} else {
									tv_brand_attention.setText("+关注");
								}
							}

							// 品牌商品
							allProductCount = analysis.getProductCount();
							if (isDropDown) {
								products.clear();
								productAdapter.notifyDataSetChanged();
							}
							products.addAll(analysis.getProducts());
							productAdapter.notifyDataSetChanged();
 
							// The article count appears in the articles tab title, e.g. a count of
							// 12 appends "(12)".
							allArticleCount =  analysis.getArticleCount() ;
							tv_title_baike.setText("品牌资讯("+allArticleCount+")");
							
							if (isDropDown) {
								articles.clear();
								articleAdapter.notifyDataSetChanged();
							}
							// One response carries both products and articles, so both lists are
							// updated whichever tab started the load.
							articles.addAll(analysis.getArticles());
							articleAdapter.notifyDataSetChanged();
						}

						// Only pull-down loads finish a refresh indicator here; load-more calls
						// leave the indicator alone.
						if (isDropDown) {
							if (type == 0) {
								lv_products.onRefreshComplete();
							} else if (type == 1) {
								lv_articles.onRefreshComplete();
							}
						}
						viewHandler();
					}

					@Override
					public void onFailure(VolleyError arg0) {
						// Undoes the pageIndex++ that mLIVListener made before a failed load-more,
						// so the same page is asked for next time; page 1 is never lowered.
						if (!isDropDown && pageIndex > 1) {
							pageIndex--;
						}
						if (isDropDown) {
							if (type == 0) {
								lv_products.onRefreshComplete();
							} else if (type == 1) {
								lv_articles.onRefreshComplete();
							}
						}
						viewHandler();
					}
				});
	}

	@Override
	public void setListener() {
		// ScrollLayout swipes report the new screen through mVCListener, which keeps currentView
		// in step.
		slyt_view.SetOnViewChangeListener(mVCListener);
		// Both lists share one refresh listener, which tells them apart by view id.
		lv_products.setOnRefreshListener(mRFListener2);
		lv_articles.setOnRefreshListener(mRFListener2);
		lv_products.setOnLastItemVisibleListener(mLIVListener);
		lv_articles.setOnLastItemVisibleListener(mLIVListener);
		tv_title_product.setOnClickListener(mCKListener);
		tv_title_baike.setOnClickListener(mCKListener);
		tv_title_introduce.setOnClickListener(mCKListener);
		findViewById(R.id.iv_brand_consult).setOnClickListener(mCKListener);
		findViewById(R.id.iv_brand_share).setOnClickListener(mCKListener);
		tv_brand_concern.setOnClickListener(mCKListener);
	}

	/**
	 * Empties both lists and lets viewHandler show the empty state for the current tab; the
	 * adapters are not notified here.
	 */
	public void clearAllData() {
		products.clear();
		articles.clear();
		viewHandler();
	}

	/**
	 * 更新页面
	 *
	 * @param productId
	 * @param id
	 */
	public void notifyDataSetChanged(final int productId, final int id) {
		// A productId of 0 does nothing; otherwise the list view id picks the helpers, and an id
		// that matches no case still reaches viewHandler.
		if (productId != 0) {
			switch (id) {
			case R.id.lv_products:
				notifyHotGoods(productId);
				notifyRecommendGoods(productId);
				break;
			case R.id.lv_articles:
				notifyAllGoods(productId);
				break;
			}
			viewHandler();
		}
	}

	private void notifyHotGoods(final int productId) {
	}

	private void notifyRecommendGoods(final int productId) {
	}

	private void notifyAllGoods(final int productId) {
	}

	/**
	 * Starts by showing the ScrollLayout; for the products or articles tab, an empty list swaps it
	 * for the empty-data layout with a tab-specific message, and the introduction tab always shows
	 * content.
	 */
	private void viewHandler() {
		slyt_view.setVisibility(View.VISIBLE);
		// 商品总数统计
		if (currentView == tab_product) {
			if (products.size() == 0) {
				tv_not_data.setText("目前没有品牌商品");
				data_none_layout.setVisibility(View.VISIBLE);
				slyt_view.setVisibility(View.GONE);
			} else {
				data_none_layout.setVisibility(View.GONE);
				slyt_view.setVisibility(View.VISIBLE);
			}
		}
		if (currentView == tab_baike) {
			if (articles.size() == 0) {
				tv_not_data.setText("目前没有品牌资讯");
				data_none_layout.setVisibility(View.VISIBLE);
				slyt_view.setVisibility(View.GONE);
			} else {
				data_none_layout.setVisibility(View.GONE);
				slyt_view.setVisibility(View.VISIBLE);
			}
		}
		if(currentView == tab_introduce){ 
			data_none_layout.setVisibility(View.GONE);
			slyt_view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 初始化至底按钮
	 */
	private void initBottomView() {
		// The flag is set before the footer is built, so later last-item events skip this method;
		// the footer goes only on the products list.
		isAddFootView = true;
		View bottomView = LayoutInflater.from(this).inflate(R.layout.list_shop_bottom, null);
		TextView tvAboutTitleName = (TextView) bottomView
				.findViewById(R.id.tvAboutTitleName);
		tvAboutTitleName.setOnClickListener(mCKListener);
		lv_products.getRefreshableView().addFooterView(bottomView);
	}

	/**
	 * 切换标签页样式
	 */
	private void tabViewHandler(int view) {
		// viewHandler reads currentView, not the view argument, so callers set currentView before
		// calling this.
		viewHandler();
		switch (view) {
		case tab_product:// 品牌商品
			tv_title_product.setTextColor(Color.BLACK);
			tv_title_baike.setTextColor(Color.GRAY);
			tv_title_introduce.setTextColor(Color.GRAY);
			tv_title_product.setBackgroundResource(R.drawable.brand_select_style);
			tv_title_baike.setBackgroundResource(R.drawable.brand_notselect_style);
			tv_title_introduce.setBackgroundResource(R.drawable.brand_notselect_style);
			break;
		case tab_baike:// 品牌百科
			tv_title_product.setTextColor(Color.GRAY);
			tv_title_baike.setTextColor(Color.BLACK);
			tv_title_introduce.setTextColor(Color.GRAY);
			tv_title_product.setBackgroundResource(R.drawable.brand_notselect_style);
			tv_title_baike.setBackgroundResource(R.drawable.brand_select_style);
			tv_title_introduce.setBackgroundResource(R.drawable.brand_notselect_style);
			break;
		case tab_introduce:// 品牌介绍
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
	 * 收藏
	 */
	private void collectGoods(final ProductInfo product, final ImageView iv) {
		// Sends the product's current collect state; on success the flag is flipped locally and
		// the icon set to match, e.g. a collected product becomes uncollected and gets the add
		// icon, while a server error shows the server's message.
		CustomerInfo coustomer = Constants.cust;
		TalsaNixApi.getInstance(this).commitCollectInfo(
				new StringBuilder(String.valueOf(coustomer.getUserId()))
						.toString(),
				new StringBuilder(String.valueOf(product.getProductId()))
						.toString(), product.isCollect(), 0,
				new HttpCallBack(this) {
					@Override
					public void onSuccess(JSONObject response) {
						Debug.println("....collectGoods.......>"
								+ response.toString());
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
					public void onFailure(VolleyError arg0) {
						ToastUtil.showToast("操作失败");
					}
				});
	}

	private void JoinBusiness() {
		// Confirmation dialog: the positive button calls addBusiness, and the negative button only
		// closes it.
		new AlertDialog.Builder(BrandDetailsActivity.this)
				.setTitle("提示")
				.setMessage("您还未关注该品牌，关注后即可查看相关信息！")
				.setIcon(R.drawable.app_logo_new)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						return;
					}
				})
				.setPositiveButton("马上关注",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								addBusiness();
							}
						}).create().show();
	}

	/**
	 * Follows the brand with the user id, businessId and the brand code, so brand must be
	 * non-null. On success it reloads with getDatas(true, 2), which replaces both lists and
	 * finishes no refresh indicator; a failure leaves the screen unchanged.
	 */
	private void addBusiness() {
		TalsaNixApi.getInstance(BrandDetailsActivity.this).addBusiness(
				Constants.cust.getUserId(), businessId,
				brand.getU1cityCode(), 1, new HttpCallBack(this) {

					@Override
					public void onSuccess(JSONObject response) {
						BaseAnalysis analysis = new BaseAnalysis(response);
						if (analysis.success()) {
							getDatas(true, 2);
						}
					}

					@Override
					public void onFailure(VolleyError arg0) {

					}
				});
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 6 from a started activity reloads the page as a pull-down with type 2.
		if (resultCode == 6) {
			getDatas(true, 2);
		}
	}

	/**
	 * Unfollows the brand; on success pageIndex goes back to 1 before the reload, so the header
	 * and follow label are filled again, and errors are shown as long toasts.
	 */
	private void RemoveBusiness(String userId, String businessId) {
		CustomerInfo cust = Constants.cust;
		TalsaNixApi.getInstance(BrandDetailsActivity.this).RemoveBusiness(
				userId, businessId, new HttpCallBack(this) {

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
					public void onFailure(VolleyError arg0) {
						ToastUtil.showToastLong("操作失败，请重新操作");
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back sets result 0 and finishes with the slide-right animation, as a title tap does; the
		// method returns false for every key.
		case KeyEvent.KEYCODE_BACK:
			Intent intent2 = new Intent();
			setResult(0, intent2);
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		default:
			break;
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
		// Asks the API to cancel its requests for this activity once the activity is destroyed.
		TalsaNixApi.getInstance(this).cancleAll(this);
	}

	// OnTouchListener

	private View.OnTouchListener mTListener = new View.OnTouchListener() {

		// Lives from ACTION_DOWN until ACTION_UP or ACTION_CANCEL recycles it and sets it back to
		// null.
		private VelocityTracker mVelocityTracker = null;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int index = event.getActionIndex();
			int action = event.getActionMasked();
			event.getPointerId(index);

			switch (action) {
			case MotionEvent.ACTION_DOWN:
				if (mVelocityTracker == null) {
					// Retrieve a new VelocityTracker object to watch the
					// velocity of a motion.
					mVelocityTracker = VelocityTracker.obtain();
				} else {
					// Reset the velocity tracker back to its initial state.
					mVelocityTracker.clear();
				}
				// Add a user's movement to the tracker.
				mVelocityTracker.addMovement(event);
				break;
			case MotionEvent.ACTION_MOVE:
				mVelocityTracker.addMovement(event);
				// computeCurrentVelocity(1000) gives velocity in pixels per second.
				mVelocityTracker.computeCurrentVelocity(1000);
				break;
			case MotionEvent.ACTION_UP:
				VelocityTracker velocityTracker = mVelocityTracker;
				velocityTracker.computeCurrentVelocity(1000);
				// A rightward fling faster than 600 moves one tab left, and a leftward fling
				// faster than 600 moves one tab right, within 0 to childCount - 1; e.g. vvx -800
				// on tab 0 goes to tab 1, while vvx 800 on tab 0 does nothing.
				int vvx = (int) velocityTracker.getXVelocity();

				// 快速横向滑动切换页面
				if (vvx > 600 && currentView > 0) {
					currentView -= 1;
					slyt_view.scrollToScreen(currentView);
					tabViewHandler(currentView);
				} else if (vvx < -600
						&& currentView < slyt_view.getChildCount() - 1) {
					currentView += 1;
					slyt_view.scrollToScreen(currentView);
					tabViewHandler(currentView);
					Debug.println(".........slyt_view....2....>" + currentView);
				}
				if (mVelocityTracker != null) {
					// Return a VelocityTracker object back to be re-used by
					// others.
					mVelocityTracker.recycle();
					mVelocityTracker = null;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				mVelocityTracker.recycle();
				mVelocityTracker = null;
				break;
			}
			// Returning true consumes the gesture, so the MOVE and UP events that follow a DOWN
			// also reach this listener.
			return true;
		}
	};

	// OnRefreshListener2

	private PullToRefreshBase.OnRefreshListener2<ListView> mRFListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Each list stamps its last-updated label with the current date and time, resets
			// pageIndex to 1 and reloads as a pull-down whose type matches that list.
			switch (refreshView.getId()) {
			case R.id.lv_products:
				String label = DateUtils.formatDateTime(
						BrandDetailsActivity.this, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				pageIndex = 1;
				getDatas(true, 0);
				Debug.println(".......lv_products...........");
				break;
			case R.id.lv_articles:
				String label1 = DateUtils.formatDateTime(
						BrandDetailsActivity.this, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label1);
				pageIndex = 1;
				getDatas(true, 1);
				Debug.println(".......lv_articles...........");
				break;
			}
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pull-up appends the result for the current pageIndex without changing it; paging
			// forward is done in mLIVListener.
			switch (refreshView.getId()) {
			case R.id.lv_products:
				getDatas(false, 0);
				break;
			case R.id.lv_articles:
				getDatas(false, 1);
				break;
			}
		}
	};

	// OnLastItemVisibleListener

	private PullToRefreshBase.OnLastItemVisibleListener mLIVListener = new PullToRefreshBase.OnLastItemVisibleListener() {

		@Override
		public void onLastItemVisible() {
			// Only the products and articles tabs page. When every product is loaded, the footer
			// is added once; the articles tab simply stops.
			switch (currentView) {
			case 0:
				// More pages remain while the items asked for so far, pageIndex * PAGE_SIZE, are
				// fewer than the total, e.g. 1 * 30 < 45 loads page 2, and 2 * 30 < 45 fails, so
				// paging stops.
				if (pageIndex * PAGE_SIZE < allProductCount) {
					pageIndex++;
					getDatas(false, tab_product);
				} else {
					if (!isAddFootView) {
						initBottomView();
					}
				}
				break;
			case 1:
				if (pageIndex * PAGE_SIZE < allArticleCount) {
					pageIndex++;
					getDatas(false, tab_baike);
				}
				break;
			}
		}
	};

	// OnClickListener

	private View.OnClickListener mCKListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// One listener serves the title, follow button, tab titles, consult and share icons,
			// dispatching by view id.
			switch (v.getId()) {
			case R.id.tv_title:
				Intent intent2 = new Intent();
				setResult(0, intent2);
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
				break;
			case R.id.tv_brand_attention:// 关注品牌
				if (brand != null) {
					// getIsShortCut 1 means already followed, so the tap unfollows; any other
					// value follows.
					if (brand.getIsShortCut() == 1) {
						RemoveBusiness(
								new StringBuilder(
										String.valueOf(Constants.cust
												.getUserId())).toString(),
								businessId);
					} else {
						addBusiness();
					}
				}

				break;
			case R.id.tv_title_product:// 品牌商品导航
				// Each tab click sets currentView first, then scrolls and restyles, because
				// tabViewHandler reads currentView.
				currentView = tab_product;
				slyt_view.scrollToScreen(currentView);
				tabViewHandler(currentView);
				break;
			case R.id.tv_title_baike:// 品牌百科导航
				currentView = tab_baike;
				slyt_view.scrollToScreen(tab_baike);
				tabViewHandler(currentView);
				break;
			case R.id.tv_title_introduce:// 品牌介绍导航
				currentView = tab_introduce;
				slyt_view.scrollToScreen(tab_introduce);
				tabViewHandler(currentView);
				break;
			case R.id.iv_brand_consult:// 品牌留言
				if (brand != null) {
					Intent intent = new Intent();
					intent.setClass(BrandDetailsActivity.this,
							ConsultMessageActivity.class);
					// The consult screen receives businessId and the brand logo URL.
					intent.putExtra("businessId", businessId);
					intent.putExtra("businessPic", brand.getShopLogoUrl());
					startActivity(intent);
				}
				break;
			case R.id.iv_brand_share:// 品牌分享
				// Sharing needs a brand with an agent shop id above 0; otherwise, once the brand
				// is loaded, the tap follows the brand through addBusiness.
				if (brand != null && brand.getAgentShopId() > 0) {
					String strPicUrl;
					// An empty logo URL or the literal string "null" falls back to a fixed default
					// image; otherwise the logo gets the small-size suffix.
					if (!brand.getShopLogoUrl().equals("")
							&& !brand.getShopLogoUrl().equals("null")) {
						strPicUrl = new StringBuilder(
								String.valueOf(brand.getShopLogoUrl()))
								.append("_100x100q90.jpg").toString();
					} else {
						strPicUrl = "http://www.shop.example/resources/images/shopLogo.png";
					}
					U1CityShareData share = new U1CityShareData();
					share.setTitle(brand.getShopName());
					share.setSummary(brand.getSignature());
					share.setImageurl(strPicUrl);
					// The share target is built from the brand's agent shop id.
					share.setTargeturl("http://www.shop.example/home?id="
							+ brand.getAgentShopId());
					share.setMsgContent("hi，我的小店开张啦，赶紧来围观吧！店铺地址：");
					handleShare(share, true);
				} else {
					if (brand != null) {
						addBusiness();
					}
				}
				break;
			}
		}
	};

	// OnViewChangeListener

	private ScrollLayout.OnViewChangeListener mVCListener = new ScrollLayout.OnViewChangeListener() {

		@Override
		public void onViewScroing() {

		}

		@Override
		public void actionUp() {

		}

		@Override
		public void onViewChange(int view) {
			// Keeps currentView in step with a swipe before the tabs are restyled.
			currentView = view;
			tabViewHandler(view);
			Debug.println(".............OnViewChangeListener.....................>"
					+ view);
		}
	};

	// OnItemClickListener

	private AdapterView.OnItemClickListener mICKListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Positions are shifted by one, so position 1 maps to articles.get(0) and position 0
			// is not an article.
			ArticleInfo articleInfo = articles.get(position - 1);
			if (articleInfo != null) {
				String baikeid = new StringBuilder(String.valueOf(articleInfo
						.getArticleId())).toString();
				Intent intent = new Intent(BrandDetailsActivity.this,
						BaikeDetailAppActivity.class);
				intent.putExtra("baikeid", baikeid);
				// The business id string is parsed as an int, so a non-numeric value throws
				// NumberFormatException.
				intent.putExtra("shopId",
						Integer.parseInt(articleInfo.getBusinessId()));

				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		}
	};

	private View.OnClickListener productCKListener1 = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The clicked view's tag is read as the ProductInfo, and a view with no tag is
			// ignored.
			ProductInfo info = (ProductInfo) v.getTag();
			if (info != null) {
				Intent intent = new Intent();
				switch (v.getId()) {
				case R.id.layoutShopItem:// 商品详情
					int shopId = 0;
					// shopId stays 0 unless the brand has an agent shop id above 0.
					if (brand.getAgentShopId() > 0) {
						shopId = brand.getAgentShopId();
					}
					intent.setClass(BrandDetailsActivity.this,
							ProductDetailActivity.class);
					intent.putExtra("type", 2);
					intent.putExtra("id", info.getRecordId());
					intent.putExtra("shopId", shopId);
					intent.putExtra("productInfo", info);
					// Request code 6 is used for the product detail screen; this three-argument
					// overload comes from the base class.
					startActivityForResult(intent, 6, false);
					overridePendingTransition(R.anim.slide_in_from_bottom, 0);
					break;
				case R.id.iv_share_goods:
					if (info != null) {
						String title = info.getProductName();
						U1CityShareData share = new U1CityShareData();
						share.setTitle(title);
						share.setSummary(info.getProductName());
						// The product image URL gets the same small-size suffix used for brand
						// sharing.
						share.setImageurl(new StringBuilder(String.valueOf(info
								.getProductPic())).append("_100x100q90.jpg")
								.toString());
						// The target link combines the product's record id with its agent shop id.
						share.setTargeturl("http://www.shop.example/itemDetail?localItemId="
								+ info.getRecordId()
								+ "&agentShopId="
								+ info.getAgentShopId());
						share.setMsgContent("hi，我的小店又有新宝贝啦——"
								+ info.getProductName() + "，快来瞧瞧吧~宝贝链接：");
						handleShare(share, true);
					} else {
						if (!NetUtil.isNetworkConnected()) {
							ToastUtil.showNotNetToast();
						}
					}
					break;
				case R.id.iv_collection_goods:// 商品收藏
					// Collecting needs a customer in Constants.cust; without one the tap does
					// nothing.
					if (Constants.cust != null) {
						collectGoods(info, (ImageView) v);
					}
					break;
				}
			}
		}
	};

}
