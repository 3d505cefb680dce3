/*
 * Runnable posted through TaeSdk.post when a batch confirm-URL fetch fails; it gives the owning
 * task's callback the GET_ORDER_URL_EXCEPTION code and the message "error: " followed by the
 * response's errorCode.
 */
package com.taobao.tae.sdk.task;

import com.taobao.tae.sdk.constant.ResultCode;
import com.taobao.tae.sdk.model.H5ConfirmPageUrlResp;

final class BatchFailureNotifyRunnable implements Runnable {
	final FetchBatchConfirmUrlRunnable task;
	final H5ConfirmPageUrlResp resp;

	BatchFailureNotifyRunnable(FetchBatchConfirmUrlRunnable task, H5ConfirmPageUrlResp resp) {
		this.task = task;
		this.resp = resp;
	}

	@Override
	public final void run() {
		this.task.callback.onFailure(
				ResultCode.GET_ORDER_URL_EXCEPTION.code,
				new StringBuilder()
						.append("error: ")
						.append(this.resp.errorCode).toString());
	}
}
