/*
 * Dismisses the holder's progress dialog if it is showing, logging any exception, and clears the
 * holder's dialog field even when dismiss throws.
 */
package com.taobao.tae.sdk.util;

final class DismissProgressRunnable implements Runnable {

	final ProgressDialogHolder owner;

	DismissProgressRunnable(ProgressDialogHolder progressDialogHolder) {
		this.owner = progressDialogHolder;
	}

	@Override
	public final void run() {
		if ((this.owner.dialog == null) || (!this.owner.dialog.isShowing()))
			return;
		try {
			this.owner.dialog.dismiss();
		} catch (Exception e) {
			SdkLogger.logThrowable(e);
		} finally {
			this.owner.dialog = null;
		}
	}
}
