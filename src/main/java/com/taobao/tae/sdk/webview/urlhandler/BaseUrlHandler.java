/*
 * Base for the URL handlers: subclasses supply handleUrl, and the final shouldOverrideUrl wraps it
 * so that any thrown error is logged.
 */
package com.taobao.tae.sdk.webview.urlhandler;

import android.webkit.WebView;

import com.taobao.tae.sdk.util.SdkLogger;

public abstract class BaseUrlHandler implements UrlHandler {
    public abstract boolean handleUrl(WebView view, String url);

    @Override
    public final boolean shouldOverrideUrl(WebView view, String url) {
        try {
            return handleUrl(view, url);
        } catch (Throwable t) {
            SdkLogger.logThrowable(t);
            // An error while handling counts as not handled.
            return false;
        }
    }
}
