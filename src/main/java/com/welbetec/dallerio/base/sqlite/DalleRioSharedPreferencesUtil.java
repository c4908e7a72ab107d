/*
 * Stores per-app settings in the private accesstoken_preference file: the saved x and y of a
 * floating view, a user-agreement marker, a WeChat token JSON string, and a monthly payment amount
 * read per open id. Each getter supplies its own default when a key is absent, and each setter
 * commits synchronously. The SharedPreferences instance is cached separately from the one in
 * DalleRioSPUtil.
 */
package com.welbetec.dallerio.base.sqlite;

import android.content.Context;
import android.content.SharedPreferences;

import com.welbetec.dallerio.base.android.DalleRio;
import com.welbetec.dallerio.lib.log.GaeaLog;

public class DalleRioSharedPreferencesUtil {
    private static final String TAG = "DalleRioSharedPreferencesUtil";
    /**
     * Taken from the first Context passed to getSharedPreferences and reused afterwards.
     */
    private static SharedPreferences spInstance = null;
    private static final String READER_PREFERENCE = "accesstoken_preference";
    private static final String MONTHLY_PAYMENT_AMOUNT = "monthly_payment_amount";
    // 悬浮球x坐标
    private static final String KEY_FLOAT_VIEW_POSITION_X = "key_float_view_position_x";
    private static final String KEY_FLOAT_VIEW_POSITION_Y = "key_float_view_position_y";



    public static SharedPreferences getSharedPreferences(Context context) {
        if (spInstance == null) {
            spInstance = context.getSharedPreferences(READER_PREFERENCE, Context.MODE_PRIVATE);
        }
        return spInstance;
    }

    public static void setFloatPositonX(Context mContext, int positionX) {
        GaeaLog.i(TAG, "SharedPreferences setFloatPositonX:" + positionX);
        SharedPreferences preferences = getSharedPreferences(mContext);

        SharedPreferences.Editor editor = preferences.edit();

        editor.putInt(KEY_FLOAT_VIEW_POSITION_X, positionX);

        editor.commit();
    }

    public static int getFloatPoisitionX(Context mContext) {
        SharedPreferences preferences = getSharedPreferences(mContext);

        // Defaults to 0 when no x position has been saved.
        int result = preferences.getInt(KEY_FLOAT_VIEW_POSITION_X, 0);
        GaeaLog.i(TAG, "SharedPreferences getFloatPoisitionX:" + result);
        return result;
    }

    public static void setFloatPositonY(Context mContext, int positionY) {
        GaeaLog.i(TAG, "SharedPreferences setFloatPositonY:" + positionY);
        SharedPreferences preferences = getSharedPreferences(mContext);

        SharedPreferences.Editor editor = preferences.edit();

        editor.putInt(KEY_FLOAT_VIEW_POSITION_Y, positionY);

        editor.commit();
    }
    public static int getFloatPoisitionY(Context mContext) {
        SharedPreferences preferences = getSharedPreferences(mContext);
        // An unsaved y defaults to the display height in pixels rather than 0; for example, a
        // display 1920 pixels tall gives 1920.
        int heightPixels = mContext.getResources().getDisplayMetrics().heightPixels;

        int result = preferences.getInt(KEY_FLOAT_VIEW_POSITION_Y, heightPixels);
        GaeaLog.i(TAG, "SharedPreferences getFloatPoisitionY:" + result);
        return result;
    }

    public static void setIfFirstOpen(Context mContext) {//设置用户是否是第一次打开游戏
        SharedPreferences preferences = getSharedPreferences(mContext);

        SharedPreferences.Editor editor = preferences.edit();
        // The key embeds the current DalleRio.User_Agreement_version, so the stored 1 applies only
        // to that version; a new version value produces a key that has not been written yet.
        editor.putInt("USER_AGREEMENT_VERSION_"+DalleRio.User_Agreement_version, 1);
        editor.commit();
    }
    public static final String WECHAT_TOKEN_INFO = "wx_token_info";
    public static void setWXTokenInfo(Context mContext, String tokenJson) {
        SharedPreferences preferences = getSharedPreferences(mContext);
        SharedPreferences.Editor editor = preferences.edit();
        GaeaLog.i(TAG, "SharedPreferences setWXTokenInfo");
        editor.putString(WECHAT_TOKEN_INFO, tokenJson);
        editor.commit();
    }

    public static String getWXTokenInfo(Context mContext) {
        SharedPreferences preferences = getSharedPreferences(mContext);
        // Returns the literal "none", not an empty string, when no token has been saved; the log
        // line omits the token itself.
        String token = preferences.getString(WECHAT_TOKEN_INFO, "none");
        GaeaLog.i(TAG, "SharedPreferences getWXTokenInfo");
        return token;
    }

    public static String getPayamountMonthly(Context mContext, String openId) {
        SharedPreferences preferences = getSharedPreferences(mContext);
        // The key is openId followed directly by monthly_payment_amount, so open id "abc" reads
        // "abcmonthly_payment_amount"; an empty string comes back when the key is unset.
        String token = preferences.getString(openId + MONTHLY_PAYMENT_AMOUNT, "");
        GaeaLog.i(TAG, "SharedPreferences " + openId + MONTHLY_PAYMENT_AMOUNT + token);
        return token;
    }

    public static String DATE = "date";
    public static String PAYAMOUNT = "payamount";

}
