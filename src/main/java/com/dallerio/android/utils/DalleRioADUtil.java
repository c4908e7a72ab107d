package com.dallerio.android.utils;

import android.content.Context;

import com.ss.android.common.lib.EventUtils;

/**
 * 广告工具类
 *
 */

public class DalleRioADUtil {

    //注册
    public static void setRegist(Context context, String method){
        try{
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
            EventUtils.setPurchase("", good_name, good_id, good_num, "", currency, true, currency_amount);
        }catch (Exception e){
            e.getStackTrace();
        }
    }



}
