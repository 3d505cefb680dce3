/*
 * Intercepts payment URLs and builds an order string from the trade number and the s_id token. It
 * stores the parsed pay order ids on the hosting TradeWebViewActivity, then starts whatever
 * activity resolves the mobile pay intent. When none resolves, it runs PayResultTask on a new
 * thread with the reflectively loaded pay class. It reports false when a value contains a double
 * quote or no pay route exists.
 */
package com.taobao.tae.sdk.webview.urlhandler;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.taobao.tae.sdk.ConfigManager;
import com.taobao.tae.sdk.SdkContext;
import com.taobao.tae.sdk.constant.RequestCode;
import com.taobao.tae.sdk.util.ReflectionUtils;
import com.taobao.tae.sdk.util.TaeUtils;
import com.taobao.tae.sdk.ui.TradeWebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class PayUrlHandler extends BaseUrlHandler {
    static final String TAG = PayUrlHandler.class.getSimpleName();

    /**
     * Returns the text between start and end, or up to the end of src when end is null. For
     * example, ("a=1;b", "a=", ";b") gives s=2 and "1". If end is missing, substring throws and
     * all of src is returned.
     */
    static String extractBetween(String src, String start, String end) {
        int s = src.indexOf(start) + start.length();
        try {
            return end != null ? src.substring(s, src.indexOf(end)) : src.substring(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return src;
    }

    /**
     * Null passes; a value containing a double quote is refused because it would break the quoted
     * fields of the order string.
     */
    private static boolean isQuotableValue(String value) {
        return value == null || value.indexOf('"') < 0;
    }

    @Override
    public boolean matchesUrl(String url) {
        return url != null && (url.startsWith(ConfigManager.PAY_OVERRIDE_URL)
                || url.startsWith(ConfigManager.BATCH_PAY_OVERRIDE_URL)
                || url.startsWith(ConfigManager.TMALL_PAY_OVERRIDE_URL)
                || url.startsWith(ConfigManager.TMALL_BATCH_PAY_OVERRIDE_URL));
    }

    @Override
    public boolean handleUrl(WebView view, String url) {
        boolean result = true;
        Uri uri = Uri.parse(url);
        String tradeNo = uri.getQueryParameter("alipay_trade_no");
        if (tradeNo == null) {
            tradeNo = uri.getQueryParameter("trade_nos");
        }
        String externToken = uri.getQueryParameter("s_id");
        if (!isQuotableValue(tradeNo) || !isQuotableValue(externToken)) {
            return false;
        }
        String orderInfo = "trade_no=\"" + tradeNo + "\"&extern_token=\""
                + externToken + "\"&partner=\"PARTNER_TAOBAO_ORDER\"";
        // pay_order_id is a comma list such as "11,12", parsed into Long values. A missing
        // parameter or a non-numeric item throws, and the base class turns that into false.
        String[] orderIdStrings = uri.getQueryParameter("pay_order_id").split(",");
        final List<Long> orderIds = new ArrayList<Long>();
        for (String item : orderIdStrings) {
            orderIds.add(Long.parseLong(item));
        }
        Intent payIntent = new Intent();
        payIntent.setPackage(SdkContext.context.getPackageName());
        payIntent.setAction("com.alipay.mobilepay.android");
        payIntent.putExtra("order_info", orderInfo);

        final TradeWebViewActivity context = (TradeWebViewActivity) view.getContext();
        context.payOrderIds = orderIds;

        if (TaeUtils.canResolveIntent(payIntent)) {
            context.startActivityForResult(payIntent, RequestCode.OPEN_PAY);
        } else {
            // Fall back to the Alipay SDK, loaded by reflection when present
            Class payTaskClass = ReflectionUtils.loadClass("com.alipay.sdk.app.PayTask");
            if (payTaskClass != null) {
                Runnable runnable = new PayResultTask(this, payTaskClass, context, orderInfo);
                new Thread(runnable).start();
            } else {
                result = false;
            }
        }

        return result;
    }
}
