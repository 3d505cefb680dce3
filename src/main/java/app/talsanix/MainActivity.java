/*
 * Hosts the main screen's four tabs in a RadioGroup and swaps a fresh fragment into realtabcontent
 * whenever a tab is selected. On start it shows the share tab, then makes two server requests
 * whose answers toggle badge dots: the share badge follows an update count and the find badge
 * follows the remaining game chances. A broadcast receiver, registered in initView and
 * unregistered in onDestroy, opens the welcome screen and closes this activity when the exit
 * notification arrives.
 */
package app.talsanix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import app.talsanix.unit.Constants;

import com.android.u1city.shop.api.TalsaNixApi;
import com.android.u1city.shop.callback.HttpCallBack;
import com.android.u1city.shop.fragment.BaiKeFragment;
import com.android.u1city.shop.fragment.BrandTabFragment;
import com.android.u1city.shop.fragment.FindFragment;
import com.android.u1city.shop.fragment.MeFragment;
import com.android.u1city.shop.jsonanalyis.GameAnalysis;
import com.android.u1city.shop.jsonanalyis.MainMessageAnalysis;
import com.android.volley.VolleyError;
import com.android.yyc.util.SystemUtil;

import org.json.JSONObject;

/**
 * 主界面：分享、品牌、发现、我的四个标签
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
	private RadioGroup tab_rg_menu;
	private View iv_baike_update_count;
	private View iv_find_update_count;
	/**
	 * Last update count from the server; it stays 0 until getMainMessageInfo succeeds and calls
	 * setUpdateCount.
	 */
	private int updateCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_main, 0);
	}

	@Override
	public void initView() {
		tab_rg_menu = (RadioGroup) findViewById(R.id.tab_rg_menu);
		iv_baike_update_count = findViewById(R.id.iv_baike_update_count);
		iv_find_update_count = findViewById(R.id.iv_find_update_count);
		// The listener is set before viewHandler so that check() fires onCheckedChanged and loads
		// the first tab.
		tab_rg_menu.setOnCheckedChangeListener(this);
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(exitReceiver, new IntentFilter("com.android.u1city.shop.exit.notification"));
		viewHandler(R.id.tab_share);
		getMainMessageInfo();
		getGameChance();
	}

	/**
	 * 发现标签的角标：还有碰手气的机会时显示
	 */
	private void getGameChance() {
		// Guests skip the request, so the find badge keeps its layout visibility.
		if (!loginState()) {
			return;
		}
		TalsaNixApi.getInstance(this).GetActivtyGameList(Constants.cust.getUserId() + "", 1, 1, new HttpCallBack(this) {

			@Override
			public void onSuccess(JSONObject response) {
				GameAnalysis analysis = new GameAnalysis(response);
				// A failed analysis or a network error leaves the badge as it was.
				if (analysis.success()) {
					iv_find_update_count.setVisibility(analysis.GetChanceNum() > 0 ? View.VISIBLE : View.GONE);
				}
			}

			@Override
			public void onFailure(VolleyError error) {
			}
		});
	}

	/**
	 * 分享标签的新文章数
	 */
	private void getMainMessageInfo() {
		// A guest sends userId 0 and an empty businessId, so the request is still made without a
		// login.
		int userId = loginState() ? Constants.cust.getUserId() : 0;
		String businessId = userId != 0 ? Constants.cust.getBusinessId() : "";
		String version = "";
		// If the version lookup throws, the request still goes out with an empty version.
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		TalsaNixApi.getInstance(this).getMainMessageInfo(userId, businessId, version, SystemUtil.getUUID(this),
				new HttpCallBack(this) {

					@Override
					public void onSuccess(JSONObject response) {
						MainMessageAnalysis analysis = new MainMessageAnalysis(response);
						if (analysis.success()) {
							setUpdateCount(analysis.getUpdateCount());
						}
					}

					@Override
					public void onFailure(VolleyError error) {
					}
				});
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Opening the find tab clears its badge, whatever the chance count.
		if (checkedId == R.id.tab_find) {
			iv_find_update_count.setVisibility(View.GONE);
		}
		showTab(checkedId);
	}

	/**
	 * 切换到指定标签
	 */
	public void viewHandler(int radioId) {
		// check() on the button that is already checked fires no change event, so that case calls
		// showTab directly.
		if (tab_rg_menu.getCheckedRadioButtonId() == radioId) {
			showTab(radioId);
		} else {
			tab_rg_menu.check(radioId);
		}
	}

	/**
	 * Each call builds a new fragment, so a tab's state is not kept across switches; an id with no
	 * fragment removes the current one and leaves the container empty.
	 */
	private void showTab(int radioId) {
		Fragment fragment = getTabFragment(radioId);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment current = getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
		if (fragment != null) {
			ft.replace(R.id.realtabcontent, fragment);
		} else if (current != null) {
			ft.remove(current);
		}
		// Allowing state loss stops a switch made after onSaveInstanceState from throwing; such a
		// transaction can be lost if the activity is later restored.
		ft.commitAllowingStateLoss();
	}

	private Fragment getTabFragment(int radioId) {
		switch (radioId) {
		case R.id.tab_share:
			return new BaiKeFragment();
		case R.id.tab_brand:
			return new BrandTabFragment();
		case R.id.tab_find:
			return new FindFragment();
		case R.id.tab_me:
			return new MeFragment();
		default:
			return null;
		}
	}

	/**
	 * 退出登录（AboutActivity 发出）：回到欢迎页
	 */
	private BroadcastReceiver exitReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// CLEAR_TOP closes any activities above an existing welcome screen in the task before
			// this one finishes.
			startActivity(new Intent(MainActivity.this, WelcomeTopActivity.class)
					.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			finish();
		}
	};

	@Override
	protected void onDestroy() {
		unregisterReceiver(exitReceiver);
		super.onDestroy();
	}

	public int getUpdateCount() {
		return updateCount;
	}

	/**
	 * Example: 3 shows the share badge, while 0 or a negative count hides it.
	 */
	public void setUpdateCount(int updateCount) {
		this.updateCount = updateCount;
		iv_baike_update_count.setVisibility(updateCount > 0 ? View.VISIBLE : View.GONE);
	}
}
