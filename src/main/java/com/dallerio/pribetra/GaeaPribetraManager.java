package com.dallerio.pribetra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dallerio.android.DalleRio;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.dallerio.android.webview.webpurchase.DalleRioWebviewPurchase;
import com.pribetra.plugin.api.PribetraPlugin;

public class GaeaPribetraManager {
    private static final String TAG = "GaeaPribetraManager";
    private static GaeaPribetraManager gaeaPribetraManager;
    private Activity purchaseWebView;
    private GaeaPribetraManager() {
    }
    /**
     * Lazy singleton without locking; two threads calling this at once can each build an instance.
     */
    public static GaeaPribetraManager getInstance() {
        if (gaeaPribetraManager == null) {
            gaeaPribetraManager = new GaeaPribetraManager();
        }
        return gaeaPribetraManager;
    }

    //初始化服务
    public void startPribetraServiceJar(Context context, Bundle _paymentInfo){
        // The context must be an Activity; the cast fails for any other Context.
        purchaseWebView =(Activity) context;
        String _payType = "30";
        System.out.println("_payType "+_payType);
        // The agentId goes through Integer.parseInt and back to text, so a missing or non-numeric
        // agentId throws NumberFormatException before the plugin is called; the string is tokenId,
        // agentId, billNo and pay type joined by commas in that order.
        final String paramStr = _paymentInfo.getString("tokenId")+","+Integer.parseInt(_paymentInfo.getString("agentId"))+","+_paymentInfo.getString("billNo")+","+_payType;
        DalleRioLogUtil.i(TAG,"paramStr =======> "+paramStr);
        // The plugin call is posted to the activity's UI thread, so this method may be called from
        // any thread.
        purchaseWebView.runOnUiThread(new Runnable() {
            public void run() {
                PribetraPlugin.pay(purchaseWebView, paramStr);

            }
        });
    }

    //获取支付结果
    public void pribetraHandleActivityResult(Context context,int requestCode, int resultCode, Intent data){
        // Only this result code is handled; any other code leaves the listener and the webview
        // handler untouched.
        if (resultCode == 4128) {
            Bundle bundle = data.getExtras();
            String respCode = bundle.getString("respCode");
            DalleRioLogUtil.i(TAG,respCode);
            if("01".equals(respCode)){ //支付成功
                System.out.println("支付成功");
                DalleRio.PURCHASE_LISTENER.onComplete(0,"支付成功.");
            }
            if("00".equals(respCode)){//处理中
                System.out.println("处理中...");
                // Processing reports code 0, the same as success, so the listener cannot tell the
                // two apart.
                DalleRio.PURCHASE_LISTENER.onComplete(0,"处理中...");
            }
            // A respCode outside "01", "00" and "-1" reaches no listener call but still triggers
            // the delayed webview message below.
            if("-1".equals(respCode)){//失败
                System.out.println("支付失败");
                DalleRio.PURCHASE_LISTENER.onComplete(-1,"支付失败");
            }
            // Sent 500 ms later for every handled result, whatever the respCode.
            DalleRioWebviewPurchase.mHandler.sendEmptyMessageDelayed(1563,500);
        }
    }


}
