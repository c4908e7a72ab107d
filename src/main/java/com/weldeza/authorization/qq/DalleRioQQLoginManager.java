/*
 * Runs QQ login through the Tencent SDK using one shared instance that holds a static Tencent
 * client, Handler and Context. qqLogin starts a login, or a reAuth when a session already exists,
 * and the SDK reports back through onComplete, onError or onCancel. onComplete checks that "ret"
 * is 0, loads the openid and token into Tencent, then fetches user info. A successful fetch
 * registers a fast account from the nickname and openid. Failures and cancels go to the Handler,
 * which shows a toast. The host activity must pass its results to onActivityResult so the SDK can
 * deliver them.
 */
package com.weldeza.authorization.qq;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import com.dallerio.android.DalleRio;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.dallerio.android.utils.DalleRioStringUtil;
import com.weldeza.DalleRioAccountManager;
import com.weldeza.WeldeZa;
import com.weldeza.WeldeZaCenter;
import com.weldeza.WeldeZaCenterTwice;
import com.weldeza.dao.GaeaQQAccessTokenInfo;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class DalleRioQQLoginManager implements Handler.Callback, IUiListener {
    private static final String TAG = "DalleRioQQLoginManager";
    private static DalleRioQQLoginManager mDalleRioQQLoginManager;
    /**
     * Replaced on every getInstance call, so toasts and Activity casts use the context passed most
     * recently.
     */
    private static Context mContext;
    private static final int MSG_SMSSDK_CALLBACK = 1;
    private static final int MSG_AUTH_CANCEL = 2;
    private static final int MSG_AUTH_ERROR = 3;
    private static final int MSG_AUTH_COMPLETE = 4;
    /**
     * Built with this manager as its callback, so every message posted here ends up in
     * handleMessage on the looper of the thread that first called getInstance.
     */
    private static Handler handler;
    /**
     * Created once with DalleRioAdstrack.qq_key; later changes to that key have no effect on it.
     */
    public static Tencent mTencent;
    private Gson mGson = new Gson();
    private static boolean isServerSideLogin = false;

    private DalleRioQQLoginManager(Context context) {

    }

    /**
     * The first call builds the singleton, the Handler and the Tencent client. Every call resets
     * mContext. It must be called before qqLogin, because qqLogin needs mTencent to be non-null.
     */
    public static DalleRioQQLoginManager getInstance(Context context) {
        if (mDalleRioQQLoginManager == null) {
            mDalleRioQQLoginManager = new DalleRioQQLoginManager(context);
            handler = new Handler(mDalleRioQQLoginManager);
            if (mTencent == null) {
                mTencent = Tencent.createInstance(DalleRioAdstrack.qq_key, context);
            }

        }
        mContext = context;
        return mDalleRioQQLoginManager;
    }

    public void qqLogin() {
        DalleRioLogUtil.i(TAG, "qqLogin ============ >qqLogin");
        if (!mTencent.isQQInstalled(mContext)) {
            Toast.makeText(mContext, "请下载QQ客户端！", Toast.LENGTH_SHORT).show();
            // A what=4 message goes to DalleRio.DalleRioHandler here and also on every completion
            // path (onComplete and handleMessage).
            Message pd_msg = new Message();
            pd_msg.what = 4;
            DalleRio.DalleRioHandler.sendMessage(pd_msg);
        } else {
            // With a session already valid, the user is asked to authorise again.
            if (!mTencent.isSessionValid()) {
                // This manager is passed as the listener, so the SDK result reaches onComplete,
                // onError or onCancel. mContext must be an Activity.
                mTencent.login((Activity) mContext, "all", this);
                isServerSideLogin = false;
                DalleRioLogUtil.i(TAG, "FirstLaunch_SDK:" + SystemClock.elapsedRealtime());
            } else {
                mTencent.reAuth((Activity) mContext, "all", this);
                isServerSideLogin = false;
            }
        }
    }

    @Override
    public void onCancel() {
        DalleRioLogUtil.i(TAG, "onCancel ============ >start");
        handler.sendEmptyMessage(MSG_AUTH_CANCEL);
        if (isServerSideLogin) {
            isServerSideLogin = false;
        }
    }

    @Override
    public void onComplete(Object response) {
        // The message is sent before parsing, whatever the outcome.
        Message pd_msg = new Message();
        pd_msg.what = 4;
        DalleRio.DalleRioHandler.sendMessage(pd_msg);
        DalleRioLogUtil.i(TAG, "onComplete ============ >res");
        try {
            // For example, {"ret":0,...} passes, while {"ret":100030} or a response with no "ret"
            // fails and ends in the error toast.
            boolean ret = validateSuccess(response.toString());
            if (ret) {
                GaeaQQAccessTokenInfo qqAccessTokenInfo = mGson.fromJson(response.toString(),
                        GaeaQQAccessTokenInfo.class);
                getUserInfo(qqAccessTokenInfo);
            } else {
                DalleRioLogUtil.i(TAG, "onComplete ============ >ERROR ");
                handler.sendEmptyMessage(MSG_AUTH_ERROR);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(MSG_AUTH_ERROR);
        }
    }

    private void getUserInfo(GaeaQQAccessTokenInfo tokenInfo) {
        // The openid and the token must be on mTencent first so that getQQToken carries them into
        // the UserInfo request.
        mTencent.setOpenId(tokenInfo.getOpenid());
        mTencent.setAccessToken(tokenInfo.getAccess_token(), tokenInfo.getExpires_in());
        QQToken qqToken = mTencent.getQQToken();
        UserInfo mUserInfo = new UserInfo(mContext.getApplicationContext(), qqToken);
        mUserInfo.getUserInfo(new IUiListener() {

            @Override
            public void onError(UiError e) {
                DalleRioLogUtil.i(TAG, "用户消息获取失败" + e);
                handler.sendEmptyMessage(MSG_AUTH_ERROR);

            }

            @Override
            public void onComplete(Object response) {
                Log.e(TAG, "getUserInfo 用户信息= " + response.toString());

                try {
                    // If the response is not a JSONObject, the cast throws; the catch below turns
                    // that into the error toast.
                    JSONObject jsonL2 = (JSONObject) response;
                    int ret = jsonL2.getInt("ret");
                    if (ret == 0) {
                        gaeaAutLogin(jsonL2.getString("nickname"));
                    } else if (ret == 100030) {
                        Runnable r = new Runnable() {
                            public void run() {
                                mTencent.reAuth((Activity) mContext, "get_user_info", DalleRioQQLoginManager.this);
                            }
                        };
                        ((Activity) mContext).runOnUiThread(r);
                    } else {
                        handler.sendEmptyMessage(MSG_AUTH_ERROR);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(MSG_AUTH_ERROR);
                }
            }

            @Override
            public void onCancel() {
                DalleRioLogUtil.i(TAG, "用户消息获取取消");
                handler.sendEmptyMessage(MSG_AUTH_CANCEL);
            }

        });
    }

    /**
     * Chooses which dialog gaeaFastRegist should dismiss. With no stored accounts it is the
     * first-login center, otherwise the repeat-login dialog. A visible WeldeZa.dialogLogin
     * overrides both. For example, with 0 accounts and dialogLogin showing, dialogLogin is picked.
     */
    private void gaeaAutLogin(String nickname) {
        DalleRioLogUtil.i(TAG, "nickname:" + nickname);
        String userId = mTencent.getOpenId();
        String access_token = mTencent.getAccessToken();
        DalleRioLogUtil.i(TAG, "userId:" + userId);
        DalleRioLogUtil.i(TAG, "nickname:" + nickname);
        DalleRioLogUtil.i(TAG, "access_token set:" + (access_token != null));
        Dialog mNeedDismissDialog;
        if (DalleRio.db.select_gaeaaccount().getCount() == 0) {
            mNeedDismissDialog = WeldeZaCenter.dialogLoginCenter;
        } else {
            mNeedDismissDialog = WeldeZaCenterTwice.loginCenterTwicedialog;
        }
        if (WeldeZa.dialogLogin != null) {
            if (WeldeZa.dialogLogin.isShowing()) {
                mNeedDismissDialog = WeldeZa.dialogLogin;
            }
        }
        // The openid is registered as the user id under type "qq"; the access token is not passed
        // on.
        DalleRioAccountManager.gaeaFastRegist(mContext, nickname, userId, "qq", mNeedDismissDialog,
                DalleRio.iGaeaLoginCenterListener);
    }

    @Override
    public void onError(UiError e) {
        DalleRioLogUtil.i(TAG, "onError ============ > msg=" + e.errorDetail);
        handler.sendEmptyMessage(MSG_AUTH_ERROR);
    }

    @Override
    public boolean handleMessage(Message msg) {
        DalleRioLogUtil.i(TAG, "handleMessage ============ > msg =" + msg.what);
        Message pd_msg = new Message();
        pd_msg.what = 4;
        DalleRio.DalleRioHandler.sendMessage(pd_msg);
        switch (msg.what) {
            case MSG_AUTH_CANCEL:
                Toast.makeText(mContext, "取消授权", Toast.LENGTH_SHORT).show();
                break;
            case MSG_AUTH_ERROR:
                Toast.makeText(mContext, "授权失败", Toast.LENGTH_SHORT).show();
                break;
            case MSG_AUTH_COMPLETE:
                Toast.makeText(mContext, "授权成功", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Returns true only when the text parses as JSON and has a non-null "ret" equal to 0.
     * Unparseable text returns false instead of throwing.
     */
    private boolean validateSuccess(String response) {
        try {
            Log.d(TAG, "response --> received");
            Log.d(TAG, "validateSuccess --> " + !DalleRioStringUtil.isEmpty(response));
            Log.d(TAG, "validateSuccess --> " + response.contains("ret"));
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.isNull("ret") || jsonObject.getInt("ret") != 0) {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * The host Activity must call this from its own onActivityResult; without it the SDK never
     * delivers the login result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "-->onActivityResult requestCode=" + requestCode
                + " resultCode=" + resultCode);
        // Request codes used by the Tencent SDK
        if (requestCode == 11101 || requestCode == 10102) {
            // Passing this manager as the listener sends the parsed result into onComplete,
            // onError or onCancel.
            Tencent.onActivityResultData(requestCode, resultCode, data, this);
        }
    }
}
