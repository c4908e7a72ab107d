package com.welbetec.dallerio.gaeapay.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.cyvodex.cn.dzxy.R;
import com.cyvodex.cn.dzxy.wxapi.WXPayEntryActivity;
import com.ss.android.common.applog.TeaAgent;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.welbetec.dallerio.GaeaTestEnv;
import com.welbetec.dallerio.base.android.DalleRioAccountManager;
import com.welbetec.dallerio.base.android.utils.DialogFragmentHelper;
import com.welbetec.dallerio.gaeapay.PayTestEnv;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DalleRioPayManagerTest {
    private final PayTestEnv env = new PayTestEnv();

    @After
    public void tearDown() {
        env.stop();
    }

    /** The purchase dialog pay() opens once the bind and real-name check lets it. */
    private Dialog purchaseDialog() throws Exception {
        DalleRioPayManager.getInstance().mDalleRioPurchaseDialog = null;
        PayTestEnv.waitFor(() -> DalleRioPayManager.getInstance().mDalleRioPurchaseDialog != null);
        return DalleRioPayManager.getInstance().mDalleRioPurchaseDialog;
    }

    private static void choose(Dialog purchase, int method) {
        purchase.findViewById(method).performClick();
        purchase.findViewById(R.id.purchase_dialog_ok).performClick();
    }

    private static Dialog gateDialog(String tag) throws Exception {
        PayTestEnv.waitFor(() -> DialogFragmentHelper.dialogFragmentMap.containsKey(tag)
                && DialogFragmentHelper.dialogFragmentMap.get(tag).getDialog() != null);
        return DialogFragmentHelper.dialogFragmentMap.get(tag).getDialog();
    }

    /**
     * Types the fields, then the SMS code sent to 13800000001, and submits. The code is asked for
     * as the dialog's code button does (same request and config), without the button's 60 s
     * countdown timer that would outlive the test.
     */
    private void fill(Dialog dialog, String config, int[] ids, String... values) throws Exception {
        for (int i = 0; i < ids.length; i++) ((TextView) dialog.findViewById(ids[i])).setText(values[i]);
        DalleRioAccountManager.gaeaSendToken(env.activity, "13800000001", config, new GaeaTestEnv.Result());
        PayTestEnv.waitFor(() -> env.server.lastCode("13800000001") != null);
        ((TextView) dialog.findViewById(R.id.et_yzm)).setText(env.server.lastCode("13800000001"));
        dialog.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void guestAskedToBindBindsAndGetsThePurchaseDialogWhoseCloseCancels() throws Exception {
        env.start();
        env.server.askBind(true, false);
        env.pay();
        fill(gateDialog("DalleRioBindAccountDialog"), "quick_bind", new int[] {R.id.et_tel, R.id.et_psw}, "13800000001", "secret2");

        Dialog purchase = purchaseDialog();
        assertEquals("订单金额:￥6", ((TextView) purchase.findViewById(R.id.purchase_dialog_order_money)).getText());
        purchase.findViewById(R.id.purchase_dialog_close).performClick();
        assertEquals("[cancel:onClosePressed]", env.results.toString());
        assertFalse(purchase.isShowing());
    }

    @Test
    public void askedForRealNameCertifiesAndGetsThePurchaseDialog() throws Exception {
        env.start();
        env.server.askRealName(true, false);
        env.pay();
        fill(gateDialog("DalleRioRealNameDialog"), "auth_bind", new int[] {R.id.et_name, R.id.et_id, R.id.et_tel},
                "张三", "110101199001011234", "13800000001");

        assertTrue(purchaseDialog().isShowing());
        assertTrue(env.results.isEmpty());
    }

    @Test
    public void closingAnOptionalBindDialogWithNoRealNameStepGetsThePurchaseDialog() throws Exception {
        env.start();
        env.server.askBind(true, false);
        env.pay();
        gateDialog("DalleRioBindAccountDialog").findViewById(R.id.iv_close).performClick();
        assertTrue(purchaseDialog().isShowing());
    }

    @Test
    public void closingAForcedBindOrRealNameDialogRefusesThePay() throws Exception {
        env.start();
        env.server.askBind(true, true);
        env.pay();
        gateDialog("DalleRioBindAccountDialog").findViewById(R.id.iv_close).performClick();
        assertEquals("error:-1:请先绑定账号", env.awaitResult());

        env.results.clear();
        env.server.askBind(false, false);
        env.server.askRealName(true, true);
        env.pay();
        gateDialog("DalleRioRealNameDialog").findViewById(R.id.iv_close).performClick();
        assertEquals("error:-1:请先实名认证", env.awaitResult());
    }

    @Test
    public void alipayOrdersTheGamesOrderAndReportsNotPaidThenPaid() throws Exception {
        env.start();
        env.pay();
        choose(purchaseDialog(), R.id.purchase_dialog_zfb);
        assertEquals("error:6001:用户中途取消", env.awaitResult());
        String orderNo = env.server.lastOrderNo();
        assertEquals("game-order-1", env.server.gameOrder(orderNo));
        assertTrue(PayTask.orders.get(PayTask.orders.size() - 1).contains("out_trade_no=" + orderNo));

        PayTask.paid = true;
        env.pay();
        choose(purchaseDialog(), R.id.purchase_dialog_zfb);
        PayTestEnv.waitFor(() -> env.results.size() == 2);
        System.out.println("Alipay got " + PayTask.orders + "\nfor the game's order " + env.server.gameOrder(orderNo)
                + "; the pay listener heard " + env.results);
        assertEquals("success:支付成功", env.results.get(1));
    }

    @Test
    public void anUnknownProductIsRefusedWithTheWalletsReason() throws Exception {
        env.start();
        DalleRioPayManager.getInstance().pay(env.activity, "gem99", "99钻石", "9.00", "s1", "r1", "game-order-2", env.listener);
        choose(purchaseDialog(), R.id.purchase_dialog_zfb);
        assertEquals("error:-1:商品不存在", env.awaitResult());
    }

    @Test
    public void wechatSendsThePayReqAndTheEntryActivityReportsPaidOrCancelled() throws Exception {
        env.start();
        installWeChat();
        env.pay();
        choose(purchaseDialog(), R.id.purchase_dialog_wx);
        PayTestEnv.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent payReq = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", payReq.getComponent().getPackageName());
        assertEquals("wx" + env.server.lastOrderNo(), payReq.getStringExtra("_wxapi_payreq_prepayid"));

        wechatAnswers(0);
        wechatAnswers(-2);
        assertEquals("[success:支付成功, error:-2:支付取消]", env.results.toString());
    }

    /** WeChat with its signature and its pay entry, as the OpenSDK looks for them. */
    private void installWeChat() throws Exception {
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[] {new Signature((String) signature.get(null))};
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        wechat.applicationInfo.metaData = new Bundle();
        wechat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.pay.PayEntry");
        shadowOf(env.activity.getPackageManager()).installPackage(wechat);
    }

    /** WeChat's answer to the game's WXPayEntryActivity, sent through the OpenSDK's own channel. */
    private void wechatAnswers(int errCode) throws Exception {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = env.activity.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        MMessageActV2.send(env.activity, args);
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        answer.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, answer).create().get().isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void orderPollingStopsAtThePaidOrderOrAfterTenAsksAMinuteApart() throws Exception {
        env.start();
        env.pay();
        choose(purchaseDialog(), R.id.purchase_dialog_zfb);
        env.awaitResult();
        String orderNo = env.server.lastOrderNo();
        env.server.markPaid(orderNo);
        DalleRioPayManager manager = DalleRioPayManager.getInstance();

        manager.setGaeaOrderTag(orderNo);
        manager.mHandler.sendEmptyMessage(DalleRioPayManager.MSG_PAY_RESULT);
        PayTestEnv.waitFor(() -> TeaAgent.events.contains("purchase:60钻石,gem60,1,CNY,6,true"));
        assertFalse(manager.mHandler.hasMessages(DalleRioPayManager.MSG_PAY_RESULT));

        manager.setGaeaOrderTag(manager.getGaeaOrderIdTag());
        manager.mHandler.sendEmptyMessage(DalleRioPayManager.MSG_PAY_RESULT);
        shadowOf(Looper.getMainLooper()).idle();
        for (int asked = 1; asked < 10; asked++) {
            assertTrue(manager.mHandler.hasMessages(DalleRioPayManager.MSG_PAY_RESULT));
            shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.SECONDS);
        }
        assertFalse(manager.mHandler.hasMessages(DalleRioPayManager.MSG_PAY_RESULT));
        assertEquals(10, manager.mCardiacNum);
    }
}
