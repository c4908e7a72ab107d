/*
 * Forwards the app's sign-up, login, purchase and lifecycle events to the TeaAgent tracking SDK,
 * and copies its settings from manifest meta-data into DalleRioAdstrack. Each SDK call is wrapped
 * in a try/catch, so a tracking failure does not reach the caller.
 */
package com.welbetec.dallerio.base.android.utils;

import android.content.Context;

import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.lib.EventUtils;
import com.welbetec.dallerio.base.android.DalleRioUtil;
import com.welbetec.dallerio.base.android.adstrack.DalleRioAdstrack;

/**
 * 广告工具类
 *
 */

public class DalleRioADUtil {

    //头条：应用名、渠道和AppId取自manifest的meta-data，TeaAgent在handler 119中用它们初始化
    public static void initTouTiaoSDK(Context context){
        // Appending an empty string turns whatever is returned into text, so a missing entry that
        // comes back null is stored as the four-letter string null.
        DalleRioAdstrack.TeaAgent_AppName = DalleRioUtil.getApplicationMetaData(context, "TeaAgent_AppName") + "";
        DalleRioAdstrack.TeaAgent_Channel = DalleRioUtil.getApplicationMetaData(context, "TeaAgent_Channel") + "";
        DalleRioAdstrack.TeaAgent_AppId = DalleRioUtil.getApplicationMetaData(context, "TeaAgent_AppId") + "";
    }

    public static void onADPause(Context context){
        try{
            TeaAgent.onPause(context);
        }catch (Exception e){
            e.getStackTrace();
        }
    }

    public static void onADResume(Context context){
        try{
            TeaAgent.onResume(context);
        }catch (Exception e){
            e.getStackTrace();
        }
    }

    //注册
    public static void setRegist(Context context, String method){
        try{
            // Passes the caller's method label with the flag fixed to true.
            EventUtils.setRegister(method, true);
        }catch (Exception e){
            e.getStackTrace();
        }
    }

    //登录
    public static void setLogin(Context context, String method){
        try{
            EventUtils.setLogin(method, true);
        }catch (Exception e){
            e.getStackTrace();
        }
    }

    //支付
    public static void setPurchase(String good_name, String good_id, int good_num, String currency, int currency_amount){
        try{
            // The first and fifth SDK arguments are always empty strings and the flag is fixed to
            // true; only the goods details, currency and amount come from the caller.
            EventUtils.setPurchase("", good_name, good_id, good_num, "", currency, true, currency_amount);
        }catch (Exception e){
            e.getStackTrace();
        }
    }



}
