// Stand-in for the Umeng analytics SDK (not available from a registry): records event ids; see README.
package com.umeng.analytics;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MobclickAgent {
    /** Test hook: every event id given to onEvent, in order. */
    public static final List<String> events = new CopyOnWriteArrayList<String>();

    public static void onEvent(Context context, String eventId) {
        events.add(eventId);
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
