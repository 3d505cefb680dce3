/*
 * Chooses the start path. A stored customer with a shop id, a non-zero user id and a business id
 * goes straight to MainActivity. Otherwise a tap starts TBaoAuthUtil authorization, and on success
 * LoginActivity opens with isAddCode "0".
 */
package app.talsanix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.talsanix.model.CustomerInfo;
import app.talsanix.unit.Constants;

import com.android.yyc.util.StringUtils;
import com.android.yyc.util.TBaoAuthUtil;

/**
 * 启动页：已登录品牌微店则进入主界面，否则淘宝授权后输入品牌微店码
 */
public class WelcomeTopActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_welcometop, 0);
	}

	@Override
	public void initView() {
		CustomerInfo cust = Constants.cust;
		if (cust != null && !StringUtils.isEmpty(cust.getShopId())
				&& cust.getUserId() != 0
				&& !StringUtils.isEmpty(cust.getBusinessId())) {
			startActivity(new Intent(this, MainActivity.class), true);
			// Returning skips wiring the tap, since this screen is being left.
			return;
		}
		findViewById(R.id.imgTopLogin).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		TBaoAuthUtil.tBaoAuth2H5(this, null, false, new TBaoAuthUtil.TAuthCallBack() {

			@Override
			public void onSucess() {
				Intent intent = new Intent(WelcomeTopActivity.this, LoginActivity.class);
				intent.putExtra("isAddCode", "0");
				startActivity(intent, true);
			}

			// A failed authorization leaves the user here to try again.
			@Override
			public void onFailure() {
			}
		});
	}
}
