/*
 * Consumes login override URLs. It runs a RefreshSessionTask on the WebView, passing the full URL
 * as the task argument, and reports the URL as handled.
 */
package com.taobao.tae.sdk.webview.urlhandler;

import android.webkit.WebView;

import com.taobao.tae.sdk.ConfigManager;
import com.taobao.tae.sdk.task.RefreshSessionTask;

public final class LoginUrlHandler extends BaseUrlHandler {
    @Override
    public boolean matchesUrl(String url) {
        return url != null && url.startsWith(ConfigManager.LOGIN_OVERRIDE_URL);
    }

    @Override
    public boolean handleUrl(WebView view, String url) {
        RefreshSessionTask task = new RefreshSessionTask(view);
        task.execute(url);
        return true;
    }
}
