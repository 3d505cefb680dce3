/*
 * Schedules and cancels alarms that start a service: createServicePendingIntent builds the
 * PendingIntent that scheduleAlarm registers and that cancelAlarm later removes.
 */
package com.alibaba.cchannel.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public final class AlarmUtils {

    public static PendingIntent createServicePendingIntent(final Context context, final Class<?> serviceClass, final String action) {
        Intent intent;
        PendingIntent pendingIntent;
        (intent = new Intent()).setClass(context, serviceClass);
        intent.setAction(action);
        // Request code 0 and no flags mean a later call with the same class and action yields a
        // matching PendingIntent, so cancelAlarm works with a freshly built one.
        pendingIntent = PendingIntent.getService(context, 0, intent, 0);
        return pendingIntent;
    }

    public static void cancelAlarm(final Context context, final PendingIntent operation) {
        ((AlarmManager)context.getSystemService("alarm")).cancel(operation);
    }

    // The delay is given in seconds; when repeating, it is also the interval.
    public static void scheduleAlarm(final Context context, final PendingIntent operation, final int delaySeconds, final boolean repeating) {
        final int delayMillis;
        AlarmManager alarmManager;
        alarmManager = (AlarmManager)context.getSystemService("alarm");
        // Example: 30 seconds gives 30000 ms. delaySeconds must stay under 2147484 so that this
        // int product does not overflow.
        delayMillis = delaySeconds * 1000;
        if(repeating) {
            // Type 0 is RTC_WAKEUP, a wall-clock alarm that can wake the device.
            alarmManager.setRepeating(0, System.currentTimeMillis() + (long) delayMillis, (long) delayMillis, operation);
        } else {
            alarmManager.set(0, System.currentTimeMillis() + (long) delayMillis, operation);
        }

    }

}
