/*
 * Owns one progress dialog for an activity; show first queues a dismiss and then a new dialog,
 * both through runOnUiThread, and those runnables update the shared dialog field.
 */
package com.taobao.tae.sdk.util;

import android.app.Activity;
import android.app.ProgressDialog;

public final class ProgressDialogHolder {
	ProgressDialog dialog;
	public Activity activity;

	public ProgressDialogHolder(Activity activity) {
		this.activity = activity;
	}

	public final void dismiss() {
		this.activity.runOnUiThread(new DismissProgressRunnable(this));
	}

	public final void show(String message) {
		dismiss();
		this.activity.runOnUiThread(new ShowProgressRunnable(this, message));
	}
}
