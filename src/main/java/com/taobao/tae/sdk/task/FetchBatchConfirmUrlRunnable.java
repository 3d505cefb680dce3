/*
 * Background step of a batch trade: it asks TradeService for one confirm page URL covering the
 * whole order list, then either opens that page in the activity or posts a failure notice for the
 * callback. TradeService.init() is called before each TradeService call.
 */
package com.taobao.tae.sdk.task;

import android.app.Activity;

import com.taobao.tae.sdk.callback.CallbackContext;
import com.taobao.tae.sdk.callback.TradeProcessCallback;
import com.taobao.tae.sdk.TaeSdk;
import com.taobao.tae.sdk.TradeService;
import com.taobao.tae.sdk.model.H5ConfirmPageUrlResp;
import com.taobao.tae.sdk.util.ResourceHelper;

import java.util.List;

final class FetchBatchConfirmUrlRunnable implements Runnable {
	final List list;
	final TradeProcessCallback callback;
	final Activity activity;

	FetchBatchConfirmUrlRunnable(List list,
			TradeProcessCallback tradeProcessCallback, Activity activity) {
		this.list = list;
		this.callback = tradeProcessCallback;
		this.activity = activity;
	}

	@Override
	public final void run() {
		TradeService.init();
		H5ConfirmPageUrlResp confirmPageUrlResp = TradeService.fetchConfirmPageUrl(this.list);

		if (confirmPageUrlResp.success) {
			// The callback is put in the shared static before the page is opened, so it is already
			// set when the confirm page starts.
			CallbackContext.tradeProcessCallback = this.callback;
			TradeService.init();
			TradeService.openConfirmPage(
					this.activity,
					ResourceHelper
							.getString2("com_taobao_tae_sdk_trade_title"),
					confirmPageUrlResp.confirmPageURL);
		} else {
			// The failure callback is not invoked from this runnable; it is handed to TaeSdk.post
			// wrapped in BatchFailureNotifyRunnable.
			TaeSdk.post(new BatchFailureNotifyRunnable(this, confirmPageUrlResp));
		}
	}
}
