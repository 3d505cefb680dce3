/*
 * Builds and shows a spinner-style, non-cancelable progress dialog for the holder's activity on
 * the UI thread and stores it in the holder's dialog field.
 */
package com.taobao.tae.sdk.util;

import android.content.DialogInterface;

import android.app.ProgressDialog;

final class ShowProgressRunnable implements Runnable {
	final ProgressDialogHolder owner;
	final String message;
	final boolean indeterminate;
	final boolean cancelable;
	final DialogInterface.OnCancelListener cancelListener;

	ShowProgressRunnable(ProgressDialogHolder progressDialogHolder, String message)
	{
		this.owner = progressDialogHolder;
		this.message = message;
		this.indeterminate = true;
		this.cancelable = false;
		this.cancelListener = null;
	}

	@Override
	public final void run() {
		// When the activity is missing or finishing, nothing is shown and the holder's dialog
		// field stays as it was.
		if ((this.owner.activity == null) || (this.owner.activity.isFinishing()))
			return;
		
		this.owner.dialog = new ProgressDialog(this.owner.activity);
		
		this.owner.dialog.setMessage(this.message);
		this.owner.dialog.setIndeterminate(this.indeterminate);
		this.owner.dialog.setCancelable(this.cancelable);
		this.owner.dialog.setOnCancelListener(this.cancelListener);
		this.owner.dialog.show();
		// Set after show; together with setCancelable(false) the user can't close the dialog.
		this.owner.dialog.setCanceledOnTouchOutside(false);
	}
}
