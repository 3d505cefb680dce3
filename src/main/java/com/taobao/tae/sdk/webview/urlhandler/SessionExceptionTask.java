/*
 * Reads the numeric code query parameter of a session-exception URL. Code 1 starts a
 * SessionRecoverTask on the WebView, code 2 reloads the page, and any other value does nothing.
 */
package com.taobao.tae.sdk.webview.urlhandler;

import android.net.Uri;
import android.webkit.WebView;

import com.taobao.tae.sdk.SafeRunnable;
import com.taobao.tae.sdk.task.SessionRecoverTask;

final class SessionExceptionTask extends SafeRunnable {
    final SessionExceptionUrlHandler owner;
    final String url;
    final WebView webView;

    SessionExceptionTask(SessionExceptionUrlHandler owner, String url, WebView webView) {
        this.owner = owner;
        this.url = url;
        this.webView = webView;
    }

    @Override
    public final void runSafely() {
        String code = Uri.parse(url).getQueryParameter("code");
        // A missing or non-numeric code makes parseInt throw.
        int codeValue = Integer.parseInt(code);
        if (codeValue == 1) {
            SessionRecoverTask task = new SessionRecoverTask(webView);
            task.execute();
        } else if (codeValue == 2) {
            webView.reload();
        }
    }
}
