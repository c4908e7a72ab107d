/*
 * A process-wide static front end for the SDK that keeps the game's identity, login token, ad
 * maps, handlers and the initializing context in public static fields. Either `init` overload
 * checks its inputs, stores `CONTEXT`, builds the handlers, records the app version, sets up URL
 * hosts, starts ad tracking, posts message 119 and loads two localized strings. The lifecycle
 * hooks act only when the passed context has the same runtime class as `CONTEXT`, and
 * `gaeaSDKonDestory` tears the handlers and database down and then nulls `CONTEXT`. The
 * customer-service and feedback pages are built from sorted parameter maps that `MD5Util` signs,
 * and the signed URL is handed to `DalleRioCustomerServiceActivity`. The one-argument `init` needs
 * `GAME_ID` set beforehand, normally through `setGameId`.
 */
package com.welbetec.dallerio.base.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.welbetec.dallerio.base.android.adstrack.DalleRioAdstrack;
import com.welbetec.dallerio.base.android.afs.DalleRioAfsReport;
import com.welbetec.dallerio.base.android.afs.DalleRioAfsStart;
import com.welbetec.dallerio.base.android.constant.DalleRioHttpConstant;
import com.welbetec.dallerio.base.android.constant.DalleRioURLMessage;
import com.welbetec.dallerio.base.android.constant.GaeaUrlUtils;
import com.welbetec.dallerio.base.android.customer.DalleRioCustomerServiceActivity;
import com.welbetec.dallerio.base.android.utils.DalleRioADUtil;
import com.welbetec.dallerio.base.android.utils.DalleRioCannotPurchaseDialog;
import com.welbetec.dallerio.base.android.utils.DalleRioGaeaLanguageManage;
import com.welbetec.dallerio.base.android.utils.DalleRioGaeaVersionManage;
import com.welbetec.dallerio.base.android.utils.DalleRioHandlerManageUtil;
import com.welbetec.dallerio.base.android.utils.DalleRioStringUtil;
import com.welbetec.dallerio.base.android.utils.DalleRioZKGaeaToast;
import com.welbetec.dallerio.base.android.utils.DalleRioZKToast;
import com.welbetec.dallerio.base.floatview.DalleRioFloatWebview;
import com.welbetec.dallerio.base.sqlite.DalleRioDBHelper;
import com.welbetec.dallerio.lib.http.GaeaHttpUtil;
import com.welbetec.dallerio.lib.log.GaeaLog;
import com.welbetec.dallerio.lib.util.MD5Util;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Every member is static, so any caller in the process shares one copy of this state, and a second
 * `init` overwrites what the first stored.
 */
public class DalleRio {
    private static final String TAG = "DalleRio";
    /**
     * Assigned by either `init` and set back to null at the end of `gaeaSDKonDestory`. While it is
     * null, the start, resume, pause, stop and destroy hooks skip all their work.
     */
    public static Context CONTEXT;

    /**
     * 游戏客户端版本号
     */
    public static String ClientVersion = "";

    /**
     * 游戏ID
     */
    public static String GAME_ID = "";

    /**
     * 是否显示网银支付，默认为否：0
     */
    public static String IS_SHOW_BANK_PAY = "0";

    /**
     * 是否显示手机充值渠道，默认为否：0
     */
    public static String IS_SHOW_MOBILE_PAY = "0";

    /**
     * 支付监听
     */
    public static IGaeaCallbackListener PURCHASE_LISTENER = null;

    /**
     * 玩家中心监听
     */
    public static IGaeaCallbackListener web_Person_CenterListener = null;

    /**
     * 登录中心监听
     */
    public static IGaeaLoginCenterListener iGaeaLoginCenterListener = null;

    /**
     * floatView监听
     */
    public static IGaeaCallbackListener iGaeaFloatViewListener = null;


    //init接口，传参数"1"
    public static String ActionNameOpen = "1";

    //玩家登录时，如用户已继续游戏，传参数“2”
    public static String ActionNameAutoRegist = "2";

    //玩家登录时，如用户为游客身份，传参数“3”
    public static String ActionNameRegist = "3";

    /**
     * 渠道ID
     */
    public static String UNION_ID = "";

    /**
     * 授权用户id
     */
    public static String LOGIN_AUTH_USERID = "";

    /**
     * 授权token
     */
    public static String LOGIN_AUTH_TOKEN = "";

    /**
     * 授权后长串
     */
    public static String LOGIN_AUTH_DATA = "";

    /**
     * authKey
     */
    public static String CLIENT_KEY = "";

    /**
     * 两次请求广告接口间隔时长
     */
    public static long POLL_TIME = 300;

    /**
     * init接口广告集合，传参数"1"
     */
    public static Map<String, HashMap<String,String>> AdHashMapOpen = new HashMap<String, HashMap<String,String>>();

    /**
     * 玩家登录时，如用户已继续游戏，传参数“2”
     */
    public static Map<String, HashMap<String,String>> AdHashMapAutoRegist = new HashMap<String, HashMap<String,String>>();

    /**
     * 玩家登录时，如用户为游客身份，传参数“3”
     */
    public static Map<String, HashMap<String,String>> AdHashMapRegist = new HashMap<String, HashMap<String,String>>();

    /**
     * 玩家所用的语言，默认为系统语言
     */
    public static String languageCode = DalleRioUtil.getSystemLanguage();

    /**
     * 默认为游戏的账户渠道
     */
    public static final String ACCOUNT_CHANNEL = "gaea";

    /**
     * 默认为盖娅的支付渠道
     */
    public static final String WALLET_CHANNEL = "gaeasdk";

    /**
     * GA的uaid，默认为空
     */
    public static String GOOGLEANALYTICSPROPERTY_ID = "";
    /**
     * This class never opens it; `gaeaSDKonDestory` closes it and nulls it only when it is
     * non-null.
     */
    public static DalleRioDBHelper db;

    /**
     * init界面_服务协议(更新界面)地址
     */
    public static String User_Agreement_url;

    /**
     * init界面_服务协议(更新版本号)
     */
    public static String User_Agreement_version;
    /**
     * These handlers are created by DalleRioHandlerManageUtil during init; lifecycle methods post
     * messages to them and clear them in gaeaSDKonDestory.
     */
    public static Handler DalleRioHandler;
    public static Handler DalleRioHandlerStart;
    public static Handler DalleRioHandlerResume;

    //登录结果
    public interface IGaeaPassPortPostListener {
        void onComplete(int errCode, String message, String loginType, String loginExtras);
    }


    /**
     * Sets both the config flag and the logger switch from one value so they cannot disagree;
     * `initDebugLogging` does the same with a flag read from a context.
     */
    public static void DalleRioOpenLog(boolean flg) {
        GaeaConfig.ENABLE_LOG = flg;
        //打开或关闭日志开关
        GaeaLog.setLoggingEnabled(flg);
    }


    /**
     * These two stay null until an `init` finishes, because both are filled as the last step of
     * each overload using `CONTEXT`.
     */
    public static String NOTICE_LANAGE_13;//DialogMsg13
    public static String NOTICE_LANAGE_14;//DialogMsg14

    /**
     * toast 方法
     *
     * @param context
     * @param string
     */
    public static void ShowToast(final Context context, String string) {
        // Uses the caller's context instead of `CONTEXT`, so it also works before `init`.
        Toast.makeText(context, string, Toast.LENGTH_LONG).show();
    }


    /**
     * afs start 事件上报
     *
     * @param mContext
     * @param params   自定义事件上报的key
     * @param gaeaId   盖娅id
     */
    public static void gaeaAfsStart(final Context mContext, final String params, final String gaeaId) {
        // AFS start is reported only after login, meaning a non-empty `LOGIN_AUTH_TOKEN`;
        // `mContext` is not used by this check.
        if (isLogin()) {
            DalleRioAfsStart.afsStart(params, gaeaId);
        } else {
            GaeaLog.d(TAG, "需要先登录");
        }
    }

    /**
     * afs pause 事件上报
     *
     * @param mContext
     */
    public static void gaeaAfsPause(Context mContext) {
        // Pause and resume reporting are gated on `CLIENT_KEY`, not on login, so they may report
        // while logged out; a null or empty key only logs.
        if (!TextUtils.isEmpty(CLIENT_KEY)) {
            DalleRioAfsReport.afsPause();
        } else {
            GaeaLog.d(TAG, "clientKey is null");
        }
    }

    /**
     * afs resume 时上报
     *
     * @param mContext
     */
    public static void gaeaAfsResume(Context mContext) {
        if (!TextUtils.isEmpty(CLIENT_KEY)) {
            DalleRioAfsReport.afsResume();
        } else {
            GaeaLog.d(TAG, "clientKey is null");
        }
    }

    /**
     * 是否已登录
     *
     * @return
     */
    public static boolean isLogin() {
        // A null token and an empty token both count as logged out, which is the same rule
        // `TextUtils.isEmpty` applies in `gaeaCustomService` and `gaeaFeedBack`.
        return (null != DalleRio.LOGIN_AUTH_TOKEN && !DalleRio.LOGIN_AUTH_TOKEN.equals(""));
    }


    /**
     * 游戏中调用，弹出客服页面
     *
     * @param activity   活动
     * @param gaeasvrId  服务器ID(必填)
     * @param roleId     角色ID(必填)
     * @param roleName   角色名称(必填)
     * @param signSecert 签名密钥(必填)
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public static void gaeaCustomService(Context activity, String gaeasvrId,
                                         String roleId, String roleName, String signSecert) {
        // The null check comes before the login check, so a missing context fails loudly even for
        // a logged-out player.
        if (activity == null) {
            throw new NullPointerException("The parameter 'context' cannot be empty .");
        }
        if (!TextUtils.isEmpty(LOGIN_AUTH_TOKEN)) {
            // `TreeMap` iterates keys in ascending order. The map given to `getMD5Param` therefore
            // lists cpu, game_version, gameid, loginToken, memory_size, role, role_id, server_id,
            // system_version, timestamps. `game_version` sorts before `gameid` because '_' (95) is
            // less than 'i' (105).
            Map<String, String> params = new TreeMap<String, String>();
            params.put("loginToken", LOGIN_AUTH_TOKEN);
            params.put("gameid", GAME_ID);
            params.put("server_id", gaeasvrId);
            params.put("role_id", roleId);
            params.put("role", roleName);
            // The timestamp is the current time in milliseconds written as a decimal string, so
            // two calls never produce the same signed query.
            params.put("timestamps", System.currentTimeMillis() + "");
            params.put("game_version", ClientVersion);
            params.put("system_version", Build.VERSION.RELEASE + "");
            params.put("cpu", DalleRioUtil.getNumCores() + "");
            params.put("memory_size", DalleRioUtil.getTotalRAM(activity) + "");
            StringBuilder url = new StringBuilder(DalleRioHttpConstant.GAEA_WEB_CUSTOM_SERVICE_URL);

            //MD5签名后的长串
            Map<String, String> queryParam = MD5Util.getMD5Param(params, signSecert);

            // The signed query is joined to the base URL with '?'. The log line that follows
            // prints only the base URL, without the signed part.
            url.append("?" + GaeaHttpUtil.encodeUrl(queryParam));
            GaeaLog.e(TAG, "gaeaCostomService url ===>" + DalleRioHttpConstant.GAEA_WEB_CUSTOM_SERVICE_URL);

            // The page opens in `DalleRioCustomerServiceActivity`, which receives the full URL
            // under the extra key "url".
            Intent intent = new Intent(activity,
                    DalleRioCustomerServiceActivity.class);
            intent.putExtra("url", url.toString());
            activity.startActivity(intent);
        } else {
            // When logged out, the only effect is a short toast; no activity is started.
            Toast.makeText(activity, "请先登录", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 绑定账号
     *
     * @param gaeaid
     * @param gaeasvrid
     * @param mActivity
     */
    public static void gaeaBind(String gaeaid, String gaeasvrid,
                                Context mActivity) {
        // There is no login or null check here. `mActivity` must be an `Activity`, because it is
        // cast to one when the floating webview is built.
        String url = GaeaUrlUtils.getWebviewUrl(DalleRioHttpConstant.PASSPORT_WEB_USER_BIND_URL, gaeaid, gaeasvrid);
        new DalleRioFloatWebview((Activity) mActivity,
                url).show();
    }

    /**
     * 弹出意见反馈页面
     *
     * @param activity       活动
     * @param signSecert     签名密钥
     * @param gaeaPackageId  渠道ID
     */
    public static void gaeaFeedBack(Context activity, String signSecert, String gaeaPackageId) {
        // Unlike `gaeaUsercenter`, this null check sits outside the try block, so a null context
        // still reaches the caller as an exception.
        if (activity == null) {
            throw new NullPointerException("The parameter 'context' cannot be empty .");
        }

        try {
            // Both a login token and a package channel are required; an empty `gaeaPackageId`
            // produces the same "please log in" toast as being logged out.
            if (!TextUtils.isEmpty(LOGIN_AUTH_TOKEN) && !TextUtils.isEmpty(gaeaPackageId)) {
                Map<String, String> params = new TreeMap<String, String>();
                params.put("login_token", LOGIN_AUTH_TOKEN);
                params.put("game_id", GAME_ID);
                params.put("package_channel", gaeaPackageId);
                params.put("user_id", LOGIN_AUTH_USERID);
                params.put("package_name", DalleRioUtil.getApplicationName(activity));
                params.put("phone_model", Build.BRAND + " " + Build.MODEL);
                params.put("system_version", Build.VERSION.RELEASE + "");
                // This hard-coded SDK version matches the one printed by both `init` overloads.
                params.put("sdk_version", "9.0.9");
                params.put("game_version", ClientVersion);
                params.put("timestamps", System.currentTimeMillis() + "");
                StringBuilder url = new StringBuilder(DalleRioHttpConstant.GAEA_WEB_FEEDBACK_URL);

                //MD5签名后的长串
                Map<String, String> queryParam = MD5Util.getMD5Param(params, signSecert);

                // Here the signed query is joined with '&' rather than the '?' that
                // `gaeaCustomService` uses, so `GAEA_WEB_FEEDBACK_URL` has to already contain a
                // query part.
                url.append("&" + GaeaHttpUtil.encodeUrl(queryParam));
                GaeaLog.e(TAG, "showGaeaFeedBack url ===>" + DalleRioHttpConstant.GAEA_WEB_FEEDBACK_URL);

                Intent intent = new Intent(activity,
                        DalleRioCustomerServiceActivity.class);
                intent.putExtra("url", url.toString());
                activity.startActivity(intent);
            } else {
                Toast.makeText(activity, "请先登录", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Any failure while building or starting the page is caught here and not rethrown, so
            // the caller sees nothing.
            e.getStackTrace();
        }
    }

    /**
     * 用户中心，在UI线程中打开
     *
     * @param context  活动
     * @param gaeaId
     * @param gaeaSvrId
     */
    public static void gaeaUsercenter(final Context context, final String gaeaId,
                                      final String gaeaSvrId) {
        try {
            // These throws are caught by the surrounding catch, which prints the message. An empty
            // id or a null context therefore ends the call quietly instead of reaching the caller.
            if (DalleRioStringUtil.isEmpty(gaeaId)) {
                throw new NullPointerException("The parameter 'serverId' cannot be an empty string.");
            } else if (DalleRioStringUtil.isEmpty(gaeaSvrId)) {
                throw new NullPointerException("The parameter 'roleId' cannot be an empty string.");
            } else if (context == null) {
                throw new NullPointerException("The parameter 'context' cannot be an empty string.");
            } else {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The URL is built inside the Runnable from the captured final ids, so it
                        // reflects the values passed at call time.
                        String url = GaeaUrlUtils.getWebviewUrl(DalleRioHttpConstant.PASSPORT_WEB_USERCENTER_URL, gaeaId, gaeaSvrId);
                        new DalleRioFloatWebview((Activity) context,
                                url).show();
                    }
                });
            }
        } catch (Exception e) {
            e.getStackTrace();
            System.out.println("gaeaUsercenter ====> " + e.getMessage());
        }
    }

    /**
     * Activity的onActivityResult回调，仅记录日志
     *
     * @param mContext
     */
    public static void gaeaOnActivityResult(Context mContext, int requestCode, int resultCode, Intent data) {
        // Only logs; `requestCode`, `resultCode` and `data` are not read.
        GaeaLog.i(TAG, "onActivityResult执行");
    }

    public static void gaeaSDKonBackPressed(Context context) {
        try {
            // Logs only when the open-ad map has an entry under this key with a non-null "AppId".
            // `containsKey` guards the outer lookup, and a null inner map throws an exception that
            // the catch absorbs.
            if (AdHashMapOpen != null && AdHashMapOpen.containsKey("chartboost")
                    && AdHashMapOpen.get("chartboost").get("AppId") != null) {
                GaeaLog.i(TAG, "Chartboost.onBackPressed()执行");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only logs; SDK setup is done by `init`, not here.
     */
    public static void gaeaSDKonCreate(Context activity) {
        Log.i(TAG, "gaea onStart执行");

    }

    /**
     * 游戏在Activity的onDestroy中调用
     *
     * @param mContext
     */
    public static void gaeaSDKonDestory(Context mContext) {
        try {
            // The comparison is by runtime class. If `init` received a `GameActivity`, a destroy
            // call from any other activity class does nothing, and a null `mContext` throws into
            // the outer catch.
            if (CONTEXT != null && CONTEXT.getClass() == mContext.getClass()) {
                Log.i(TAG, "gaea onDestory执行");
                //关闭数据库连接
                if (DalleRio.db != null) {
                    // The connection is closed and then nulled, so a repeat destroy skips this
                    // block.
                    DalleRio.db.close();
                    DalleRio.db = null;
                }

                GaeaLog.i(TAG, "DalleRioNstoreIapPurchaseV2.niapHelper = null");
                Message msg = new Message();
                msg.what = 4;
                DalleRioHandler.sendMessage(msg);

                DalleRioZKToast.onDestroy();

                DalleRioZKGaeaToast.onDestroy();

                GaeaLog.i(TAG, "DalleRioNstoreIapPurchaseV2.nstoreIaphandler == null");

                //清除Handler消息
                if (DalleRioHandlerStart != null) {
                    DalleRioHandlerStart.removeCallbacksAndMessages(null);
                }
                //清除Handler消息
                if (DalleRioHandlerResume != null) {
                    DalleRioHandlerResume.removeCallbacksAndMessages(null);
                }
                //关闭加载框并清除Handler消息
                if (DalleRioHandler != null) {
                    // The loading dialog is dismissed only if it is showing, and its static
                    // reference is always cleared afterward.
                    if (DalleRioHandlerManageUtil.loadingDialog != null && DalleRioHandlerManageUtil.loadingDialog.isShowing()) {
                        DalleRioHandlerManageUtil.loadingDialog.dismiss();
                    }
                    DalleRioHandlerManageUtil.loadingDialog = null;

                    DalleRioHandler.removeCallbacksAndMessages(null);
                }
                // The version manager receives the same context this destroy call was given.
                DalleRioGaeaVersionManage.getInstance().onDestory(mContext);
                try {
                    // Reflection calls the static `gaeaSDKonDestory(Context)` of the login class
                    // when that class is on the classpath. `invoke(null, ...)` works because the
                    // method is static, and a missing class or method is caught and ignored.
                    Class cls = Class
                            .forName("com.welbetec.dallerio.login.WeldeZaManager");
                    Method method = cls.getMethod("gaeaSDKonDestory", Context.class);
                    method.invoke(null, mContext);
                } catch (Exception ex) {
                    ex.getStackTrace();
                }
                // `CONTEXT` is cleared last, so every hook above still ran. From this point the
                // lifecycle hooks do nothing until `init` runs again.
                CONTEXT = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void gaeaSDKonPause(Context mContext) {
        // Same class check as destroy. Ad pausing runs before the AFS pause report.
        if (CONTEXT != null && CONTEXT.getClass() == mContext.getClass()) {
            Log.i(TAG, "gaea onPause执行");
            DalleRioADUtil.onADPause(mContext);
            gaeaAfsPause(mContext);
        }
    }

    public static void gaeaSDKonResume(Context mContext) {
        if (CONTEXT != null && CONTEXT.getClass() == mContext.getClass()) {
            Log.i(TAG, "gaea onResume执行");

            // The resume handler is rebuilt if it is missing, because the message sent below needs
            // it.
            if (DalleRioHandlerResume == null) {
                DalleRioHandlerManageUtil.DalleRioOnResume_HandlerManage();
            }
            DalleRioADUtil.onADResume(mContext);

            Message msg = new Message();
            // Message 111 is sent on every matching resume, after ads resume and before the AFS
            // resume report.
            msg.what = 111;
            DalleRioHandlerResume.sendMessage(msg);

            //afs resume 时上报
            gaeaAfsResume(mContext);
        }
    }

    public static void gaeaSDKonStart(Context mContext) {
        if (CONTEXT != null && CONTEXT.getClass() == mContext.getClass()) {
            Log.i(TAG, "gaea onStart执行");

            if (DalleRioHandlerResume == null) {
                DalleRioHandlerManageUtil.DalleRioOnStart_HandlerManage();
            }
        }
    }

    public static void gaeaSDKonStop(Context mContext) {
        // Only logs for the initializing activity class.
        if (CONTEXT != null && CONTEXT.getClass() == mContext.getClass()) {
            Log.i(TAG, "gaea onStop执行");
        }
    }


    /**
     * 记录log开启或关闭
     */
    public static void initDebugLogging(Context context) {
        // The debug flag is read from the context, then passed to the logger in the same way as
        // DalleRioOpenLog.
        GaeaConfig.ENABLE_LOG = GaeaLog.getDebugFlag(context);
        //打开或关闭日志开关
        GaeaLog.setLoggingEnabled(GaeaConfig.ENABLE_LOG);
    }


    /**
     * 用户中心，同时设置玩家中心监听
     *
     * @param context
     * @param gaeasvrId
     * @param roleId
     * @param n
     */
    public static void gaeaUserCenter(final Context context,
                                      final String gaeasvrId, final String roleId, IGaeaCallbackListener n) {
        // Stores the listener before opening the page, replacing any earlier one. `gaeasvrId` is
        // passed as `gaeaUsercenter`'s `gaeaId` and `roleId` as its `gaeaSvrId`.
        web_Person_CenterListener = n;
        gaeaUsercenter(context, gaeasvrId, roleId);
    }

    //基础版SDK初始化
    public static void init(Context context, IGaeaCallbackListener callbackListener) {
        // This overload reads `GAME_ID` instead of taking it as an argument, so `setGameId` must
        // be called first or it throws.
        if (context == null) {
            throw new NullPointerException("The parameter 'context' cannot be an empty string.");
        } else if (DalleRioStringUtil.isEmpty(DalleRio.GAME_ID)) {
            throw new NullPointerException("The parameter 'gameId' cannot be an empty string.");
        } else if (callbackListener == null) {
            throw new NullPointerException("The parameter 'callbackListener' cannot be an empty string.");
        } else {
            // `CONTEXT` is stored before every other step, since the later calls and the lifecycle
            // class checks depend on it.
            CONTEXT = context;
            //初始化头条广告
            DalleRioADUtil.initTouTiaoSDK(CONTEXT);

            //handler管理
            DalleRioHandlerManageUtil.DalleRio_HandlerManage();
            //handler管理
            DalleRioHandlerManageUtil.DalleRioOnStart_HandlerManage();
            //handler管理
            DalleRioHandlerManageUtil.DalleRioOnResume_HandlerManage();
            // For these two game ids, message 3 is sent. It must come after the handler setup
            // above, because it uses `DalleRioHandler`.
            if ("1020006".equals(GAME_ID) || "1420006".equals(GAME_ID)) {
                Message msg = new Message();
                msg.what = 3;
                DalleRioHandler.sendMessage(msg);
            }

            GaeaLog.i(TAG, "Init SDK:9.0.9");

            // 获取应用版本号
            ClientVersion = String.valueOf(DalleRioUtil.getVersionCode(CONTEXT)).trim();

            //url管理
            DalleRioURLMessage.initGameURLHost();

            //广告事件上报
            DalleRioAdstrack.initGet_adsTrack(CONTEXT, GAME_ID, UNION_ID, ActionNameOpen, callbackListener);

            // Message 119 is posted after ad tracking has started.
            DalleRioHandler.sendEmptyMessage(119);

            //初始化语言数据
            NOTICE_LANAGE_13 = DalleRioGaeaLanguageManage.DalleRioLanguageManageOtherLogin(CONTEXT);
            NOTICE_LANAGE_14 = DalleRioGaeaLanguageManage.DalleRioLanguageManageDialogMsg6(CONTEXT);
        }
    }


    /**
     * 带语言和gameId的SDK初始化
     *
     * @param context  上下文
     * @param language 语言
     * @param gameId   游戏ID
     * @param callbackListener   初始化回调
     */
    public static void init(Context context, String language, String gameId, IGaeaCallbackListener callbackListener) {
        // This overload checks the `gameId` argument, not `GAME_ID`.
        if (context == null) {
            throw new NullPointerException("The parameter 'context' cannot be an empty string.");
        } else if (DalleRioStringUtil.isEmpty(gameId)) {
            throw new NullPointerException("The parameter 'gameId' cannot be an empty string.");
        } else if (callbackListener == null) {
            throw new NullPointerException("The parameter 'callbackListener' cannot be an empty string.");
        } else {
            // Language and game id are applied right after `CONTEXT` is stored, so an empty
            // language throws with `CONTEXT` already set. `setGameId` keeps an existing id: if
            // `GAME_ID` is "100", calling `init` with "200" leaves it at "100".
            CONTEXT = context;
            //初始化头条广告
            DalleRioADUtil.initTouTiaoSDK(CONTEXT);
            //设置语言
            setLanguage(context, language);
            //设置游戏gameId
            setGameId(gameId);

            //handler管理
            DalleRioHandlerManageUtil.DalleRio_HandlerManage();
            //handler管理
            DalleRioHandlerManageUtil.DalleRioOnStart_HandlerManage();
            //handler管理
            DalleRioHandlerManageUtil.DalleRioOnResume_HandlerManage();
            // The check reads `GAME_ID`, which can differ from the `gameId` argument when an id
            // was set earlier.
            if ("1020006".equals(GAME_ID) || "1420006".equals(GAME_ID)) {
                Message msg = new Message();
                msg.what = 3;
                DalleRioHandler.sendMessage(msg);
            }

            GaeaLog.i(TAG, "Init SDK:9.0.9");

            // 获取应用版本号
            ClientVersion = String.valueOf(DalleRioUtil.getVersionCode(CONTEXT)).trim();
            //url管理
            DalleRioURLMessage.initGameURLHost();

            //广告事件上报
            DalleRioAdstrack.initGet_adsTrack(CONTEXT, GAME_ID, UNION_ID, ActionNameOpen, callbackListener);
            // As in the other overload, message 119 follows ad tracking, and the two strings load
            // last.
            DalleRioHandler.sendEmptyMessage(119);
            NOTICE_LANAGE_13 = DalleRioGaeaLanguageManage.DalleRioLanguageManageOtherLogin(CONTEXT);
            NOTICE_LANAGE_14 = DalleRioGaeaLanguageManage.DalleRioLanguageManageDialogMsg6(CONTEXT);
        }
    }

    private static void showAlert(Context mContext) {
        DalleRioCannotPurchaseDialog.showAgreementDialog(mContext, null);
    }

    /**
     * 隐藏虚拟按键
     *
     * @param window
     */
    @SuppressLint("InlinedApi")
    public static void setAutoFullScreen(Window window) {
        // Below API 19 nothing changes. From 19 on, the sticky immersive flags hide the status and
        // navigation bars, which reappear briefly after an edge swipe.
        final View decorView = window.getDecorView();
        if (Build.VERSION.SDK_INT >= 19) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

            //导航栏半透明
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * 设置gameId，仅在尚未设置时生效
     *
     * @param gameId 游戏ID
     */
    public static void setGameId(String gameId) {
        // An empty argument always throws, even if `GAME_ID` is already set.
        if (DalleRioStringUtil.isEmpty(gameId)) {
            throw new NullPointerException("The parameter 'gameId' cannot be an empty string.");
        } else {
            // The first non-empty id wins; later calls with a different id are ignored without
            // notice.
            if (DalleRioStringUtil.isEmpty(GAME_ID)) {
                GAME_ID = gameId;
            }
        }
    }

    /**
     * 设置语言，如果SDK初始化不是调用的带语言初始化接口，请调用此方法设置语言。
     *
     * @param context  上下文
     * @param language 语言
     */
    public static void setLanguage(Context context, String language) {
        // `context` is only checked for null and is not used otherwise. A valid `language`
        // replaces the default taken from the system language.
        if (context == null) {
            throw new NullPointerException("The parameter 'context' cannot be an empty string.");
        } else {
            if (DalleRioStringUtil.isEmpty(language)) {
                throw new NullPointerException("The parameter 'language' cannot be an empty string.");
            } else {
                DalleRio.languageCode = language;
            }
        }
    }

}
