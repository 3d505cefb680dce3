package app.talsanix;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.android.u1city.shop.fragment.BaiKeFragment;
import com.android.u1city.shop.fragment.BrandTabFragment;
import com.android.u1city.shop.fragment.FindFragment;
import com.android.u1city.shop.fragment.MeFragment;

/**
 * 主界面：分享、品牌、发现、我的四个标签
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
	private RadioGroup tab_rg_menu;
	private View iv_baike_update_count;
	private int updateCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_main, 0);
	}

	@Override
	public void initView() {
		tab_rg_menu = (RadioGroup) findViewById(R.id.tab_rg_menu);
		iv_baike_update_count = findViewById(R.id.iv_baike_update_count);
		tab_rg_menu.setOnCheckedChangeListener(this);
		viewHandler(R.id.tab_share);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		showTab(checkedId);
	}

	/**
	 * 切换到指定标签
	 */
	public void viewHandler(int radioId) {
		if (tab_rg_menu.getCheckedRadioButtonId() == radioId) {
			showTab(radioId);
		} else {
			tab_rg_menu.check(radioId);
		}
	}

	private void showTab(int radioId) {
		Fragment fragment = getTabFragment(radioId);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment current = getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
		if (fragment != null) {
			ft.replace(R.id.realtabcontent, fragment);
		} else if (current != null) {
			ft.remove(current);
		}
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

	public int getUpdateCount() {
		return updateCount;
	}

	public void setUpdateCount(int updateCount) {
		this.updateCount = updateCount;
		iv_baike_update_count.setVisibility(updateCount > 0 ? View.VISIBLE : View.GONE);
	}
}
