/*
 * Posted by RefreshSessionTask after a successful session check; reloads that task's WebView.
 */
package com.taobao.tae.sdk.task;

final class ReloadWebViewRunnable implements Runnable {
	final RefreshSessionTask owner;

	ReloadWebViewRunnable(RefreshSessionTask task) {
		this.owner = task;
	}

	@Override
	public final void run() {
		this.owner.webView.reload();
	}
}
