/*
 * Background step of a single-item trade: it fetches a confirm page URL for the one order item
 * from TradeService, and on success publishes the callback, opens the page and reports the item to
 * TaokeReporter; on failure it posts FailureNotifyRunnable for the callback.
 */
package com.taobao.tae.sdk.task;

import android.app.Activity;

import com.taobao.tae.sdk.callback.CallbackContext;
import com.taobao.tae.sdk.callback.TradeProcessCallback;
import com.taobao.tae.sdk.TaeSdk;
import com.taobao.tae.sdk.TaokeReporter;
import com.taobao.tae.sdk.TradeService;
import com.taobao.tae.sdk.model.H5ConfirmPageUrlResp;
import com.taobao.tae.sdk.model.InternalOrderItem;
import com.taobao.tae.sdk.model.TaokeParams;
import com.taobao.tae.sdk.util.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

final class FetchConfirmUrlRunnable implements Runnable {

	final InternalOrderItem item;
	final TradeProcessCallback callback;
	final Activity activity;
	final TaokeParams params;

	FetchConfirmUrlRunnable(InternalOrderItem model,
			TradeProcessCallback tradeProcessCallback, Activity activity,
			TaokeParams params) {
		this.item = model;
		this.callback = tradeProcessCallback;
		this.activity = activity;
		this.params = params;
	}

	@Override
	public final void run() {
		// fetchConfirmPageUrl takes a list, so the single item goes into a one-element list.
		List list = new ArrayList();
		list.add(this.item);
		TradeService.init();
		H5ConfirmPageUrlResp confirmPageUrlResp = TradeService
				.fetchConfirmPageUrl(list);

		if (confirmPageUrlResp.success) {
			CallbackContext.tradeProcessCallback = this.callback;
			TradeService.init();
			TradeService.openConfirmPage(
					this.activity,
					ResourceHelper
							.getString2("com_taobao_tae_sdk_trade_title"),
					confirmPageUrlResp.confirmPageURL);
			// The Taoke report runs only after a successful fetch, once the page has been opened,
			// and is keyed by the item's itemId and the TaokeParams given to the constructor.
			TaokeReporter.init();
			TaokeReporter.report(this.item.itemId,  this.params);
		} else {
			TaeSdk.post(new FailureNotifyRunnable(this, confirmPageUrlResp));
		}
	}
}
