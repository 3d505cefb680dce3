/*
 * Carries out the reflective payment fallback and is meant for a worker thread. It creates the pay
 * class with the activity, calls its pay method with the order string and pulls resultStatus out
 * of the returned text. Back on the UI thread, status 9000 queries the trade result, 6001 finishes
 * with USER_CANCEL, and any other value is logged and finishes with SYSTEM_EXCEPTION.
 */
package com.taobao.tae.sdk.webview.urlhandler;

import android.app.Activity;
import android.text.TextUtils;

import com.taobao.tae.sdk.constant.ResultCode;
import com.taobao.tae.sdk.task.QueryTradeResultTask;
import com.taobao.tae.sdk.util.ReflectionUtils;
import com.taobao.tae.sdk.util.SdkLogger;
import com.taobao.tae.sdk.ui.TradeWebViewActivity;

final class PayResultTask implements Runnable {
    final PayUrlHandler payHandler;
    final Class payTaskClass;
    final TradeWebViewActivity activity;
    final String orderInfo;

    PayResultTask(PayUrlHandler payHandler, Class payTaskClass, TradeWebViewActivity activity,
                  String orderInfo) {
        this.payHandler = payHandler;
        this.payTaskClass = payTaskClass;
        this.activity = activity;
        this.orderInfo = orderInfo;
    }

    @Override
    public final void run() {
        Object alipay = ReflectionUtils.newInstance(payTaskClass, new Class[] {Activity.class}, activity);
        String resultObject = (String) ReflectionUtils.invokeMethod("pay", new Class[] {String.class}, alipay, orderInfo);
        // Stripping braces leaves the status between "resultStatus=" and ";memo"; for example,
        // "resultStatus={9000};memo={}" becomes "resultStatus=9000;memo=", which yields "9000".
        resultObject = resultObject.replace("{", "").replace("}", "");
        final String resultStatus = PayUrlHandler
                .extractBetween(resultObject, "resultStatus=", ";memo");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.equals("9000", resultStatus)) {
                    QueryTradeResultTask queryTask = new QueryTradeResultTask(activity);
                    queryTask.execute();
                } else if (TextUtils.equals("6001", resultStatus)) {
                    activity.finishWithResult(ResultCode.USER_CANCEL);
                } else {
                    SdkLogger.error(PayUrlHandler.TAG, "pay result: " + resultStatus);
                    activity.finishWithResult(ResultCode.SYSTEM_EXCEPTION);
                }
            }
        });
    }
}
