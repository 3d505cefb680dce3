/*
 * Device and process helpers for the channel client: a permission-guarded Wi-Fi MAC lookup, a
 * coarse label for the current network, and a restart that schedules the app's launcher activity
 * through AlarmManager and then ends the process. hasPermission guards the MAC lookup. The lookup
 * and the restart log their failures under the shared tags instead of throwing them.
 */
package com.alibaba.cchannel.utils;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

public final class NetworkUtils {

    private static final String LOG_TAG = "CloudChannel";

    /**
     * Asks PackageManager whether this app's own package holds the permission; an exception while
     * asking is logged and counts as denied.
     */
    private static boolean hasPermission(final Context context, final String permission) {

        try {
            if (context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager
                    .PERMISSION_GRANTED) {
                return true;
            }
        } catch (final Throwable e) {
            Log.e(LOG_TAG, "checkPermission error", e);
        }
        return false;
    }

    public static String getWifiMacAddress(Context context) {

        // Starts empty, so a missing permission, a null WifiManager or an exception before the
        // assignment all return "". A successful lookup returns whatever getMacAddress gives.
        String macAddress = "";
        if (hasPermission(context, Manifest.permission.ACCESS_WIFI_STATE)) {
            try {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                if (wifiManager == null) {
                    macAddress = "";
                } else {
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    macAddress = wifiInfo.getMacAddress();
                }
            } catch (Exception e) {
                Log.e(LOG_TAG, "get wifi address error", e);
            }
        } else {
            Log.e(LOG_TAG, "Could not get permission of " + Manifest.permission.ACCESS_WIFI_STATE);
        }
        return macAddress;
    }

    // Schedules a relaunch of the launcher activity shortly after killing the current process.
    public static void restartApp(Context context) {
        Log.w("AliPush", "try to restart [" + context.getPackageName() + "] ...");
        if (context != null) {
            try {
                PackageManager pm = context.getPackageManager();
                if (pm != null) {
                    // When the package has no launcher activity, nothing is scheduled and the
                    // process keeps running.
                    Intent launchIntent = pm.getLaunchIntentForPackage(context.getPackageName());
                    if (launchIntent != null) {
                        // With CLEAR_TOP, an existing instance of the launcher activity in its
                        // task is brought forward and the activities above it are closed.
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        PendingIntent intent;
                        int intentId = 223344;
                        int intentFlag = PendingIntent.FLAG_CANCEL_CURRENT;
                        // FLAG_CANCEL_CURRENT with a fixed request code replaces any pending
                        // relaunch left by an earlier call.
                        intent = PendingIntent.getActivity(context, intentId, launchIntent, intentFlag);
                        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                        int alarmType = AlarmManager.RTC;
                        // The alarm has to be registered before System.exit, since nothing after
                        // exit runs; the system alarm service keeps it and fires the launch about
                        // 100 ms later.
                        long triggerAtTime = System.currentTimeMillis() + 100;
                        mgr.set(alarmType, triggerAtTime, intent);
                        System.exit(0);
                    }
                }
            } catch (Exception e) {
                Log.e("AliPush", "Was not able to restart application", e);
            }
        }
    }

    public static String getNetworkType(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // An active Wi-Fi connection wins. In every other case, including no active network, the
        // answer comes from the telephony network type.
        if (activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        TelephonyManager tm =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Maps radio technologies to coarse labels, e.g. NETWORK_TYPE_HSPAP gives "3g" and LTE
        // gives "4g"; any type not listed, including unknown, yields "other".
        switch (tm.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            default:
                return "other";
        }
    }
}
