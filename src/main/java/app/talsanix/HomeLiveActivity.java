/*
 * Hosts the home screen's household-goods section: a ViewPager of two fragment tabs (category and
 * recommended goods) tied to a custom tab strip, plus a cart button with a count badge. initView
 * finds the views. initData builds the tab list, the adapter and the page listener, and asks the
 * server for the cart count when the user is logged in. The activity receives page-change events
 * and passes them on to both the tab strip and the adapter.
 */
package app.talsanix;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import app.talsanix.model.FragmentTabItem;
import app.talsanix.unit.Constants;

import com.android.u1city.shop.adapter.HomeLiveTabAdapter;
import com.android.u1city.shop.api.TalsaNixApi;
import com.android.u1city.shop.callback.HttpCallBack;
import com.android.u1city.shop.fragment.CatalogFragment;
import com.android.u1city.shop.fragment.HotGoodsFragment;
import com.android.u1city.shop.jsonanalyis.BaseAnalysis;
import com.android.u1city.shop.view.PagerNoSlidingCustomerTabStrip;
import com.android.volley.VolleyError;
import com.android.yyc.util.Debug;
import com.android.yyc.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

//首页 "居家日用"
public class HomeLiveActivity extends BaseActivity implements ViewPager.OnPageChangeListener{
	
	private PagerNoSlidingCustomerTabStrip tabs;
	private ViewPager view_pager;
	protected TextView btn_shopcart_infitercatalog;
	public static final int LIVE_HOT_GOODS = 0;
	/**
	 * These are tab ids given to FragmentTabItem, not page positions: the catalog tab is added
	 * first and so sits at position 0.
	 */
	public static final int LIVE_CATALOG  = 2;
	public static final int LIVE_STORE = 3 ;
	List<FragmentTabItem> items = new ArrayList<FragmentTabItem>();
	private HomeLiveTabAdapter tabAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_family_life, R.layout.title_shopping_car);
	}
	
	@Override
	public void initView() {
		super.initView();
		((TextView) findViewById(R.id.tv_title)).setText("居家日用");
		view_pager = (ViewPager) findViewById(R.id.view_pager);
		tabs = (PagerNoSlidingCustomerTabStrip) findViewById(R.id.tabs);
		findViewById(R.id.tv_back).setOnClickListener(mCKListener);
		findViewById(R.id.iv_shopping_car).setOnClickListener(mCKListener);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void shoppingCarCount(){
		// The user id is sent as a string; initData calls this only when loginState() is true.
		TalsaNixApi.getInstance(this).getShoppingcartCount(Constants.cust.getUserId()+"", new HttpCallBack(this) {
			@Override
			public void onSuccess(JSONObject response) {
				BaseAnalysis json = new BaseAnalysis(response);
				if (json.success()) {
					Debug.e(response.toString());
					TextView tv_shopping_car_count = (TextView) HomeLiveActivity.this.findViewById(R.id.tv_shopping_car_count);
					// The badge shows only after a successful reply; on failure or an unsuccessful
					// result it keeps its layout visibility.
					tv_shopping_car_count.setVisibility(View.VISIBLE);
					tv_shopping_car_count.setText(json.getValueByResult("cartItemNum"));
				}
			}
			
			@Override
			public void onFailure(VolleyError arg0) {
				
			}
		});
	}

	@Override
	public void initData() {
		super.initData();
		items.add(new FragmentTabItem(LIVE_CATALOG,  "分类", R.drawable.ic_baike_drawer_clothes, "分类", CatalogFragment.class));
		items.add(new FragmentTabItem(LIVE_HOT_GOODS, "推荐商品",0, "", HotGoodsFragment.class));
		// Reuses an existing adapter by giving it the list; a new adapter also gets the ViewPager.
		if (tabAdapter == null) {
			tabAdapter = new HomeLiveTabAdapter(getSupportFragmentManager(), items, this,view_pager);
		} else {
			tabAdapter.setData(items);
		}
		view_pager.setAdapter(tabAdapter);
		// The activity is the page listener and forwards each event, so the strip and the adapter
		// both follow swipes.
		view_pager.setOnPageChangeListener(this);
		tabs.setViewPager(view_pager);
		tabs.setAllCaps(true);
		if (loginState()) {
			shoppingCarCount();
		}
	}
	
	@Override
	public void setListener() {
		super.setListener();
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		tabs.onPageScrolled(position, positionOffset, positionOffsetPixels);
		tabAdapter.onPageScrolled(position);
	}

	@Override
	public void onPageSelected(int position) {
		Debug.println(".tabs....onPageSelected.........>" +position);
		tabs.onPageSelected(position);
		tabAdapter.onPageSelected(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Scroll state changes go only to the tab strip, while the adapter gets scroll and
		// selection events.
		tabs.onPageScrollStateChanged(state);
	}
	
	private View.OnClickListener mCKListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_back:
				finish(true);
				break;
			case R.id.iv_share:
				UIHelper.startShoppingCartActivity(HomeLiveActivity.this);
				break;
			// The cart icon opens ShoppingCartActivity, and back closes this screen.
			case R.id.iv_shopping_car:
				startActivity(new Intent(HomeLiveActivity.this, ShoppingCartActivity.class), false);
				break;

			default:
				break;
			}
		}
	};

}
