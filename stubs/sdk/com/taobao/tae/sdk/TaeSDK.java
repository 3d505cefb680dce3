// Stand-in for the Taobao TAE SDK entry point (not available from a registry): sign-in is not rebuilt; it signs in one Taobao account (System property "tae.nick"); see README.
package com.taobao.tae.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.taobao.tae.sdk.callback.InitResultCallback;
import com.taobao.tae.sdk.callback.LoginCallback;
import com.taobao.tae.sdk.callback.LogoutCallback;
import com.taobao.tae.sdk.callback.TradeProcessCallback;
import com.taobao.tae.sdk.model.Session;
import com.taobao.tae.sdk.model.User;
import com.taobao.tae.sdk.webview.TaeWebViewUiSettings;

public class TaeSDK {
    /** Test hook: what the app last asked showPage to open. */
    public static volatile String lastPageUrl;

    private static volatile Session session;

    public static void setEnvIndex(int index) {
    }

    public static void asyncInit(Context context, final InitResultCallback callback) {
        onMain(new Runnable() {
            public void run() {
                callback.onSuccess();
            }
        });
    }

    /** Signs in the account named by System property "tae.nick"; "tae.login.fail"=true makes it fail. */
    public static void showLogin(Activity activity, final LoginCallback callback) {
        if ("true".equals(System.getProperty("tae.login.fail"))) {
            onMain(new Runnable() {
                public void run() {
                    callback.onFailure(10004, "login failed");
                }
            });
            return;
        }
        User user = new User();
        user.nick = System.getProperty("tae.nick", "tb_agent01");
        user.avatarUrl = "http://img.shop.example/avatar/" + user.nick + ".png";
        final Session s = new Session(user);
        session = s;
        onMain(new Runnable() {
            public void run() {
                callback.onSuccess(s);
            }
        });
    }

    public static void logout(Activity activity, final LogoutCallback callback) {
        session = null;
        onMain(new Runnable() {
            public void run() {
                callback.onSuccess();
            }
        });
    }

    public static void showPage(Activity activity, TradeProcessCallback callback,
            TaeWebViewUiSettings settings, String url) {
        lastPageUrl = url;
    }

    static Session currentSession() {
        return session;
    }

    private static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
