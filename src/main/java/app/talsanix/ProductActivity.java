/*
 * Hosts two tabs in a ViewPager, IsSelectFragment at index 0 and NotSelectFragment at index 1,
 * with two TextView headers, and relays callbacks between the fragments. A header click moves the
 * pager, and each page change recolors the headers and hides the soft keyboard. onAttachFragment
 * stores the attached fragments alternately as mbtnListener and mRefishListener. IsRerrefishTotal
 * forwards to mbtnListener.NotRerrefishData, and NotRerrefishTotal asks isSelectFragment to
 * refresh. If no customer is stored, onCreate opens the login screen and finishes.
 */
package app.talsanix;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;

import app.talsanix.model.ApiResult;
import app.talsanix.model.ProductCategory;
import app.talsanix.unit.AESHelper;
import app.talsanix.unit.Constants;
import app.talsanix.unit.IBtnCallListener;
import app.talsanix.unit.IRefishListener;
import app.talsanix.unit.UshopPost;

import com.android.yyc.frg.EditTextFrg;
import com.android.yyc.util.Debug;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 种类activity  Activity  插入商品
 * 
 */

public class ProductActivity extends FragmentActivity  implements IBtnCallListener,IRefishListener,IsSelectFragment.IListener{

	private static final int TAB_COUNT = 2; // Tab标签数 
	private static int lineWidth = 0; // Tab标签宽度
	private static int offset = 0;// 偏移量
	/**
	 * Static counter toggled between 0 and 1 by onAttachFragment to decide which listener slot the
	 * next fragment fills; being static, it carries over between activity instances.
	 */
	private static int INDEX=0;

	private IBtnCallListener mbtnListener;
	private IRefishListener mRefishListener;
	private ViewPager vPager = null;
	private int current_index = 0;	// 当前的页卡编号

	private IsSelectFragment isSelectFragment;	// 已选商品
	private NotSelectFragment notSelectFragment;	// 待选商品

	TextView[] titless;	// 切换标签集合
	private TextView text1,text2;	// 切换控件  

	private List<ProductCategory> lst = null;	// 商品类别 
	private List<Fragment> fragments = new ArrayList<Fragment>();	// 商品分类

	/**
	 * Only the exact string "true" makes the back button open the message list first.
	 */
	private String returnmsg="false";	// 返回时是否打开消息列表（true：打开）

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The custom title feature must be requested before setContentView, and its layout set
		// after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.tab_product);


		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_item);
		
		Intent intent=getIntent();
	
		if(intent.getStringExtra("returnmsg")!=null){
			returnmsg=intent.getStringExtra("returnmsg");
		}
		
		ImageButton btnBack=(ImageButton) findViewById(R.id.btnback);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(returnmsg.equals("true")){ 
					Intent intent=new Intent();
					intent.setClass(ProductActivity.this, MymessageActivity.class); // 消息列表
					startActivity(intent); 
				} 
				finish();
				overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			}
		});
		
		
		vPager = (ViewPager)findViewById(R.id.vPager);
		text1 = (TextView)findViewById(R.id.notselect);
		text1.setOnClickListener(new MyOnClickListener(0)); 
		text2 = (TextView)findViewById(R.id.isselect);
		text2.setOnClickListener(new MyOnClickListener(1));
		 
		isSelectFragment=new IsSelectFragment();
		notSelectFragment=new NotSelectFragment();
		fragments.add(isSelectFragment);
		fragments.add(notSelectFragment);
		 
		// 为tab标签建立集合
		final TextView[] titles = new TextView[] {
				text1,
				text2,}; 
		titless=titles;

		// getItem returns the two instances built above, so the pager shows these objects and the
		// activity can call them directly.
		vPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public int getCount() {
				return TAB_COUNT; 
			}

			@Override
			public Fragment getItem(int arg0) {
				return fragments.get(arg0); 
			}
		});
		
		// 页卡切换滑动效果 Start
		vPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// Width of one tab step; the animations below move by one times the tab index.
			int one = offset * 1 + lineWidth; // 两个相邻页面的偏移量

			@Override
			public void onPageSelected(int index) { 

				Animation animation = new TranslateAnimation(one * current_index, one * index, 0, 0); 
				animation.setFillAfter(true);
				animation.setDuration(300);
			
				// The tab being left turns grey, with its side-specific background, before the new
				// tab turns red; current_index is updated only afterwards so the next change knows
				// which tab to reset.
				titles[current_index].setTextColor(Color.parseColor("#6C6C6C"));
				
				if(current_index==0){
					titles[current_index].setBackgroundResource(R.drawable.not_right_style);
				}else{
					titles[current_index].setBackgroundResource(R.drawable.not_left_style);
				}
				
				titles[index].setTextColor(Color.parseColor("#e14343"));
				titles[index].setBackgroundResource(R.drawable.select_style);
				
				current_index = index; 
				
				hideKeyBoard( titles[current_index]);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) { 
			}

			@Override
			public void onPageScrollStateChanged(int arg0) { }

		});

		// 判断当前用户是否登录 start
		boolean IsLogin=Constants.GetCustomer(ProductActivity.this);
		// The check runs after the pager is set up; without a stored customer the login screen
		// opens with isAddCode "0" and this activity finishes.
		if (!IsLogin) {
			Intent lIntent = new Intent();
			lIntent.setClass(ProductActivity.this, LoginActivity.class);
			lIntent.putExtra("isAddCode", "0");
			startActivity(lIntent);
			finish(); 
		}  
		// end
	}
	
	
	/**
	 * 隐藏键盘
	 * @param v
	 */
	private void hideKeyBoard(View v){
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		if (imm.isActive() && getCurrentFocus() != null ){
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),0); 
		}
		
	}
	
	// 返回键：输入框打开时先关闭输入框，否则关闭页面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is acted on: an open "actionSheet" dialog is dismissed and the
		// screen stays, otherwise the activity finishes.
		if ((keyCode == KeyEvent.KEYCODE_BACK)  && event.getRepeatCount() == 0) { 
			int backStackCount= getFragmentManager().getBackStackEntryCount();
			Debug.println(".........onKeyDown..................>"+backStackCount);
		 
			Fragment f = getSupportFragmentManager().findFragmentByTag(
					"actionSheet");
			
			if (f!=null){
			EditTextFrg ff=(EditTextFrg) f; 
				
			if (!ff.ismDismissed()){
				ff.dismiss(); 
			}else{
				finish();
			}
			}else{
				finish();
			}
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			 
		}
		 // Returns true for every back key, including repeats, so the default back handling never
		 // runs.
		 return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	
	// 点击tab标签切换内容
	public class MyOnClickListener implements View.OnClickListener {

		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			vPager.setCurrentItem(index);
			hideKeyBoard( v);
		}
	};

	/**
	 * Fetches categories on a plain thread, stores them in lst on code "000", and otherwise posts
	 * what 1 with the server message under "result"; it needs Constants.cust to be set.
	 */
	private void loadCategory() { 
		  new Thread() {
		   public void run() {
		    super.run();
		    try {
		     Message msg = new Message();
		     UshopPost www = new UshopPost("https://manage.shopapi.example/webapi",Constants.cust.getCode(),
		       AESHelper.AESEncrypt(Constants.cust.getCode()),
		       "json");
		     ApiResult re = www.GetProductCategory();
		     if (re.getCode().equals("000")) {
		      msg.what = 0;
		      lst = (List<ProductCategory>) re.getResult(); 
		     } else {
		      msg.what = 1;
		      Bundle data = new Bundle();
		      data.putString("result", re.getMessage());
		      msg.setData(data);
		     } 
		    handler.sendMessage(msg);
		     
		    } catch (Exception e) {
		     e.printStackTrace();
		    }

		   }
		  }.start();
		 }
	 
	/**
	 * Runs on the thread that created the activity, so loadCategory's result arrives there; only
	 * what 1 reads the bundle.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) { 
			case 1:
				 Bundle data = msg.getData();
				break;
			}
		}

	};

	/**
	 * 配合getSupportFragmentManager函数
	 */
	@Override
	public void onAttachFragment(Fragment fragment) { 
		try {
			// The first fragment attached becomes mbtnListener and the next one mRefishListener; a
			// failed cast is swallowed before INDEX changes, so the following fragment is tried
			// for the same slot.
			if(INDEX==0){
			mbtnListener=(IBtnCallListener) fragment;
			INDEX++;
			}else{
			mRefishListener=(IRefishListener) fragment;
			INDEX=0;
			}
		} catch (Exception e) {
		}
		super.onAttachFragment(fragment);
	}
	// mbtnListener(回调已选商品Fragment的方法)
	@Override
	public void NotCategoryChange(int categoryId) {}

	// 重新刷新数据
	@Override
	public void NotRerrefishData() {
	}
	
	// 重新记载主界面标题栏总数量  and 向已选商品增加商品   
	@Override
	public void NotRerrefishTotal(int total) {   
		 // The total is not used; the selected tab simply reloads its own data.
		 if(isSelectFragment!=null) {  
			    // 调用IsSelectFragment 刷新数据   
				isSelectFragment.IsRerrefishData(); 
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
public void IsRerrefishData() {
}




@Override
public void IsRerrefishTotal(int total) {  
	// When the selected tab reports a new total, the unselected tab redraws its list, ignoring
	// total.
	mbtnListener.NotRerrefishData();
}


@Override
public void notDataNotification() {
		// Repeats the header switch from onPageSelected but always targets tab 1, then moves the
		// pager there.
		int one = offset * 1 + lineWidth;
		Animation animation = new TranslateAnimation(
				one * current_index, one * 1, 0, 0); 
		animation.setFillAfter(true);
		animation.setDuration(300); 
		titless[current_index].setTextColor(Color.parseColor("#6C6C6C"));
		
		if(current_index==0){
			titless[current_index].setBackgroundResource(R.drawable.not_right_style);
		}else{ 
			titless[current_index].setBackgroundResource(R.drawable.not_left_style);
		}
		
		titless[1].setTextColor(Color.parseColor("#e14343"));
		titless[1].setBackgroundResource(R.drawable.select_style);
		
		current_index = 1; 
       vPager.setCurrentItem(1);
}
	
}
