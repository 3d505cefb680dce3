/*
 * Shows a shop-management screen: a pull-to-refresh list of the shop's products under a header
 * with the shop name, logo and goods count, loaded page by page through GetMiniShopInfo. initView
 * builds the title bar and header, initData resolves the shop id and starts the first load, and
 * setListener wires pull-down (reset to page 1 and replace the list) and reaching the last row
 * (fetch the next page and append). The response callback stores the shop, fills the header on
 * page 1, updates listData (the list the Adapter reads), records total, and calls viewHandler to
 * toggle the empty state. Header buttons and rows open other screens, start shares through the
 * inherited handleShare, or toggle a product's favourite state on the server.
 */
package app.talsanix;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.talsanix.model.CustomerInfo;
import app.talsanix.model.ProductInfo;
import app.talsanix.model.ShopInfo;
import app.talsanix.model.U1CityShareData;
import app.talsanix.unit.AsyncImageLoader;
import app.talsanix.unit.Constants;

import com.android.u1city.shop.api.TalsaNixApi;
import com.android.u1city.shop.callback.HttpCallBack;
import com.android.u1city.shop.image.ImageManager;
import com.android.u1city.shop.jsonanalyis.BaseAnalysis;
import com.android.u1city.shop.jsonanalyis.ShopAnalysis;
import com.android.volley.VolleyError;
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
import java.util.List;

import org.json.JSONObject;

public class MyShopManageActivity extends U1CityShareActivity{
	public static final String SHOP_ID = "shop_id";
	private PullToRefreshListView list_view;
	/**
	 * Items per request; together with pageIndex it gives the more-pages test, e.g. total 45:
	 * 1*20<45 loads page 2, 2*20<45 loads page 3, 3*20<45 fails so loading stops.
	 */
	private static final int pageSize = 20;
	/**
	 * One-based page of the last request; reset to 1 before every reload and stepped back when a
	 * load-more fails.
	 */
	private int pageIndex = 1;
	/**
	 * Total count from the last successful response; while it is 0, reaching the last row always
	 * takes the "no more" branch.
	 */
	private int total = 0;
	/**
	 * The Adapter is given this same list, so clear/addAll here become visible once
	 * notifyDataSetChanged is called.
	 */
	private List<ProductInfo> listData = Collections
			.synchronizedList(new ArrayList<ProductInfo>());
	
	private Adapter adapter;
	private ShopInfo shop;
	/**
	 * Set to the row last bound by getView and to the product whose share button was tapped.
	 */
	private ProductInfo product;
	/**
	 * Switched from 0 to 1 at most once, when the end of the list is reached or a load leaves at
	 * most one page of items; it is never set back to 0 in this class.
	 */
	private int isAddFoot = 0;
	/**
	 * Keeps initBottomView from adding the footer more than once.
	 */
	private boolean isAddFootView = false;
	/**
	 * Shop whose products are listed; 0 until initData resolves it from the intent or the
	 * logged-in customer.
	 */
	private int shopId = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Passes the content layout and the title-bar layout to the base activity.
		super.onCreate(savedInstanceState,R.layout.activity_myshop,R.layout.title_submit_item);
		
	}

	@Override
	public void initView() {
		((TextView)findViewById(R.id.title_text)).setText("小店管理");
		findViewById(R.id.btnback).setOnClickListener(mCKListener);

		TextView btnSave = (TextView)findViewById(R.id.btnSave);
		// The title bar's submit button is relabelled and, in mCKListener, opens the
		// brand-introduction screen.
		btnSave.setText("品牌介绍");
		btnSave.setOnClickListener(mCKListener);
		
		list_view = (PullToRefreshListView) findViewById(R.id.list_view_shop);
	
		initFootView();
	}

	private RoundedImageView iv_user;
	private TextView tv_user_name;
	private TextView tv_shop_goods;

	/**
	 * Despite its name this builds the list header; the user area, name, goods-count and three
	 * action views are kept in fields so the load callback can fill them later.
	 */
	private void initFootView() {
		View headView = LayoutInflater.from(this).inflate(
				R.layout.list_shopmanage_top, null);
		headView.findViewById(R.id.rrlt_user).setOnClickListener(mCKListener);
		iv_user = (RoundedImageView) headView.findViewById(R.id.iv_user);
		tv_user_name = (TextView) headView.findViewById(R.id.tv_user_name);
		tv_shop_goods = (TextView) headView.findViewById(R.id.tv_shop_goods);
		
		

		headView.findViewById(R.id.tv_edit).setOnClickListener(mCKListener);
		headView.findViewById(R.id.tv_info).setOnClickListener(mCKListener);
		headView.findViewById(R.id.tv_share).setOnClickListener(mCKListener);
		list_view.getRefreshableView().addHeaderView(headView);
	}

	/**
	 * Guards viewHandler so the empty-state header is inflated and added only once.
	 */
	private int isAdd=0;

	@Override
	public void initData() {		
		shopId = getIntent().getIntExtra(SHOP_ID, 0);
		// 0 means the SHOP_ID extra was absent, so the customer's shop id string is parsed
		// instead; a non-numeric value prints the stack trace and leaves shopId at 0.
		if(shopId == 0){
			try {
				shopId  = Integer.valueOf(Constants.cust.getShopId());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		
		
		adapter = new Adapter(this, listData);
		list_view.setAdapter(adapter);
		// Offline, no request is sent; viewHandler still runs so the empty-state image and text
		// appear over the empty list.
		if (NetUtil.isNetworkConnected()) {
			GetMiniShopInfo(true);
		} else {
			ToastUtil.showNotNetToast();	
			viewHandler();
		}
	}

	@Override
	public void setListener() {
		list_view
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Shows the refresh time with abbreviated date and time as the "last
						// updated" label.
						String label = DateUtils.formatDateTime(MyShopManageActivity.this,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// Pull-down always restarts from the first page and replaces the list
						// (isDropDown true).
						pageIndex = 1;
						GetMiniShopInfo(true);
					}
				});

		list_view
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
						if (pageIndex * pageSize < total) {
							pageIndex++;
							GetMiniShopInfo(false);
						} else {
							ToastUtil.showToast("无更多内容");
							// All items are loaded: the footer with the about link is added the
							// first time this branch is reached.
							if (isAddFoot == 0) {
								isAddFoot = 1;								
							}
							if (!isAddFootView) {
								initBottomView();
							}
						}
					}
				});

	}
	
	/**
	 * Shared by the title bar, header, footer and empty-state view; the action is chosen by the
	 * clicked view's id.
	 */
	private View.OnClickListener mCKListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
			case R.id.btnback:
				finishAnimation();
				break;
			// Opens the H5 detail page as type "1" with the shop id passed as a string.
			case R.id.rrlt_user:
				intent = new Intent();
				intent.setClass(MyShopManageActivity.this, H5DetailActivity.class);
				intent.putExtra("type", "1");
				intent.putExtra("id", shopId+"");
				startActivity(intent);
				MyShopManageActivity.this.overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);
				break;
			case R.id.tv_share:
				// shop stays null until a load succeeds; before that the tap only shows the
				// offline toast when there is no network.
				if (shop != null) {
					String title, imageUrl;
					// An empty name or the literal text "null" falls back to the user's nickname
					// plus a fixed suffix; the logo gets the same check and falls back to a
					// default image, otherwise a fixed image suffix is appended.
					if (shop.getShopName().equals("")|| shop.getShopName().equals("null")) {
						title = Constants.cust.getUserNick() + "的小店";
					} else {
						title = shop.getShopName();
					}

					if (shop.getLogo().equals("")|| shop.getLogo().equals("null")) {
						imageUrl = "http://www.shop.example/resources/images/shopLogo.png";
					} else {
						imageUrl = shop.getLogo() + "_100x100q90.jpg";
					}
					U1CityShareData shareData = new U1CityShareData();
					shareData.setTitle(title);
					shareData.setSummary( shop.getNotice());
					shareData.setImageurl(imageUrl);
					shareData.setTargeturl("http://www.shop.example/home?id=" + shop.getShopId());
					shareData.setMsgContent("hi，我的小店开张啦，赶紧来围观吧！店铺地址：");
					handleShare(shareData, true);
				} else {
					if (!NetUtil.isNetworkConnected()) {
						ToastUtil.showNotNetToast();
					}
				}
				break;
			case R.id.tv_edit:
				if (shop != null) {
					intent = new Intent();
					intent.setClass(MyShopManageActivity.this,MyShopEditActivity.class);
					// Here only StringUtils.isEmpty decides the fallback, unlike the share branch,
					// so a name of "null" is passed on unchanged.
					if(StringUtils.isEmpty(shop.getShopName())){
						intent.putExtra("shopname", Constants.cust.getUserNick()+"的小店");
					}else{
						intent.putExtra("shopname", shop.getShopName());
					}
					intent.putExtra("notice", shop.getNotice());
					intent.putExtra("logo", shop.getLogo());
					intent.putExtra("back", shop.getBack());
					// Request code 1; onActivityResult reloads for result codes 3 and 4 without
					// checking the request code.
					startActivityForResult(intent, 1);
					MyShopManageActivity.this.overridePendingTransition(
							R.anim.push_left_in, R.anim.push_left_out);
				} else {
					if (!NetUtil.isNetworkConnected()) {
						ToastUtil.showNotNetToast();
					}
				}
				break;
			case R.id.tv_info:
				// Does not need the shop to be loaded; it uses the customer's business id.
				Intent intent2 = new Intent();
				intent2.putExtra("businessId", String.valueOf(Constants.cust.getBusinessId()));
				intent2.setClass(MyShopManageActivity.this, BaikeActivity.class);
				startActivity(intent2);
				
				break;
			case R.id.btnSave:
				// Ignored until a load has set shop; the brand id comes from the shop, not the
				// customer.
				if(shop != null){
					Intent intent1 = new Intent();
					intent1.setClass(MyShopManageActivity.this, AboutBusinessActivity.class);
					intent1.putExtra("brandId", String.valueOf(shop.getBusinessId()));
					startActivity(intent1);
				}
				
				break;
			
			// Footer link added by initBottomView; opens the H5 detail page as type "5" with id
			// "0".
			case R.id.tvAboutTitleName:
				Intent about = new Intent();
				about.setClass(MyShopManageActivity.this, H5DetailActivity.class);
				about.putExtra("type", "5");
				about.putExtra("id", "0");
				startActivity(about);
				MyShopManageActivity.this.overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);
				break;
			default:
				break;
			}
		}
	};

	private void initBottomView() {
		// The flag is set before inflating so repeated last-item events cannot add a second
		// footer.
		isAddFootView = true;
		View bottomView = LayoutInflater.from(this).inflate(
				R.layout.list_shop_bottom, null);
		TextView tvAboutTitleName = (TextView) bottomView.findViewById(R.id.tvAboutTitleName);
		tvAboutTitleName.setOnClickListener(mCKListener);
		list_view.getRefreshableView().addFooterView(bottomView);
	}

	TextView textNoneData;
	RelativeLayout rlyt_norecord;
	ImageView image_nogoods;
	/**
	 * Requests page pageIndex of pageSize items for shopId, so callers must set pageIndex first;
	 * isDropDown true replaces listData, false appends to it.
	 */
	public void GetMiniShopInfo(
			boolean isDropDown) {
		TalsaNixApi api = (TalsaNixApi) TalsaNixApi
				.getInstance(this);
		

		api.GetMiniShopInfo(shopId, pageIndex, pageSize,
				new HttpCallBack(MyShopManageActivity.this) {
					@Override
					public void onSuccess(JSONObject json) {
						ShopAnalysis shopAnalysis = new ShopAnalysis(json);
						if(shopAnalysis.success()){
							// shop is replaced on every successful response, including load-more
							// pages, but the header name and logo are refreshed only for page 1.
							shop = shopAnalysis.GetShopInfo();
							if (shop != null) {
								if(pageIndex==1){									
									String shopName =shop.getShopName();
									if(StringUtils.isEmpty(shopName)){
										tv_user_name.setText(Constants.cust.getUserNick()+"的小店");
									}else{
										tv_user_name.setText(shopName);
									}
									
									ImageManager.getInstance().show(
											iv_user, shop.getLogo());
								}
								
							}
							if (isDropDown) {
								listData.clear();
								listData.addAll(shopAnalysis.getDatas());
								
							} else {
								listData.addAll(shopAnalysis.getDatas());
							}
							adapter.notifyDataSetChanged();
							// total is updated on every success; the goods-count text in the
							// header is written only for page 1.
							total = shopAnalysis.getTotalCount();
							if(pageIndex==1){
								tv_shop_goods.setText("当前在售商品"+shopAnalysis.getTotalCount()+"件");
							}
							// Runs after listData changes so the empty-state visibility matches
							// the new size.
							viewHandler();	
							
							if(listData.size()<=pageSize &&isAddFoot == 0){
								isAddFoot = 1;		
								
							}
							
						}
						
						// Called whether or not the response reported success, so the refresh
						// indicator always stops.
						list_view.onRefreshComplete();
						
					}

					@Override
					public void onFailure(VolleyError error) {
						// Undoes the increment made before a load-more, e.g. a failed page 3 sets
						// pageIndex back to 2 so the next last-row event retries page 3; a refresh
						// keeps page 1.
						if (!isDropDown && pageIndex > 1) {
							pageIndex--;
						}
						list_view.onRefreshComplete();
					}
				});

	}

	/**
	 * The empty-state view is a second list header added on first call; afterwards only its image
	 * and text are shown when listData is empty and hidden otherwise, while the header itself
	 * stays in the list.
	 */
	private void viewHandler() {
		if (isAdd == 0) {
			isAdd = 1;
			View norecord_view = LayoutInflater.from(this).inflate(
					R.layout.list_none_income, null);
			rlyt_norecord = (RelativeLayout) norecord_view
					.findViewById(R.id.rlyt_norecord);
			rlyt_norecord.setBackgroundColor(getResources().getColor(
					R.color.bg_shop_activity_bottom));
			rlyt_norecord.setOnClickListener(mCKListener);
			image_nogoods = (ImageView) norecord_view.findViewById(R.id.image_nogoods);
			image_nogoods.setImageResource(R.drawable.no);
			textNoneData = (TextView) norecord_view
					.findViewById(R.id.textNoneData);
			textNoneData.setText("空无一物，请先选择商品。");
			list_view.getRefreshableView().addHeaderView(norecord_view);
		}
		if (listData.size() == 0) {
			image_nogoods.setVisibility(View.VISIBLE);
			textNoneData.setVisibility(View.VISIBLE);
		}else{ 
			image_nogoods.setVisibility(View.GONE);
			textNoneData.setVisibility(View.GONE);
		
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		Debug.println(".......requestCode.....>"+requestCode+"...resultCode>..."+resultCode);
		// Result codes 4 and 3 both reload the shop and list from page 1.
		if (resultCode == 4) {
			pageIndex = 1;
			GetMiniShopInfo(true);
		}else if(resultCode == 3){
			pageIndex = 1;
			GetMiniShopInfo(true);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first, non-repeated back press finishes the activity; false is returned for every key.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
			finish();
		}
		return false;
	}
	
	/**
	 * Renders rows from the shared product list using the view-holder pattern; row actions go
	 * through mCKListener1.
	 */
	class Adapter extends BaseAdapter {
		private List<ProductInfo> products;
		private LayoutInflater inflater;
		private Context context;
		private AsyncImageLoader asyncImageLoader;

		public Adapter(Context context, List<ProductInfo> productList) {
			inflater = LayoutInflater.from(context);
			products = productList;
			this.context = context;
			asyncImageLoader = new AsyncImageLoader();
		}

		class Holder {
			ImageView imageProduct;
			LinearLayout layoutShopItem;
			TextView tv_product_name;
			TextView tv_promotion_price;
			TextView tv_income;
			ImageView iv_collection_goods;
			ImageView iv_share_goods;
		}

		@Override
		public int getCount() {
			return products.size();
		}

		@Override
		public ProductInfo getItem(int position) {
			return products.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the item id.
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup group) {
			final ProductInfo info = getItem(position);
			MyShopManageActivity.this.product=info;
			Holder holder = null;
			// Recycled rows reuse the Holder stored in the view tag instead of looking the
			// children up again.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_shopmanage_item, null);
				holder = new Holder();
				holder.layoutShopItem = (LinearLayout) convertView.findViewById(R.id.layoutShopItem);
				holder.imageProduct = (ImageView) convertView.findViewById(R.id.imageProduct);
				holder.tv_product_name = (TextView) convertView.findViewById(R.id.tv_product_name);
				holder.tv_promotion_price = (TextView) convertView.findViewById(R.id.tv_promotion_price);
				holder.tv_income = (TextView) convertView.findViewById(R.id.tv_income);
				holder.iv_collection_goods = (ImageView) convertView.findViewById(R.id.iv_collection_goods);
				holder.iv_share_goods = (ImageView) convertView.findViewById(R.id.iv_share_goods);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			String title = info.getProductName();
			String imageUrl = info.getProductPic();
			// Names longer than 24 characters are cut to 24 plus "...", e.g. a 30-character name
			// shows 24 characters and the dots; exactly 24 stays whole.
			if (title.length() > 24) {
				title = title.subSequence(0, 24) + "...";
			}
			holder.tv_product_name.setText(title);
			// The image suffix is appended only to a non-empty URL, so an empty or null URL is
			// passed to ImageManager unchanged.
			if (!StringUtils.isEmpty(imageUrl)) {
				imageUrl = imageUrl + "_130x130q90.jpg";
			}
			ImageManager.getInstance().show(holder.imageProduct, imageUrl);

			// A promotion price of 0 means no promotion, so the retail price is shown; both use
			// two decimals, e.g. 12.5 becomes "12.50".
			if(info.getPromotionPrice()==0){
				holder.tv_promotion_price.setText("￥"+String.format("%.2f", info.getRetailPrice()));
			}else{
				holder.tv_promotion_price.setText("￥"+String.format("%.2f", info.getPromotionPrice()));
			}
			
			holder.tv_income.setText("￥"+String.format("%.2f", info.getMaxIncome()));
			// The favourite icon reflects the product's current isCollect flag.
			if (info.isCollect()) {
				holder.iv_collection_goods.setBackgroundResource(R.drawable.shopmanage_collection_cancel);
			} else {
				holder.iv_collection_goods.setBackgroundResource(R.drawable.shopmanage_collection_add);
			}

			// Each bind re-tags the views with this row's product, since recycled rows previously
			// carried another one; mCKListener1 reads the product back from the tag.
			holder.layoutShopItem.setTag(info);
			holder.iv_collection_goods.setTag(info);
			holder.iv_share_goods.setTag(info);

			holder.layoutShopItem.setOnClickListener(mCKListener1);
			holder.iv_collection_goods.setOnClickListener(mCKListener1);
			holder.iv_share_goods.setOnClickListener(mCKListener1);

			return convertView;
		}

		private View.OnClickListener mCKListener1 = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ProductInfo info = (ProductInfo) view.getTag();
				if (info != null) {
					Intent intent = new Intent();
					
						switch (view.getId()) {
						// Opens the product detail as type "2" with product id, agent shop id and
						// the ProductInfo object itself.
						case R.id.layoutShopItem:
							intent.setClass(MyShopManageActivity.this, ProductDetailActivity.class);
							intent.putExtra("type", "2");
							intent.putExtra("id", info.getProductId());
							intent.putExtra("shopId", info.getAgentShopId());
							intent.putExtra("productInfo", info);
							startActivity(intent);
							MyShopManageActivity.this.overridePendingTransition(
									R.anim.slide_in_from_bottom, 0);
							break;
						case R.id.iv_collection_goods:
							// Favourite toggling needs a logged-in customer; without one the tap
							// does nothing.
							if (Constants.cust != null) {
								collectGoods(info, (ImageView) view);
							}
							break;
						case R.id.iv_share_goods:
							final ProductInfo product=info;
							MyShopManageActivity.this.product = product;
							if(product!=null){								
								String title;
								// The share title uses the shop name with the same nickname
								// fallback as the shop share; summary, image and message come from
								// the product.
								if (shop.getShopName().equals("")||shop.getShopName().equals("null")) {
									title = Constants.cust.getUserNick() + "的小店";
								} else {
									title = shop.getShopName();
								}
								U1CityShareData shareData = new U1CityShareData();
								shareData.setTitle(title);
								shareData.setSummary( product.getProductName());
								shareData.setImageurl(product.getProductPic()+"_100x100q90.jpg");
								shareData.setTargeturl("http://www.shop.example/itemDetail?recordId=" +product.getRecordId());
								shareData.setMsgContent("hi，我的小店又有新宝贝啦——"+product.getProductName()+"，快来瞧瞧吧~宝贝链接：");
								handleShare(shareData, true);
							}else{
								if (!NetUtil.isNetworkConnected()) {
									ToastUtil.showNotNetToast();
								}
							}
						
							
							
							break;

						default:
							break;
						}
					
				}
			}
		};

		/**
		 * Sends the product's current isCollect state, flips it only when the server reports
		 * success, then sets the icon from the new state, e.g. true is sent, becomes false, and
		 * the "add" icon is shown.
		 */
		private void collectGoods(final ProductInfo product, final ImageView img) {
			CustomerInfo coustomer = Constants.cust;
			TalsaNixApi.getInstance(MyShopManageActivity.this).commitCollectInfo(
					coustomer.getUserId() + "",
					product.getProductId() + "", product.isCollect(), 0,
					new HttpCallBack(MyShopManageActivity.this) {
						@Override
						public void onSuccess(JSONObject json) {
							Debug.println("....collectGoods.......>"+json.toString());
							BaseAnalysis analysis = new BaseAnalysis(json);
							if (analysis.success()) {
								if (product.isCollect()) {
									product.setCollect(false);
									ToastUtil.showToast("取消收藏成功");
								} else {
									product.setCollect(true);
									ToastUtil.showToast("收藏成功");
								}
								if (product.isCollect()) {
									img.setBackgroundResource(R.drawable.shopmanage_collection_cancel);
								} else {
									img.setBackgroundResource(R.drawable.shopmanage_collection_add);
								}
							} else {
								// On a reported failure the server's message is shown and the flag
								// and icon stay unchanged.
								ToastUtil.showToast(analysis.msg());
							}
						}

						@Override
						public void onFailure(VolleyError error) {
							// A network failure also leaves the flag and icon unchanged.
							ToastUtil.showToast("操作失败");
						}
					});

		}

	}
	@Override
	public void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause so analytics sessions match the activity's visible
		// period.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
