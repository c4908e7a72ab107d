/*
 * Runs the account flows: binding, password registration, quick or channel registration, and
 * password login. Each flow posts message 3 with a waiting text to DalleRio.DalleRioHandler,
 * builds a key-sorted parameter map, signs it and sends an async POST. It then parses the reply
 * and posts message 4 on every outcome, plus message 5 carrying a map whose "msg" entry holds the
 * error text. A success goes to completeRegist, completeLogin or completeQuick, either at once or,
 * when delay_time is positive, after a confirm dialog and gaeaLoginConfirmRequest. Those methods
 * set the shared statics LOGIN_AUTH_USERID, LOGIN_AUTH_TOKEN and LOGIN_AUTH_DATA, report
 * statistics and save the account in two local tables. Last comes gaeaCheckBindAndRealName,
 * optionally after a notice dialog, which gives DalleRio.iGaeaLoginCenterListener the final
 * result.
 */
package com.welbetec.dallerio.login.service;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.support.annotation.ColorInt;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.welbetec.dallerio.base.android.DalleRio;
import com.welbetec.dallerio.base.android.DalleRioAccountManager;
import com.welbetec.dallerio.base.android.DalleRioUtil;
import com.welbetec.dallerio.base.android.IGaeaLoginCenterListener;
import com.welbetec.dallerio.base.android.account.OnResultListener;
import com.welbetec.dallerio.base.android.bean.DalleRioGaeaAccount;
import com.welbetec.dallerio.base.android.bean.DalleRioGaeaAccountTwice;
import com.welbetec.dallerio.base.android.constant.DalleRioBindRealConstant;
import com.welbetec.dallerio.base.android.constant.DalleRioHttpConstant;
import com.welbetec.dallerio.base.android.constant.DalleRioNoticeConstant;
import com.welbetec.dallerio.base.android.dao.DalleRioDBDao;
import com.welbetec.dallerio.base.android.responseentity.GaeaAccountEntity;
import com.welbetec.dallerio.base.android.responseentity.GaeaAccountRs;
import com.welbetec.dallerio.base.android.utils.DalleRioADUtil;
import com.welbetec.dallerio.base.android.utils.DalleRioGataUtil;
import com.welbetec.dallerio.base.android.utils.DalleRioNetUtil;
import com.welbetec.dallerio.base.android.utils.DalleRioRhelperUtil;
import com.welbetec.dallerio.base.android.utils.DalleRioToastUtil;
import com.welbetec.dallerio.base.android.utils.DalleRioZKGaeaToast;
import com.welbetec.dallerio.base.android.utils.DalleRioZKToast;
import com.welbetec.dallerio.base.floatview.DalleRioMyfloatView;
import com.google.gson.Gson;
import com.welbetec.dallerio.lib.http.IHttpResultListener;
import com.welbetec.dallerio.lib.log.GaeaLog;
import com.welbetec.dallerio.login.utils.DialogFragmentHelper;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

import static com.welbetec.dallerio.base.android.DalleRio.CONTEXT;
import static com.welbetec.dallerio.base.android.DalleRio.GAME_ID;
import static com.welbetec.dallerio.base.android.DalleRio.LOGIN_AUTH_DATA;
import static com.welbetec.dallerio.base.android.DalleRio.LOGIN_AUTH_TOKEN;
import static com.welbetec.dallerio.base.android.DalleRio.LOGIN_AUTH_USERID;

/**
 * 登录模块接口
 */
public class DalleRioAccountLoginManager {

    /**
     * Log tag for every GaeaLog call in this class except the raw response log in
     * gaeaCheckBindAndRealName, which uses its own tag.
     */
    static final String TAG = DalleRioAccountLoginManager.class.getSimpleName();
    /**
     * Interface names passed as the first argument of listener callbacks. INTERFACE_REGIST tags
     * failures inside completeRegist. INTERFACE_LOGIN tags the password login, the confirm request
     * and the final bind and real-name check.
     */
    public static final String INTERFACE_REGIST = "regist";
    public static final String INTERFACE_LOGIN = "login";
    public static final String INTERFACE_FASEREGIST = "faseRegist"; //快捷登陆

    /**
     * 绑定请求
     */
    public static void gaeaBindRequest(final Context context, String loginToken, final String username,
                                       final String password, final String type, String bindToken,
                                       final IGaeaLoginCenterListener listener) {
        // Message 3 carries the waiting text; every later outcome of this request, success or
        // failure, posts message 4 after it.
        Message message = new Message();
        message.what = 3;
        message.obj = "正在绑定，请等待...";
        DalleRio.DalleRioHandler.sendMessage(message);
        // The TreeMap sorts the keys before signParams builds the body. The channel is always
        // "gaea", and bindToken is added only when non-empty, so a null or "" token is simply not
        // sent.
        Map<String, String> parameterMap = new TreeMap<>();
        parameterMap.put("loginToken", loginToken);
        parameterMap.put("username", username);
        parameterMap.put("password", password);
        parameterMap.put("channel", "gaea");
        parameterMap.put("type", type);
        if (!TextUtils.isEmpty(bindToken)) {
            parameterMap.put("bindToken", bindToken);
        }

        String url = DalleRioHttpConstant.PASSPORT_API_BIND_ACCOUNT_URL;
        // signParams turns the sorted map into the body string that asyncRequest posts to the bind
        // URL.
        String params = DalleRioNetUtil.signParams(parameterMap);
        DalleRioNetUtil.asyncRequest(url, params, "POST", new IHttpResultListener() {
            @Override
            public void onComplete(String result) {
                // 数据格式
                Gson mGson = new Gson();
                // Any Gson exception is only printed and leaves the reply null, and the null check
                // below treats that as a parse failure.
                GaeaAccountRs mGaeaAccountRs = null;
                try {
                    mGaeaAccountRs = mGson.fromJson(result, GaeaAccountRs.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A null reply, from a parse exception or an empty body, posts only message 4 and
                // reports 解析数据失败 to listener with the tag bind. No message 5 is posted, and
                // listener may be null here because every call on it is guarded.
                if (mGaeaAccountRs == null) {
                    DalleRio.DalleRioHandler.sendEmptyMessage(4);
                    if (listener != null) {
                        listener.onError("bind", "解析数据失败！", "");
                    }
                    return;
                }
                // The reply's data is replaced by a fresh entity holding the current
                // LOGIN_AUTH_USERID. Whatever the server sent in data is ignored, and the bound
                // account keeps the user id already logged in.
                mGaeaAccountRs.data = new GaeaAccountEntity();
                mGaeaAccountRs.data.guid = LOGIN_AUTH_USERID;

                // The bind type picks the stored account type: type "1" becomes "7" and type "3"
                // becomes "6". Any other type leaves account_type as the fresh entity has it,
                // since this code does not set it.
                if ("1".equals(type)) {
                    mGaeaAccountRs.data.account_type = "7";
                } else if ("3".equals(type)) {
                    mGaeaAccountRs.data.account_type = "6";
                }

                String codeStr = mGaeaAccountRs.retCode;
                String message = mGaeaAccountRs.retCn;
                // -100 is the fallback when retCode does not parse. It is never 0, so for example
                // a retCode of "ok" takes the error branch, and the shown text becomes 服务端数据错误！
                // followed by the raw reply.
                int code = -100;
                try {
                    code = Integer.parseInt(codeStr);
                } catch (NumberFormatException e) {
                    // 服务端数据格式不正确，请检查接口对接是否符合规范。
                    message = "服务端数据错误！\n" + result;
                    e.printStackTrace();
                }
                GaeaLog.i(TAG, "code=" + code + ";message=" + message);
                // Message 4 is posted before branching, so success and failure both follow message
                // 3 with it.
                Message msg = new Message();
                msg.what = 4;
                DalleRio.DalleRioHandler.sendMessage(msg);
                if (code == 0) {
                    GaeaLog.i(TAG, "if(code==0)");

                    // LOGIN_AUTH_DATA is rebuilt as a JSON object with user_id and sign, taken
                    // from the current user id and token. This string is what
                    // gaeaCheckBindAndRealName later passes as the data argument of its callbacks.
                    try {
                        JSONObject json = new JSONObject();
                        json.put("user_id", LOGIN_AUTH_USERID);
                        json.put("sign", LOGIN_AUTH_TOKEN);

                        LOGIN_AUTH_DATA = json.toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Message errorMsg = new Message();
                        errorMsg.what = 5;
                        Map<String, String> m9 = new HashMap<>();
                        m9.put("msg", "解析数据失败！");
                        errorMsg.obj = m9;
                        DalleRio.DalleRioHandler.sendMessage(errorMsg);
                        if (listener != null) {
                            listener.onError("bind", e.getMessage(), "");
                        }
                        return;
                    }
                    // 数据统计的绑定接口

                    Map<String, String> gataMap = new HashMap<>();
                    gataMap.put("accountType", "gaea");
                    gataMap.put("gaeaID", LOGIN_AUTH_USERID);
                    DalleRioGataUtil.endRegist(gataMap);
                    DalleRioADUtil.setRegist(context, "gaea");

                    // The red-point request and the welcome toast use the username just bound, not
                    // a name from the server reply, because the reply's data was replaced above.
                    DalleRioMyfloatView.requestRedPointMsg();
                    showLoginToast(context, "欢迎您， " + username, 0, 0);

                    // Storage failures are only printed and never stop the flow. The first table
                    // holds one row per user id: it inserts when none exists, otherwise it updates
                    // that row by its id. It stores the username twice, the password as given, the
                    // guid set above, the mapped account type and the origin tag bind.
                    try {
                        // 检查数据库中是否有过账号数据；账号是否有绑定
                        boolean isNoGaeaAccountColumn = DalleRioDBDao.getInstance(context).isNoGaeaAccountColumn(
                                LOGIN_AUTH_USERID);
                        if (isNoGaeaAccountColumn) {
                            // 数据库中不存在账号的曾经登录数据
                            DalleRioDBDao.getInstance(context).insertGaeaAccount("gaea", username, username,
                                    password, mGaeaAccountRs.data.guid, mGaeaAccountRs.data.account_type, "bind");
                        } else {
                            // 存在账号的登录数据，需要更新
                            DalleRioGaeaAccount gaeaAccount = DalleRioDBDao.getInstance(context).selectGaeaAccount(
                                    LOGIN_AUTH_USERID);
                            DalleRioDBDao.getInstance(context).updateGaeaAccount(gaeaAccount.getId(), "gaea",
                                    username, username, password, mGaeaAccountRs.data.guid,
                                    mGaeaAccountRs.data.account_type, "bind");
                        }

                        // 判断历史登录账号的表
                        boolean isNoGaeaAccountTwice = DalleRioDBDao.getInstance(context).isNoGaeaAccountTwice();
                        if (isNoGaeaAccountTwice) {
                            // 数据库中不存在账号的曾经登录数据
                            DalleRioDBDao.getInstance(context).insertGaeaAccountTwice("gaea", username, username,
                                    password, mGaeaAccountRs.data.guid, mGaeaAccountRs.data.account_type, "bind");
                        } else {
                            // 存在账号的登录数据，需要更新
                            DalleRioGaeaAccountTwice gaeaAccountTwice = DalleRioDBDao.getInstance(context)
                                    .selectGaeaAccountTwice();
                            DalleRioDBDao.getInstance(context).updateGaeaAccountTwice(gaeaAccountTwice.getId(),
                                    "gaea", username, username, password, mGaeaAccountRs.data.guid,
                                    mGaeaAccountRs.data.account_type, "bind");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // On a non-zero code only message 5 with the server's retCn, or the fallback
                    // text, is posted and listener is not called. The notice and check step below
                    // still runs on this branch too.
                    GaeaLog.i(TAG, "if(code!=0)");
                    // 显示错误提示
                    Message errorMsg = new Message();
                    errorMsg.what = 5;
                    Map<String, String> m1 = new HashMap<>();
                    m1.put("msg", message);
                    errorMsg.obj = m1;
                    DalleRio.DalleRioHandler.sendMessage(errorMsg);
                }
                // With a notice configured for position 3, the check request waits until the
                // notice dialog is clicked. The dialog is built inside runOnUiThread, and context
                // must be an Activity here because it is cast without a check.
                if (DalleRioNoticeConstant.haveNotice
                        && "3".equals(DalleRioNoticeConstant.notice_position)) {
                    GaeaLog.i(TAG, "有登录后公告显示");
                    ((Activity) context).runOnUiThread(
                            new Runnable() {
                                public void run() {
                                    com.welbetec.dallerio.base.android.utils.DialogFragmentHelper.showNoticeDialog(
                                            ((Activity) context).getFragmentManager(),
                                            false, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    gaeaCheckBindAndRealName(context);
                                                }
                                            });

                                }
                            }
                    );
                } else {
                    gaeaCheckBindAndRealName(context);
                }
            }

            // The three transport failures are handled alike. Each posts message 5 with 发生未知错误,
            // then message 4, then reports the exception message to listener under the tag bind.
            @Override
            public void onFileNotFoundException(FileNotFoundException e) {
                Message errorMsg = new Message();
                errorMsg.what = 5;
                Map<String, String> m2 = new HashMap<>();
                m2.put("msg", "发生未知错误！");
                errorMsg.obj = m2;
                DalleRio.DalleRioHandler.sendMessage(errorMsg);

                Message msg = new Message();
                msg.what = 4;
                DalleRio.DalleRioHandler.sendMessage(msg);
                if (listener != null) {
                    listener.onError("bind", e.getMessage(), "");
                }
            }

            @Override
            public void onIOException(IOException e) {
                Message errorMsg = new Message();
                errorMsg.what = 5;
                Map<String, String> m2 = new HashMap<>();
                m2.put("msg", "发生未知错误！");
                errorMsg.obj = m2;
                DalleRio.DalleRioHandler.sendMessage(errorMsg);

                Message msg = new Message();
                msg.what = 4;
                DalleRio.DalleRioHandler.sendMessage(msg);
                if (listener != null) {
                    listener.onError("bind", e.getMessage(), "");
                }
            }

            @Override
            public void onMalformedURLException(
                    MalformedURLException e) {
                Message errorMsg = new Message();
                errorMsg.what = 5;
                Map<String, String> m2 = new HashMap<>();
                m2.put("msg", "发生未知错误！");
                errorMsg.obj = m2;
                DalleRio.DalleRioHandler.sendMessage(errorMsg);

                Message msg = new Message();
                msg.what = 4;
                DalleRio.DalleRioHandler.sendMessage(msg);
                if (listener != null) {
                    listener.onError("bind", e.getMessage(), "");
                }
            }
        });
    }

    /**
     * 注册请求
     */
    public static void gaeaRegistRequest(final Context context, final IGaeaLoginCenterListener listener, final String username,
                                         final String password, String type, String registerToken) {
        // Message 3 with the registration waiting text; message 4 follows on every outcome of the
        // request below.
        Message message = new Message();
        message.what = 3;
        message.obj = "正在注册，请等待...";
        DalleRio.DalleRioHandler.sendMessage(message);

        // Registration sends the username, password, type, the fixed channel, the game id and,
        // when non-empty, the register token. The package name goes under the key pacakge_code,
        // spelled as it stands.
        Map<String, String> parameterMap = new TreeMap<>();
        parameterMap.put("username", username);
        parameterMap.put("password", password);
        parameterMap.put("type", type);
        parameterMap.put("channel", "gaea");
        parameterMap.put("gameID", GAME_ID);
        if (!TextUtils.isEmpty(registerToken)) {
            parameterMap.put("registerToken", registerToken);
        }
        // The MAC address is sent only when non-empty, and it is also the fallback for udid just
        // below.
        String mac = DalleRioUtil.getLocalMacAddress(context);
        if (!TextUtils.isEmpty(mac)) {
            parameterMap.put("mac", mac);
        }
        if (!TextUtils.isEmpty(CONTEXT.getPackageName())) {
            parameterMap.put("pacakge_code", CONTEXT.getPackageName());
        }
        // 优先使用设备号，没有时使用mac地址
        String id = mac;
        String deviceId = DalleRioUtil.getLocalDeviceId(context);
        if (deviceId != null) {
            id = deviceId;
        }
        if (!TextUtils.isEmpty(id)) {
            parameterMap.put("udid", id);
        }

        String url = DalleRioHttpConstant.PASSPORT_API_REGIST_URL;
        String params = DalleRioNetUtil.signParams(parameterMap);
        DalleRioNetUtil.asyncRequest(url, params, "POST", new IHttpResultListener() {
            @Override
            public void onComplete(String result) {
                Gson mGson = new Gson();
                GaeaAccountRs mGaeaAccountRs = null;
                try {
                    mGaeaAccountRs = mGson.fromJson(result, GaeaAccountRs.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A null reply posts message 4 and calls listener.onError with the tag regist.
                // Unlike bind, there is no null guard, so callers of this method must pass a
                // listener.
                if (mGaeaAccountRs == null) {
                    DalleRio.DalleRioHandler.sendEmptyMessage(4);
                    listener.onError("regist", "解析数据失败！", "");
                    return;
                }
                String codeStr = mGaeaAccountRs.retCode;
                GaeaLog.i(TAG, "codeStr=" + codeStr);
                String message = mGaeaAccountRs.retCn;
                int code = -100;
                try {
                    code = Integer.parseInt(codeStr);
                } catch (NumberFormatException e) {
                    // 服务端数据格式不正确，请检查接口对接是否符合规范。
                    message = "服务端数据错误！\n" + result;
                    e.printStackTrace();
                }
                GaeaLog.i(TAG, "code=" + code + ";message=" + message);
                Message msg = new Message();
                msg.what = 4;
                DalleRio.DalleRioHandler.sendMessage(msg);
                // A final copy of the reply lets the anonymous dialog callback hand it to
                // gaeaLoginConfirmRequest.
                final GaeaAccountRs finalMGaeaAccountRs = mGaeaAccountRs;
                if (code == 0) {
                    // A positive delay_time asks the user to confirm first. The dialog result goes
                    // to gaeaLoginConfirmRequest with loginWay 1, which ends in completeRegist
                    // only for result 1. With delay_time zero or below, the registration completes
                    // at once.
                    if(mGaeaAccountRs.data.delay_time > 0){
                        DialogFragmentHelper.showLoginConfirmDialog(((Activity)context).getFragmentManager(),
                                false, new OnResultListener() {
                                    @Override
                                    public void onResult(int result) {
                                        DialogFragmentHelper.dismissLoginConfirmDialog();
                                        gaeaLoginConfirmRequest(context, 1,
                                                username, password, listener, finalMGaeaAccountRs, result, false,"");
                                    }
                                });
                    }else{
                        completeRegist(context,mGaeaAccountRs,username,password,listener);
                    }
                } else {
                    // 显示错误提示
                    Message errorMsg = new Message();
                    errorMsg.what = 5;
                    Map<String, String> m5 = new HashMap<>();
                    m5.put("msg", message);
                    errorMsg.obj = m5;
                    DalleRio.DalleRioHandler.sendMessage(errorMsg);
                }
            }

            // The transport failures post the generic message 5 and then message 4, and report the
            // exception message to listener under the tag regist.
            @Override
            public void onFileNotFoundException(FileNotFoundException e) {
                Message errorMsg = new Message();
                errorMsg.what = 5;
                Map<String, String> m6 = new HashMap<>();
                m6.put("msg", "发生未知错误！");
                errorMsg.obj = m6;
                DalleRio.DalleRioHandler.sendMessage(errorMsg);

                Message msg = new Message();
                msg.what = 4;
                DalleRio.DalleRioHandler.sendMessage(msg);
                listener.onError("regist", e.getMessage(), "");
            }

            @Override
            public void onIOException(IOException e) {
                Message errorMsg = new Message();
                errorMsg.what = 5;
                Map<String, String> m6 = new HashMap<>();
                m6.put("msg", "发生未知错误！");
                errorMsg.obj = m6;
                DalleRio.DalleRioHandler.sendMessage(errorMsg);

                Message msg = new Message();
                msg.what = 4;
                DalleRio.DalleRioHandler.sendMessage(msg);
                listener.onError("regist", e.getMessage(), "");
            }

            @Override
            public void onMalformedURLException(MalformedURLException e) {
                Message errorMsg = new Message();
                errorMsg.what = 5;
                Map<String, String> m6 = new HashMap<>();
                m6.put("msg", "发生未知错误！");
                errorMsg.obj = m6;
                DalleRio.DalleRioHandler.sendMessage(errorMsg);

                Message msg = new Message();
                msg.what = 4;
                DalleRio.DalleRioHandler.sendMessage(msg);
                listener.onError("regist", e.getMessage(), "");
            }
        });
    }

    /**
     * 快捷登陆
     * @param context
     * @param nickName
     * @param installationId //设备唯一标识
     * @param jointLoginTypeTemp
     * @param bGaeaNoCenter 为true时直接回调登录成功
     * @param listener
     */
    public static void gaeaFastRegist(final Context context, final String nickName, final String installationId, String jointLoginTypeTemp, boolean bGaeaNoCenter, final IGaeaLoginCenterListener listener){
        // Without an installation id nothing is sent: only message 5 with 无法登录 is posted. There is
        // no message 3, no message 4 and no listener call.
        if(TextUtils.isEmpty(installationId)){
            Message msg = new Message();
            msg.what = 5;
            Map<String,String> mmap = new HashMap<>();
            mmap.put("msg","无法登录");
            msg.obj = mmap;
            DalleRio.DalleRioHandler.sendMessage(msg);
            return;
        }

        // Message 3 is posted only once the installation id is known to be non-empty.
        Message message = new Message();
        message.what = 3;
        message.obj = "正在登录，请等待...";
        DalleRio.DalleRioHandler.sendMessage(message);

        // The channel goes into the shared static jointLoginType, with sinaweibo renamed to sina.
        // completeQuick and this method's error callbacks read the field later rather than a local
        // copy. A second quick login started before the first finishes therefore changes the
        // channel the first one reports.
        jointLoginType = jointLoginTypeTemp;
        if ("sinaweibo".equals(jointLoginType)) {
            jointLoginType = "sina";
        }
        String mac = DalleRioUtil.getLocalMacAddress(context);

        // 准备快捷账号
        if(installationId.equals("352005048247251") || installationId.equals("000000000000000")){
            Message msg = new Message();
            msg.what = 4;
            DalleRio.DalleRioHandler.sendMessage(msg);
            DalleRioAccountManager.accountShowAlert(context);
        }else{
            // The parameters are sorted and signed like the other requests, and the installation
            // id is sent as both mId and udid.
            Map<String, String> parameterMap = new TreeMap<>();
            // The username is built from the installation id. For channel gaea the fixed suffix
            // @320010 is appended. Otherwise "@" and the channel are appended, so id abc with
            // channel sina gives abc@sina.
            parameterMap.put("username", ("gaea".equals(jointLoginType) ? (installationId + "@320010") : (installationId
                    + "@" + jointLoginType)));
            parameterMap.put("jointLogin", jointLoginType);
            parameterMap.put("mId", installationId);
            parameterMap.put("channel","gaea");
            parameterMap.put("udid", installationId);
            parameterMap.put("gameID", GAME_ID);
            if (!TextUtils.isEmpty(mac)) {
                parameterMap.put("mac", mac);
            }
            if (!TextUtils.isEmpty(CONTEXT.getPackageName())) {
                parameterMap.put("pacakge_code", CONTEXT.getPackageName());
            }

            String url = DalleRioHttpConstant.PASSPORT_API_FREGIST_URL;
            String params = DalleRioNetUtil.signParams(parameterMap);
            DalleRioNetUtil.asyncRequest(url, params, "POST", new IHttpResultListener() {
                @Override
                public void onComplete(String result) {
                    // Message 4 is posted before parsing, so even an unparseable reply follows
                    // message 3 with it. A null reply then returns silently, with no message 5 and
                    // no listener call.
                    Message msg = new Message();
                    msg.what = 4;
                    DalleRio.DalleRioHandler.sendMessage(msg);
                    Gson mGson = new Gson();
                    GaeaAccountRs mGaeaAccountRs = null;
                    try {
                        mGaeaAccountRs = mGson.fromJson(result, GaeaAccountRs.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if(mGaeaAccountRs == null){
                        return;
                    }
                    String codeStr = mGaeaAccountRs.retCode;
                    GaeaLog.i(TAG, "codeStr=" + codeStr);
                    String messagestr = mGaeaAccountRs.retCn;
                    int code = -100;
                    try {
                        // A retCode that does not parse leaves code at -100 and swaps the message
                        // for the fallback that includes the raw reply.
                        code = Integer.parseInt(codeStr);
                    } catch (NumberFormatException e) {
                        // 服务端数据格式不正确，请检查接口对接是否符合规范。
                        messagestr = "服务端数据错误！\n" + result;
                        e.printStackTrace();
                    }

                    // Final copies let the confirm dialog callback pass the reply and the server
                    // message on to completeQuick.
                    final GaeaAccountRs finalMGaeaAccountRs = mGaeaAccountRs;
                    final String finalMessagestr = messagestr;
                    // String.valueOf returns a string here, never null, so this branch runs for
                    // any non-zero code. The else branch below then posts a second message 5 with
                    // the same text.
                    if (String.valueOf(code).equals(null) || code != 0) {
                        // 显示错误提示
                        Message errorMsg = new Message();
                        errorMsg.what = 5;
                        Map<String, String> m5 = new HashMap<>();
                        m5.put("msg", messagestr);
                        errorMsg.obj = m5;
                        DalleRio.DalleRioHandler.sendMessage(errorMsg);
                    }
                    if (code == 0) {
                            // A positive delay_time shows the confirm dialog and routes through
                            // loginWay 3. The nick name fills the username slot, the installation
                            // id the password slot, and bGaeaNoCenter becomes isComplete.
                            if(mGaeaAccountRs.data.delay_time > 0){
                                DialogFragmentHelper.showLoginConfirmDialog(((Activity)context).getFragmentManager(),
                                        false, new OnResultListener() {
                                            @Override
                                            public void onResult(int result) {
                                                DialogFragmentHelper.dismissLoginConfirmDialog();

                                                gaeaLoginConfirmRequest(context, 3,
                                                        nickName, installationId, listener, finalMGaeaAccountRs, result,
                                                        bGaeaNoCenter, finalMessagestr);

                                            }
                                        });
                            }else{
                                // With no delay, completeQuick runs at once with the server
                                // message, which is used as the success text when bGaeaNoCenter is
                                // true.
                                completeQuick(context, mGaeaAccountRs, nickName, installationId, listener, bGaeaNoCenter,messagestr);
                            }
                    } else {
                        Message errorMsg = new Message();
                        errorMsg.what = 5;
                        Map<String, String> m5 = new HashMap<>();
                        m5.put("msg", messagestr);
                        errorMsg.obj = m5;
                        DalleRio.DalleRioHandler.sendMessage(errorMsg);
                    }
                }

                // The transport failures post the generic message 5 and then message 4, and report
                // under the current jointLoginType, which may differ from the channel this request
                // was sent with.
                @Override
                public void onFileNotFoundException(FileNotFoundException e) {
                    Message errorMsg = new Message();
                    errorMsg.what = 5;
                    Map<String, String> m2 = new HashMap<>();
                    m2.put("msg", "发生未知错误！");
                    errorMsg.obj = m2;
                    DalleRio.DalleRioHandler.sendMessage(errorMsg);

                    Message msg = new Message();
                    msg.what = 4;
                    DalleRio.DalleRioHandler.sendMessage(msg);
                    listener.onError(jointLoginType,e.getMessage(),"");
                }

                @Override
                public void onIOException(IOException e) {
                    Message errorMsg = new Message();
                    errorMsg.what = 5;
                    Map<String, String> m2 = new HashMap<>();
                    m2.put("msg", "发生未知错误！");
                    errorMsg.obj = m2;
                    DalleRio.DalleRioHandler.sendMessage(errorMsg);

                    Message msg = new Message();
                    msg.what = 4;
                    DalleRio.DalleRioHandler.sendMessage(msg);
                    listener.onError(jointLoginType,e.getMessage(),"");
                }

                @Override
                public void onMalformedURLException(MalformedURLException e) {
                    Message errorMsg = new Message();
                    errorMsg.what = 5;
                    Map<String, String> m2 = new HashMap<>();
                    m2.put("msg", "发生未知错误！");
                    errorMsg.obj = m2;
                    DalleRio.DalleRioHandler.sendMessage(errorMsg);

                    Message msg = new Message();
                    msg.what = 4;
                    DalleRio.DalleRioHandler.sendMessage(msg);
                    listener.onError(jointLoginType,e.getMessage(),"");
                }
            });
        }
    }

    /**
     * 登录二次确认请求
     * @param result
     */
    static void gaeaLoginConfirmRequest(final Context context, final int loginWay, final String username, final String userpwd,
                                        final IGaeaLoginCenterListener listener, final GaeaAccountRs mGaeaAccountRs, int result,
                                        final boolean isComplete,final String retMessage){
        // The caller's reply must carry data with a loginToken. Result 1 sends type confirm_login
        // and result 2 cancel_login; any other result sends no type parameter at all.
        Map<String,String> parameterMap = new TreeMap<>();
        parameterMap.put("loginToken", mGaeaAccountRs.data.loginToken);
        parameterMap.put("channel","gaea");
        parameterMap.put("gameID",GAME_ID);
        if(result == 1){
            parameterMap.put("type", "confirm_login");
        }else if(result == 2){
            parameterMap.put("type", "cancel_login");
        }

        String url = DalleRioHttpConstant.PASSPORT_API_LOGIN_CONFIRM_URL;
        String params = DalleRioNetUtil.signParams(parameterMap);

        // Every caller has already posted message 4 before showing the confirm dialog, so this
        // request posts no message 3 of its own.
        DalleRioNetUtil.asyncRequest(url, params, "POST", new IHttpResultListener() {

            @Override
            public void onComplete(String resultStr) {
                try {
                    // This reply is read with JSONObject rather than Gson. getInt and getString
                    // throw when retCode or retMsg is missing, and that lands in the JSONException
                    // branch with the generic error.
                    JSONObject data = new JSONObject(resultStr);
                    final int code = data.getInt("retCode");
                    final String message = data.getString("retMsg");
                    // On code 0 only a confirmation (result 1) continues, chosen by loginWay: 1
                    // completes registration, 2 password login and 3 quick login. A successful
                    // cancel (result 2) ends here with no message and no callback.
                    if (code == 0) {
                        if(result == 1){
                            if(loginWay == 1){
                                completeRegist(context, mGaeaAccountRs, username, userpwd, listener);
                            }else if(loginWay == 2){
                                completeLogin(context, mGaeaAccountRs, username, userpwd, listener);
                            }else if(loginWay == 3){
                                completeQuick(context, mGaeaAccountRs, username, userpwd, listener, isComplete,retMessage);
                            }
                        }
                    } else {
                        // 显示错误提示
                        Message errorMsg = new Message();
                        errorMsg.what = 5;
                        Map<String, String> m5 = new HashMap<>();
                        m5.put("msg", message);
                        errorMsg.obj = m5;
                        DalleRio.DalleRioHandler.sendMessage(errorMsg);
                        Message msg = new Message();
                        msg.what = 4;
                        DalleRio.DalleRioHandler.sendMessage(msg);
                        listener.onError(INTERFACE_LOGIN, message, "");
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON, or lacks retCode or retMsg, gets the generic
                    // error text and an onError carrying the exception message.
                    Message errorMsg = new Message();
                    errorMsg.what = 5;
                    Map<String, String> m6 = new HashMap<>();
                    m6.put("msg", "发生未知错误！");
                    errorMsg.obj = m6;
                    DalleRio.DalleRioHandler.sendMessage(errorMsg);

                    Message msg = new Message();
                    msg.what = 4;
                    DalleRio.DalleRioHandler.sendMessage(msg);
                    listener.onError(INTERFACE_LOGIN, e.getMessage(), "");
                }
            }

            // The transport failures are handled like the parse failure above: generic message 5,
            // message 4, then onError tagged login.
            @Override
            public void onFileNotFoundException(FileNotFoundException e) {
                Message errorMsg = new Message();
                errorMsg.what = 5;
                Map<String, String> m6 = new HashMap<>();
                m6.put("msg", "发生未知错误！");
                errorMsg.obj = m6;
                DalleRio.DalleRioHandler.sendMessage(errorMsg);

                Message msg = new Message();
                msg.what = 4;
                DalleRio.DalleRioHandler.sendMessage(msg);
                listener.onError(INTERFACE_LOGIN, e.getMessage(), "");
            }

            @Override
            public void onIOException(IOException e) {
                Message errorMsg = new Message();
                errorMsg.what = 5;
                Map<String, String> m6 = new HashMap<>();
                m6.put("msg", "发生未知错误！");
                errorMsg.obj = m6;
                DalleRio.DalleRioHandler.sendMessage(errorMsg);

                Message msg = new Message();
                msg.what = 4;
                DalleRio.DalleRioHandler.sendMessage(msg);
                listener.onError(INTERFACE_LOGIN, e.getMessage(), "");
            }

            @Override
            public void onMalformedURLException(MalformedURLException e) {
                Message errorMsg = new Message();
                errorMsg.what = 5;
                Map<String, String> m6 = new HashMap<>();
                m6.put("msg", "发生未知错误！");
                errorMsg.obj = m6;
                DalleRio.DalleRioHandler.sendMessage(errorMsg);

                Message msg = new Message();
                msg.what = 4;
                DalleRio.DalleRioHandler.sendMessage(msg);
                listener.onError(INTERFACE_LOGIN, e.getMessage(), "");
            }
        });
    }

    /**
     * The channel of the last quick login, shared between gaeaFastRegist, completeQuick and the
     * error callbacks. Only gaeaFastRegist sets it, and it stays null until the first quick login
     * runs.
     */
    static String jointLoginType;

    /**
     * 登录请求
     *
     * @param context
     * @param username     用户名
     * @param userpwd      密码
     * @param listener 最终接口回调,因为最后登录成功后会执行认证接口，需根据认证接口判断真正的登录回调
     */
    public static void gaeaLoginRequest(final Context context, final String username,
                                        final String userpwd, final IGaeaLoginCenterListener listener) {
        // 判断用户名是否为空
        if (TextUtils.isEmpty(username)) {
            // An empty username or password fails locally. Only message 5 is posted; no request is
            // sent, and listener is not called.
            Message errorMsg = new Message();
            errorMsg.what = 5;
            Map<String, String> m3 = new HashMap<>();
            m3.put("msg", "用户名不能为空！");
            errorMsg.obj = m3;
            DalleRio.DalleRioHandler.sendMessage(errorMsg);
            return;
        }
        // 判断密码是否为空
        if (TextUtils.isEmpty(userpwd)) {
            Message errorMsg = new Message();
            errorMsg.what = 5;
            Map<String, String> m4 = new HashMap<>();
            m4.put("msg", "密码不能为空！");
            errorMsg.obj = m4;
            DalleRio.DalleRioHandler.sendMessage(errorMsg);
            return;
        }
        // Message 3 is posted only after both fields pass the checks above.
        Message message = new Message();
        message.what = 3;
        message.obj = "正在登录，请等待...";
        DalleRio.DalleRioHandler.sendMessage(message);
        // Password login sends only the credentials, the fixed channel and the game id. No MAC,
        // udid or package name is sent here, unlike registration.
        Map<String, String> parameterMap = new TreeMap<>();
        parameterMap.put("username", username);
        parameterMap.put("password", userpwd);
        parameterMap.put("channel", "gaea");
        parameterMap.put("gameID", GAME_ID);
        String url = DalleRioHttpConstant.PASSPORT_API_LOGIN_URL;
        String params = DalleRioNetUtil.signParams(parameterMap);

        DalleRioNetUtil.asyncRequest(url, params, "POST", new IHttpResultListener() {

            @Override
            public void onComplete(String result) {
                Gson mGson = new Gson();
                GaeaAccountRs mGaeaAccountRs = null;
                try {
                    mGaeaAccountRs = mGson.fromJson(result, GaeaAccountRs.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A null reply posts message 4 and reports 解析数据失败 to listener, which must be
                // non-null on this path.
                if(mGaeaAccountRs == null){
                    DalleRio.DalleRioHandler.sendEmptyMessage(4);
                    listener.onError(INTERFACE_LOGIN, "解析数据失败！", "");
                    return;
                }
                String codeStr = mGaeaAccountRs.retCode;
                // 获取接口返回的错误码
                GaeaLog.i(TAG, "codeStr=" + codeStr);
                String message = mGaeaAccountRs.retCn;
                int code = -100;
                try {
                    // 判断接口返回的错误码是否合格
                    code = Integer.parseInt(codeStr);
                } catch (NumberFormatException e) {
                    // 服务端数据格式不正确，请检查接口对接是否符合规范。
                    message = "服务端数据错误！\n" + result;
                    e.printStackTrace();
                }
                // Message 4 is posted before branching, so both success and failure follow message
                // 3 with it.
                Message msg = new Message();
                msg.what = 4;
                DalleRio.DalleRioHandler.sendMessage(msg);
                final GaeaAccountRs finalMGaeaAccountRs = mGaeaAccountRs;
                if (code == 0) {
                    // A positive delay_time shows the confirm dialog with loginWay 2; otherwise
                    // completeLogin runs at once with the typed credentials.
                    if(mGaeaAccountRs.data.delay_time > 0){
                        DialogFragmentHelper.showLoginConfirmDialog(((Activity)context).getFragmentManager(),
                                false, new OnResultListener() {
                                    @Override
                                    public void onResult(int result) {
                                        DialogFragmentHelper.dismissLoginConfirmDialog();
                                        gaeaLoginConfirmRequest(context,2,
                                                username,userpwd,listener,finalMGaeaAccountRs, result,false,"");
                                    }
                                });
                    }else{
                        completeLogin(context, mGaeaAccountRs, username, userpwd, listener);
                    }
                } else {

                    // A non-zero code shows the server text or the fallback through message 5
                    // only; listener is not told.
                    Message errorMsg = new Message();
                    errorMsg.what = 5;
                    Map<String, String> m5 = new HashMap<>();
                    m5.put("msg", message);
                    errorMsg.obj = m5;
                    DalleRio.DalleRioHandler.sendMessage(errorMsg);

                }
            }

            // The transport failures post the generic message 5 and then message 4, and report to
            // listener under INTERFACE_LOGIN.
            @Override
            public void onFileNotFoundException(FileNotFoundException e) {
                Message errorMsg = new Message();
                errorMsg.what = 5;
                Map<String, String> m6 = new HashMap<>();
                m6.put("msg", "发生未知错误！");
                errorMsg.obj = m6;
                DalleRio.DalleRioHandler.sendMessage(errorMsg);

                Message msg = new Message();
                msg.what = 4;
                DalleRio.DalleRioHandler.sendMessage(msg);
                listener.onError(INTERFACE_LOGIN, e.getMessage(), "");
            }

            @Override
            public void onIOException(IOException e) {
                Message errorMsg = new Message();
                errorMsg.what = 5;
                Map<String, String> m6 = new HashMap<>();
                m6.put("msg", "发生未知错误！");
                errorMsg.obj = m6;
                DalleRio.DalleRioHandler.sendMessage(errorMsg);

                Message msg = new Message();
                msg.what = 4;
                DalleRio.DalleRioHandler.sendMessage(msg);
                listener.onError(INTERFACE_LOGIN, e.getMessage(), "");
            }

            @Override
            public void onMalformedURLException(MalformedURLException e) {
                Message errorMsg = new Message();
                errorMsg.what = 5;
                Map<String, String> m6 = new HashMap<>();
                m6.put("msg", "发生未知错误！");
                errorMsg.obj = m6;
                DalleRio.DalleRioHandler.sendMessage(errorMsg);

                Message msg = new Message();
                msg.what = 4;
                DalleRio.DalleRioHandler.sendMessage(msg);
                listener.onError(INTERFACE_LOGIN, e.getMessage(), "");
            }
        });
    }

    /**
     * 完成快速登陆
     * @param context
     * @param mGaeaAccountRs
     * @param nickName
     * @param installationId
     * @param listener 接口回调
     * @param isComplete 为true时直接回调登录成功
     */
    static void completeQuick(final Context context, GaeaAccountRs mGaeaAccountRs, String nickName,
                              String installationId,final IGaeaLoginCenterListener listener,
                              final boolean isComplete,final String retMessage) {

        // The reply's guid and loginToken become the shared login state. A reply without data
        // throws here, and that is reported as a parse failure through message 5 and onError under
        // jointLoginType.
        try {
            LOGIN_AUTH_USERID = mGaeaAccountRs.data.guid;
            LOGIN_AUTH_TOKEN = mGaeaAccountRs.data.loginToken;
        } catch (Exception e) {
            e.printStackTrace();
            Message msgError = new Message();
            msgError.what = 5;
            Map<String, String> mError = new HashMap<>();
            mError.put("msg", "解析数据失败！");
            msgError.obj = mError;
            DalleRio.DalleRioHandler.sendMessage(msgError);
            listener.onError(jointLoginType, e.getMessage(), "");
            return;
        }
        // 根据userid显示悬浮框中的气泡信息
        DalleRioMyfloatView.requestRedPointMsg();


        // JSON failures while building are only printed, so LOGIN_AUTH_DATA is always reassigned,
        // even from a partly filled object.
        JSONObject json = new JSONObject();
        try {
            json.put("user_id", LOGIN_AUTH_USERID);
            json.put("sign", LOGIN_AUTH_TOKEN);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LOGIN_AUTH_DATA = json.toString();

        //数据统计，在登录、注册等需要进行用户设置的接口中调用。
        Map<String, String> gataMap = new HashMap<>();
        // The statistics account type is "quick" for channel gaea and the channel name otherwise.
        // For example sina reports sina, and that value feeds both the statistics and ad calls
        // below.
        gataMap.put("accountType", "gaea".equals(jointLoginType) ? "quick" : jointLoginType);
        gataMap.put("gaeaID", LOGIN_AUTH_USERID);

        // firstLogin "0" counts as a login and "1" as a registration, both in the statistics and
        // in the ad reports. Any other value, including null, reports neither.
        String firstLogin = mGaeaAccountRs.data.firstLogin;
        if(firstLogin != null && firstLogin!= ""){
            if(firstLogin.equals("0")){
                DalleRioGataUtil.endLogin(gataMap);
            }

            if(firstLogin.equals("1")){
                DalleRioGataUtil.endRegist(gataMap);
            }
        }
        // 广告数据统计
        if("0".equals(firstLogin)){
            DalleRioADUtil.setLogin(context, gataMap.get("accountType"));
        }
        if("1".equals(firstLogin)){
            DalleRioADUtil.setRegist(context, gataMap.get("accountType"));
        }
        // Message 18 is posted before the toast and storage. Password login posts it too, but
        // registration does not.
        DalleRio.DalleRioHandler.sendEmptyMessage(18);
        // 用以登陆成功后悬浮框展示欢迎或者绑定信息
        int bind = Integer.parseInt(mGaeaAccountRs.data.account_type);
        // 判断登陆途径
        String type = jointLoginType;

        try {

            // Account types 6, 7 and 8, including the two values bind writes, get the regular
            // welcome toast with loginAccount and are stored under loginAccount. Every other type
            // takes the else branch.
            if(bind == 6 || bind == 7 || bind == 8){
                // 此处算作完成登录
                showLoginToast(context, "欢迎您， " + mGaeaAccountRs.data.loginAccount, 0, 0);

                // 检查数据库中是否有过账号数据；账号是否有绑定
                boolean isNoGaeaAccountColumn = DalleRioDBDao.getInstance(context).isNoGaeaAccountColumn(
                        LOGIN_AUTH_USERID);
                // Compared with the password flows, the installation id fills the slot where they
                // repeat the username, and the login token fills the slot where they store the
                // password. The origin tag is faseRegist.
                if (isNoGaeaAccountColumn) {
                    // 数据库中不存在账号的曾经登录数据
                    DalleRioDBDao.getInstance(context).insertGaeaAccount(type,
                            mGaeaAccountRs.data.loginAccount, installationId, LOGIN_AUTH_TOKEN,
                            LOGIN_AUTH_USERID, mGaeaAccountRs.data.account_type, "faseRegist");
                } else {
                    // 存在账号的登录数据，需要更新
                    DalleRioGaeaAccount gaeaAccount = DalleRioDBDao.getInstance(context).selectGaeaAccount(
                            LOGIN_AUTH_USERID);
                    DalleRioDBDao.getInstance(context).updateGaeaAccount(gaeaAccount.getId(), type,
                            mGaeaAccountRs.data.loginAccount, installationId, LOGIN_AUTH_TOKEN, LOGIN_AUTH_USERID,
                            mGaeaAccountRs.data.account_type, "faseRegist");
                }
                // 判断历史登录账号的表
                boolean isNoGaeaAccountTwice = DalleRioDBDao.getInstance(context).isNoGaeaAccountTwice();
                if (isNoGaeaAccountTwice) {
                    // 数据库中不存在账号的曾经登录数据
                    DalleRioDBDao.getInstance(context).insertGaeaAccountTwice(type,
                            mGaeaAccountRs.data.loginAccount, installationId, LOGIN_AUTH_TOKEN,
                            LOGIN_AUTH_USERID, mGaeaAccountRs.data.account_type, "faseRegist");
                } else {
                    // 存在账号的登录数据，需要更新
                    DalleRioGaeaAccountTwice gaeaAccountTwice = DalleRioDBDao.getInstance(context).selectGaeaAccountTwice();
                    DalleRioDBDao.getInstance(context).updateGaeaAccountTwice(gaeaAccountTwice.getId(), type,
                            mGaeaAccountRs.data.loginAccount, installationId, LOGIN_AUTH_TOKEN, LOGIN_AUTH_USERID,
                            mGaeaAccountRs.data.account_type, "faseRegist");
                }
            }else {

                // For the other account types the shown and stored name is the user id for channel
                // gaea and nickName otherwise. For example, channel sina with nickName Tom stores
                // Tom.
                StringBuilder accontName = new StringBuilder();
                if ("gaea".equals(jointLoginType)) {
                    accontName.append(LOGIN_AUTH_USERID);
                }else{
                    accontName.append(nickName);
                }
                // These accounts get the toast from showLoginGUSTToast, whose action button opens
                // a bind.
                showLoginGUSTToast(context, "欢迎您， " + accontName, 0, 0);

                // 检查数据库中是否有过账号数据；
                boolean isNoGaeaAccountColumn = DalleRioDBDao.getInstance(context).isNoGaeaAccountColumn(
                        LOGIN_AUTH_USERID);
                if (isNoGaeaAccountColumn) {
                    // 数据库中不存在账号的曾经登录数据
                    DalleRioDBDao.getInstance(context).insertGaeaAccount(type,
                            accontName.toString(), installationId, LOGIN_AUTH_TOKEN,
                            LOGIN_AUTH_USERID, mGaeaAccountRs.data.account_type, "faseRegist");
                } else {
                    // 存在账号的登录数据，需要更新
                    DalleRioGaeaAccount gaeaAccount = DalleRioDBDao.getInstance(context).selectGaeaAccount(
                            LOGIN_AUTH_USERID);
                    DalleRioDBDao.getInstance(context).updateGaeaAccount(gaeaAccount.getId(), type,
                            accontName.toString(), installationId, LOGIN_AUTH_TOKEN, LOGIN_AUTH_USERID,
                            mGaeaAccountRs.data.account_type, "faseRegist");
                }

                // 判断历史登录账号的表
                boolean isNoGaeaAccountTwice = DalleRioDBDao.getInstance(context).isNoGaeaAccountTwice();
                if (isNoGaeaAccountTwice) {
                    // 数据库中不存在账号的曾经登录数据
                    DalleRioDBDao.getInstance(context).insertGaeaAccountTwice(type,
                            accontName.toString(), installationId, LOGIN_AUTH_TOKEN,
                            LOGIN_AUTH_USERID, mGaeaAccountRs.data.account_type, "faseRegist");
                } else {
                    // 存在账号的登录数据，需要更新
                    DalleRioGaeaAccountTwice gaeaAccountTwice = DalleRioDBDao.getInstance(context).selectGaeaAccountTwice();
                    DalleRioDBDao.getInstance(context).updateGaeaAccountTwice(gaeaAccountTwice.getId(), type,
                            accontName.toString(), installationId, LOGIN_AUTH_TOKEN, LOGIN_AUTH_USERID,
                            mGaeaAccountRs.data.account_type, "faseRegist");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With a notice at position 3, the final step waits for a click on the notice dialog, so
        // context must be an Activity.
        if (DalleRioNoticeConstant.haveNotice
                && "3".equals(DalleRioNoticeConstant.notice_position)) {
            GaeaLog.i(TAG, "有登录后公告显示");
            ((Activity) context).runOnUiThread(
                    new Runnable() {
                        public void run() {
                            com.welbetec.dallerio.base.android.utils.DialogFragmentHelper.showNoticeDialog(
                                    ((Activity) context).getFragmentManager(),
                                    false, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if(listener == null){
                                                GaeaLog.i(TAG,"gaealoginCenterListener is null");
                                            }
                                            // When isComplete is true, listener gets success at
                                            // once with the channel, the server message and
                                            // LOGIN_AUTH_DATA, and the check request is skipped.
                                            // Otherwise gaeaCheckBindAndRealName decides the final
                                            // result.
                                            if(isComplete) {
                                                listener.onSuccess(jointLoginType, retMessage, LOGIN_AUTH_DATA);
                                            }else{
                                                gaeaCheckBindAndRealName(context);
                                            }
                                        }
                                    });
                        }
                    }
            );
        } else {
            // listener is dereferenced whenever isComplete is true, so callers passing true must
            // supply one; the null check only logs.
            if(listener == null){
                GaeaLog.i(TAG,"gaealoginCenterListener is null");
            }
            if(isComplete) {
                listener.onSuccess(jointLoginType, retMessage, LOGIN_AUTH_DATA);
            }else{
                gaeaCheckBindAndRealName(context);
            }
        }

        // These dismissals run right after the notice is scheduled or the check is sent, not after
        // either one finishes.
        DialogFragmentHelper.dismissLoginFirstDialog();
        DialogFragmentHelper.dismissLoginTwiceDialog();
        DialogFragmentHelper.dismissLogin();

    }

    /**
     * 完成登录回调流程
     * @param context
     * @param mGaeaAccountRs 登录返回账号信息
     * @param username 用户名
     * @param userpwd 密码
     * @param listener 接口回调
     */
    static void completeLogin(final Context context, GaeaAccountRs mGaeaAccountRs, String username,
                                String userpwd,final IGaeaLoginCenterListener listener) {

        // The reply's guid and token become the shared login state. A reply without data is
        // reported as a parse failure under INTERFACE_LOGIN, and nothing else runs.
        try {
            LOGIN_AUTH_USERID = mGaeaAccountRs.data.guid;
            LOGIN_AUTH_TOKEN = mGaeaAccountRs.data.loginToken;

        } catch (Exception e) {
            e.printStackTrace();
            Message msgError = new Message();
            msgError.what = 5;
            Map<String, String> mError = new HashMap<>();
            mError.put("msg", "解析数据失败！");
            msgError.obj = mError;
            DalleRio.DalleRioHandler.sendMessage(msgError);
            listener.onError(INTERFACE_LOGIN, e.getMessage(), "");
            return;
        }
        // 根据userid显示悬浮框中的气泡信息
        DalleRioMyfloatView.requestRedPointMsg();
        // The welcome toast uses the username as typed, not an account name from the reply.
        showLoginToast(context, "欢迎您， " + username, 0, 0);
        //数据统计，在登录、注册等需要进行用户设置的接口中调用。
        Map<String, String> gataMap = new HashMap<>();
        // Password login always reports account type gaea as a login to both the statistics and ad
        // calls, regardless of firstLogin.
        gataMap.put("accountType", "gaea");
        gataMap.put("gaeaID", LOGIN_AUTH_USERID);
        DalleRioGataUtil.endLogin(gataMap);
        // 广告数据统计
        DalleRioADUtil.setLogin(context, gataMap.get("accountType"));
        // LOGIN_AUTH_DATA is rebuilt from the new user id and token before the check request reads
        // it; put failures are only printed.
        JSONObject json = new JSONObject();
        try {
            json.put("user_id", LOGIN_AUTH_USERID);
            json.put("sign", LOGIN_AUTH_TOKEN);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LOGIN_AUTH_DATA = json.toString();
        try {
            // Message 18 is sent inside the try, before the storage writes. An exception from
            // either is only printed.
            DalleRio.DalleRioHandler.sendEmptyMessage(18);
            // 检查数据库中是否有过账号数据；账号是否有绑定
            boolean isNoGaeaAccountColumn = DalleRioDBDao.getInstance(context).isNoGaeaAccountColumn(
                    LOGIN_AUTH_USERID);
            // The row is keyed by the new user id and stores the username twice, the typed
            // password, the account type and the origin tag login.
            if (isNoGaeaAccountColumn) {
                // 数据库中不存在账号的曾经登录数据
                DalleRioDBDao.getInstance(context).insertGaeaAccount("gaea", username,
                        username, userpwd, LOGIN_AUTH_USERID, mGaeaAccountRs.data.account_type,
                        "login");
            } else {
                // 存在账号的登录数据，需要更新
                DalleRioGaeaAccount gaeaAccount = DalleRioDBDao.getInstance(context).selectGaeaAccount(
                        LOGIN_AUTH_USERID);
                DalleRioDBDao.getInstance(context).updateGaeaAccount(gaeaAccount.getId(), "gaea",
                        username, username, userpwd, LOGIN_AUTH_USERID,
                        mGaeaAccountRs.data.account_type, "login");
            }
            // 判断历史登录账号的表
            boolean isNoGaeaAccountTwice = DalleRioDBDao.getInstance(context).isNoGaeaAccountTwice();
            // The second table's existing row, whichever account it held, is overwritten with this
            // login.
            if (isNoGaeaAccountTwice) {
                // 数据库中不存在账号的曾经登录数据
                DalleRioDBDao.getInstance(context).insertGaeaAccountTwice("gaea", username,
                        username, userpwd, LOGIN_AUTH_USERID, mGaeaAccountRs.data.account_type,
                        "login");
            } else {
                // 存在账号的登录数据，需要更新
                DalleRioGaeaAccountTwice gaeaAccountTwice = DalleRioDBDao.getInstance(context).selectGaeaAccountTwice();
                DalleRioDBDao.getInstance(context).updateGaeaAccountTwice(gaeaAccountTwice.getId(),
                        "gaea", username, username, userpwd, LOGIN_AUTH_USERID,
                        mGaeaAccountRs.data.account_type, "login");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The final check waits for the notice click when a notice at position 3 is configured;
        // otherwise it starts right away.
        if (DalleRioNoticeConstant.haveNotice
                && "3".equals(DalleRioNoticeConstant.notice_position)) {
            GaeaLog.i(TAG, "有登录后公告显示");
            ((Activity) context).runOnUiThread(
                    new Runnable() {
                        public void run() {
                            com.welbetec.dallerio.base.android.utils.DialogFragmentHelper.showNoticeDialog(
                                    ((Activity) context).getFragmentManager(),
                                    false, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            gaeaCheckBindAndRealName(context);
                                        }
                                    });
                        }
                    }
            );


        } else {
            gaeaCheckBindAndRealName(context);
        }

        // All three login-related dialogs are dismissed once the final step has been scheduled.
        DialogFragmentHelper.dismissLoginFirstDialog();
        DialogFragmentHelper.dismissLoginTwiceDialog();
        DialogFragmentHelper.dismissLogin();

    }

    /**
     * 完成注册流程回调
     * @param context
     * @param mGaeaAccountRs 登录返回账号信息
     * @param username 用户名
     * @param userpwd 密码
     * @param listener 接口回调
     */
    static void completeRegist(final Context context, GaeaAccountRs mGaeaAccountRs, String username,
                                String userpwd,final IGaeaLoginCenterListener listener) {
        // The reply's guid and token become the shared login state. A reply without data is
        // reported through listener under INTERFACE_REGIST, which is the only use of listener in
        // this method.
        try {
            LOGIN_AUTH_USERID = mGaeaAccountRs.data.guid;
            LOGIN_AUTH_TOKEN = mGaeaAccountRs.data.loginToken;
        } catch (Exception e) {
            e.printStackTrace();
            Message msgError = new Message();
            msgError.what = 5;
            Map<String, String> mError = new HashMap<>();
            mError.put("msg", "解析数据失败！");
            msgError.obj = mError;
            DalleRio.DalleRioHandler.sendMessage(msgError);
            listener.onError(INTERFACE_REGIST, e.getMessage(), "");
            return;
        }
        // 根据userid显示悬浮框中的气泡信息
        DalleRioMyfloatView.requestRedPointMsg();

        // 此处算作完成登录
        showLoginToast(context, "欢迎您， " + username, 0, 0);
        // 回调函数
        DalleRio.iGaeaLoginCenterListener.onSuccess("register","mobile",null);

        // The register success sent just above goes to the global
        // DalleRio.iGaeaLoginCenterListener, not to listener, and carries null data because
        // LOGIN_AUTH_DATA is rebuilt only below. The check request later sends a second success,
        // tagged login.
        Map<String, String> gataMap = new HashMap<>();
        gataMap.put("accountType", "gaea");
        gataMap.put("gaeaID", LOGIN_AUTH_USERID);

        // A registration is always reported as type gaea to the registration statistics and ad
        // calls.
        DalleRioGataUtil.endRegist(gataMap);
        // 广告数据统计
        DalleRioADUtil.setRegist(context, gataMap.get("accountType"));
        JSONObject json = new JSONObject();
        try {
            json.put("user_id", LOGIN_AUTH_USERID);
            json.put("sign", LOGIN_AUTH_TOKEN);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LOGIN_AUTH_DATA = json.toString();
        // Storage failures are only printed. Rows are keyed by the reply's guid and store the
        // username twice, the password and the origin tag regist.
        try {
            // 检查数据库中是否有过账号数据；账号是否有绑定
            boolean isNoGaeaAccountColumn = DalleRioDBDao.getInstance(context).isNoGaeaAccountColumn(
                    LOGIN_AUTH_USERID);
            if (isNoGaeaAccountColumn) {
                // 数据库中不存在账号的曾经登录数据
                DalleRioDBDao.getInstance(context).insertGaeaAccount("gaea", username,
                        username, userpwd, mGaeaAccountRs.data.guid,
                        mGaeaAccountRs.data.account_type, "regist");
            } else {
                // 存在账号的登录数据，需要更新
                DalleRioGaeaAccount gaeaAccount = DalleRioDBDao.getInstance(context).selectGaeaAccount(
                        LOGIN_AUTH_USERID);
                DalleRioDBDao.getInstance(context).updateGaeaAccount(gaeaAccount.getId(), "gaea",
                        username, username, userpwd, mGaeaAccountRs.data.guid,
                        mGaeaAccountRs.data.account_type, "regist");
            }

            // 判断历史登录账号的表
            boolean isNoGaeaAccountTwice = DalleRioDBDao.getInstance(context).isNoGaeaAccountTwice();
            if (isNoGaeaAccountTwice) {
                // 数据库中不存在账号的曾经登录数据
                DalleRioDBDao.getInstance(context).insertGaeaAccountTwice("gaea", username,
                        username, userpwd, mGaeaAccountRs.data.guid,
                        mGaeaAccountRs.data.account_type, "regist");
            } else {
                // 存在账号的登录数据，需要更新
                DalleRioGaeaAccountTwice gaeaAccountTwice = DalleRioDBDao.getInstance(context).selectGaeaAccountTwice();
                DalleRioDBDao.getInstance(context).updateGaeaAccountTwice(gaeaAccountTwice.getId(),
                        "gaea", username, username, userpwd, mGaeaAccountRs.data.guid,
                        mGaeaAccountRs.data.account_type, "regist");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // As in the other completion paths, a notice at position 3 delays the final check until it
        // is clicked.
        if (DalleRioNoticeConstant.haveNotice
                && "3".equals(DalleRioNoticeConstant.notice_position)) {
            GaeaLog.i(TAG, "有登录后公告显示");
            ((Activity) context).runOnUiThread(
                    new Runnable() {
                        public void run() {
                            com.welbetec.dallerio.base.android.utils.DialogFragmentHelper.showNoticeDialog(
                                    ((Activity) context).getFragmentManager(),
                                    false, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            gaeaCheckBindAndRealName(context);
                                        }
                                    });
                        }
                    }
            );
        } else {
            gaeaCheckBindAndRealName(context);
        }
        // Only the registration dialog is dismissed here, while the login completions dismiss
        // three login dialogs.
        DialogFragmentHelper.dismissRegist();
    }

    /**
     * 登录后检查账号是否绑定/实名认证
     */
    static void gaeaCheckBindAndRealName(final Context context) {
        // The request uses the token already in DalleRio.LOGIN_AUTH_TOKEN, so it must run after a
        // completion method or a logged-in bind has set it.
        Map<String,String> parameterMap = new TreeMap<>();
        parameterMap.put("loginToken",DalleRio.LOGIN_AUTH_TOKEN);
        parameterMap.put("gameID", DalleRio.GAME_ID);
        parameterMap.put("channel","gaea");

        // Message 3 shows a short waiting text; onComplete posts message 4 first, and each
        // transport failure posts it as well.
        Message bindMsg = new Message();
        bindMsg.what = 3;
        bindMsg.obj = "请等待...";
        DalleRio.DalleRioHandler.sendMessage(bindMsg);

        String url = DalleRioHttpConstant.PASSPORT_API_IS_BIND_REALNAME_URL;
        String params = DalleRioNetUtil.signParams(parameterMap);
        DalleRioNetUtil.asyncRequest(url, params, "POST", new IHttpResultListener() {
            @Override
            public void onComplete(String response) {
                // The full response is logged under its own tag before any checks.
                GaeaLog.e("mpwqa","检查："+response);
                Message msg = new Message();
                msg.what = 4;
                DalleRio.DalleRioHandler.sendMessage(msg);
                // An empty response fails with the tag bind and the current LOGIN_AUTH_DATA; no
                // real-name dialog is shown.
                if(TextUtils.isEmpty(response)){
                    DalleRio.iGaeaLoginCenterListener.onError("bind", "账号认证权限验证失败",DalleRio.LOGIN_AUTH_DATA);
                    return;
                }
                try {
                    JSONObject json = new JSONObject(response);
                    // optInt returns 0 when retCode is missing, so a reply without retCode is
                    // treated like a success.
                    int retCode = json.optInt("retCode");
                    if(retCode == 0){
                        JSONObject dataJson = json.optJSONObject("data");

                        // showIdCardTable "1" sets mIsShowRealName, and loginCloseButton "0" sets
                        // mIsForceRealName; any other value clears the flag. For example, "1" and
                        // "1" show the dialog with the force flag false. Both flags are kept in
                        // static fields of DalleRioBindRealConstant.
                        String isShowRealName = dataJson.optString("showIdCardTable");
                        String isForceRealName = dataJson.optString("loginCloseButton");
                        DalleRioBindRealConstant.mIsShowRealName = "1".equals(isShowRealName);
                        DalleRioBindRealConstant.mIsForceRealName = "0".equals(isForceRealName);

                        // With the dialog shown, success is reported only for dialog results 0 or
                        // 2, which also close it. Any other result leaves it open and reports
                        // nothing.
                        if(DalleRioBindRealConstant.mIsShowRealName){
                            // 显示实名认证
                            com.welbetec.dallerio.base.android.utils.DialogFragmentHelper.showRealNameDialog(
                                    ((Activity)context).getFragmentManager(),
                                    false, new OnResultListener() {
                                @Override
                                public void onResult(int result) {
                                    if(result == 0 || result==2){
                                        DalleRio.iGaeaLoginCenterListener.onSuccess(INTERFACE_LOGIN, "", DalleRio.LOGIN_AUTH_DATA);
                                        com.welbetec.dallerio.base.android.utils.DialogFragmentHelper.dismissRealNameDialog();
                                    }
                                }
                            });
                        }else{
                            // 不需要显示实名认证
                            DalleRio.iGaeaLoginCenterListener.onSuccess(INTERFACE_LOGIN, "", DalleRio.LOGIN_AUTH_DATA);
                        }
                        // On every retCode 0 path the bind dialog is dismissed, right after the
                        // real-name dialog opens or success is reported.
                        DialogFragmentHelper.dismissBindAccount();
                    }else{
                        // A non-zero retCode reports retMsg with the tag login and the current
                        // auth data.
                        String message = json.optString("retMsg");
                        DalleRio.iGaeaLoginCenterListener.onError(INTERFACE_LOGIN, message,DalleRio.LOGIN_AUTH_DATA);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DalleRio.iGaeaLoginCenterListener.onError(INTERFACE_LOGIN, "账号认证权限验证失败",DalleRio.LOGIN_AUTH_DATA);
                }
            }

            // The transport failures show a short toast instead of message 5, post message 4
            // through sendEmptyMessage, and report the fixed 账号认证权限验证失败 text under the tag bind.
            @Override
            public void onFileNotFoundException(FileNotFoundException e) {
                DalleRioToastUtil.ShowShortInfo(context, "发生未知错误！");

                Message msg = new Message();
                msg.what = 4;
                DalleRio.DalleRioHandler.sendEmptyMessage(msg.what);
                DalleRio.iGaeaLoginCenterListener.onError("bind", "账号认证权限验证失败",DalleRio.LOGIN_AUTH_DATA);
            }

            @Override
            public void onIOException(IOException e) {
                DalleRioToastUtil.ShowShortInfo(context, "发生未知错误！");

                Message msg = new Message();
                msg.what = 4;
                DalleRio.DalleRioHandler.sendEmptyMessage(msg.what);
                DalleRio.iGaeaLoginCenterListener.onError("bind", "账号认证权限验证失败",DalleRio.LOGIN_AUTH_DATA);
            }

            @Override
            public void onMalformedURLException(
                    MalformedURLException e) {
                DalleRioToastUtil.ShowShortInfo(context, "发生未知错误！");

                Message msg = new Message();
                msg.what = 4;
                DalleRio.DalleRioHandler.sendEmptyMessage(msg.what);
                DalleRio.iGaeaLoginCenterListener.onError("bind", "账号认证权限验证失败",DalleRio.LOGIN_AUTH_DATA);
            }
        });
    }

    /**
     * Nothing is shown when context is an Activity that is finishing. The background is looked up
     * by resource name, and the toast's action logs an event and starts a bind through
     * DalleRio.gaeaBind with "-1" for both ids.
     */
    static void showLoginGUSTToast(final Context context, String message, int xOffset, @ColorInt int textColor) {
        // 参数 1、上下文信息 2、显示的消息文本 3、显示的自定义主图标 4、显示的自定义最终图标 5、自定义右侧最终按钮点击事件
        if (context instanceof Activity && ((Activity) context).isFinishing())
            return;
        DalleRioZKGaeaToast toast = DalleRioZKGaeaToast.makeZKToast(
                context,
                message,
                DalleRioRhelperUtil.getDrawableResIDByName(context, "com_zkgaeatoast_tvbind_background"),
                0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DalleRioGataUtil.setEvent("gaeaSDKWelcomeBinding");
                        DalleRio.gaeaBind("-1", "-1", context);
                    }
                });
        // All callers here pass 0 for both xOffset and textColor, so this logs the hex value "0".
        GaeaLog.i(TAG, "toast textColor=" + Integer.toHexString(textColor));
        // A 5000 ms countdown is set, and showDelayed gets 5200 here, while showLoginToast passes
        // 5000 and sets no countdown.
        toast.setCountdownProgress(5000);
        toast.setTextColor(textColor);
        toast.setShowAnimations(android.R.style.Animation_Translucent);
        toast.showDelayed(5200, xOffset, Gravity.CENTER_HORIZONTAL | Gravity.TOP, -1, 20);
    }

    /**
     * This is the same finishing-Activity guard and the same layout as showLoginGUSTToast, but
     * with the default icon and no countdown.
     */
    static void showLoginToast(Context context, String message, int xOffset, int textColor) {
        // 参数 1、上下文信息 2、显示的消息文本 3、显示的自定义主图标 4、显示的自定义最终图标 5、自定义右侧最终按钮点击事件
        if (context instanceof Activity && ((Activity) context).isFinishing())
            return;
        DalleRioZKToast toast = DalleRioZKToast.makeZKToast(
                context,
                message,
                DalleRioUtil.getGaeaDefaultIcon(context),
                0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == DalleRioZKToast.ID_zktoast_iv_start) {
                            GaeaLog.i(TAG, "点击了zktoast_iv_start");
                        }
                        if (v.getId() == DalleRioZKToast.ID_zktoast_iv_end) {
                            GaeaLog.i(TAG, "点击了zktoast_iv_end");
                        }
                        if (v.getId() == DalleRioZKToast.ID_zktoast_tv_message) {
                            GaeaLog.i(TAG, "点击了zktoast_tv_message");
                        }
                    }
                });
        GaeaLog.i(TAG, "toast textColor=" + Integer.toHexString(textColor));
        toast.setTextColor(textColor);
        toast.setShowAnimations(android.R.style.Animation_Translucent);
        toast.showDelayed(5000, xOffset, Gravity.CENTER_HORIZONTAL | Gravity.TOP, -1, 20);
    }

    /**
     * webPurchase is looked up by name on DalleRioPayManager and invoked with a null receiver, so
     * it must be a static method that takes no arguments. setAccessible lets it run even if it is
     * not public. Any failure, such as ClassNotFoundException when the class is absent, is only
     * logged.
     */
    private static void webPurchase() {
        try {
            Class<?> classObject = Class.forName("com.welbetec.dallerio.gaeapay.DalleRioPayManager");
            Method method = null;
            method = classObject.getDeclaredMethod("webPurchase");
            method.setAccessible(true);// 跳过私有方法的访问检查，也就是不是public方法也要进行调用
            method.invoke(null);
        } catch (Exception e) {
            GaeaLog.e(TAG, e.toString());
        }
    }
}
