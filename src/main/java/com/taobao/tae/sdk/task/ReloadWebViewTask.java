/*
 * Activity task whose reload step reloads the given WebView; cancellation and errors both show the
 * system error toast through TaeUtils.notifySystemError.
 */
package com.taobao.tae.sdk.task;

import android.app.Activity;
import android.webkit.WebView;

import com.taobao.tae.sdk.util.TaeUtils;

public final class ReloadWebViewTask extends BaseActivityTask {
	private WebView webView;

	public ReloadWebViewTask(Activity activity, WebView webView) {
		super(activity);
		this.webView = webView;
	}

	@Override
	protected final void onCancel() {
		TaeUtils.notifySystemError();
	}

	@Override
	protected final void onError(Throwable throwable) {
		TaeUtils.notifySystemError();
	}

	@Override
	protected final void reload() {
		webView.reload();
	}
}
