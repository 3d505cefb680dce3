/*
 * Contract for a WebView URL handler: a prefix match test plus the override action.
 */
package com.taobao.tae.sdk.webview.urlhandler;

import android.webkit.WebView;

public abstract interface UrlHandler {
    public boolean matchesUrl(String url);

    public boolean shouldOverrideUrl(WebView view, String url);
}
