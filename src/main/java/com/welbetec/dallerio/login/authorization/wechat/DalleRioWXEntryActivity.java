/*
 * Completes the WeChat OAuth round trip. The WeChat SDK hands its response through handleIntent to
 * onResp, and for a login the returned code is turned into a user profile that is then
 * fast-registered. A token saved in shared preferences is tried first and checked against
 * /sns/auth. If that check fails, the saved token is refreshed. Only when the stored value is
 * "none" is the code exchanged for a new token. Each network step runs asynchronously and chains
 * into the next from its onComplete, and most outcomes post a what code to this activity's
 * Handler, whose handleMessage shows a toast, notifies DalleRio.DalleRioHandler and finishes the
 * activity.
 */
package com.welbetec.dallerio.login.authorization.wechat;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.welbetec.dallerio.base.android.DalleRio;
import com.welbetec.dallerio.base.android.adstrack.DalleRioAdstrack;
import com.welbetec.dallerio.base.android.constant.DalleRioHttpConstant;
import com.welbetec.dallerio.base.android.utils.DalleRioNetUtil;
import com.welbetec.dallerio.base.android.utils.DalleRioStringUtil;
import com.welbetec.dallerio.base.android.utils.DalleRioToastUtil;
import com.welbetec.dallerio.base.sqlite.DalleRioSharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.welbetec.dallerio.lib.http.IHttpResultListener;
import com.welbetec.dallerio.lib.log.GaeaLog;
import com.welbetec.dallerio.login.model.DalleRioWXAccessTokenInfo;
import com.welbetec.dallerio.login.model.DalleRioWXErrorInfo;
import com.welbetec.dallerio.login.model.DalleRioWXUserInfo;
import com.welbetec.dallerio.login.service.DalleRioAccountLoginManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URLEncoder;

/**
 * Acts both as the SDK event handler and as the callback of its own Handler, so results from the
 * async requests end up in handleMessage.
 */
public class DalleRioWXEntryActivity extends Activity implements Handler.Callback, IWXAPIEventHandler {

    private static final String TAG = "DalleRioWXEntryActivity";

    /**
     * MSG_SMSSDK_CALLBACK has no case in handleMessage; only the other three codes produce a toast
     * before the activity finishes.
     */
    private static final int MSG_SMSSDK_CALLBACK = 1;
    private static final int MSG_AUTH_CANCEL = 2;
    private static final int MSG_AUTH_ERROR = 3;
    private static final int MSG_AUTH_COMPLETE = 4;

    /**
     * 返回消息类型: 1代表获取用户登录返回信息
     */
    private static final int RETURN_MSG_TYPE_LOGIN = 1;

    /**
     * 返回消息类型: 2 代表分享消息
     */
    private static final int RETURN_MSG_TYPE_SHARE = 2;

    /**
     * Both are created in onCreate, so the handler runs handleMessage on the main thread. The
     * single message instance is filled with what and obj by every error and completion path
     * before it is sent.
     */
    Handler handler;
    Message message;

    /**
     * 微信后台返回的resp实体类
     */
    private BaseResp resp = null;
    /**
     * Passed as the parameter bundle to every DalleRioNetUtil.asyncRequest call; nothing in this
     * class assigns it, so it stays null.
     */
    private Bundle bundle = null;
    /**
     * One parser shared by the token, user-info and error JSON bodies.
     */
    Gson mGson = new Gson();

    /**
     * 获取微信的access_token的web请求接口
     */
    private String GetCodeRequest = DalleRioHttpConstant.WECHAT_API_HOST + "/sns/oauth2/access_token?appid=APPID&secret=SECRET&code=CODE&grant_type=authorization_code";

    /**
     * 获取微信用户信息的接口
     */
    private String GetUserInfoRequest = DalleRioHttpConstant.WECHAT_API_HOST + "/sns/userinfo?access_token=ACCESS_TOKEN&openid=OPENID";

    /**
     * 刷新微信的access_token的web请求接口
     */
    private String GetCodeRefreshRequest = DalleRioHttpConstant.WECHAT_API_HOST + "/sns/oauth2/refresh_token?appid=APPID&grant_type=refresh_token&refresh_token=REFRESH_TOKEN";

    /**
     * 检验微信的access_token的web请求接口
     */
    private String GetCheckTokenRequest = DalleRioHttpConstant.WECHAT_API_HOST + "/sns/auth?access_token=ACCESS_TOKEN&openid=OPENID";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handler = new Handler(this);
        message = new Message();
        // mWxApi is static in DalleRioWechatLoginManager and is set in its getInstance, so that
        // must have run before WeChat starts this activity; handleIntent then calls back onReq or
        // onResp on this instance.
        DalleRioWechatLoginManager.mWxApi.handleIntent(getIntent(), this);
    }


    /**
     * Last step of a successful login: the openid becomes the user id and the nickname the display
     * name for a fast registration on the "wechat" channel, reported to
     * DalleRio.iGaeaLoginCenterListener.
     */
    final void gaeaAutLogin(DalleRioWXUserInfo userInfo) {
        String userId = userInfo.getOpenid();
        String nickName = userInfo.getNickname();
        GaeaLog.i(TAG, "userId:" + userId);
        GaeaLog.i(TAG, "nickname:" + nickName);

        // 此处调用快速注册接口
        DalleRioAccountLoginManager.gaeaFastRegist(DalleRio.CONTEXT, nickName,
                userId, "wechat", false,
                DalleRio.iGaeaLoginCenterListener);

        // Posting MSG_AUTH_COMPLETE makes handleMessage show the success toast and finish the
        // activity.
        message.what = MSG_AUTH_COMPLETE;
        handler.sendMessage(message);
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Whatever msg.what is, a fresh message with what MSG_AUTH_COMPLETE (4) goes to
        // DalleRio.DalleRioHandler first, so errors and cancellations also reach it as completion.
        Message message1 = new Message();
        message1.what = MSG_AUTH_COMPLETE;
        DalleRio.DalleRioHandler.sendMessage(message1);
        String res;
        switch (msg.what) {
            case MSG_AUTH_COMPLETE: {
                res = "授权成功";
                DalleRioToastUtil.ShowShortInfo(res);
            }
            break;
            case MSG_AUTH_ERROR: {
                String error = (String) msg.obj;
                GaeaLog.i(TAG, error);
                res = "授权失败: " + error;
                DalleRioToastUtil.ShowShortInfo(res);
            }
            break;
            case MSG_AUTH_CANCEL: {
                res = "取消授权";
                DalleRioToastUtil.ShowShortInfo(res);
            }
            break;
        }

        // The activity always finishes here. Returning false tells Handler the message was not
        // consumed, which changes nothing because the Handler has no handleMessage override of its
        // own.
        finish();
        return false;
    }

    /**
     * 根据refreshtoken 获取新的access_token
     *
     * @param refreshToken
     */
    final void refreshAccessToken(String refreshToken) {
        // An empty refresh token ends the flow without posting anything, so no toast appears on
        // this path.
        if (TextUtils.isEmpty(refreshToken))
            return;
        final String refreshRequest = getCodeRefreshRequest(refreshToken);
        GaeaLog.i(TAG, "refreshAccessToken ======> " + refreshRequest);
        // Each of the three network exceptions becomes MSG_AUTH_ERROR, with the exception message
        // as the toast text.
        DalleRioNetUtil.asyncRequest(refreshRequest, bundle, "GET", new IHttpResultListener() {

            @Override
            public void onMalformedURLException(MalformedURLException e) {
                message.obj = e.getMessage();
                message.what = MSG_AUTH_ERROR;
                handler.sendMessage(message);
            }

            @Override
            public void onIOException(IOException e) {
                message.obj = e.getMessage();
                message.what = MSG_AUTH_ERROR;
                handler.sendMessage(message);
            }

            @Override
            public void onFileNotFoundException(FileNotFoundException e) {
                message.obj = e.getMessage();
                message.what = MSG_AUTH_ERROR;
                handler.sendMessage(message);
            }

            @Override
            public void onComplete(String result) {
                // {"access_token":"ACCESS_TOKEN", "expires_in":7200,
                // "refresh_token":"REFRESH_TOKEN", "openid":"OPENID",
                // "scope":"SCOPE" }
                GaeaLog.i(TAG, "refreshAccessToken response: " + result);
                // Success here means validateSuccess accepts the body, e.g. the token JSON above,
                // which has neither errcode nor errmsg.
                if (validateSuccess(result)) {
                    DalleRioWXAccessTokenInfo tokenInfo = mGson.fromJson(result,
                            DalleRioWXAccessTokenInfo.class);
                    GaeaLog.i(TAG, "tokenInfo====>" + tokenInfo.toString());
                    // The raw refreshed JSON replaces the saved token, so the next login checks
                    // this token first.
                    DalleRioSharedPreferencesUtil.setWXTokenInfo(
                            DalleRioWXEntryActivity.this, result);
                    getUserInfo(tokenInfo.getAccess_token(),
                            tokenInfo.getOpenid());
                } else {
                    // {"errcode":40030,"errmsg":"invalid refresh_token"}
                    DalleRioSharedPreferencesUtil.setWXTokenInfo(
                            DalleRioWXEntryActivity.this, "none");
                    // 判断是否开启微信登录SDK 功能
                    if (DalleRioStringUtil.isTdsOpen(DalleRio.CONTEXT,
                            "wechat_login")) {
                        // The saved token was reset to "none" above, so a restarted login, if the
                        // "wechat_login" switch is on, goes through getAccessToken with a new
                        // code.
                        DalleRioWechatLoginManager.getInstance(DalleRio.CONTEXT)
                                .wechatLogin();
                    } else {
                        DalleRioToastUtil.ShowLongInfo("请允许使用微信登录SDK，可以去用户中心->三方sdk管理中打开");
                    }
                    // This path finishes directly without a Handler message, so
                    // DalleRio.DalleRioHandler gets no notice from it.
                    finish();
                }
            }
        });

    }

    /**
     * 根据accesstoken 查看access_token 是否失效
     *
     * @param tokenInfo
     */
    private void isExpireAccessToken(final DalleRioWXAccessTokenInfo tokenInfo) {
        // Validates a saved token with /sns/auth. The code from the current WeChat response is not
        // used on either branch below.
        String checkTokenRequest = getCheckTokenRequest(
                tokenInfo.getAccess_token(), tokenInfo.getOpenid());
        GaeaLog.i(TAG, "getCheckTokenRequest ======> " + checkTokenRequest);
        DalleRioNetUtil.asyncRequest(checkTokenRequest, bundle, "GET", new IHttpResultListener() {

            @Override
            public void onMalformedURLException(MalformedURLException e) {
                message.obj = e.getMessage();
                message.what = MSG_AUTH_ERROR;
                handler.sendMessage(message);
            }

            @Override
            public void onIOException(IOException e) {
                message.obj = e.getMessage();
                message.what = MSG_AUTH_ERROR;
                handler.sendMessage(message);
            }

            @Override
            public void onFileNotFoundException(FileNotFoundException e) {
                message.obj = e.getMessage();
                message.what = MSG_AUTH_ERROR;
                handler.sendMessage(message);
            }

            @Override
            public void onComplete(String result) {
                // An answer such as {"errcode":0,"errmsg":"ok"} passes, and the saved token goes
                // straight to the profile request. Any error body falls back to the saved refresh
                // token.
                if (validateSuccess(result)) {
                    getUserInfo(tokenInfo.getAccess_token(), tokenInfo.getOpenid());
                } else {
                    refreshAccessToken(tokenInfo.getRefresh_token());
                }
            }
        });
    }

    /**
     * Decides success by substring tests on the raw body, without parsing it. result must not be
     * null, because the first log line already calls contains on it.
     */
    final boolean validateSuccess(String result) {
        GaeaLog.i(TAG, "validateSuccess response===>" + result);
        GaeaLog.i(TAG, "validateSuccess1===>" + result.contains("\"errmsg\":\"ok\""));
        GaeaLog.i(TAG, "validateSuccess2===>" + !result.contains("errcode"));
        GaeaLog.i(TAG, "validateSuccess3===>" + !result.contains("errmsg"));

        // {"errcode":0,"errmsg":"ok"} passes the first test. A token or profile body with neither
        // key passes the second. {"errcode":40030,"errmsg":"invalid refresh_token"} fails both.
        return result.contains("\"errmsg\":\"ok\"") || (!result.contains("errcode") && !result.contains("errmsg"));
    }

    /**
     * 获取微信用户信息
     *
     * @param access_token
     * @param openid
     */

    final void getUserInfo(String access_token, String openid) {
        // The outcome always reaches the Handler: success through gaeaAutLogin, and failure as
        // MSG_AUTH_ERROR carrying WeChat's errmsg, an exception message or a parse error's
        // message.
        final String getUserInfoUrl = getUserInfoRequest(access_token, openid);

        GaeaLog.i(TAG, "getUserInfo======>" + getUserInfoUrl);

        DalleRioNetUtil.asyncRequest(getUserInfoUrl, bundle, "GET", new IHttpResultListener() {

            @Override
            public void onMalformedURLException(MalformedURLException e) {
                message.obj = e.getMessage();
                message.what = MSG_AUTH_ERROR;
                handler.sendMessage(message);
            }

            @Override
            public void onIOException(IOException e) {
                message.obj = e.getMessage();
                message.what = MSG_AUTH_ERROR;
                handler.sendMessage(message);
            }

            @Override
            public void onFileNotFoundException(FileNotFoundException e) {
                message.obj = e.getMessage();
                message.what = MSG_AUTH_ERROR;
                handler.sendMessage(message);
            }

            @Override
            public void onComplete(String result) {
                try {
                    GaeaLog.i(TAG, "获取用户信息" + "getUserInfo response ======> " + result);
                    if (validateSuccess(result)) {
                        DalleRioWXUserInfo userInfo = mGson.fromJson(result, DalleRioWXUserInfo.class);
                        gaeaAutLogin(userInfo);
                    } else {
                        DalleRioWXErrorInfo errorInfo = mGson.fromJson(result, DalleRioWXErrorInfo.class);
                        message.obj = errorInfo.getErrmsg();
                        message.what = MSG_AUTH_ERROR;
                        handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    message.obj = e.getMessage();
                    message.what = MSG_AUTH_ERROR;
                    handler.sendMessage(message);

                }
            }
        });
    }

    /**
     * 获取微信的access_token
     *
     * @param code SendAuth.Resp发送请求后获得的code
     */
    private void getAccessToken(String code) {
        // Exchanges the one-time code from SendAuth.Resp for an access token.
        String getAccess_tokenUrl = getCodeRequest(code);
        // 请求地址中含有AppSecret，不写入日志
        GaeaLog.i(TAG, "get_access_token======>");
        DalleRioNetUtil.asyncRequest(getAccess_tokenUrl, bundle, "GET", new IHttpResultListener() {

            @Override
            public void onMalformedURLException(MalformedURLException e) {
                message.obj = e.getMessage();
                message.what = MSG_AUTH_ERROR;
                handler.sendMessage(message);
            }

            @Override
            public void onIOException(IOException e) {
                message.obj = e.getMessage();
                message.what = MSG_AUTH_ERROR;
                handler.sendMessage(message);
            }

            @Override
            public void onFileNotFoundException(FileNotFoundException e) {
                message.obj = e.getMessage();
                message.what = MSG_AUTH_ERROR;
                handler.sendMessage(message);
            }

            @Override
            public void onComplete(String result) {
                try {
                    GaeaLog.i(TAG, "get_access_token response ======> " + result);

                    // An empty body is rejected explicitly because validateSuccess alone would
                    // accept it: it contains neither errcode nor errmsg.
                    if (!DalleRioStringUtil.isEmpty(result) && validateSuccess(result)) {
                        DalleRioWXAccessTokenInfo tokenInfo = mGson.fromJson(result,
                                DalleRioWXAccessTokenInfo.class);
                        GaeaLog.i(TAG, "tokenInfo====>" + tokenInfo.toString());


                        // The whole JSON is stored so that isTonkenExist can rebuild
                        // DalleRioWXAccessTokenInfo, refresh_token included, on a later login.
                        DalleRioSharedPreferencesUtil.setWXTokenInfo(DalleRioWXEntryActivity.this, result);

                        getUserInfo(tokenInfo.getAccess_token(), tokenInfo.getOpenid());
                    } else {
                        DalleRioWXErrorInfo errorInfo = mGson.fromJson(result,
                                DalleRioWXErrorInfo.class);
                        message.obj = errorInfo.getErrmsg();
                        message.what = MSG_AUTH_ERROR;
                        handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    // Exceptions in this handler are only printed; nothing is posted to the
                    // Handler from here.
                    e.printStackTrace();
                }
            }
        });
    }

    private void processGetAccessTokenResult(String resultCode) {
    }


    /**
     * 判断access_token是否存在，如果存在就从access_token中解析到openid。
     * 否则就会从web重新获取
     *
     * @param code SendAuth.Resp发送请求后获得的code
     */

    private void isTonkenExist(String code) {
        // Any stored value other than "none" is parsed as token JSON and validated, and the new
        // code is used only on the "none" branch.
        try {
            String tokenStr = DalleRioSharedPreferencesUtil.getWXTokenInfo(DalleRioWXEntryActivity.this);
            if (!"none".equals(tokenStr)) {
                final DalleRioWXAccessTokenInfo tokenInfo = mGson.fromJson(tokenStr, DalleRioWXAccessTokenInfo.class);
                GaeaLog.i(TAG, "tokenInfo1111====>" + tokenInfo.toString());
                isExpireAccessToken(tokenInfo);
            } else {
                getAccessToken(code);
            }
        } catch (JsonSyntaxException e) {
            // Malformed stored JSON is reported as MSG_AUTH_ERROR, so the failure toast shows and
            // the activity finishes.
            e.printStackTrace();
            message.obj = e.getMessage();
            message.what = MSG_AUTH_ERROR;
            handler.sendMessage(message);
        }
    }

    /**
     * Uses literal String.replace to put the app id, app secret and code in place of APPID, SECRET
     * and CODE, writes the result back to GetCodeRequest and returns it.
     */
    private String getCodeRequest(String code) {
        GetCodeRequest = GetCodeRequest.replace("APPID", DalleRioAdstrack.wechat_AppId);
        GetCodeRequest = GetCodeRequest.replace("SECRET", DalleRioAdstrack.wechat_AppSecret);
        GetCodeRequest = GetCodeRequest.replace("CODE", code);
        return GetCodeRequest;
    }

    /**
     * https://api.weixin.qq.com/sns/userinfo?access_token=ACCESS_TOKEN&openid=
     * OPENID
     *
     * @param ACCESS_TOKEN
     * @param OPENID
     * @return
     */
    private String getUserInfoRequest(String ACCESS_TOKEN, String OPENID) {
        // Puts the token and openid in place of ACCESS_TOKEN and OPENID exactly as given, with no
        // URL encoding, and writes the result back to the field.
        GetUserInfoRequest = GetUserInfoRequest.replace("ACCESS_TOKEN", ACCESS_TOKEN);
        GetUserInfoRequest = GetUserInfoRequest.replace("OPENID", OPENID);
        return GetUserInfoRequest;
    }

    /**
     * 刷新微信的access_token的请求地址
     */
    private String getCodeRefreshRequest(String refreshToken) {
        // This template has only APPID and REFRESH_TOKEN as placeholders, so a refresh sends no
        // app secret.
        GetCodeRefreshRequest = GetCodeRefreshRequest.replace("APPID", DalleRioAdstrack.wechat_AppId);
        GetCodeRefreshRequest = GetCodeRefreshRequest.replace("REFRESH_TOKEN", refreshToken);
        return GetCodeRefreshRequest;
    }

    /**
     * 检验微信的access_token的请求地址
     */
    private String getCheckTokenRequest(String ACCESS_TOKEN, String OPENID) {
        // Same substitution as getUserInfoRequest, writing back to GetCheckTokenRequest.
        GetCheckTokenRequest = GetCheckTokenRequest.replace("ACCESS_TOKEN", ACCESS_TOKEN);
        GetCheckTokenRequest = GetCheckTokenRequest.replace("OPENID", OPENID);
        return GetCheckTokenRequest;
    }

    /**
     * Returns str URL-encoded as UTF-8, or str unchanged if encoding throws.
     */
    private String urlEnodeUTF8(String str) {
        String result = str;
        try {
            result = URLEncoder.encode(str, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Requests that WeChat sends to the app are ignored here; only responses drive this activity.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    /**
     * @param resp 发送消息以后的回调
     */
    @Override
    public void onResp(BaseResp resp) {
        GaeaLog.i(TAG, "错误码 : " + resp.errCode);
        // Only the denied, cancelled and OK codes are handled; any other errCode gets no action.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // A cancelled share finishes at once with its own toast, while a cancelled login
                // goes through handleMessage, so DalleRio.DalleRioHandler is told as well.
                if (RETURN_MSG_TYPE_SHARE == resp.getType()) {
                    DalleRioToastUtil.ShowLongInfo("取消分享");
                    finish();
                } else {
                    handler.sendEmptyMessage(MSG_AUTH_CANCEL);
                }
                break;
            case BaseResp.ErrCode.ERR_OK: // 成功

                // The response type separates login from share. A login response is cast to
                // SendAuth.Resp to read its code.
                switch (resp.getType()) {
                    case RETURN_MSG_TYPE_LOGIN:
                        //拿到了微信返回的code,立马再去请求access_token
                        String code = ((SendAuth.Resp) resp).code;

                        GaeaLog.i(TAG, "code = " + code);

                        // 先检查本地是否已保存token
                        isTonkenExist(code);
                        break;


                    case RETURN_MSG_TYPE_SHARE:
                        DalleRioToastUtil.ShowLongInfo("微信分享成功");
                        finish();
                        break;
                }

                break;
        }

    }
}
