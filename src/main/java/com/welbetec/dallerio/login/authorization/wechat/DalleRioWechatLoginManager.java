/*
 * Holds the process-wide WeChat API handle and starts the OAuth request. On its first call,
 * getInstance creates the singleton and, if needed, creates mWxApi and registers it with the
 * configured app id. wechatLogin sends a SendAuth request, and WeChat delivers its answer to
 * DalleRioWXEntryActivity.
 */
package com.welbetec.dallerio.login.authorization.wechat;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welbetec.dallerio.base.android.DalleRio;
import com.welbetec.dallerio.base.android.adstrack.DalleRioAdstrack;
import com.welbetec.dallerio.lib.log.GaeaLog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信登录管理器 注册成功，调用这里的wechatLogin（）方法，即可发起登录请求
 */
public class DalleRioWechatLoginManager {

    private static final String TAG = "DalleRioWechatLoginManager";

    public static IWXAPI mWxApi;
    private static Handler handler;
    private static DalleRioWechatLoginManager mDalleRioWechatLoginManager;
    private Context context;

    private DalleRioWechatLoginManager() {
    }


    /**
     * The context is replaced on every call, so wechatLogin shows its toast with the most recently
     * passed one.
     */
    public static DalleRioWechatLoginManager getInstance(Context context) {
        if (mDalleRioWechatLoginManager == null) {
            mDalleRioWechatLoginManager = new DalleRioWechatLoginManager();
            if (mWxApi == null) {
                // 创建微信API实例
                mWxApi = WXAPIFactory.createWXAPI(context, DalleRioAdstrack.wechat_AppId, false);
                // 将应用的appid 注册到微信
                mWxApi.registerApp(DalleRioAdstrack.wechat_AppId);
            }
        }
        mDalleRioWechatLoginManager.context = context;
        return mDalleRioWechatLoginManager;
    }


    public void wechatLogin() {
        GaeaLog.i(TAG, "wechatLogin ============ >wechatLogin");

        // Without the WeChat app, what 4 (the value the entry activity uses for MSG_AUTH_COMPLETE)
        // goes to DalleRio.DalleRioHandler, and no request is sent.
        if (!mWxApi.isWXAppInstalled()) {
            Message message1 = new Message();
            message1.what = 4;

            DalleRio.DalleRioHandler.sendMessage(message1);
            Toast.makeText(context, "请下载微信客户端！", Toast.LENGTH_SHORT).show();
            return;
        }

        // 发送请求
        SendAuth.Req req = new SendAuth.Req();
        // The snsapi_userinfo scope lets the resulting token call /sns/userinfo in the entry
        // activity.
        req.scope = "snsapi_userinfo";
        req.state = "diandi_wx_login";
        mWxApi.sendReq(req);
    }

}
