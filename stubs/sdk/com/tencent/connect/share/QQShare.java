// Stand-in for the Tencent QQ share SDK (not available from a registry): records each share's parameters and reports completion on the main thread; see README.
package com.tencent.connect.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class QQShare {
    public static final String SHARE_TO_QQ_KEY_TYPE = "req_type";
    public static final int SHARE_TO_QQ_TYPE_DEFAULT = 1;
    public static final String SHARE_TO_QQ_TITLE = "title";
    public static final String SHARE_TO_QQ_SUMMARY = "summary";
    public static final String SHARE_TO_QQ_IMAGE_URL = "imageUrl";
    public static final String SHARE_TO_QQ_TARGET_URL = "targetUrl";

    /** Test hook: a copy of the parameters of every shareToQQ, in order (read with the keys above). */
    public static final List<Bundle> shares = new CopyOnWriteArrayList<Bundle>();

    private final QQToken token;

    public QQShare(Context context, QQToken token) {
        this.token = token;
    }

    public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
        shares.add(new Bundle(params));
        if (listener == null) {
            return;
        }
        // The SDK hands the share to the QQ app; this reports {"ret":0} with nothing opened.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                JSONObject response = new JSONObject();
                try {
                    response.put("ret", 0);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                listener.onComplete(response);
            }
        });
    }
}
