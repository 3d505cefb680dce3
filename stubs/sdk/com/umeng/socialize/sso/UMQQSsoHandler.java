// Stand-in for the Umeng social SDK QQ platform handler (not available from a registry): stores its arguments; see README.
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler {
    public final String appId, appKey;
    public String targetUrl, title;

    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public void setTargetUrl(String url) {
        targetUrl = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void addToSocialSDK() {
    }
}
