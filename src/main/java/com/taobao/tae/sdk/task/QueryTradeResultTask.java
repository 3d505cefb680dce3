/*
 * Looks up the outcome of a trade for the TradeWebViewActivity that owns it and finishes that
 * activity with either the trade result or QUERY_ORDER_RESULT_EXCEPTION. A progress dialog is
 * shown before the query runs, and errors finish with the same exception code.
 */
package com.taobao.tae.sdk.task;

import android.app.Activity;

import com.taobao.tae.sdk.TradeService;
import com.taobao.tae.sdk.constant.ResultCode;
import com.taobao.tae.sdk.model.TradeResult;
import com.taobao.tae.sdk.ui.TradeWebViewActivity;
import com.taobao.tae.sdk.util.ResourceHelper;

public final class QueryTradeResultTask extends BaseAsyncTask<Void, Void, Void> {
	public QueryTradeResultTask(Activity activity) {
		super(activity);
	}

	@Override
	protected final void onPreExecute() {
		progressDialog.show(ResourceHelper
				.getString2("com_taobao_tae_sdk_trade_confirm_progress_message"));
	}

	@Override
	protected final void onCleanup() {
		super.onCleanup();
	}

	@Override
	protected final void onError(Throwable throwable) {
		TradeWebViewActivity tradeActivity = (TradeWebViewActivity) activity;
		tradeActivity.finishWithResultCode(ResultCode.QUERY_ORDER_RESULT_EXCEPTION);
	}

	@Override
	protected final void runInBackground(Object[] params) {
		// The activity passed to the constructor must be a TradeWebViewActivity, or this cast
		// throws ClassCastException.
		TradeWebViewActivity tradeActivity = (TradeWebViewActivity) activity;
		TradeService.init();
		TradeResult queryTradeResult = TradeService
				.queryTradeResult(tradeActivity.tradeId);

		// A result counts as usable when at least one of its two order lists is non-null; a null
		// result, or both lists null, finishes with the exception code.
		if ((queryTradeResult == null)
				|| ((queryTradeResult.payFailedOrders == null) && (queryTradeResult.paySuccessOrders == null))) {
			tradeActivity.finishWithResultCode(ResultCode.QUERY_ORDER_RESULT_EXCEPTION);
		} else {
			tradeActivity.finishWithTradeResult(queryTradeResult);
		}
	}
}
