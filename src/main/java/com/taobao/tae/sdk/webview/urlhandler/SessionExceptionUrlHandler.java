/*
 * Consumes session-exception URLs, logging them when debug logging is on, and reports them
 * handled.
 */
package com.taobao.tae.sdk.webview.urlhandler;

import android.webkit.WebView;

import com.taobao.tae.sdk.ConfigManager;
import com.taobao.tae.sdk.util.SdkLogger;

public class SessionExceptionUrlHandler extends BaseUrlHandler {
    private static final String TAG = SessionExceptionUrlHandler.class.getSimpleName();

    @Override
    public boolean matchesUrl(String url) {
        return url != null && url.startsWith(ConfigManager.SESSION_EXCEPTION_OVERRIDE_URL);
    }

    @Override
    public boolean handleUrl(WebView view, String url) {
        if (SdkLogger.isEnabled()) {
            SdkLogger.debug(TAG, "session exception url: " + url);
        }

        // run is called directly on the calling thread, so the recovery task starts, or the reload
        // is issued, before true is returned.
        new SessionExceptionTask(this, url, view).run();

        return true;
    }
}
