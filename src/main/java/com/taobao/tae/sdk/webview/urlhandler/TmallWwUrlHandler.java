/*
 * Opens a chat from a matched URL's to_user query parameter. The value is Base64-decoded, read as
 * GBK text and passed to ChatLauncher with the hosting Activity. Without to_user the URL is
 * reported as not handled.
 */
package com.taobao.tae.sdk.webview.urlhandler;

import android.app.Activity;
import android.net.Uri;
import android.util.Base64;
import android.webkit.WebView;

import com.taobao.tae.sdk.ChatLauncher;
import com.taobao.tae.sdk.ConfigManager;
import com.taobao.tae.sdk.util.SdkLogger;

import java.io.UnsupportedEncodingException;

public final class TmallWwUrlHandler extends BaseUrlHandler {
    @Override
    public boolean matchesUrl(String url) {
        return url != null && url.startsWith(ConfigManager.TMALL_WW_OVERRIDE_URL);
    }

    @Override
    public boolean handleUrl(WebView view, String url) {
        boolean handled = false;

        Uri uri = Uri.parse(url);
        String encoded = uri.getQueryParameter("to_user");
        if (encoded != null) {
            handled = true;
            try {
                // GBK is used here, unlike the UTF-8 used for dialog marker URLs.
                String decoded = new String(Base64.decode(encoded, Base64.DEFAULT), "GBK");
                ChatLauncher.getInstance().openChat(decoded, (Activity) view.getContext());
            } catch (UnsupportedEncodingException ex) {
                SdkLogger.logThrowable(ex);
            }
        }

        return handled;
    }
}
