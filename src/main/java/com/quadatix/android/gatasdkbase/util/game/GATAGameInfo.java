package com.quadatix.android.gatasdkbase.util.game;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.quadatix.android.gatasdkbase.util.GATALogger;

/**
 * 游戏信息工具类, appId 与渠道取自 AndroidManifest 的 meta-data GATA_APPID 和 GATA_CHANNEL
 */
public class GATAGameInfo {

    public static String getAppId(Context context) {
        return getMetaData(context, "GATA_APPID");
    }

    public static String getChannel(Context context) {
        return getMetaData(context, "GATA_CHANNEL");
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            GATALogger.exception(e);
            return "";
        }
    }

    /**
     * Read with get() so that a value aapt stored as a number comes back as its text.
     */
    private static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            GATALogger.exception(e);
            return "";
        }
    }
}
