// Stand-in for the Umeng social SDK QZone platform handler (not available from a registry): takes its arguments and does nothing; see README.
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler {
    public QZoneSsoHandler(Activity activity, String appId, String appKey) {
    }

    public void addToSocialSDK() {
    }
}
