/*
 * Shows one branch store, passed in as the BrandShopInfo extra, above a paged list of that store's
 * sales. initView reads the store and builds the list header, including a picture pager and its
 * page dots. initData fills in the header texts, binds the adapters and loads the first page.
 * setListener wires pull-to-refresh, load-on-scroll and dot highlighting, with pageIndex, pageSize
 * and the server's total deciding when paging stops. While the activity is started, a background
 * scheduler advances currentItem every five seconds and posts to a main-thread Handler that moves
 * the pager.
 */
package app.talsanix;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.talsanix.model.BrandShopInfo;
import app.talsanix.model.SaleInfo;

import com.android.u1city.shop.adapter.SaleAdapter;
import com.android.u1city.shop.api.TalsaNixApi;
import com.android.u1city.shop.callback.HttpCallBack;
import com.android.u1city.shop.image.ImageManager;
import com.android.u1city.shop.jsonanalyis.SaleAnalysis;
import com.android.volley.VolleyError;
import com.android.yyc.util.NetUtil;
import com.android.yyc.util.ToastUtil;
import com.android.yyc.view.PullToRefreshBase;
import com.android.yyc.view.PullToRefreshBase.OnLastItemVisibleListener;
import com.android.yyc.view.PullToRefreshBase.OnRefreshListener;
import com.android.yyc.view.PullToRefreshListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 分店详情
 */
public class BrandShopActivity extends BaseActivity{
	/**
	 * Items per request; together with pageIndex it also decides whether more sales remain on the
	 * server.
	 */
	private static final int pageSize = 20;
	
	//标题
	private TextView title;
	
	//店铺地址
	private TextView tv_shop_addr;
			
	//距离
	private TextView tv_shop_distance;
	
	/**
	 * Hidden as soon as the header is built, so only the distance value itself shows.
	 */
	private TextView tv_shop_distance_tag;
	
	//联系方式
	private TextView tv_shop_phone;
	
	//商铺内活动
	private LinearLayout llyt_sales;
	
	//ListView
	private PullToRefreshListView list_view;
	
	/**
	 * 1-based page last requested: reset to 1 on pull-down, raised on scroll-to-end, and stepped
	 * back when a load-more request fails.
	 */
	private int pageIndex = 1;
	/**
	 * Server-reported count of all the store's sales; it stays 0 until the first successful
	 * response and gates both paging and the sales section.
	 */
	private int total = 0;
	
	private SaleAdapter saleAdapter;
	
	/**
	 * Backing list shared with saleAdapter; it is only changed in place with clear, addAll and
	 * add, so the adapter always sees the same list object.
	 */
	private List<SaleInfo> listData = Collections.synchronizedList(new ArrayList<SaleInfo>());
	
	private ViewPager mViewPager;
	private ArrayList<ImageView> images;
	private ArrayList<View> dots;
	/**
	 * Page the auto-advance task moves to next; written on the scheduler thread and by
	 * onPageSelected on the main thread.
	 */
	private int currentItem;
	/**
	 * Page whose dot is focused, so the next selection can reset it to the normal look.
	 */
	private int oldPosition = 0;

	private BrandShopInfo info = null;
	
	//图片（翻牌页）
	private List<String> imageIds;
	/**
	 * Created in onStart and shut down in onStop, so auto-advance runs only between those two
	 * calls.
	 */
	private ScheduledExecutorService scheduledExecutorService;
	private ViewPagerAdapter adapter;
	
	/**
	 * Set when the no-more-data footer is added, so the footer is attached at most once.
	 */
	public boolean isAddFootView = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_list, R.layout.title_share_order);
	}
	
	@Override
	public void initView() {
		// Precondition: the BrandShopInfo extra must be present, since every later step reads info
		// directly.
		info = (BrandShopInfo)getIntent().getSerializableExtra("BrandShopInfo");
		// May be null or empty; addHeaderView then builds no pager pages.
		imageIds = info.getPics();
		
		title = (TextView)findViewById(R.id.tv_title);
		title.setText("分店详情");
		
		ImageView iv_back = (ImageView)findViewById(R.id.iv_back);
		iv_back.setOnClickListener(mCKListener);
		
		// Must be found before addHeaderView, which attaches the header to this list's inner
		// ListView.
		list_view = (PullToRefreshListView) findViewById(R.id.list_view);
		
		addHeaderView();
	}
	
	private void addHeaderView() {
		View headView = LayoutInflater.from(this).inflate(R.layout.list_brand_shop_top, null);
		tv_shop_addr = (TextView) headView.findViewById(R.id.tv_shop_addr);
		tv_shop_distance = (TextView) headView.findViewById(R.id.tv_shop_distance);
		tv_shop_distance_tag = (TextView) headView.findViewById(R.id.tv_shop_distance_tag);
		tv_shop_phone = (TextView) headView.findViewById(R.id.tv_shop_phone);
		tv_shop_distance_tag.setVisibility(View.GONE);
		
		llyt_sales = (LinearLayout) headView.findViewById(R.id.llyt_sales);
		
		headView.findViewById(R.id.rlyt_addr).setOnClickListener(mCKListener);
		headView.findViewById(R.id.rlyt_phone).setOnClickListener(mCKListener);
		
		images = new ArrayList<ImageView>();
		// With no pictures, images stays empty and dots stays null, so the pager has zero pages.
		if(imageIds != null && imageIds.size() >0) {
			for(int i=0;i<imageIds.size();i++){
				ImageView imageView = new ImageView(this);
				ImageManager.getInstance().show(imageView, imageIds.get(i));
				images.add(imageView);
			}
			
			dots = new ArrayList<View>();
			int picSize = imageIds.size();
			// Dots are capped at five; with 7 pictures, pages 0 to 4 get dots and pages 5 and 6
			// show none.
			if(picSize > 5) {
				picSize = 5;
			}
			// Each pass reveals the predefined dot for index i and appends it, so dots.get(i)
			// lines up with pager page i.
			for (int i = 0; i < picSize; i++) {
				if(i == 0) {
					View dot0 = headView.findViewById(R.id.v_dot0);
					dot0.setVisibility(View.VISIBLE);
					dots.add(dot0);
				}else if(i == 1) {
					View dot1 = headView.findViewById(R.id.v_dot1);
					dot1.setVisibility(View.VISIBLE);
					dots.add(dot1);
				}else if(i == 2) {
					View dot2 = headView.findViewById(R.id.v_dot2);
					dot2.setVisibility(View.VISIBLE);
					dots.add(dot2);
				}else if(i == 3) {
					View dot3 = headView.findViewById(R.id.v_dot3);
					dot3.setVisibility(View.VISIBLE);
					dots.add(dot3);
				}else if(i == 4) {
					View dot4 = headView.findViewById(R.id.v_dot4);
					dot4.setVisibility(View.VISIBLE);
					dots.add(dot4);
				}else if(i == 5) {
					View dot5 = headView.findViewById(R.id.v_dot5);
					dot5.setVisibility(View.VISIBLE);
					dots.add(dot5);
				}
			}
		}
		
		// The header is added here, before initData calls setAdapter, which older ListView
		// versions require.
		list_view.getRefreshableView().addHeaderView(headView);
	}

	@Override
	public void initData() {
		mViewPager = (ViewPager) findViewById(R.id.vp);
		// Serves the ImageViews built in addHeaderView as the pager's pages.
		adapter = new ViewPagerAdapter();
		mViewPager.setAdapter(adapter);
				
		String addr = info.getshopAddr();
		tv_shop_addr.setText(addr);
		double km = info.getDistance()/1000;
		// The pattern prints at least one integer digit and exactly two decimals, so 0.5 is shown
		// as 0.50km.
		DecimalFormat fnum = new DecimalFormat("##0.00");    
		String dd = fnum.format(km);  
		tv_shop_distance.setText(dd+"km");
		tv_shop_phone.setText(info.getTel());
		
		saleAdapter = new SaleAdapter(this, listData);
		list_view.setAdapter(saleAdapter);
		
		// Only the first page is fetched here; without a network the list stays empty until a
		// pull-down refresh.
		if (NetUtil.isNetworkConnected()) {
			GetStoreSaleInfoList(true);
		}else {
			ToastUtil.showNotNetToast();
		}
	}
	
	/**
	 * Fetches page pageIndex, which the caller sets beforehand. isDropDown true replaces the shown
	 * sales with this page, and false appends it.
	 */
	public void GetStoreSaleInfoList(final boolean isDropDown) {
		TalsaNixApi.getInstance(BrandShopActivity.this).GetStoreSaleInfoList(info.getStoreId()+"", 
				pageIndex, pageSize,new HttpCallBack(BrandShopActivity.this) {
					@Override
					public void onSuccess(JSONObject response) {
						SaleAnalysis analsysis = new SaleAnalysis(response);
						if (analsysis.success()) {
							total = analsysis.getTotalCount();
							
							// The list is cleared only once the response arrives, so old sales
							// stay visible while a refresh runs.
							if(isDropDown) {
								listData.clear();
							}
							
							listData.addAll(analsysis.getDatas());
												
							saleAdapter.notifyDataSetChanged();
							
							//处理商铺内活动
							if(total > 0) {
								llyt_sales.setVisibility(View.VISIBLE);
							}else {
								llyt_sales.setVisibility(View.GONE);
							}
						}
						// Stops the refresh indicator whether or not the response reported
						// success.
						list_view.onRefreshComplete();
					}
	
					@Override
					public void onFailure(VolleyError error) {
						// A failed load-more undoes the increment made in onLastItemVisible, so
						// the same page is requested next time; a failed refresh leaves pageIndex
						// at 1.
						if (!isDropDown && pageIndex > 1) {
							pageIndex--;
						}
						list_view.onRefreshComplete();
					}
				});
	}

	@Override
	public void setListener() {
		list_view.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						BrandShopActivity.this,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				pageIndex = 1;
				GetStoreSaleInfoList(true);
			}
		});
		list_view.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// Example with total 45: after page 1, 20<45 loads page 2; after page 2, 40<45
				// loads page 3; after page 3, 60≥45 stops and adds the footer because total
				// exceeds one page.
				if(total > 0){
					if((pageIndex) * pageSize < total) {
						pageIndex = pageIndex + 1;
						GetStoreSaleInfoList(false);
					}else {
						if(!isAddFootView && total > pageSize){
							initBottomView();
						}
					}
				}
			}
		});
		
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Pages past the fifth have no dot, so both indexes are bounds-checked before use.
				if (oldPosition < dots.size()) {
					dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
				}
				if (position < dots.size()) {
					dots.get(position).setBackgroundResource(R.drawable.dot_focused);
				}
				oldPosition = position;				
				currentItem = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

			@Override
			public void onPageScrollStateChanged(int state) {}
		});
	}
	
	private void initBottomView() {
		isAddFootView = true;
		View bottomView = LayoutInflater.from(this).inflate(R.layout.list_nodata, null);
		
		list_view.getRefreshableView().addFooterView(bottomView);
	}
	
	//点击事件
	private OnClickListener mCKListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rlyt_addr:

				// The map screen receives the same BrandShopInfo object as its extra.
				Intent intent = new Intent(BrandShopActivity.this, BrandShopMapActivity.class);
				intent.putExtra("BrandShopInfo", info);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
				
			case R.id.rlyt_phone:
				// ACTION_CALL dials the store's number directly and needs the CALL_PHONE
				// permission.
				Intent call = new Intent("android.intent.action.CALL",
						Uri.parse("tel:" + info.getTel()));
				startActivity(call);
				break;

			case R.id.iv_back:
				Intent intent_back = new Intent();
				setResult(0, intent_back);
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				break;
			}
		}
	};
	
	//换页线程
	private class ViewPagerTask implements Runnable{
		@Override
		public void run() {
			// Runs on the scheduler thread and wraps after the last picture; with 3 pictures it
			// goes 0, 1, 2, 0. The pager itself is only moved by the handler.
			currentItem = (currentItem+1)%imageIds.size();
			handler.obtainMessage().sendToTarget();			
		}
	}
	
	/**
	 * Created with the activity on the main thread, so handleMessage, and with it setCurrentItem,
	 * runs on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mViewPager.setCurrentItem(currentItem);
		};
	};
	
	//适配器
	private class ViewPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page's key object is the ImageView itself, as returned by instantiateItem.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(images.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// Adds the ready-made ImageView for this position; destroyItem removes the same view
			// again.
			container.addView(images.get(position));
			return images.get(position);
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// A new executor is built on every start because a shut-down executor cannot accept tasks;
		// the first advance comes 5 s after start, then 5 s after each run ends.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleWithFixedDelay(new ViewPagerTask(), 5, 5, TimeUnit.SECONDS);
	}

	@Override
	protected void onStop() {
		super.onStop();
		scheduledExecutorService.shutdown();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the activity with the same slide-out animation as the back icon.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		return false;
	}
}
