/*
 * Consumes logout override URLs. It starts a LogoutTask for the hosting Activity, then reloads the
 * page only when the view is a plain WebView rather than a TaeWebView, and reports the URL
 * handled.
 */
package com.taobao.tae.sdk.webview.urlhandler;

import android.app.Activity;
import android.webkit.WebView;

import com.taobao.tae.sdk.ConfigManager;
import com.taobao.tae.sdk.task.LogoutTask;
import com.taobao.tae.sdk.webview.TaeWebView;

public final class LogoutUrlHandler extends BaseUrlHandler {
    @Override
    public boolean matchesUrl(String url) {
        return url != null && url.startsWith(ConfigManager.LOGOUT_OVERRIDE_URL);
    }

    @Override
    public boolean handleUrl(WebView view, String url) {
        LogoutTask logoutTask = new LogoutTask((Activity) view.getContext());
        logoutTask.execute();

        if (view != null && !(view instanceof TaeWebView)) {
            view.reload();
        }

        return true;
    }
}
