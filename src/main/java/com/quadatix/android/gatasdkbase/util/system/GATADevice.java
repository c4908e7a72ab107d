package com.quadatix.android.gatasdkbase.util.system;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备信息工具类
 */
public class GATADevice {

    /**
     * Advertising id, filled by GATAAgent.initContext from Google Play services; empty until then.
     */
    public static String adId = "";

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
