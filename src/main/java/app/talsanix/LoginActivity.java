/*
 * Lets a user enter or scan a six-character brand shop code and log in with it, using the customer
 * already held in Constants.cust. Once a code is complete, Login runs the request on a background
 * thread. On success it copies the returned shop fields into Constants.cust and the CustomerInfo
 * table, then reports to handler, which switches screens or shows an error on the UI thread. The
 * isAddCode extra picks between add-code mode and normal mode, which changes the title, the back
 * behaviour and where a successful login leads. A ViewPager shows brand notes from datas, stepped
 * by previous/next buttons that wrap around.
 */
package app.talsanix;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.talsanix.model.ApiResult;
import app.talsanix.model.Brand;
import app.talsanix.model.BrandInfo;
import app.talsanix.model.CustomerInfo;
import app.talsanix.unit.AESHelper;
import app.talsanix.unit.Constants;
import app.talsanix.unit.DBManager;
import app.talsanix.unit.LoginBrandNoteAdapter;
import app.talsanix.unit.UshopPost;

import com.android.yyc.util.Debug;
import com.android.yyc.util.KeyboardUtil;
import com.android.yyc.util.NetUtil;
import com.android.yyc.util.PreferencesUtils;
import com.android.yyc.util.StringUtils;
import com.android.yyc.util.ToastUtil;
import com.google.zxing.client.android.CaptureActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Brand panel that starts hidden and is shown by GetDataTask once datas holds at least one
	 * item.
	 */
	private View rtlt_brand;
	private ViewPager view_pager;
	private TextView tv_code;
	private Button btn_login;
	private LinearLayout llyt_input;
	private KeyboardUtil keyBoard;
	/**
	 * Index of the shown page, updated both by swipes through mPCListener and by the previous/next
	 * buttons, so both stay in step.
	 */
	private int currentPage; // 当前viewpage页
	private LoginBrandNoteAdapter adapter;
	/**
	 * 1 means add-code mode; initView replaces it with any other integer passed as the "isAddCode"
	 * extra, which selects normal mode.
	 */
	private int isAddCode = 1;// 是否是新增微店码
	/**
	 * Synchronized because GetDataTask refills it on a worker thread while the adapter and the
	 * paging buttons read it on the UI thread.
	 */
	private List<BrandInfo> datas = Collections
			.synchronizedList(new ArrayList<BrandInfo>());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_login,
				R.layout.title_login);
	}

	@Override
	public void initView() {
		rtlt_brand = findViewById(R.id.rtlt_brand);
		rtlt_brand.setVisibility(View.GONE);
		view_pager = (ViewPager) findViewById(R.id.view_pager);
		tv_code = (TextView) findViewById(R.id.tv_code);
		findViewById(R.id.ibtn_next).setOnClickListener(this);
		findViewById(R.id.ibtn_pre).setOnClickListener(this);

		Intent intent = this.getIntent();
		if (intent != null) {
			// Integer.parseInt throws NumberFormatException if the extra is not a number, so
			// callers must pass digits.
			if (!StringUtils.isEmpty(intent.getStringExtra("isAddCode"))) {
				isAddCode = Integer.parseInt(intent.getStringExtra("isAddCode"));
			}
		}
		ImageButton backButton = (ImageButton) findViewById(R.id.btnback);
		backButton.setOnClickListener(this);

		ImageButton btnScann = (ImageButton) findViewById(R.id.btnScann);
		btnScann.setOnClickListener(this);
		TextView title_text = (TextView) findViewById(R.id.title_text);

		if (isAddCode == 1) {
			findViewById(R.id.llyt_code).setVisibility(View.GONE);
			title_text.setText("新增品牌微店码");
		} else {
			findViewById(R.id.llyt_code).setVisibility(View.VISIBLE);
			title_text.setText("品牌微店码");
			// In normal mode the code already in use is shown read-only from the "currentCode"
			// extra.
			String currentCode = intent.getStringExtra("currentCode");
			tv_code.setText(currentCode);
		}

		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);
		// Stays disabled until the keyboard reports a complete code through inputHasOver.
		btn_login.setEnabled(false);
		llyt_input = (LinearLayout) findViewById(R.id.llyt_input);
		// inputIng disables login on every partial edit; inputHasOver enables it and calls Login
		// right away when a customer is loaded, so a typed code logs in without pressing the
		// button.
		keyBoard = new KeyboardUtil(this, llyt_input,
				new KeyboardUtil.InputListener() {
					@SuppressLint("NewApi")
					@Override
					public void inputIng(String input) {
						btn_login.setEnabled(false);
					}

					/**
					 * 数字输入完毕后的操作
					 * 
					 */
					@SuppressLint("NewApi")
					@Override
					public void inputHasOver(String input) {
						btn_login.setEnabled(true);
						MobclickAgent.onEvent(LoginActivity.this, "codeLoginByText");
						if (Constants.cust != null) {
							Login(); // 登录获取店铺信息
						}
					}

				});
		keyBoard.showKeyboard(); // 显示键盘
		// Returning false lets the touch continue to the layout after the keyboard is reopened.
		llyt_input.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				keyBoard.showKeyboard();
				return false;
			}

		});
	}

	@Override
	public void initData() {
		// The adapter is built only while online; offline it stays null and only a toast is shown.
		if (NetUtil.isNetworkConnected()) {
			adapter = new LoginBrandNoteAdapter(this, datas);
		} else {
			ToastUtil.showNotNetToast();
		}
	}

	@Override
	public void setListener() {
		super.setListener();
		// Without this listener a swipe would leave currentPage stale and the buttons would step
		// from the wrong page.
		view_pager.setOnPageChangeListener(mPCListener);
	}

	/**
	 * viewpag滑动事件监听器
	 * 
	 */
	private ViewPager.OnPageChangeListener mPCListener = new ViewPager.OnPageChangeListener() {
		@SuppressLint("NewApi")
		@Override
		public void onPageSelected(int position) {
			currentPage = position;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// requestCode is not checked, so any result with RESULT_OK is read as a scan.
		if (resultCode == RESULT_OK) {
			String scanResult = data.getStringExtra("code"); // 扫描结果
			// 有些二维码包含其它信息，所以做些处理
			if (scanResult.contains("code=")) {
				String[] codeStr = scanResult.split("code=");
				if (codeStr.length > 1 && !StringUtils.isEmpty(codeStr[1])
						&& codeStr[1].length() == 6) {
					MobclickAgent.onEvent(this, "codeLoginByCode");
					keyBoard.setTvsText(codeStr[1]); // 品牌微店码
					if (Constants.cust != null) {
						Login(); // 登录获取店铺信息
					}
					btn_login.setEnabled(true);
				} else {
					ToastUtil.showToastLong("品牌微店码错误");
				}
			} else {
				// A scan without "code=" must itself be six characters long to be used as the
				// code.
				if (scanResult.length() == 6) {
					MobclickAgent.onEvent(this, "codeLoginByCode");
					keyBoard.setTvsText(scanResult.trim()); // 品牌微店码
					if (Constants.cust != null) {
						Login(); // 登录获取店铺信息
					}
					btn_login.setEnabled(true);
				} else {
					ToastUtil.showToastLong("品牌微店码错误");
				}
			}
		}
	}

	/**
	 * The handler is created with the activity, so handleMessage runs on the UI thread; every
	 * message first ends the loading indicator that Login started.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			stopLoading();

			switch (msg.what) {
			case 0:
				// Result 5 is set before finishing so a caller started for result can tell that a
				// login succeeded.
				LoginActivity.this.setResult(5);
				if (isAddCode == 1) { // 新增微店码
					Intent intent = new Intent();
					intent.putExtra("businessId", Constants.cust.getBusinessId());
					intent.setClass(LoginActivity.this, BrandDetailsNewActivity.class);
					startActivity(intent);
					finish();
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
				} else {
					startActivity(new Intent(LoginActivity.this, MainActivity.class));
					finish();
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
				}
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
				break;
			case 1:
				// A failed login clears the entered code so the user can retype it, then shows the
				// server's message.
				keyBoard.setTvxTextEmpty();

				ToastUtil.showToastLong(msg.getData().getString("result"));
				break;
			case 2:// 显示dialog
				CheckTaobaoLogin();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 点击事件处理
	 * 
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// 向前切换平台提示
		case R.id.ibtn_pre:
			// Paging wraps around: with 3 items, previous from page 0 goes to page 2, and next
			// from page 2 goes to page 0.
			if (currentPage > 0) {
				currentPage--;
				view_pager.setCurrentItem(currentPage);
			} else {
				currentPage = datas.size() - 1;
				view_pager.setCurrentItem(currentPage);
			}
			break;
		// 向后切换平台提示
		case R.id.ibtn_next:

			if (currentPage < datas.size() - 1) {
				currentPage++;
				view_pager.setCurrentItem(currentPage);
			} else {
				currentPage = 0;
				view_pager.setCurrentItem(currentPage);
			}
			break;
		case R.id.btn_login: // 登录
			// Without a loaded customer the button does nothing.
			if (Constants.cust != null) {
				Login(); // 登录获取店铺信息
			}
			break;
		case R.id.btnback:
			MobclickAgent.onEvent(this, "codeLoginOut");
			// In add-code mode, back just returns result 0; in normal mode it deletes all stored
			// customer rows, clears Constants.cust and restarts at the welcome screen.
			if (isAddCode == 1) { // 新增微店码
				Intent intent1 = new Intent();
				setResult(0, intent1);
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			} else {
				DBManager mgr = new DBManager(this);
				String sql = " delete from customerinfo ";
				mgr.getDB().execSQL(sql);
				Constants.cust = null;
				mgr.closeDB();

				intent = new Intent();
				intent.setClass(this, WelcomeTopActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 如果WelcomeActivity启动模式可以设成singleTask,此句可不写
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}

			break;
		case R.id.btnScann:
			MobclickAgent.onEvent(this, "codeButtonClick");
			Intent openCameraIntent = new Intent(LoginActivity.this,
					CaptureActivity.class);
			// The scanner's answer comes back through onActivityResult under the "code" extra.
			startActivityForResult(openCameraIntent, 0);
			break;

		default:
			break;
		}
	}

	/**
	 * 登录获取店铺信息
	 * 
	 */
	@SuppressLint("NewApi")
	public void Login() {
		// Loading starts here on the UI thread and is stopped by handler when the worker thread's
		// message arrives.
		startLoading();
		Thread t = new Thread() {
			@Override
			public void run() {
				super.run();
				Message msg = handler.obtainMessage();
				Bundle data = new Bundle();

				ApiResult result;
				// The code is read from the keyboard on the worker thread, after the input that
				// triggered the login.
				String apiuser = keyBoard.getInputText().trim().toString(); // 品牌微店码
				String strUser = Constants.cust.getCode(); // 用户登录名
				// The session value is the AES encryption of the login name; it is sent with the
				// request and stored on success.
				String apisession = AESHelper.AESEncrypt(strUser); // session

				String accessToken = Constants.cust.getAccessToken();
				UshopPost post = new UshopPost(strUser, apisession, "json");

				result = post.Login(apiuser,
						Constants.cust.getUserNick(), Constants.cust
								.getAuthenticated(), Constants.cust.getLogourl());
				// A null result is replaced by an ApiResult built from empty strings, so the code
				// check below does not dereference null.
				if (result == null) {
					result = new ApiResult("", "", "");
				}
				if (result.getCode().equals("000")) {
					msg.what = 0;

					// All JSON fields are read before any setter runs, so a missing field throws
					// before Constants.cust or the database changes; msg.what stays 0, and the
					// success screen still opens.
					try {
						JSONObject userObj = new JSONObject(result.getResult()
								.toString());
						CustomerInfo cust = Constants.cust;
						String strMiniShopId = userObj.getString("miniShopId");// 所属卖家认证信息
						int iUserid = userObj.getInt("userId");
						String strBusinessid = userObj.getString("businessId");
						String logoUrl = userObj.getString("logoUrl");
						String authenticated = userObj.getString("authenticated");
						String shopFrom = userObj.getString("shopFrom");
						String tmallShopName = userObj.getString("tmallShopName");

						cust.setShopId(strMiniShopId);
						cust.setUserId(iUserid);
						cust.setBusinessId(strBusinessid);
						cust.setCode(strUser);
						cust.setSession(apisession);
						cust.setLogourl(logoUrl);
						cust.setAuthenticated(authenticated);
						cust.setShopFrom(shopFrom);
						// The shop name is reset to empty first, so an empty name from the server
						// replaces any earlier one.
						cust.setTmallShopName("");
						if (!StringUtils.isEmpty(tmallShopName)) {
							cust.setTmallShopName(tmallShopName);
						}

						// 更新数据库
						DBManager mgr = new DBManager(LoginActivity.this);
						// The UPDATE has no WHERE clause, so every row in CustomerInfo gets these
						// values.
						mgr.getDB()
								.execSQL(
										" update  CustomerInfo set userid=?,shopid=?,businessid=?,code=?,session=?,logourl=?,authenticated=?,shopFrom=?,tmallShopName=?",
										new Object[] { cust.getUserId(),
												cust.getShopId(),
												cust.getBusinessId(),
												cust.getCode(),
												cust.getSession(), logoUrl,
												authenticated, shopFrom,
												cust.getTmallShopName() });

						Constants.cust = cust;
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					msg.what = 1;
					data.putString("result", result.getMessage());
					msg.setData(data);
				}
				// Sent on both paths; the only data attached is the failure message under
				// "result".
				handler.sendMessage(msg);
			}
		};
		t.start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back without key repeat finishes with result 0; the method returns false without calling
		// super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intent = new Intent();
			setResult(0, intent);
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		return false;
	}

	/**
	 * 提示显示dialog
	 * 
	 */
	public void CheckTaobaoLogin() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(
				LoginActivity.this).setTitle("提示")
				.setMessage("无效的淘宝授权！请重新登录。").setIcon(R.drawable.app_logo_new)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Before logging out, the business id, user code, user id and shop id are
						// saved to preferences, but only when a customer with a business id is
						// present.
						if (null != Constants.cust
								&& null != Constants.cust.getBusinessId()) {
							PreferencesUtils.putBusinessCode(LoginActivity.this,
									Constants.cust.getBusinessId());
							PreferencesUtils.putUser(LoginActivity.this,
									Constants.cust.getCode());
							PreferencesUtils.putUserId(
									LoginActivity.this,
									String.valueOf(Constants.cust.getUserId()));
							PreferencesUtils.putMiNiShopId(
									LoginActivity.this,
									Constants.cust.getShopId());
						}

						// 删除数据库customerinfo信息
						DBManager mgr = new DBManager(LoginActivity.this);
						// Clears the stored customer and the in-memory one, so the welcome screen
						// starts without a login.
						String sql1 = "delete from customerinfo ";
						mgr.getDB().execSQL(sql1);
						Constants.cust = null;
						mgr.closeDB();

						Intent intent = new Intent();
						intent.setClass(LoginActivity.this,
								WelcomeTopActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 如果WelcomeActivity启动模式可以设成singleTask,此句可不写
						startActivity(intent);

						finish();
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_left_out);
					}
				});
		final AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Pairs with MobclickAgent.onPause to mark the start and end of this screen's analytics
		// session.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Loads the brand list for the ViewPager; datas is replaced only when the code is "000" and a
	 * brand object is returned, and doInBackground returns the code and message for onPostExecute.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		public GetDataTask() {
		}

		@Override
		protected String[] doInBackground(Void... params) {

			ApiResult apiResult;
			if (Constants.cust != null) {
				UshopPost post = new UshopPost("https://support.shop.example/support",
						Constants.cust.getCode(), AESHelper
								.AESEncrypt(Constants.cust.getCode()), "json");
				apiResult = post.getVipTmallShopList();
				if (apiResult != null) {
					// The result is cast to Brand before its code is checked.
					Brand brand = (Brand) apiResult.getResult();
					if (apiResult.getCode().equals("000")) {
						if (brand != null) {
							datas.clear();
							datas.addAll(brand.getDatas());
						}
					}
				} else {
					apiResult = new ApiResult("", "", "");
				}
			} else {
				apiResult = new ApiResult("", "", "");
			}
			return new String[] { apiResult.getCode(), apiResult.getMessage() };
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			startLoading();
		}

		@Override
		protected void onPostExecute(String[] result) {
			stopLoading();
			// On failure a toast appears only when the server sent a message; on either path the
			// panel is shown if datas has items.
			if (result[0].equals("000")) {
				view_pager.setAdapter(adapter);
				Debug.println(".............notifyDataSetChanged................>");
			} else {
				if (!StringUtils.isEmpty(result[1])) {
					ToastUtil.showToastLong("品牌微店码错误");
				}
			}

			if (datas.size() > 0 && rtlt_brand.getVisibility() == View.GONE) {
				rtlt_brand.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}

	/**
	 * Sends the current shop id to record a logout time, returning a code and message pair; empty
	 * strings stand in when there is no customer or the call returns null.
	 */
	private class UpdateOut extends AsyncTask<Void, Void, String[]> {

		public UpdateOut() {
		}

		@Override
		protected String[] doInBackground(Void... params) {

			ApiResult apiResult;
			if (Constants.cust != null) {
				UshopPost post = new UshopPost("https://support.shop.example/support",
						Constants.cust.getCode(), AESHelper
								.AESEncrypt(Constants.cust.getCode()), "json");
				apiResult = post.updateLoginOutTime(Constants.cust.getShopId());
				if (apiResult == null) {
					apiResult = new ApiResult("", "", "");
				}
			} else {
				apiResult = new ApiResult("", "", "");
			}
			return new String[] { apiResult.getCode(), apiResult.getMessage() };
		}
	}
}
