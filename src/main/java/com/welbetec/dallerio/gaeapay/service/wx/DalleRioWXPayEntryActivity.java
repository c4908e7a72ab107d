package com.welbetec.dallerio.gaeapay.service.wx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.welbetec.dallerio.base.android.GaeaConfig;
import com.welbetec.dallerio.gaeapay.service.DalleRioPayManager;
import com.welbetec.dallerio.lib.log.GaeaLog;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付回调：把支付结果（errCode、errMsg）交给 DalleRioPayManager.mHandler 处理
 */
public class DalleRioWXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "DalleRioWXPayEntryActivity";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, GaeaConfig.wechat_AppId);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        GaeaLog.i(TAG, "onResp errCode:" + resp.errCode);
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Bundle bundle = new Bundle();
            bundle.putInt("errCode", resp.errCode);
            bundle.putString("errMsg", resp.errStr);
            Message msg = new Message();
            msg.what = DalleRioPayManager.CODE_WECHATPAY_RESULT;
            msg.obj = bundle;
            DalleRioPayManager.getInstance().mHandler.sendMessage(msg);
        }
        finish();
    }
}
