// Stand-in for the Umeng push SDK message handler (not available from a registry): plain notification defaults; see README.
package com.umeng.message;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    public void dealWithCustomMessage(Context context, UMessage msg) {
    }

    public Notification getNotification(Context context, UMessage msg) {
        return new Notification.Builder(context)
                .setContentTitle(msg.title)
                .setContentText(msg.text)
                .setSmallIcon(getSmallIconId(context, msg))
                .build();
    }

    public Bitmap getLargeIcon(Context context, UMessage msg) {
        Bitmap icon = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        icon.eraseColor(0xffff7043);
        return icon;
    }

    public int getSmallIconId(Context context, UMessage msg) {
        return android.R.drawable.stat_notify_chat;
    }
}
