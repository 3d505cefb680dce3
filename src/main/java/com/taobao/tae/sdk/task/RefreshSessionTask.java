/*
 * Reacts to session state for a WebView: with no user logged in, or a login result code of
 * REFRESH_SID_EXCEPTION, it sends the user to login; on SUCCESS it posts a reload of the WebView,
 * and any other code shows the system error toast.
 */
package com.taobao.tae.sdk.task;

import android.app.Activity;
import android.webkit.WebView;

import com.taobao.tae.sdk.LoginManager;
import com.taobao.tae.sdk.LoginNavigator;
import com.taobao.tae.sdk.constant.ResultCode;
import com.taobao.tae.sdk.TaeSdk;
import com.taobao.tae.sdk.util.TaeUtils;

public final class RefreshSessionTask extends
		BaseAsyncTask<String, Void, Void> {
	/**
	 * Read by ReloadWebViewRunnable when the reload is posted.
	 */
	WebView webView;

	public RefreshSessionTask(WebView webView) {
		// The WebView's context must be an Activity, since it is cast for the superclass.
		super((Activity) webView.getContext());
		this.webView = webView;
	}

	@Override
	protected final void onError(Throwable throwable) {
		TaeUtils.notifySystemError();
	}

	@Override
	protected final void runInBackground(
			Object[] params) {

		LoginManager loginManager = LoginManager.getInstance();
		if (!LoginManager.isLoggedIn()) {
			LoginNavigator.prepare();
			LoginNavigator.navigateToLogin(activity);
		} else {

			ResultCode resultCode = loginManager.getResultCode();

			if (resultCode == ResultCode.REFRESH_SID_EXCEPTION) {
				LoginNavigator.prepare();
				LoginNavigator.navigateToLogin(activity);
			} else {
				if (resultCode == ResultCode.SUCCESS) {
					TaeSdk.post(new ReloadWebViewRunnable(this));
				} else
					TaeUtils.notifySystemError();
			}
		}
	}

}
