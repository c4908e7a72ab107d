/*
 * Singleton that drives an in-game purchase from start to result. pay stores the order in the
 * shared payInfo, wraps the caller's callback as DalleRio.PURCHASE_LISTENER, and runs
 * gaeaCheckBindAndRealName. That check may show account-bind and real-name dialogs before
 * purchase() posts MSG_TO_PAY, which opens the purchase dialog on the main thread. From the
 * dialog, doAlipay, doWechatpay, toH5MobilePay or toH5YHKPay start a payment channel, and Alipay
 * and WeChat results come back through mHandler to the listener. For web orders, setGaeaOrderTag
 * stores the order tag and arms a counter and period, and each MSG_PAY_RESULT posted to mHandler
 * queries the server until the count runs out or an orderNo is returned.
 */
package com.welbetec.dallerio.gaeapay.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.welbetec.dallerio.base.android.GaeaConfig;
import com.welbetec.dallerio.base.android.DalleRio;
import com.welbetec.dallerio.base.android.DalleRioUtil;
import com.welbetec.dallerio.base.android.IGaeaCallbackListener;
import com.welbetec.dallerio.base.android.account.OnResultListener;
import com.welbetec.dallerio.base.android.constant.DalleRioBindRealConstant;
import com.welbetec.dallerio.base.android.constant.DalleRioHttpConstant;
import com.welbetec.dallerio.base.android.model.DalleRioPayInfo;
import com.welbetec.dallerio.base.android.utils.DialogFragmentHelper;
import com.welbetec.dallerio.base.android.utils.DalleRioADUtil;
import com.welbetec.dallerio.base.android.utils.DalleRioNetUtil;
import com.welbetec.dallerio.base.android.utils.DalleRioToastUtil;
import com.welbetec.dallerio.gaeapay.ui.DalleRioPurchaseDialog;
import com.welbetec.dallerio.gaeapay.ui.DalleRioWebviewPurchase;
import com.welbetec.dallerio.lib.http.GaeaHttpUtil;
import com.welbetec.dallerio.lib.http.IHttpResultListener;
import com.welbetec.dallerio.lib.log.GaeaLog;
import com.welbetec.dallerio.lib.util.MD5Util;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付逻辑处理类
 * 所有的处理都应该添加到此类中，单例
 */
public class DalleRioPayManager {
    private static final String TAG = "DalleRioPayManager";
    /**
     * volatile is needed for the double-checked locking in getInstance, so no thread can see a
     * reference to an instance that is not fully constructed.
     */
    private static volatile DalleRioPayManager singleton;

    /**
     * One DalleRioPayInfo instance is shared by every order. pay overwrites its fields, and the
     * dialog and H5 methods read them back later, so a second pay call replaces the order that an
     * open dialog will use.
     */
    DalleRioPayInfo payInfo;
    /** 向用户接送交易，支付等界面初始化 **/
    private final static int MSG_TO_PAY = 100001;
    /** 查询用户是否成功交易 **/
    public static final int MSG_PAY_RESULT = 1000;
    /**
     * Number of result queries per polling run. mCardiacNum is reset to this value when a run ends
     * or when the server returns an orderNo.
     */
    private static final int CARDIAC_NUM_MAX = 10;

    /**
     * Queries left in the current polling run. It stays 0 until setGaeaOrderTag sets it, so a
     * MSG_PAY_RESULT that arrives first sends one query, drops the count to -1, resets it to 10
     * and schedules nothing more.
     */
    int mCardiacNum;
    /**
     * Delay in milliseconds between queries, set by setGaeaOrderTag. With 10 queries at 60000 ms,
     * the last query goes out about nine minutes after the first.
     */
    long mCardiacCycle;

    /**
     * Message codes for mHandler. Alipay results carry the Map from PayTask.payV2, and WeChat
     * results are read as a Bundle with errCode and errMsg.
     */
    public static final int CODE_ALIPAY_RESULT = 0x04;
    public static final int CODE_WECHATPAY_RESULT = 0x05;

    /**
     * clientOrderId sent by getWebPurchaseResult. Only setGaeaOrderTag assigns it, so it is null
     * until that runs.
     */
    private String gaeaOrderIdTag;
    /**
     * Always points at the dialog built by the latest MSG_TO_PAY. doWechatpay uses its context,
     * and each payment method dismisses it once the channel has been started.
     */
    public DalleRioPurchaseDialog mDalleRioPurchaseDialog;

    /**
     * Bound to the main looper, so dialog creation and listener callbacks run on the UI thread
     * even when the message is sent from the Alipay worker thread.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TO_PAY:
                    // Uses the context stored by pay, so the dialog is attached to the caller's
                    // screen rather than to DalleRio.CONTEXT.
                    mDalleRioPurchaseDialog = new DalleRioPurchaseDialog(payInfo.getContext(), payInfo);
                    if (!mDalleRioPurchaseDialog.isShowing())
                        mDalleRioPurchaseDialog.show();
                    break;
                // 心跳查询API获取结果
                case MSG_PAY_RESULT:
                    // The query is asynchronous, so the counter below moves before its response
                    // arrives. A response with an orderNo can still cancel the next poll that this
                    // step schedules.
                    getWebPurchaseResult();
                    // Example: after setGaeaOrderTag the count is 10. The first message sends a
                    // query and leaves 9, and the tenth sends a query, reaches 0 and ends the run
                    // without rescheduling.
                    mCardiacNum--;
                    if (mCardiacNum <= 0) {
                        // Drops any poll still queued, so a stray duplicate cannot start a second
                        // chain once the run has ended.
                        mHandler.removeMessages(MSG_PAY_RESULT);
                        /** 恢复原状，防止下次无法请求 **/
                        mCardiacNum = CARDIAC_NUM_MAX;
                    } else {
                        // Only one delayed message is queued per step, which keeps a single chain
                        // of polls.
                        mHandler.sendEmptyMessageDelayed(MSG_PAY_RESULT, mCardiacCycle);
                    }
                    break;
                case CODE_ALIPAY_RESULT:
                    // Unchecked cast. The map comes from PayTask.payV2 in doAlipay, and the code
                    // below expects its resultStatus, result and memo entries to be present.
                    Map<String, String> paymentParameterMap = (Map<String, String>) msg.obj;
                    String resultStatus = paymentParameterMap.get("resultStatus");
                    String result = paymentParameterMap.get("result");
                    String memo = paymentParameterMap.get("memo");
                    // Only resultStatus "9000" counts as success. Any other value goes to onError
                    // with the status parsed as an int.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        GaeaLog.d("DalleRioPay", "alipay pay success");
                        DalleRio.PURCHASE_LISTENER.onSuccess("支付成功");
                    } else {
                        GaeaLog.d("DalleRioPay", "alipay pay failed");
                        // Logs whichever text exists, with result preferred over memo. Nothing is
                        // logged when both are empty.
                        if (!result.isEmpty() || !memo.isEmpty()) {
                            String ret = result.isEmpty() ? memo : result;
                            GaeaLog.e(TAG, ret);
                        }
                        // Example: resultStatus "1234", result "" and memo "m" lead to
                        // onError(1234, "m"). A non-numeric status would make parseInt throw here
                        // on the main thread.
                        DalleRio.PURCHASE_LISTENER
                                .onError(Integer.parseInt(resultStatus), result.isEmpty() ? memo : result);
                    }
                    break;
                case CODE_WECHATPAY_RESULT:
                    // The Bundle is expected to hold an int errCode and a String errMsg. A missing
                    // errCode reads as 0, which the next test treats as success.
                    Bundle bundle = (Bundle) msg.obj;
                    int resultCode = bundle.getInt("errCode");
                    String errInfo = bundle.getString("errMsg");
                    // errCode 0 is success and goes to onSuccess with a fixed message.
                    if (resultCode == 0) {
                        GaeaLog.d("DalleRioPay", "wechat pay success");
                        DalleRio.PURCHASE_LISTENER.onSuccess("支付成功");
                    } else {
                        GaeaLog.d("DalleRioPay", "wechat pay failed");
                        if (errInfo == null || errInfo.isEmpty()) {
                            // With no error text, only errCode -2 is logged, using the
                            // cancellation text. Other codes with no text log nothing.
                            if (resultCode == -2) {
                                GaeaLog.e(TAG, "支付取消");
                            }
                        } else {
                            GaeaLog.e(TAG, errInfo);
                        }
                        // -2 always reports the fixed cancellation text, and every other code
                        // passes errMsg as it is, which may be null. Example: errCode -1 with
                        // errMsg "x" gives onError(-1, "x").
                        DalleRio.PURCHASE_LISTENER.onError(resultCode, resultCode == -2 ? "支付取消" : errInfo);
                    }
                    break;
            }
        }
    };

    /**
     * payInfo is created once here and reused for every order, so it is not null after
     * construction.
     */
    private DalleRioPayManager() {
        payInfo = new DalleRioPayInfo();
    }

    /**
     * Double-checked locking. The unsynchronized check skips the lock once the instance exists,
     * and the second check inside the lock stops two threads from each creating one.
     */
    public static DalleRioPayManager getInstance() {
        if (singleton == null) {
            synchronized (DalleRioPayManager.class) {
                if (singleton == null) {
                    singleton = new DalleRioPayManager();
                }
            }
        }
        return singleton;
    }

    /** 轮询请求支付结果 **/
    final void getWebPurchaseResult() {
        GaeaLog.i(TAG, "getWebPurchaseResult start :" + mCardiacNum);
        // The TreeMap passes the parameters to signParams in key-sorted order.
        Map<String, String> parameters = new TreeMap<String, String>();
        GaeaLog.i(TAG, "gaeaOrderIdTag：" + gaeaOrderIdTag);
        parameters.put("channel", "gaeasdk");
        // Identifies the web order to look up. It comes from the tag stored by setGaeaOrderTag.
        parameters.put("clientOrderId", gaeaOrderIdTag);
        GaeaLog.i(TAG, "parameters：" + parameters);
        String url = DalleRioHttpConstant.WALLET_QUERY_ORDER_URL;
        // POSTs the signed parameters to the wallet order-query endpoint. The outcome is handled
        // only in the callbacks below, and none of them changes the poll counter except a response
        // carrying an orderNo.
        DalleRioNetUtil.asyncRequest(url, DalleRioNetUtil.signParams(parameters), "POST", new IHttpResultListener() {

            @Override
            public void onMalformedURLException(MalformedURLException e) {
                // A failed request does not stop polling. The message goes to
                // DalleRio.DalleRioHandler, not to mHandler, and carries a HashMap with a single
                // msg entry.
                Message msg = new Message();
                msg.what = CODE_WECHATPAY_RESULT;
                HashMap<String, String> errorMsg = new HashMap<>();
                errorMsg.put("msg", "发生未知错误！");
                msg.obj = errorMsg;
                DalleRio.DalleRioHandler.sendMessage(msg);
            }

            @Override
            public void onIOException(IOException e) {
                // Reports the I/O failure the same way as the malformed-URL case, and the next
                // scheduled poll still runs.
                Message msg = new Message();
                msg.what = CODE_WECHATPAY_RESULT;
                HashMap<String, String> errorMsg = new HashMap<>();
                errorMsg.put("msg", "发生未知错误！");
                msg.obj = errorMsg;
                DalleRio.DalleRioHandler.sendMessage(msg);
            }

            @Override
            public void onFileNotFoundException(FileNotFoundException e) {
                // Reports a missing resource the same way as the other request failures.
                Message msg = new Message();
                msg.what = CODE_WECHATPAY_RESULT;
                HashMap<String, String> errorMsg = new HashMap<>();
                errorMsg.put("msg", "发生未知错误！");
                msg.obj = errorMsg;
                DalleRio.DalleRioHandler.sendMessage(msg);
            }

            @Override
            public void onComplete(String response) {
                GaeaLog.i(TAG, "response====>" + response);
                try {
                    // A missing retCode or retCn throws JSONException, which the catch below only
                    // prints, so polling continues as scheduled.
                    JSONObject json_data = new JSONObject(response);
                    String retCode = json_data.getString("retCode");
                    String retCn = json_data.getString("retCn");
                    GaeaLog.i(TAG, "getWebPurchaseResult  retCode: " + retCode + "retCn: " + retCn);
                    // Only retCode 0 is processed. Any other code is ignored, so the order is
                    // polled again at the next period.
                    if (Integer.parseInt(retCode) == 0) {// 请求成功
                        // A successful response without data means the order is not ready yet.
                        // Returning leaves the poll schedule untouched.
                        if (json_data.isNull("data")) {
                            return;
                        }
                        JSONObject json_obj = json_data.getJSONObject("data");
                        GaeaLog.i(TAG, "data ====" + json_obj.toString());
                        int currency_amount = 0;
                        // An orderNo means the server has the order. Restoring the counter and
                        // removing the queued poll ends this run and leaves the counter ready for
                        // the next order.
                        if (!json_obj.isNull("orderNo")) {
                            GaeaLog.i(TAG, "orderNo====" + json_obj.getString("orderNo"));
                            mCardiacNum = CARDIAC_NUM_MAX;
                            mHandler.removeMessages(MSG_PAY_RESULT);
                        }

                        String goodId = "";
                        // goodId and goodName default to empty strings when the server omits them.
                        if (!json_obj.isNull("goodId")) {
                            goodId = json_obj.getString("goodId");
                            GaeaLog.i(TAG, "goodId====" + goodId);
                        }
                        String goodName = "";
                        if (!json_obj.isNull("goodName")) {
                            goodName = json_obj.getString("goodName");
                            GaeaLog.i(TAG, "goodName====" + goodName);
                        }

                        if (!json_obj.isNull("amount")) {
                            GaeaLog.i(TAG, "json_obj.getString(amount)====" + json_obj.getString("amount"));
                            // The amount string is rounded to the nearest whole number: "12.5"
                            // becomes 13 and "12.49" becomes 12. It stays 0 when amount is absent,
                            // and a non-numeric value throws NumberFormatException.
                            currency_amount = (int) Math.round(Double.parseDouble(json_obj.getString("amount")));
                            GaeaLog.i(TAG, "currency_amount====" + currency_amount);
                        }
                        // Records one unit in CNY. This runs for any retCode 0 response that has
                        // data, whether or not orderNo was present.
                        DalleRioADUtil.setPurchase(goodName, goodId, 1, "CNY", currency_amount);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /** 发起付款请求 **/
    final void purchase() {
        try {
            // payInfo is assigned in the constructor, so this check only guards against it being
            // cleared.
            if (payInfo == null) {
                return;
            }

            // Posting to mHandler makes the dialog build on the main thread, even when purchase()
            // is reached from a network or dialog callback.
            mHandler.sendEmptyMessage(MSG_TO_PAY);
        } catch (Exception e) {
            e.getStackTrace();
            // Shows the exception message as a short toast. The purchase listener is not notified.
            DalleRioToastUtil.ShowShortInfo(e.getMessage());
        }

    }

    public void doAlipay(final String resString) {
        try {
            // A null or empty order string returns silently, with no listener callback and with
            // the dialog left open.
            if (resString == null || resString.isEmpty()) {
                return;
            }
            // payV2 blocks until the Alipay flow finishes, so it runs on its own thread, and the
            // result is sent back to mHandler for main-thread handling.
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    // DalleRio.CONTEXT must be an Activity here. This cast happens on the worker
                    // thread, outside the try block below.
                    PayTask alipay = new PayTask((Activity) DalleRio.CONTEXT);
                    // The returned map becomes msg.obj for the CODE_ALIPAY_RESULT case in
                    // mHandler.
                    Map<String, String> result = alipay.payV2(resString, true);
                    Message msg = new Message();
                    msg.what = CODE_ALIPAY_RESULT;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };

            // A new thread is started for each call, with no check for a payment that is already
            // running.
            Thread payThread = new Thread(payRunnable);
            payThread.start();

            // The dialog is dismissed as soon as the thread starts, without waiting for the Alipay
            // result.
            if (mDalleRioPurchaseDialog != null) {
                mDalleRioPurchaseDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The request JSON must use the lowercase keys read below. mDalleRioPurchaseDialog must
     * already exist, because its context is used to create the WeChat API.
     */
    public void doWechatpay(final String resString) {
        try {

            // Invalid JSON throws JSONException, which is only printed. The caller gets no
            // listener callback.
            JSONObject json = new JSONObject(resString);
            // The app id is taken from the first response only while GaeaConfig.wechat_AppId is
            // empty. Once set, later responses do not change the id used to create the API.
            if (GaeaConfig.wechat_AppId.isEmpty()) {
                GaeaConfig.wechat_AppId = json.optString("appid");
            }
            IWXAPI msgApi = WXAPIFactory.createWXAPI(mDalleRioPurchaseDialog.getContext(), GaeaConfig.wechat_AppId);
            // Without WeChat installed, a toast asks the user to download the client and the
            // method returns. The listener is not called and the purchase dialog stays open.
            if (!msgApi.isWXAppInstalled()) {
                Toast.makeText(mDalleRioPurchaseDialog.getContext(), "请下载微信客户端", Toast.LENGTH_SHORT).show();
                return;
            }

            // optString returns "" for any key that is missing, so a response without, for
            // example, sign still produces a request, with an empty value.
            PayReq request = new PayReq();
            request.appId = json.optString("appid");
            request.partnerId = json.optString("partnerid");
            request.prepayId = json.optString("prepayid");
            request.packageValue = json.optString("package");
            request.nonceStr = json.optString("noncestr");
            request.timeStamp = json.optString("timestamp");
            request.sign = json.optString("sign");
            // sendReq only hands the request to WeChat. The result is handled later, when a
            // CODE_WECHATPAY_RESULT message carrying a Bundle reaches mHandler.
            msgApi.sendReq(request);
            if (mDalleRioPurchaseDialog != null) {
                mDalleRioPurchaseDialog.dismiss();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Asks the server whether this login must bind an account or verify a real name before paying.
     * Depending on the answer it shows the bind dialog, the real-name dialog or neither, and it
     * calls purchase() only when the required steps pass. The context must be an Activity because
     * its fragment manager hosts the dialogs.
     */
    public void gaeaCheckBindAndRealName(final Context context) {
        // The login token and game id are read from DalleRio's static state, so they must be set
        // before this is called.
        Map<String, String> parameters = new TreeMap<String, String>();
        parameters.put("loginToken", DalleRio.LOGIN_AUTH_TOKEN);
        parameters.put("gameID", DalleRio.GAME_ID);
        parameters.put("channel", "gaea");
        final Message msg = new Message();
        // 3: 显示加载框
        msg.what = 3;
        msg.obj = "请等待...";
        DalleRio.DalleRioHandler.sendMessage(msg);
        DalleRioNetUtil.asyncRequest(DalleRioHttpConstant.PASSPORT_API_IS_BIND_REALNAME_URL,
                DalleRioNetUtil.signParams(parameters), "POST", new IHttpResultListener() {
                    @Override
                    public void onComplete(String response) {
                        GaeaLog.e("mpwqa", "检查：" + response);
                        // The loading indicator is closed before the response is examined, so
                        // every completion path, including an empty body, closes it.
                        Message closeloading = new Message();
                        // 4: 关闭加载框
                        closeloading.what = 4;
                        DalleRio.DalleRioHandler.sendMessage(closeloading);
                        // An empty body is reported as a failed account-permission check.
                        if (TextUtils.isEmpty(response)) {
                            DalleRio.PURCHASE_LISTENER.onError(-1, "账号认证权限验证失败.");
                            return;
                        }
                        try {
                            JSONObject res = new JSONObject(response);
                            // optInt returns 0 when retCode is missing, so a body without retCode
                            // is handled as a success.
                            int code = res.optInt("retCode");
                            if (code == 0) {
                                JSONObject jo = res.optJSONObject("data");
                                String showBindTable = jo.optString("showBindTable");
                                String continueBind = jo.optString("continueBind");
                                String showIdCardTable = jo.optString("showIdCardTable");
                                String continuePay = jo.optString("continuePay");
                                // The server strings become flags. "1" shows a dialog, and "0" in
                                // continueBind or continuePay makes that step mandatory. Example:
                                // showBindTable "1" with continueBind "0" shows the bind dialog,
                                // and skipping it ends in an error.
                                DalleRioBindRealConstant.mIsShowBind = "1".equals(showBindTable);
                                DalleRioBindRealConstant.mIsShowRealName = "1".equals(showIdCardTable);
                                DalleRioBindRealConstant.mIsForceBind = "0".equals(continueBind);
                                // Kept as a final local so that the nested dialog callbacks can
                                // read it. The shared mIsForceRealName flag is set to false on the
                                // next line whatever the server returned.
                                final boolean isForceRealName = "0".equals(continuePay);
                                DalleRioBindRealConstant.mIsForceRealName = false;
                                // Bind comes first. If it is not required, the flow goes straight
                                // to the real-name check or to purchase().
                                if (DalleRioBindRealConstant.mIsShowBind) {
                                    // The cast fails with ClassCastException if the context passed
                                    // in is not an Activity.
                                    DialogFragmentHelper.showBindAccountDialog(((Activity)context).getFragmentManager(),
                                            false, new OnResultListener() {

                                                @Override
                                                public void onResult(int type) {
                                                    // Bind dialog results are handled as follows. 0
                                                    // dismisses the dialog and moves on to real-name or
                                                    // purchase. 1 only reports an error when binding is
                                                    // forced, and leaves the dialog open. 2 dismisses,
                                                    // then either errors or moves on to real-name or
                                                    // purchase.
                                                    switch (type) {
                                                        case 1:
                                                            // When binding is optional this result does nothing,
                                                            // and the dialog stays open for the user to choose
                                                            // again.
                                                            if (!DalleRioBindRealConstant.mIsForceBind) {
                                                                break;
                                                            } else {
                                                                DalleRio.PURCHASE_LISTENER.onError(-1, "请先绑定账号");
                                                                break;
                                                            }
                                                        case 2:
                                                            // The bind dialog is dismissed before any error or
                                                            // next step, so the real-name dialog does not open
                                                            // on top of it.
                                                            DialogFragmentHelper.dismissBindAccountDialog();
                                                            if (DalleRioBindRealConstant.mIsForceBind) {
                                                                DalleRio.PURCHASE_LISTENER.onError(-1, "请先绑定账号");
                                                            } else {
                                                                if (DalleRioBindRealConstant.mIsShowRealName) {
                                                                    DialogFragmentHelper.showRealNameDialog(((Activity)context)
                                                                            .getFragmentManager(), false, new OnResultListener() {

                                                                        @Override
                                                                        public void onResult(int type) {
                                                                            // Real-name results: 0 purchases and dismisses the
                                                                            // dialog. 1 purchases or reports an error depending
                                                                            // on isForceRealName, and returns with the dialog
                                                                            // still open. 2 does the same as 1 but then
                                                                            // dismisses the dialog. Any other value returns
                                                                            // without action.
                                                                            switch (type) {
                                                                                case 0:
                                                                                    purchase();
                                                                                    break;
                                                                                case 1:
                                                                                    if (!isForceRealName) {
                                                                                        purchase();
                                                                                    } else {
                                                                                        DalleRio.PURCHASE_LISTENER.onError(-1,
                                                                                                "请先实名认证");
                                                                                    }
                                                                                    return;
                                                                                case 2:
                                                                                    if (!isForceRealName) {
                                                                                        purchase();
                                                                                    } else {
                                                                                        DalleRio.PURCHASE_LISTENER.onError(-1,
                                                                                                "请先实名认证");
                                                                                    }
                                                                                    break;
                                                                                default:
                                                                                    return;
                                                                            }
                                                                            // Reached only from cases 0 and 2, because case 1
                                                                            // and the default return first.
                                                                            DialogFragmentHelper.dismissRealNameDialog();
                                                                        }
                                                                    });
                                                                } else {
                                                                    // Binding succeeded or was optional and real-name is
                                                                    // not required, so the purchase starts at once.
                                                                    purchase();
                                                                }
                                                            }
                                                            break;
                                                        case 0:
                                                            // A successful bind continues into the same
                                                            // real-name or purchase step as case 2 when binding
                                                            // is optional.
                                                            DialogFragmentHelper.dismissBindAccountDialog();
                                                            if (DalleRioBindRealConstant.mIsShowRealName) {
                                                                DialogFragmentHelper.showRealNameDialog(((Activity)context)
                                                                        .getFragmentManager(), false, new OnResultListener() {

                                                                    @Override
                                                                    public void onResult(int type) {
                                                                        // Same result handling as the real-name dialog in
                                                                        // the bind-dismissed path above.
                                                                        switch (type) {
                                                                            case 0:
                                                                                purchase();
                                                                                break;
                                                                            case 1:
                                                                                if (!isForceRealName) {
                                                                                    purchase();
                                                                                } else {
                                                                                    DalleRio.PURCHASE_LISTENER.onError(-1,
                                                                                            "请先实名认证");
                                                                                }
                                                                                return;
                                                                            case 2:
                                                                                if (!isForceRealName) {
                                                                                    purchase();
                                                                                } else {
                                                                                    DalleRio.PURCHASE_LISTENER.onError(-1,
                                                                                            "请先实名认证");
                                                                                }
                                                                                break;
                                                                            default:
                                                                                return;
                                                                        }
                                                                        DialogFragmentHelper.dismissRealNameDialog();
                                                                    }
                                                                });
                                                            } else {
                                                                // No real-name step is required after a successful
                                                                // bind, so the purchase starts directly.
                                                                purchase();
                                                            }
                                                            break;
                                                        default:
                                                            break;
                                                    }
                                                }
                                            });
                                } else {
                                    // The bind dialog is not required. Only the real-name
                                    // requirement decides whether a dialog appears before
                                    // purchase().
                                    if (DalleRioBindRealConstant.mIsShowRealName) {
                                        DialogFragmentHelper.showRealNameDialog(((Activity)context).getFragmentManager(), false,
                                                new OnResultListener() {

                                                    @Override
                                                    public void onResult(int type) {
                                                        // Same real-name result handling as in the bind
                                                        // paths.
                                                        switch (type) {
                                                            case 0:
                                                                purchase();
                                                                break;
                                                            case 1:
                                                                if (!isForceRealName) {
                                                                    purchase();
                                                                } else {
                                                                    DalleRio.PURCHASE_LISTENER.onError(-1, "请先实名认证");
                                                                }
                                                                return;
                                                            case 2:
                                                                if (!isForceRealName) {
                                                                    purchase();
                                                                } else {
                                                                    DalleRio.PURCHASE_LISTENER.onError(-1, "请先实名认证");
                                                                }
                                                                break;
                                                            default:
                                                                return;
                                                        }
                                                        DialogFragmentHelper.dismissRealNameDialog();
                                                    }
                                                });
                                    } else {
                                        // Neither dialog is required, so the purchase dialog opens
                                        // directly.
                                        purchase();
                                    }
                                }
                            } else {
                                // Any non-zero retCode passes the server's retMsg to the listener,
                                // using code -1.
                                String string = res.optString("retMsg");
                                DalleRio.PURCHASE_LISTENER.onError(-1, string);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Malformed JSON is reported with the same fixed text as an empty
                            // response.
                            DalleRio.PURCHASE_LISTENER.onError(-1, "账号认证权限验证失败.");
                        }
                    }

                    @Override
                    public void onMalformedURLException(MalformedURLException e) {
                        // On network failure the user sees a toast, the loading indicator is
                        // closed with message 4, and the listener gets the fixed permission-check
                        // error.
                        DalleRioToastUtil.ShowShortInfo(context, "发生未知错误！");
                        DalleRio.DalleRioHandler.sendEmptyMessage(4);
                        DalleRio.PURCHASE_LISTENER.onError(-1, "账号认证权限验证失败.");
                    }

                    @Override
                    public void onIOException(IOException e) {
                        // Same handling as the malformed-URL case.
                        DalleRioToastUtil.ShowShortInfo(context, "发生未知错误！");
                        DalleRio.DalleRioHandler.sendEmptyMessage(4);
                        DalleRio.PURCHASE_LISTENER.onError(-1, "账号认证权限验证失败.");
                    }

                    @Override
                    public void onFileNotFoundException(FileNotFoundException e) {
                        // Same handling as the other network failures.
                        DalleRioToastUtil.ShowShortInfo(context, "发生未知错误！");
                        DalleRio.DalleRioHandler.sendEmptyMessage(4);
                        DalleRio.PURCHASE_LISTENER.onError(-1, "账号认证权限验证失败.");
                    }
                });
    }

    /**
     * Builds a client order id from the user id followed by the current time in milliseconds, or
     * from a fixed prefix when no user is logged in. Example: user id "u1" at millis 123 gives
     * "u1123". Two calls in the same millisecond for the same user return the same tag.
     */
    public String getGaeaOrderIdTag() {
        String orderIdTag;
        if (TextUtils.isEmpty(DalleRio.LOGIN_AUTH_USERID)) {
            orderIdTag = "GaeaOrderIdTag" + System.currentTimeMillis();
        } else {
            orderIdTag = DalleRio.LOGIN_AUTH_USERID + System.currentTimeMillis();
        }
        GaeaLog.i(TAG, "gaeaOrderIdTag：" + orderIdTag);
        return orderIdTag;
    }

    /**
     * Stores the order in the shared payInfo and then starts the bind and real-name check. The
     * check uses DalleRio.CONTEXT, while the passed context is used later for the dialog and the
     * H5 pages.
     */
    public void pay(final Context context, final String productCode, final String productName,
                          final String productPrice, final String serverId, final String roleId, final String pay_ext,
                          final IGaeaCallbackListener listener) {

        // Each call overwrites the shared payInfo, so only the latest order's details reach the
        // dialog and the H5 pages.
        payInfo.setContext(context);
        payInfo.setProductCode(productCode);
        payInfo.setPay_ext(pay_ext);
        payInfo.setProductPrice(productPrice);
        payInfo.setServerId(serverId);
        payInfo.setRoleId(roleId);
        payInfo.setAppId(DalleRio.GAME_ID);
        payInfo.setProductName(productName);
        // A new 10-character random tid is generated for every call.
        payInfo.setTid(DalleRioUtil.RandomString(10));

        // Replaces the global listener on each call, so only the most recent caller receives
        // results. Every callback is forwarded unchanged, and a null listener fails only when a
        // result arrives.
        DalleRio.PURCHASE_LISTENER = new IGaeaCallbackListener() {

            @Override
            public void onSuccess(String orderId) {
                listener.onSuccess(orderId);
            }

            @Override
            public void onError(int code, String msg) {
                listener.onError(code, msg);
            }

            @Override
            public void onCancel(String msg) {
                listener.onCancel(msg);
            }
        };
        // The check runs on DalleRio.CONTEXT, not on the context passed in, so DalleRio.CONTEXT
        // must be an Activity with a fragment manager.
        gaeaCheckBindAndRealName(DalleRio.CONTEXT);
    }

    /**
     * Opens the H5 mobile payment page in DalleRioWebviewPurchase. payInfo's context must be an
     * Activity. Any exception, including a failed cast, is shown as a toast.
     */
    public void toH5MobilePay() {
        try {
            if (payInfo == null) {
                return;
            }
            // A non-Activity context makes this cast throw, and the catch below turns that into a
            // toast.
            Activity mActivity = (Activity) payInfo.getContext();
            // The TreeMap keeps the parameters key-sorted before they are signed and encoded.
            Map<String, String> parameters = new TreeMap<String, String>();
            parameters.put("channel", "gaeasdk");
            parameters.put("gameid", DalleRio.GAME_ID);
            parameters.put("loginToken", DalleRio.LOGIN_AUTH_TOKEN);
            parameters.put("serverid", payInfo.getServerId());
            parameters.put("roleid", payInfo.getRoleId());
            parameters.put("goodid", payInfo.getProductCode());
            parameters.put("platform", "Android");
            // pay_ext is sent twice, as gameOrder and as payExt.
            parameters.put("gameOrder", payInfo.getPay_ext());
            parameters.put("payExt", payInfo.getPay_ext());

            // The client order id is not part of the signed URL. It reaches the web activity only
            // as the clientOrderId extra.
            String clientOrderId = getGaeaOrderIdTag();
            GaeaLog.i(TAG, "clientOrderId:" + clientOrderId);
            // The map returned by MD5Util.getMD5Param, signed with the given key string, replaces
            // the parameters and becomes the query string.
            parameters = MD5Util.getMD5Param(parameters, "YOUR_APP_KEY");
            StringBuilder purchase_url = new StringBuilder(DalleRioHttpConstant.GAEA_WEB_MOBILE_PAY_URL);
            // The final URL is the mobile-pay base, then "?", then the URL-encoded signed
            // parameters.
            purchase_url.append("?").append(GaeaHttpUtil.encodeUrl(parameters));
            GaeaLog.i(TAG, "purchase_url:" + purchase_url);
            Intent purchase_window = new Intent(mActivity, DalleRioWebviewPurchase.class);
            purchase_window.putExtra("purchase_url", purchase_url.toString());
            purchase_window.putExtra("clientOrderId", clientOrderId);

            // Starts the web purchase screen on top of the caller's Activity, and the purchase
            // dialog is dismissed afterwards.
            mActivity.startActivity(purchase_window);

            if (mDalleRioPurchaseDialog != null) {
                mDalleRioPurchaseDialog.dismiss();
            }
        } catch (Exception e) {
            e.getStackTrace();
            DalleRioToastUtil.ShowShortInfo(e.getMessage());
        }

    }

    /**
     * Works like toH5MobilePay, with the same parameters, signing and extras, but opens the
     * bank-card payment page. Any exception, including a non-Activity context, is shown as a
     * toast.
     */
    public void toH5YHKPay() {
        try {
            if (payInfo == null) {
                return;
            }
            Activity mActivity = (Activity) payInfo.getContext();
            Map<String, String> parameters = new TreeMap<String, String>();
            parameters.put("channel", "gaeasdk");
            parameters.put("gameid", DalleRio.GAME_ID);
            parameters.put("loginToken", DalleRio.LOGIN_AUTH_TOKEN);
            parameters.put("serverid", payInfo.getServerId());
            parameters.put("roleid", payInfo.getRoleId());
            parameters.put("goodid", payInfo.getProductCode());
            parameters.put("platform", "Android");
            parameters.put("gameOrder", payInfo.getPay_ext());
            parameters.put("payExt", payInfo.getPay_ext());

            String clientOrderId = getGaeaOrderIdTag();
            GaeaLog.i(TAG, "clientOrderId:" + clientOrderId);

            // The signed map replaces the raw parameters, so only the signed values appear in the
            // query string.
            parameters = MD5Util.getMD5Param(parameters, "YOUR_APP_KEY");

            // The only difference from toH5MobilePay is this base URL.
            StringBuilder purchase_url = new StringBuilder(DalleRioHttpConstant.GAEA_WEB_BANK_PAY_URL);
            purchase_url.append("?").append(GaeaHttpUtil.encodeUrl(parameters));
            GaeaLog.i(TAG, "purchase_url:" + purchase_url);
            Intent purchase_window = new Intent(mActivity, DalleRioWebviewPurchase.class);
            purchase_window.putExtra("purchase_url", purchase_url.toString());
            purchase_window.putExtra("clientOrderId", clientOrderId);

            mActivity.startActivity(purchase_window);

            if (mDalleRioPurchaseDialog != null) {
                mDalleRioPurchaseDialog.dismiss();
            }
        } catch (Exception e) {
            e.getStackTrace();
            DalleRioToastUtil.ShowShortInfo(e.getMessage());
        }

    }

    /**
     * Arms the polling state without starting it: 10 queries, 60 seconds apart, for this tag.
     * Polling begins only when MSG_PAY_RESULT is posted to mHandler. Calling this during a run
     * restarts the count and changes the tag that the next query sends.
     */
    public void setGaeaOrderTag(String tag) {
        mCardiacNum = 10;
        mCardiacCycle = 60 * 1000;
        gaeaOrderIdTag = tag;
    }

}
