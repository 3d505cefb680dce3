/*
 * Intercepts order, cart and item-detail URLs and loads them in the same WebView with a ttid query
 * parameter built from the app key. The parameter is appended when missing, replaced when its
 * GBK-decoded value differs, and kept when it already matches. URLs that are not http(s) or have
 * no host load unchanged.
 */
package com.taobao.tae.sdk.webview.urlhandler;

import android.net.Uri;
import android.webkit.WebView;

import com.taobao.tae.sdk.ConfigManager;
import com.taobao.tae.sdk.SdkConfig;
import com.taobao.tae.sdk.util.UrlHelper;

public final class OrderUrlHandler extends BaseUrlHandler {
    @Override
    public boolean matchesUrl(String url) {
        return url != null
                && (url.startsWith(ConfigManager.TMALL_ORDER_URL)
                        || url.startsWith(ConfigManager.TB_ORDER_URL)
                        || url.startsWith(ConfigManager.SHARE_ORDER_URL)
                        || url.startsWith(ConfigManager.SHOW_CART_URL)
                        || url.startsWith(ConfigManager.SHOW_CART_URL_BAK)
                        || url.startsWith(ConfigManager.PURE_TB_ITEM_DETAIL_URL) || url
                            .startsWith(ConfigManager.PURE_TMALL_ITEM_DETAIL_URL));
    }

    @Override
    public boolean handleUrl(WebView view, String url) {
        String newUrl = url;
        if (newUrl != null) {
            // append ttid to url
            SdkConfig.getInstance();
            String ttid = String.format("2014@taobao_h5_3.0.0$%s", SdkConfig.getAppKey());
            Uri uri = Uri.parse(newUrl);
            String host = uri.getHost();
            String scheme = uri.getScheme();
            if (host != null && ("http".equals(scheme) || "https".equals(scheme))) {
                String oldTtid = uri.getQueryParameter("ttid");
                if (oldTtid == null) {
                    Uri.Builder builder = uri.buildUpon();
                    builder.appendQueryParameter("ttid", ttid);
                    newUrl = builder.toString();
                } else {
                    // The existing value is compared after GBK decoding, so an encoded copy of the
                    // same ttid is not rewritten.
                    String oldTtidValue = UrlHelper.decode(oldTtid, "GBK");
                    if (!ttid.equals(oldTtidValue)) {
                        newUrl = UrlHelper.replaceQueryParam(newUrl, "ttid", ttid, "GBK");
                    }
                }
            }
        }
        view.loadUrl(newUrl);

        return true;
    }
}
