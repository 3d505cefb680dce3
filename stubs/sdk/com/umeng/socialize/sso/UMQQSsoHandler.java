// Stand-in for the Umeng social SDK QQ platform handler (not available from a registry): takes its arguments and does nothing; see README.
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler {
    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
    }

    public void setTargetUrl(String url) {
    }

    public void setTitle(String title) {
    }

    public void addToSocialSDK() {
    }
}
