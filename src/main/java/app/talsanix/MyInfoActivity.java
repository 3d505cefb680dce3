/*
 * Lets the logged-in user view and edit their profile: name, phone, gender, a
 * province/city/district region and a street address. LoadUser fetches the stored profile and
 * fills the fields. A sheet picker fills the region through onDismiss, and a two-item context menu
 * fills gender. On save, sendData checks the inputs and copies them into the shared cus object,
 * and UpdateAgentInfo posts cus to the server. After a successful post, the activity mirrors the
 * data into Constants.cust and the local database, then finishes with result code 8.
 */
package app.talsanix;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import app.talsanix.model.CustomerInfo;
import app.talsanix.unit.Constants;
import app.talsanix.unit.DBManager;

import com.android.u1city.shop.api.TalsaNixApi;
import com.android.u1city.shop.callback.HttpCallBack;
import com.android.u1city.shop.image.ImageManager;
import com.android.u1city.shop.jsonanalyis.BaseAnalysis;
import com.android.volley.VolleyError;
import com.android.yyc.frg.ActionSheet;
import com.android.yyc.util.Debug;
import com.android.yyc.util.StringUtils;
import com.android.yyc.util.ToastUtil;
import com.android.yyc.view.RoundedImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyInfoActivity extends BaseActivity implements ActionSheet.ActionSheetListener, View.OnClickListener {
	private TextView tv_name;
	private TextView et_address;
	private EditText et_phone;
	private EditText et_name;
	private TextView et_sex;
	private EditText et_detail_address;
	private InputMethodManager inputMethodManager;
	/**
	 * Holds the edits in progress. The region is written by LoadUser or onDismiss, and the name,
	 * gender and mobile by sendData.
	 */
	private CustomerInfo cus = new CustomerInfo();
	boolean isEdit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_myinfo, R.layout.title_submit_item);

	}

	@Override
	public void initView() {
		tv_name = ((TextView) findViewById(R.id.tv_name));
		tv_name.setText(Constants.cust.getUserNick());
		et_address = ((TextView) findViewById(R.id.et_address));
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_name = (EditText) findViewById(R.id.et_name);
		et_sex = ((TextView) findViewById(R.id.et_sex));
		et_detail_address = (EditText) findViewById(R.id.et_detail_address);
		findViewById(R.id.rtlt_address).setOnClickListener(this);
		View rtlt_sex = findViewById(R.id.rtlt_sex);
		rtlt_sex.setOnClickListener(this);
		// The gender row is registered for a context menu, and onClick opens that menu on a plain
		// tap.
		registerForContextMenu(rtlt_sex);
		findViewById(R.id.btnback).setOnClickListener(this);
		findViewById(R.id.btnSave).setOnClickListener(this);
		((TextView) findViewById(R.id.title_text)).setText("我的资料");
		if (Constants.cust != null) {
			RoundedImageView igv_person = (RoundedImageView) findViewById(R.id.igv_person);
			ImageManager.getInstance().show(igv_person, Constants.cust.getLogourl());
		}
	}

	public boolean onContextItemSelected(MenuItem mi) {
		switch (mi.getItemId())// 判断按钮点击事件，并进行相应逻辑操作
		{
			// The ids 1 and 2 match the items added in onCreateContextMenu. Returning true marks
			// any selection as handled.
			case 1:
				et_sex.setText("女");
				break;
			case 2:
				et_sex.setText("男");
				break;
		}
		return true;
	}

	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		menu.add(0, 1, 0, "女");
		menu.add(0, 2, 0, "男");
		// Hides the keyboard before the menu shows. This does nothing until initData has set
		// inputMethodManager.
		hideSoftInput();
		// 基本创建，（组，ID，顺序，标题）
	}

	@Override
	public void initData() {

		// Fetched before LoadUser, so hideSoftInput works from here on.
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		LoadUser();

	}

	public void LoadUser() {
		int userId = 0;
		if (loginState()) {

			userId = Constants.cust.getUserId();
		}
		// A logged-out user is queried with the id "0".
		TalsaNixApi.getInstance(this).GetAgentInfo(userId + "", new HttpCallBack(this) {
			@Override
			public void onSuccess(JSONObject response) {
				BaseAnalysis analysis = new BaseAnalysis(response);
				boolean result = analysis.success();

				try {
					if (result) {
						// The Result field arrives as a string, which is parsed into its own JSON
						// object.
						JSONObject jsonObj = new JSONObject(response.getString("Result"));
						Debug.println("" + jsonObj.toString());
						String address = jsonObj.getString("address");
						if (!StringUtils.isEmpty(address)) {
							((TextView) findViewById(R.id.et_detail_address)).setText(address);
						}
						// A JSON null reads back through getString as the text "null", so that
						// case gets a prompt hint instead of a value.
						if (jsonObj.getString("fullName").equals("null")) {
							et_name.setHint("请输入您的姓名");
						} else {
							et_name.setText(jsonObj.getString("fullName").trim());
						}
						if (jsonObj.getString("phone").equals("null")) {
							et_phone.setHint("请输入手机号码");
						} else {
							et_phone.setText(jsonObj.getString("phone"));
						}
						// Maps the server's gender code case-insensitively, with "Y" or "y" to
						// male and "X" or "x" to female, and anything else to a prompt. sendData
						// turns the choice back into lowercase "y" or "x".
						et_sex.setText(jsonObj.getString("sex").toUpperCase().equals("Y") ? "男"
								: jsonObj.getString("sex").toUpperCase().equals("X") ? "女" : "请选择性别");
						// The region is only shown, and only copied into cus for the next save,
						// when both province and city are real values. A missing district still
						// prints as "null".
						if (!jsonObj.getString("province").equals("null") && !jsonObj.getString("city").equals("null")) {
							et_address.setText(jsonObj.getString("province") + " " + jsonObj.getString("city") + " "
									+ jsonObj.getString("district"));
							cus.setProvice(jsonObj.getString("province"));
							cus.setCity(jsonObj.getString("city"));
							cus.setArea(jsonObj.getString("district"));
						}
						// Shows the incomplete-profile notice when province, fullName or phone is
						// empty. If any key is missing, getString throws, which skips the rest of
						// this block.
						if (StringUtils.isEmpty(jsonObj.getString("province")) || StringUtils.isEmpty(jsonObj.getString("fullName"))
								|| StringUtils.isEmpty(jsonObj.getString("phone"))) {
							findViewById(R.id.tv_info).setVisibility(View.VISIBLE);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(VolleyError error) {

			}

		});

	}

	public void UpdateAgentInfo(CustomerInfo cust) {
		int userId = 0;
		if (loginState()) {

			userId = Constants.cust.getUserId();
		}
		// Name, gender and mobile come from the argument, while the region comes from the field
		// cus and the street address is read straight from the EditText.
		TalsaNixApi.getInstance(this).UpdateAgentInfo(userId + "", cust.getName(), cust.getGender(), cust.getMobile(), cus.getProvice(),
				cus.getCity(), cus.getArea(), et_detail_address.getText().toString().trim(), new HttpCallBack(this) {
					@Override
					public void onSuccess(JSONObject response) {
						BaseAnalysis analysis = new BaseAnalysis(response);
						boolean result = analysis.success();

						// If the server returns no success flag, nothing happens and the screen
						// stays open for another try.
						if (result) {

							(Constants.cust).setMobile(et_phone.getText().toString().trim());
							Constants.cust.setName(cus.getName());
							Constants.cust.setGender(cus.getGender());
							DBManager mgr = new DBManager(MyInfoActivity.this);
							// This UPDATE has no WHERE clause, so it writes the three values into
							// every row of the local CustomerInfo table.
							mgr.getDB().execSQL("update  CustomerInfo set name=?,mobile=?,gender=?",
									new Object[] { Constants.cust.getName(), Constants.cust.getMobile(), Constants.cust.getGender() });
							isEdit = true;
							ToastUtil.showToast("保存成功!");
							Intent data = new Intent();
							data.putExtra("collect_edit", isEdit);
							// Result code 8 with collect_edit set to true tells the caller the
							// profile changed.
							setResult(8, data);

							finish();
							overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
						}
					}

					@Override
					public void onFailure(VolleyError error) {
						// On a network failure the screen still closes with code 8, carrying
						// whatever isEdit holds.
						Intent data = new Intent();
						data.putExtra("collect_edit", isEdit);
						setResult(8, data);

						finish();
						overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

					}

				});

	}

	@Override
	public void setListener() {

	}

	@Override
	public void onDismiss(ActionSheet actionSheet, int type, String address, List<String> data, boolean cancel) {
		if (!cancel) {
			// Type 2 is the region choice requested in onClick.
			if (type == 2) {
				// Province, city and district are stored only when at least three parts come back.
				// For example, ["A","B","C"] sets all three, while a list of two leaves cus as it
				// was. The address text is updated in either case.
				if (data.size() > 2) {
					cus.setProvice(data.get(0));
					cus.setCity(data.get(1));
					cus.setArea(data.get(2));
				}
				et_address.setText(address);
			}
		}
	}

	@Override
	public void scrollIng(ActionSheet actionSheet, String address) {
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.btnback:
				// Code 12 tells the caller the screen was left without saving.
				setResult(12);
				finish(true);
				break;
			case R.id.btnSave:// 保存
			{
				MobclickAgent.onEvent(this, "myinfoedit");
				sendData();
			}
				break;
			case R.id.rtlt_sex:
			{
				// showContextMenu 设置的是长按，手动设置为直接显示
				v.showContextMenu();
			}
				break;
			case R.id.rtlt_address:
			{
				hideSoftInput();
				// Opens the sheet in choice type 2, and onDismiss handles the result.
				ActionSheet.createBuilder(this, getSupportFragmentManager()).setCancelableOnTouchOutside(true).setChoiceType(2)
						.setListener(MyInfoActivity.this).show();
			}
				break;
			default:
				break;
		}
	}

	private void hideSoftInput() {
		if (inputMethodManager != null) {
			View v = getCurrentFocus();
			if (v != null)
				inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	private void sendData() {
		String name = et_name.getText().toString().trim();
		// The name is checked first, then the mobile, and only the first empty one is reported.
		if (name.equals("")) {
			ToastUtil.showToast("请输入姓名！");
		} else {
			String mobile = et_phone.getText().toString().trim();
			if (mobile.equals("")) {
				ToastUtil.showToast("请输入手机！");
			} else {
				String sexText = et_sex.getText().toString().trim();
				// Turns the displayed gender back into the server code. The prompt text, or any
				// other value, becomes an empty string.
				String sex = sexText.equals("男") ? "y" : sexText.equals("女") ? "x" : "";
				cus.setMobile(mobile);
				cus.setGender(sex);
				cus.setName(name);
				int userId = Constants.cust.getUserId();
				UpdateAgentInfo(cus);
			}
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 描述：拦截系统返回键
		if ((KeyEvent.KEYCODE_BACK == keyCode) && event.getRepeatCount() == 0) {
			setResult(12);
			finish(true);
		}
		return false;
	}

	public void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause below, so that Umeng can track the screen's sessions.
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
