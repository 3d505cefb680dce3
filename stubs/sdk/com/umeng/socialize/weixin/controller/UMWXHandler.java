// Stand-in for the Umeng social SDK WeChat platform handler (not available from a registry): stores its arguments; see README.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

public class UMWXHandler {
    public final String appId, appSecret;
    public boolean toCircle;

    public UMWXHandler(Context context, String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
    }

    public void setToCircle(boolean toCircle) {
        this.toCircle = toCircle;
    }

    public void addToSocialSDK() {
    }
}
