/*
 * Consumes URLs that start with the double-check override prefix. It starts a DoubleCheckTask
 * bound to the hosting Activity and reports the URL as handled.
 */
package com.taobao.tae.sdk.webview.urlhandler;

import android.app.Activity;
import android.webkit.WebView;

import com.taobao.tae.sdk.ConfigManager;
import com.taobao.tae.sdk.task.DoubleCheckTask;

public final class DoubleCheckUrlHandler extends BaseUrlHandler {
    @Override
    public boolean matchesUrl(String url) {
        return url != null && url.startsWith(ConfigManager.DOUBLE_CHECK_OVERRIDE_URL);
    }

    @Override
    public boolean handleUrl(WebView view, String url) {
        DoubleCheckTask task = new DoubleCheckTask((Activity) view.getContext());
        task.execute();

        return true;
    }
}
