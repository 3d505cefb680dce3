/*
 * Collects a feedback text and a phone number and submits them to the server through
 * TalsaNixApi.submitAdvise, together with the device model, the Android release and the app
 * version name. Both fields survive recreation: onSaveInstanceState writes non-blank values under
 * the keys "opinion" and "moblie", and onCreate reads them back. The save button's click listener
 * drives sendData. sendData validates the input and checks connectivity before it makes any
 * request. Umeng session tracking is paired in onResume and onPause.
 */
package app.talsanix;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.talsanix.unit.Constants;

import com.android.u1city.shop.api.TalsaNixApi;
import com.android.u1city.shop.callback.HttpCallBack;
import com.android.u1city.shop.jsonanalyis.BaseAnalysis;
import com.android.volley.VolleyError;
import com.android.yyc.util.NetUtil;
import com.android.yyc.util.StringUtils;
import com.android.yyc.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * 意见反馈
 */

public class OpinionActivity extends BaseActivity {
	private EditText et_opinion_content, et_phone_num;
	private TextView btnSave;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_opinion, R.layout.title_submit_item);
		findViewById(R.id.btnback).setOnClickListener(mCKListener);
		btnSave = (TextView) findViewById(R.id.btnSave);
		btnSave.setOnClickListener(mCKListener);
		((TextView) findViewById(R.id.title_text)).setText("意见反馈");

		et_opinion_content = (EditText) findViewById(R.id.et_opinion_content);
		et_phone_num = (EditText) findViewById(R.id.et_phone_num);

		// Only a recreated activity has a state bundle, and each field is filled only when its
		// saved value is non-empty.
		if (savedInstanceState != null) {
			String opinion = savedInstanceState.getString("opinion");
			String moblie = savedInstanceState.getString("moblie");
			if (!StringUtils.isEmpty(opinion)) {
				et_opinion_content.setText(opinion);
			}
			if (!StringUtils.isEmpty(moblie)) {
				et_phone_num.setText(moblie);
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		String opinionContent = et_opinion_content.getText().toString().trim();
		String phoneNum = et_phone_num.getText().toString().trim();
		// Blank values are left out, so a missing key on restore means the field was empty.
		if (!StringUtils.isBlank(opinionContent)) {
			outState.putString("opinion", opinionContent);
		}
		if (!StringUtils.isBlank(phoneNum)) {
			outState.putString("moblie", phoneNum);
		}
	}

	private void sendData() {
		String opinionContent = et_opinion_content.getText().toString().trim();
		String phoneNum = et_phone_num.getText().toString().trim();
		// Content is checked before the phone number, so when both are empty only the opinion
		// prompt is shown.
		if (StringUtils.isEmpty(opinionContent)) {
			ToastUtil.showToast("请输入您的宝贵意见.");
		} else if (StringUtils.isEmpty(phoneNum)) {
			ToastUtil.showToast("请输入您的电话号码.");
		} else {
			String deviceModel = android.os.Build.MODEL;
			String deviceSysName = "android";
			String deviceSysVersion = android.os.Build.VERSION.RELEASE;
			PackageInfo pinfo = null;
			try {
				// Only versionName is used from this lookup; a lookup failure is logged and pinfo
				// stays null.
				pinfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}

			// Connectivity is checked first so that no request is queued while offline;
			// showNotNetToast covers that case.
			if(NetUtil.isNetworkConnected()){
				
				TalsaNixApi.getInstance(this).submitAdvise(Constants.cust.getUserId(), opinionContent,
						phoneNum, deviceModel, deviceSysName, deviceSysVersion, pinfo.versionName, new HttpCallBack(this) {

							@Override
							public void onSuccess(JSONObject result) {
								BaseAnalysis analysis = new BaseAnalysis(result);
								// BaseAnalysis decides success from the response JSON; in either
								// case only a toast is shown and the screen stays open.
								if (analysis.success()) {
									ToastUtil.showToast("提交成功,我们将尽快处理您提出的宝贵意见.");
								} else {
									ToastUtil.showToast("提交失败");
								}
							}

							@Override
							public void onFailure(VolleyError error) {
								// Connectivity is checked again at failure time to tell a
								// server-side failure from a connection lost during the request.
								if(NetUtil.isNetworkConnected()){
									ToastUtil.showToast("提交失败");
								}else{
									ToastUtil.showToast("请检查网络");
								}
								
							}
						});
			}else{
				ToastUtil.showNotNetToast();
			}

			
		}
	}

	// 事件处理
	private View.OnClickListener mCKListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnback:
				OpinionActivity.this.finish();
				break;
			case R.id.btnSave:
				// A non-clickable button only adds a wait notice, and sendData still runs
				// afterwards.
				if (!btnSave.isClickable()) {
					ToastUtil.showToast("正在提交数据,请稍后重试.");
				}
				sendData();
				break;
			}

		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Umeng needs onResume and onPause paired for each activity to measure page sessions.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
