/*
 * Base screen for the app's activities. Subclasses call the three-argument onCreate with a content
 * layout and an optional custom title layout, and override initView, initData and setListener,
 * which init runs in that order. It also keeps the cached customer in Constants loaded and derives
 * login state from it. It offers startActivity and finish helpers with slide transitions, toggles
 * the title bar's progress bar, and reports resume and pause to MobclickAgent.
 */
package app.talsanix;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;

import app.talsanix.unit.App;
import app.talsanix.unit.Constants;

import com.android.u1city.shop.api.TalsaNixApi;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends FragmentActivity {
	public static final boolean IS_PUBLIC = false;
	public static final int GOODS_RECODE_ID = 1;
	public static final int GOODS_ITEM_ID = 2;
	public static final int GOODS_ONLINE_ACTIVITY_RESULT = 3;
	public static final int SHOP_EDIT_ACTIVITY_RESULT = 4;
	public static final int LOGIN_ACTIVITY_RESULT = 5;
	public static final int PRODUCT_DETAIL_RESULT = 6;
	public static final int TOP_LOGIN_RESULT = 7;
	public static final int MY_COLLECTION_RESULT = 8;
	public static final int SHOP_ACTIVITY_RESULT = 9;
	public static final int BRAND_GROUP_ACTIVITY_RESULT = 10;
	public static final int GAME_H5_RESULT = 11;
	public static final int MY_INFO_RESULT = 12;
	public static final int HOT_GOODS_RESULT=13;
	public static final int SELECT_CITY_RESULT = 14;

	public static final int BRAND_ACTIVITY_RESULT = 2;
	public static final int MAIN_ACTIVITY_START = 0;
	public static final String PRODUCTINFO = "productInfo";
	public static final String TRANSFER_CATALOG = "catalog";
	public static final String GOODS_NEED_SHARE = "share";

	/**
	 * Intent extra key; BaikeActivity reads its FragmentTabItem under it.
	 */
	public static final String TYPE = "type";

	
	/**
	 * Looked up only when a custom title layout is used. Otherwise it stays null and startLoading
	 * and stopLoading do nothing.
	 */
	private ProgressBar pb_loading;
	@SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState, 
    		int layoutResId,int layoutActionBar){
		super.onCreate(savedInstanceState);
		
		// Registers this instance with App as the current activity before any view work.
		App.getContext().setCurrentActivity(this);
		if (Constants.cust==null) {
			Constants.GetCustomer(this);
		}
		// requestWindowFeature must come before setContentView, and setFeatureInt after it. A
		// layoutActionBar of 0 skips the custom title altogether.
		if(layoutActionBar != 0){
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		}
		
		setContentView(layoutResId);
		if(layoutActionBar != 0){
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, layoutActionBar);
			pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
		}
		// init runs last, once the content view exists, so the findViewById calls in initView
		// succeed.
		init();
	}
	
	public void finish(boolean anim) {
		finish();
	}
	
	/**
	 * anim true finishes this activity after launching the new one; the left-slide transition
	 * plays in both cases.
	 */
	public void startActivity(Intent intent, boolean anim) {
		super.startActivity(intent);
		if(anim) {
			finish();
		}
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
	public void startActivityForResult(Intent intent, int requestCode, boolean anim) {
		super.startActivityForResult(intent, requestCode);
		if(anim) {
			finish();
		}
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Reloads the customer if Constants.cust is null when the activity comes back to the
		// foreground.
		if (Constants.cust == null) {
			Constants.GetCustomer(this);
		}
	}

	/**
	 * 获取用户登录状态
	 */
	public boolean loginState() {
		boolean loginState = false;
		if (Constants.cust == null) {
			Constants.GetCustomer(this);
		}

		// Logged in means a customer is cached with a non-empty shopId, a non-empty businessId and
		// a non-zero userId.
		if (Constants.cust != null
				&& !Constants.cust.getShopId().equals("")
				&& Constants.cust.getUserId() != 0
				&& !Constants.cust.getBusinessId().equals("") ) {
			loginState = true;
		}
		return loginState;
	}
	
	public void init() {
		initView();
		initData();
		setListener();
	}
	
	public void startLoading(){
		if(pb_loading!=null&&pb_loading.getVisibility()==View.GONE){
			pb_loading.setVisibility(View.VISIBLE);
		}
	}
	
	public void stopLoading(){
		if(pb_loading!=null&&pb_loading.getVisibility()==View.VISIBLE){
			pb_loading.setVisibility(View.GONE);
		}
	}
	
	public void finishAnimation(){
		finish();
		overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
	}
	
	public void initView() {
	}

	public void initData() {
	}

	public void setListener() {
	}
	
	  @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        // Only the first back press (repeat count 0) finishes with the right-slide transition.
	        // false is returned for every key.
	        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
	        	finishAnimation();
	        }
	        return false;
	  }
	  
	  @Override
	  protected void onStop() {
	  	super.onStop();
	  }

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		TalsaNixApi.getInstance(BaseActivity.this).cancleAll(BaseActivity.this);
	}

}
