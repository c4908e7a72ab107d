/*
 * Static entry points for the login SDK: init creates one handler bound to the main looper, and
 * gaeaLoginCenter checks its arguments, stores the listener in a static field on DalleRio, records
 * analytics events and posts a message for that handler. Activity results carrying either of two
 * QQ request codes are passed to the QQ login manager. gaeaSDKonDestory clears the dialog
 * fragments. init must be called before gaeaLoginCenter.
 */
package com.welbetec.dallerio.login;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;

import com.welbetec.dallerio.base.android.DalleRio;
import com.welbetec.dallerio.base.android.IGaeaLoginCenterListener;
import com.welbetec.dallerio.base.android.utils.DalleRioGataUtil;
import com.welbetec.dallerio.login.authorization.qq.DalleRioQQLoginManager;
import com.welbetec.dallerio.login.service.WeldeZaHandler;
import com.welbetec.dallerio.login.utils.DialogFragmentHelper;

/**
 * GaeaLogin的管理类。
 * <p>
 * 管理SDK对外接口的实现。
 * @see WeldeZaHandler
 */

public class WeldeZaManager
{
    /** 登录消息处理器 */
    private static WeldeZaHandler loginHandler = null;

    /** SDK初始化 */
    public static void init()
    {
        // Repeated calls keep the first handler instead of creating another one.
        if (loginHandler == null) {
            // Binding to the main looper means the login message is handled on the UI thread,
            // whichever thread sends it.
            loginHandler = new WeldeZaHandler(Looper.getMainLooper());
        }
    }

    /**
     * 打开登录中心
     */
    public static void gaeaLoginCenter(Context context, IGaeaLoginCenterListener iGaeaLoginCenterListener) {

        if (context == null)
            throw new NullPointerException("The parameter 'context' cannot be an empty string.");

        if (iGaeaLoginCenterListener == null)
            throw new NullPointerException("The parameter 'IGaeaLoginCenterListener' cannot be an empty string.");

        // The listener goes into a static field, so a later call replaces the listener from an
        // earlier one.
        DalleRio.iGaeaLoginCenterListener = iGaeaLoginCenterListener;
        // 数据平台-打开登录中心窗口
        DalleRioGataUtil.openLoginWindow();
        // 数据平台-登录登记数量
        DalleRioGataUtil.beginLogin();
        // 数据平台-注册登记数量
        DalleRioGataUtil.beginRegist();


        //初始化数据
        Message msg = new Message();
        // loginHandler is only assigned in init(), so init() must have run before this message can
        // be sent.
        msg.what = WeldeZaHandler.LoginHandler;
        loginHandler.sendMessage(msg);

    }

    /**
     * 将QQ授权的返回结果交给QQ登录管理类处理
     */
    public static void gaeaOnActivityResult(Context context,int requestCode, int resultCode, Intent data) {
        // QQ SDK 的请求码
        if(requestCode == 11101 || requestCode == 10102){
            DalleRioQQLoginManager.getInstance(context).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 清理对话框
     */
    public static void gaeaSDKonDestory(Context context) {
        DialogFragmentHelper.clearDialogFragments();
    }


}
