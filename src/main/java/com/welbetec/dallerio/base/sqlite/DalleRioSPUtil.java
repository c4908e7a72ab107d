/*
 * Reads and writes two string values, tds_use and tds_use_version, in a private preferences file.
 */
package com.welbetec.dallerio.base.sqlite;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wraps the "gaeaconfig_preference" file. It keeps its own cached instance, separate from
 * DalleRioSharedPreferencesUtil.
 */
public class DalleRioSPUtil {
    private static final String TAG = "DalleRioSPUtil";
    /**
     * Taken from the first Context passed in and reused afterwards; later Context arguments matter
     * only while this is still null.
     */
    private static SharedPreferences spInstance = null;
    private static final String READER_PREFERENCE = "gaeaconfig_preference";
    private static final String TDS_USE = "tds_use";
    private static final String TDS_USE_VERSION = "tds_use_version";


    public static SharedPreferences getSharedPreferences(Context context) {
        if (spInstance == null) {
            spInstance = context.getSharedPreferences(READER_PREFERENCE, Context.MODE_PRIVATE);
        }
        return spInstance;
    }


    public static String getTdsUse(Context mContext) {
        SharedPreferences preferences = getSharedPreferences(mContext);
        // Returns an empty string when nothing has been stored under tds_use.
        return preferences.getString(TDS_USE, "");
    }

    public static String getTdsUseVersion(Context mContext) {
        SharedPreferences preferences = getSharedPreferences(mContext);
        return preferences.getString(TDS_USE_VERSION, "");
    }

    public static void setTdsUse(Context mContext, String access_token) {
        SharedPreferences preferences = getSharedPreferences(mContext);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(TDS_USE, access_token);
        // commit writes synchronously before returning, so a read right after this call sees the
        // new value.
        editor.commit();
    }


    /**
     * Same synchronous commit as setTdsUse; an unset version reads back as an empty string.
     */
    public static void setTdsUseVersion(Context mContext, String version) {
        SharedPreferences preferences = getSharedPreferences(mContext);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(TDS_USE_VERSION, version);
        editor.commit();
    }
}
