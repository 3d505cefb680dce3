/*
 * Catches the add-to-cart success bridge URL. It steps the WebView back through its history, or,
 * when there is no page to go back to, ends the hosting Activity with a success result.
 */
package com.taobao.tae.sdk.webview.urlhandler;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.taobao.tae.sdk.constant.ResultCode;

public final class BridgeSuccessUrlHandler extends BaseUrlHandler {
    @Override
    public boolean matchesUrl(String url) {
        return url != null &&
            url.startsWith("http://h5.m.taobao.com/baichuanWebViewBridge?addCart=success");
    }

    @Override
    public boolean handleUrl(WebView view, String url) {
        if (!view.canGoBack()) {
            // The cast requires the WebView to have been created with an Activity context.
            Activity context = (Activity) view.getContext();
            Intent data = new Intent();
            context.setResult(ResultCode.SUCCESS.code, data);
            context.finish();
        } else {
            view.goBack();
        }

        return true;
    }
}
