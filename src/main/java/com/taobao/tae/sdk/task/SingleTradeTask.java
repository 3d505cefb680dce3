/*
 * Trade task for one order item: the superclass gets a FetchConfirmUrlRunnable built from the
 * item, callback, activity and Taoke params, and errors are reported as GET_ORDER_URL_EXCEPTION
 * through TaeUtils.notifyFailure.
 */
package com.taobao.tae.sdk.task;

import android.app.Activity;

import com.taobao.tae.sdk.callback.TradeProcessCallback;
import com.taobao.tae.sdk.constant.ResultCode;
import com.taobao.tae.sdk.model.InternalOrderItem;
import com.taobao.tae.sdk.model.TaokeParams;
import com.taobao.tae.sdk.util.TaeUtils;

public final class SingleTradeTask extends BaseTradeTask {

	public SingleTradeTask(Activity activity, TradeProcessCallback callback,
			InternalOrderItem itemId, TaokeParams params) {
		super(activity, callback, new FetchConfirmUrlRunnable(itemId, callback,
				activity, params));
	}

	@Override
	protected final void onError(Throwable throwable) {
		TaeUtils.notifyFailure(callback,
				ResultCode.GET_ORDER_URL_EXCEPTION);
	}
}
