/*
 * Opens a chat when a matched URL carries the dialog marker. The Base64 text after the marker, up
 * to the next hyphen, is decoded as UTF-8 and passed to ChatLauncher with the hosting Activity.
 */
package com.taobao.tae.sdk.webview.urlhandler;

import android.app.Activity;
import android.util.Base64;
import android.webkit.WebView;

import com.taobao.tae.sdk.ChatLauncher;
import com.taobao.tae.sdk.ConfigManager;
import com.taobao.tae.sdk.util.SdkLogger;

import java.io.UnsupportedEncodingException;

public final class DialogUrlHandler extends BaseUrlHandler {
    private String dialogPrefix = "#!dialog-";

    @Override
    public boolean matchesUrl(String url) {
        return url != null && url.startsWith(ConfigManager.TB_WW_OVERRIDE_URL);
    }

    @Override
    public boolean handleUrl(WebView view, String url) {
        boolean handled = false;

        int index = url.indexOf(dialogPrefix);
        if (index != -1) {
            handled = true;

            int start = index + dialogPrefix.length();
            int end = url.indexOf("-", start);
            // For a URL containing "#!dialog-XYZ-1", start points just past the marker and end at
            // the following hyphen, giving "XYZ". With no later hyphen, end is -1, substring
            // throws, and BaseUrlHandler turns that into false.
            String callerId = url.substring(start, end);
            try {
                String decoded = new String(Base64.decode(callerId, Base64.DEFAULT), "UTF-8");
                ChatLauncher.getInstance().openChat(decoded, (Activity) view.getContext());
            } catch (UnsupportedEncodingException ex) {
                SdkLogger.logThrowable(ex);
            }
        }

        // The result is false only when the marker is absent.
        return handled;
    }
}
