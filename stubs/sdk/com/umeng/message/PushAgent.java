// Stand-in for the Umeng push SDK (not available from a registry): records what the app gives it and lets a run deliver messages to its handlers; see README.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;
import com.umeng.message.proguard.C;

import org.json.JSONException;

public class PushAgent {
    private static PushAgent instance;

    public volatile UmengMessageHandler messageHandler;
    public volatile UmengNotificationClickHandler notificationClickHandler;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void setDebugMode(boolean debug) {
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    /**
     * Always true, sending nothing; the SDK asks the push service to drop it.
     */
    public boolean removeAlias(String alias, String type) throws C.e, JSONException {
        return true;
    }

    /** As the push service does when a notification with a custom action is clicked. */
    public static void deliverClick(Context context, UMessage msg) {
        UmengNotificationClickHandler h = getInstance(context).notificationClickHandler;
        if (h != null) {
            h.dealWithCustomAction(context, msg);
        }
    }
}
