/*
 * Trade task for a list of order items: it hands the superclass a FetchBatchConfirmUrlRunnable
 * built from the same activity, callback and list, and on error reports GET_ORDER_URL_EXCEPTION
 * with that code's own message through TaeUtils.notifyFailure.
 */
package com.taobao.tae.sdk.task;

import android.app.Activity;

import com.taobao.tae.sdk.callback.TradeProcessCallback;
import com.taobao.tae.sdk.constant.ResultCode;
import com.taobao.tae.sdk.model.InternalOrderItem;
import com.taobao.tae.sdk.util.TaeUtils;

import java.util.List;

public final class BatchTradeTask extends BaseTradeTask {

	public BatchTradeTask(Activity activity,
			TradeProcessCallback tradeProcessCallback,
			List<InternalOrderItem> orderList) {
		super(activity, tradeProcessCallback, new FetchBatchConfirmUrlRunnable(
				orderList, tradeProcessCallback, activity));
	}

	@Override
	protected final void onError(Throwable throwable) {
		TaeUtils.notifyFailure(callback,
				ResultCode.GET_ORDER_URL_EXCEPTION);
	}
}
