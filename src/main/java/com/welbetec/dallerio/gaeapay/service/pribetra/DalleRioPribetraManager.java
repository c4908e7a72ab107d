/*
 * Starts a payment through PribetraPlugin and turns the activity result it returns into calls on
 * DalleRio.PURCHASE_LISTENER. startPribetraServiceJar stores the calling activity, builds a
 * comma-separated parameter string from the payment bundle and launches the plugin on the UI
 * thread. pribetraHandleActivityResult must then be given that activity's result; it maps respCode
 * to a listener call and schedules the purchase web view to close.
 */
package com.welbetec.dallerio.gaeapay.service.pribetra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welbetec.dallerio.base.android.DalleRio;
import com.welbetec.dallerio.gaeapay.ui.DalleRioWebviewPurchase;
import com.welbetec.dallerio.lib.log.GaeaLog;
import com.pribetra.plugin.api.PribetraPlugin;

public class DalleRioPribetraManager {
    private static final String TAG = "DalleRioPribetraManager";
    /**
     * Single shared instance, created by getInstance on its first call and returned by every later
     * call.
     */
    private static DalleRioPribetraManager gaeaPribetraManager;
    /**
     * Activity taken from the context passed to startPribetraServiceJar; the UI-thread runnable
     * launches the plugin from it.
     */
    private Activity purchaseWebView;
    private DalleRioPribetraManager() {
    }
    public static DalleRioPribetraManager getInstance() {
        if (gaeaPribetraManager == null) {
            gaeaPribetraManager = new DalleRioPribetraManager();
        }
        return gaeaPribetraManager;
    }

    //初始化服务
    public void startPribetraServiceJar(Context context, Bundle _paymentInfo){
        // The context must be an Activity, or this cast throws ClassCastException.
        purchaseWebView =(Activity) context;
        String _payType = "30";
        System.out.println("_payType "+_payType);
        // Joins tokenId, agentId, billNo and the pay type in that order; tokenId "t", agentId
        // "07", billNo "b" gives "t,7,b,30", because parseInt drops the leading zero, and a
        // non-numeric agentId throws NumberFormatException.
        final String paramStr = _paymentInfo.getString("tokenId")+","+Integer.parseInt(_paymentInfo.getString("agentId"))+","+_paymentInfo.getString("billNo")+","+_payType;
        GaeaLog.i(TAG,"paramStr =======> "+paramStr);
        purchaseWebView.runOnUiThread(new Runnable() {
            public void run() {
                PribetraPlugin.pay(purchaseWebView, paramStr);

            }
        });
    }

    //获取支付结果
    public void pribetraHandleActivityResult(Context context,int requestCode, int resultCode, Intent data){
        // Only this resultCode is handled; any other result leaves the listener uncalled and the
        // web view open.
        if (resultCode == 4128) {
            Bundle bundle = data.getExtras();
            String respCode = bundle.getString("respCode");
            GaeaLog.i(TAG,respCode);
            if("01".equals(respCode)){ //支付成功
                System.out.println("支付成功");
                DalleRio.PURCHASE_LISTENER.onSuccess("支付成功.");
            }
            if("00".equals(respCode)){//处理中
                System.out.println("处理中...");
                // Processing reports onSuccess, the same as success, so the listener tells the two
                // apart only by the message.
                DalleRio.PURCHASE_LISTENER.onSuccess("处理中...");
            }
            if("-1".equals(respCode)){//失败
                System.out.println("支付失败");
                DalleRio.PURCHASE_LISTENER.onError(-1,"支付失败");
            }
            // Runs for every respCode in this branch, including values matching none of the three
            // checks, which notify no listener.
            DalleRioWebviewPurchase.mHandler.sendEmptyMessageDelayed(DalleRioWebviewPurchase.CLOSE_WEBVIEW, 500);
        }
    }


}
