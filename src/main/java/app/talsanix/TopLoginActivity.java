/*
 * Runs TBaoAuthUtil authorization on a tap and reports the outcome as a boolean login_state extra
 * with TOP_LOGIN_RESULT; on success it can also open MainActivity.
 */
package app.talsanix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.yyc.util.TBaoAuthUtil;

/**
 * 游客淘宝授权登录，结果以 login_state 返回
 */
public class TopLoginActivity extends BaseActivity implements View.OnClickListener {
	private boolean startMainActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_toplogin, 0);
	}

	@Override
	public void initView() {
		// A missing extra counts as true, so callers that want to stay in their own flow must pass
		// false.
		startMainActivity = getIntent().getBooleanExtra("startMainActivity", true);
		findViewById(R.id.imgTopLogin).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		TBaoAuthUtil.tBaoAuth2H5(this, null, false, new TBaoAuthUtil.TAuthCallBack() {

			@Override
			public void onSucess() {
				// The result is set before finish so that the caller receives it.
				setLoginResult(true);
				if (startMainActivity) {
					startActivity(new Intent(TopLoginActivity.this, MainActivity.class));
				}
				finish();
			}

			@Override
			public void onFailure() {
				setLoginResult(false);
				finish();
			}
		});
	}

	private void setLoginResult(boolean loginState) {
		Intent data = new Intent();
		data.putExtra("login_state", loginState);
		setResult(TOP_LOGIN_RESULT, data);
	}
}
