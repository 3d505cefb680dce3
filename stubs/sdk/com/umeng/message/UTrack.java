// Stand-in for the Umeng push SDK click tracker (not available from a registry): records tracked messages; see README.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UTrack {
    private static final UTrack INSTANCE = new UTrack();

    /** Test hook: every message given to trackMsgClick. */
    public static final List<UMessage> clicks = new CopyOnWriteArrayList<UMessage>();

    public static UTrack getInstance(Context context) {
        return INSTANCE;
    }

    public void trackMsgClick(UMessage msg) {
        clicks.add(msg);
    }
}
