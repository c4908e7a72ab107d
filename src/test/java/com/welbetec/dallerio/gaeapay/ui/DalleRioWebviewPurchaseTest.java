package com.welbetec.dallerio.gaeapay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.cyvodex.cn.dzxy.R;
import com.pribetra.plugin.api.PribetraPayActivity;
import com.pribetra.plugin.api.PribetraPlugin;
import com.welbetec.dallerio.base.android.DalleRio;
import com.welbetec.dallerio.base.android.constant.DalleRioHttpConstant;
import com.welbetec.dallerio.gaeapay.PayTestEnv;
import com.welbetec.dallerio.gaeapay.service.DalleRioPayManager;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DalleRioWebviewPurchaseTest {
    private final PayTestEnv env = new PayTestEnv();

    @Before
    public void setUp() throws Exception {
        env.start();
        DalleRio.IS_SHOW_BANK_PAY = "1";
        DalleRio.IS_SHOW_MOBILE_PAY = "1";
    }

    @After
    public void tearDown() {
        env.stop();
    }

    /** Pays, chooses the bank card or mobile method in the purchase dialog and starts the pay page it opens. */
    private DalleRioWebviewPurchase open(int method) throws Exception {
        DalleRioPayManager.getInstance().mDalleRioPurchaseDialog = null;
        env.pay();
        PayTestEnv.waitFor(() -> DalleRioPayManager.getInstance().mDalleRioPurchaseDialog != null);
        DalleRioPurchaseDialog purchase = DalleRioPayManager.getInstance().mDalleRioPurchaseDialog;
        purchase.findViewById(method).performClick();
        purchase.findViewById(R.id.purchase_dialog_ok).performClick();
        Intent intent = shadowOf(env.activity).getNextStartedActivity();
        return Robolectric.buildActivity(DalleRioWebviewPurchase.class, intent).setup().get();
    }

    private static DalleRioWebviewPurchase.JavaScriptInterface bridge(DalleRioWebviewPurchase page) {
        return (DalleRioWebviewPurchase.JavaScriptInterface) shadowOf(page.mWebView).getJavascriptInterface("_script_2_java_");
    }

    @Test
    public void bankCardPageOrdersTheGamesOrderAndItsFinishReportsTheOrder() throws Exception {
        DalleRioWebviewPurchase page = open(R.id.purchase_dialog_yhk);
        String url = shadowOf(page.mWebView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(DalleRioHttpConstant.GAEA_WEB_BANK_PAY_URL + "?"));
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("待支付"));
        }
        assertEquals("game-order-1", env.server.gameOrder(env.server.lastOrderNo()));

        bridge(page).doFinish("{\"oid\":\"GO100000\",\"amount\":\"6.00\",\"currency\":\"CNY\",\"itemId\":\"gem60\"}");
        assertEquals("[success:{\"transactionId\":\"GO100000\",\"currency\":\"CNY\",\"amount\":\"6.00\",\"productCode\":\"gem60\"}]",
                env.results.toString());
        assertTrue(page.isFinishing());
    }

    @Test
    public void mobilePageCloseCancelsAndItsEndReportsNothingMore() throws Exception {
        DalleRioWebviewPurchase page = open(R.id.purchase_dialog_mobile);
        assertTrue(shadowOf(page.mWebView).getLastLoadedUrl().startsWith(DalleRioHttpConstant.GAEA_WEB_MOBILE_PAY_URL + "?"));
        bridge(page).doClose();
        page.onDestroy();
        assertEquals("[cancel:cmd_close]", env.results.toString());
        assertTrue(page.isFinishing());
    }

    @Test
    public void pageAlipayInAppPaysThroughAlipay() throws Exception {
        DalleRioWebviewPurchase page = open(R.id.purchase_dialog_yhk);
        PayTask.paid = true;
        bridge(page).alipayInAppPurchaseV2("app_id=gaea-alipay&out_trade_no=GO100000&total_amount=6.00");
        assertEquals("success:支付成功", env.awaitResult());
    }

    @Test
    public void pluginPayAnswersThePageWhichThenCloses() throws Exception {
        DalleRioWebviewPurchase page = open(R.id.purchase_dialog_yhk);
        pluginPay(page);
        assertEquals("[error:-1:支付失败]", env.results.toString());

        env.results.clear();
        PribetraPlugin.paid = true;
        pluginPay(page);
        assertEquals("[success:支付成功.]", env.results.toString());
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        assertTrue(page.isFinishing());
    }

    /** The page asks for the plugin's pay; the plugin's screen answers the page. */
    private static void pluginPay(DalleRioWebviewPurchase page) {
        bridge(page).weChatInAppPurchase("token-1", "1234", "GO100000", "60钻石");
        Intent toPlugin = shadowOf(page).getNextStartedActivityForResult().intent;
        Activity screen = Robolectric.buildActivity(PribetraPayActivity.class, toPlugin).create().get();
        shadowOf(page).receiveResult(toPlugin, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }
}
