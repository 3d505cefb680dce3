// Stand-in for the app's Sina Weibo share wrapper (its Weibo SDK is not available from a registry): records what is sent and reports completion on the main thread; see README.
package com.android.u1citiy.shop.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import app.talsanix.model.U1CityShareData;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class U1CityWeiboShare {
    public interface ICallBack {
        void onComplete();
    }

    /** One recorded Weibo share (copied when sent). */
    public static class Sent {
        public String title, summary, imageUrl, targetUrl;

        public String toString() {
            return "title=" + title + " summary=" + summary + " url=" + targetUrl + " image=" + imageUrl;
        }
    }

    /** Test hook: every sendData, in order. */
    public static final List<Sent> sent = new CopyOnWriteArrayList<Sent>();

    private volatile ICallBack callBack;

    public static U1CityWeiboShare createWeiboAPI(Activity activity) {
        return new U1CityWeiboShare();
    }

    public void init(Activity activity) {
    }

    public void handleWeiboResponse(Intent intent, U1CityWeiboShare handler) {
    }

    public void setCallBack(ICallBack callBack) {
        this.callBack = callBack;
    }

    /** Records the data; the callback is looked up when the answer arrives (the app sets it after sending). */
    public void sendData(U1CityShareData data) {
        Sent s = new Sent();
        s.title = data.getTitle();
        s.summary = data.getSummary();
        s.imageUrl = data.getImageurl();
        s.targetUrl = data.getTargeturl();
        sent.add(s);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                ICallBack cb = callBack;
                if (cb != null) {
                    cb.onComplete();
                }
            }
        });
    }
}
