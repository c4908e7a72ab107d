package com.cyvodex.cn.dzxy;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * Holds the game activity for the device queries Unity makes. Each query gives "" when the device
 * refuses it (no permission, no radio).
 */
public class SystemUtil {
    private static Activity activity;

    public static void setActivity(Activity activity) {
        SystemUtil.activity = activity;
    }

    public static String getAndroidDeviceIMEI() {
        try {
            TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            Log.i("Unity", "IMEI: " + e.getMessage());
            return "";
        }
    }

    public static String getAndroidDeviceMAC() {
        try {
            WifiManager wm = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wm.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            Log.i("Unity", "MAC: " + e.getMessage());
            return "";
        }
    }
}
