// Stand-in for the Tencent QQ connect SDK token (not available from a registry): keeps the app id; see README.
package com.tencent.connect.auth;

public class QQToken {
    private final String appId;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
