/*
 * Binds a Taobao account through the TAE SDK and then logs in on the app's own server. tBaoAuth2H5
 * can ask the user first, go2TaoAuth opens the SDK login from a new thread, and a successful login
 * stores the nick and avatar as the only CustomerInfo row before TBaoTop runs. TBaoTop calls the
 * alibaba.tae.user.get TOP method on another thread and hands the raw JSON to a Handler. The
 * Handler posts the business code, nick, authentication state and avatar to getTxdLogin, whose
 * reply fills userId, shop and business fields into the same row before Constants.GetCustomer is
 * called. outLogTBao and showPage wrap SDK logout and an in-app page with a fixed title.
 */
package com.android.yyc.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import app.talsanix.BaseActivity;
import app.talsanix.model.CustomerInfo;
import app.talsanix.unit.Constants;

import com.android.u1city.shop.api.TalsaNixApi;
import com.android.u1city.shop.callback.HttpCallBack;
import com.android.u1city.shop.dialog.LoadingDialog;
import com.android.volley.VolleyError;
import com.taobao.tae.sdk.TaeSDK;
import com.taobao.tae.sdk.TopComponent;
import com.taobao.tae.sdk.callback.LoginCallback;
import com.taobao.tae.sdk.callback.LogoutCallback;
import com.taobao.tae.sdk.callback.TradeProcessCallback;
import com.taobao.tae.sdk.model.Result;
import com.taobao.tae.sdk.model.Session;
import com.taobao.tae.sdk.model.TradeResult;
import com.taobao.tae.sdk.webview.TaeWebViewUiSettings;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 授权类
 */
public class TBaoAuthUtil {

	/**
	 * Fired only by TBaoTop's server call: onSucess after reply code 000 and the row update,
	 * onFailure only on a Volley error; an SDK login failure or a server rejection calls neither.
	 */
	public interface TAuthCallBack {
		void onSucess();

		void onFailure();
	}

	/**
	 * 
	 * @param activity
	 *            上下文
	 * @param msg
	 *            消息内容
	 * @param isShowDialog
	 *            是否显示dialog提示信息
	 */
	public static void tBaoAuth2H5(BaseActivity activity, String msg,
			boolean isShowDialog) {
		// Same flow with no completion callback.
		tBaoAuth2H5(activity, msg, isShowDialog, null);
	}

	/**
	 * An empty msg falls back to the built-in prompt. With isShowDialog false the login starts at
	 * once; otherwise only the positive button starts it, and the negative one just dismisses.
	 * callBack may be null; each use checks it.
	 */
	public static void tBaoAuth2H5(final BaseActivity activity, String msg,
			boolean isShowDialog, final TAuthCallBack callBack) {
		if (isShowDialog) {
			String messageString = "亲，绑定淘宝帐号后可查看更多精彩内容！";
			if (!StringUtils.isEmpty(msg))
				messageString = msg;

			new AlertDialog.Builder(activity)
					.setTitle("提示")
					.setMessage(messageString)
					.setPositiveButton("立即绑定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialogInterface, int i) {
									go2TaoAuth(activity, callBack);
								}
							})
					.setNegativeButton("再逛逛",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialogInterface, int i) {
								}
							}).show();
		} else {
			go2TaoAuth(activity, callBack);
		}

	}

	/**
	 * 淘宝授权
	 * 
	 * @param activity
	 */
	private static void go2TaoAuth(final BaseActivity activity,
			final TAuthCallBack callBack) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				TaeSDK.showLogin(activity, new LoginCallback() {

					@Override
					public void onSuccess(Session session) {
						// Only nick and avatar are known here; insertCustomerInfo deletes any
						// stored customer first, so the previous account's tokens and IDs are gone
						// before TBaoTop adds the server fields.
						CustomerInfo customer = new CustomerInfo();
						session.getUser();
						customer.setUserNick(session.getUser().nick);
						customer.setLogourl(session.getUser().avatarUrl);

						SqliteUtils.getInstance(activity).insertCustomerInfo(
								customer);
						TBaoTop(activity, session.getUser().nick, callBack);
					}

					@Override
					public void onFailure(int arg0, String arg1) {
						// Only a toast is shown; callBack is not called.
						ToastUtil.showToast("淘宝授权失败");

					}
				});
			}
		}).start();

	}

	/**
	 * 授权后的处理
	 * 
	 * @param activity
	 * @param userNick
	 * @param callBack
	 */
	@SuppressLint("HandlerLeak")
	static void TBaoTop(final BaseActivity activity, final String userNick,
			final TAuthCallBack callBack) {

		// The no-argument Handler binds to the Looper of the thread calling TBaoTop, so
		// handleMessage runs there once the worker thread below posts the TOP result.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 0) {
					int authentication = 0;
					String avatar = "";
					try {
						// The reply nests a JSON string: alibaba_tae_user_get_response.value is
						// text that is parsed again for authentication and avatar. Any parse
						// error, including a null result turned into "", leaves authentication 0
						// and avatar "", so the user is sent as UNAUTHENTICATED with no avatar.
						JSONObject jsonObject = new JSONObject(
								msg.obj == null ? "" : (String) msg.obj);
						JSONObject jsonObject2 = jsonObject
								.getJSONObject("alibaba_tae_user_get_response");
						JSONObject jObject = new JSONObject(
								jsonObject2.getString("value"));
						authentication = jObject.getInt("authentication");
						avatar = jObject.getString("avatar");

					} catch (JSONException e) {
						e.printStackTrace();
					}
					final CustomerInfo customer = new CustomerInfo();
					String authenticationStr;
					// Any nonzero authentication value, not only 1, maps to AUTHENTICATED.
					if (authentication == 0){
						authenticationStr = "UNAUTHENTICATED";
						customer.setAuthenticated("UNAUTHENTICATED");
					}
					else{
						authenticationStr = "AUTHENTICATED";
						customer.setAuthenticated("AUTHENTICATED");
					}

					String businessId = PreferencesUtils
							.getBusinessCode(activity);
					TalsaNixApi.getInstance(activity).getTxdLogin(
							businessId, userNick, authenticationStr,
							avatar, new HttpCallBack(new LoadingDialog(
									activity)) {

								@Override
								public void onFailure(VolleyError error) {
									if (callBack != null)
										callBack.onFailure();
								}

								@Override
								public void onSuccess(JSONObject response) {
									try {
										// Code is compared to "000" ignoring case, and Result is
										// itself a JSON string parsed again. Any other code shows
										// a failure toast without calling callBack; a missing key
										// throws JSONException, which skips the update and the
										// callback.
										if (response.getString("Code")
												.equalsIgnoreCase("000")) {
											JSONObject jso = new JSONObject(
													response.getString(
															"Result")
															.toString());
											customer.setUserId(jso
													.getInt("userId"));
											customer.setShopId(jso
													.getString("miniShopId"));
											customer.setBusinessId(jso
													.getString("businessId"));
											customer.setTmallShopName(jso
													.getString("tmallShopName"));
											// updateCustomerInfo writes only these fields plus
											// authenticated, keeping the nick and avatar stored
											// after SDK login; Constants.GetCustomer is called
											// only after this write.
											SqliteUtils.getInstance(
													activity)
													.updateCustomerInfo(
															customer);
											Constants
													.GetCustomer(activity);

											if (callBack != null)
												callBack.onSucess();

											ToastUtil
													.showToastLong("登录成功");
										} else
											ToastUtil
													.showToastLong("登录失败");
									} catch (JSONException e) {
										e.printStackTrace();
									}
									Debug.println(".......getTxdLogin.....>"
											+ response.toString());
								}

							});
				}
			}
		};
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Parameters for the TOP call: method name, JSON response format and API version
				// 2.0.
				Map<String, String> m = new HashMap<String, String>();
				m.put("method", "alibaba.tae.user.get");
				m.put("format", "json");
				m.put("v", "2.0");

				Result<String> result = TopComponent.getInstance().invoke(m);

				// result.data may be null; the handler turns null into "" before parsing.
				handler.sendMessage(handler.obtainMessage(0, result.data));

				Debug.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>" + result.data);
			}
		}).start();
	}

	/**
	 * 授权的退出
	 * 
	 * @param activity
	 */
	public static void outLogTBao(final BaseActivity activity) {

		// Logout starts on a new thread and reports its outcome only by toast.
		new Thread(new Runnable() {

			@Override
			public void run() {
				TaeSDK.logout(activity, new LogoutCallback() {

					@Override
					public void onSuccess() {
						ToastUtil.showToast("退出成功");

					}

					@Override
					public void onFailure(int arg0, String arg1) {
						ToastUtil.showToast("退出失败");
					}
				});
			}
		}).start();
	}

	/**
	 * 显示一个页面
	 * 
	 * @param activity
	 * @param url
	 */
	public static void showPage(BaseActivity activity, String url) {
		Debug.println("........showPage..............>" + url);
		// The web view title is the same fixed text whatever url is shown.
		TaeWebViewUiSettings settings = new TaeWebViewUiSettings();
		settings.title = "确认订单";
		TaeSDK.showPage(activity, new TradeProcessCallback() {

			@Override
			public void onPaySuccess(TradeResult tradeResult) {
				// 支付成功后回调方法
			}

			@Override
			public void onFailure(int errCode, String errMsg) {
				// 出现异常后调用
			}
		}, settings, url);
	}
}
