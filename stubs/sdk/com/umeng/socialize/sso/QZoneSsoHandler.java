// Stand-in for the Umeng social SDK QZone platform handler (not available from a registry): stores its arguments; see README.
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler {
    public final String appId, appKey;

    public QZoneSsoHandler(Activity activity, String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public void addToSocialSDK() {
    }
}
