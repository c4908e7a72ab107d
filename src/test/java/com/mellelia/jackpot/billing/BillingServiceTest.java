package com.mellelia.jackpot.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.mellelia.jackpot.JackpotActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillingServiceTest {
    private static final BillingService BILLING = BillingService.INSTANCE;
    private static final String UNAVAILABLE = "[100, BillingService Unavailable.]";

    /** Each listener call as "name[args]". */
    private final List<String> mCalls = new ArrayList<>();
    private final BillingListener mListener = (BillingListener) Proxy.newProxyInstance(
            BillingListener.class.getClassLoader(), new Class<?>[] {BillingListener.class}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    mCalls.add(method.getName() + (args == null ? "" : Arrays.asList(args)));
                    return null;
                }
            });

    private static void product(String sku, String type) throws Exception {
        BillingClient.products.add(new SkuDetails("{\"productId\":\"" + sku + "\",\"type\":\"" + type
                + "\",\"price\":\"$0.99\",\"price_amount_micros\":990000,\"price_currency_code\":\"USD\",\"title\":\"" + sku + "\"}"));
    }

    /** The last call, and for a call with one JSON argument that argument. */
    private String last() {
        return mCalls.get(mCalls.size() - 1);
    }

    private JSONObject lastJson() throws Exception {
        String call = last();
        return new JSONObject(call.substring(call.indexOf('[') + 1, call.length() - 1));
    }

    @Before
    public void setUp() throws Exception {
        Robolectric.buildActivity(JackpotActivity.class).setup();
        BillingClient.products.clear();
        BillingClient.purchases.clear();
        BillingClient.paid = false;
        BillingClient.setupResponseCode = BillingClient.BillingResponseCode.OK;
        product("gems", BillingClient.SkuType.INAPP);
        product("vip", BillingClient.SkuType.SUBS);
        product("vip_plus", BillingClient.SkuType.SUBS);
        BILLING.startSetup(mListener);
        BILLING.ensureFinishPausedPurchase();
        BILLING.queryInventory(new String[] {"gems", "unknown"}, new String[] {"vip", "vip_plus"});
    }

    @Test
    public void setupQueryPurchaseConsumeAcknowledgeRestoreDispose() throws Exception {
        assertEquals("setupSucceeded", mCalls.get(0));
        assertEquals(3, lastJson().getJSONArray("Skus").length());

        BILLING.purchase("gems", "account", "profile");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("purchaseFailed[1, Failed to onPurchasesUpdated message: Not paid.]", last());

        BillingClient.paid = true;
        BILLING.purchase("gems", "account", "profile");
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject purchase = lastJson();
        assertEquals("gems inapp account profile false", purchase.getString("productId") + " " + purchase.getString("itemType")
                + " " + purchase.getString("accountId") + " " + purchase.getString("profileId") + " " + purchase.getBoolean("acknowledged"));
        String token = purchase.getString("purchaseToken");

        BILLING.acknowledge("gems", token);
        assertEquals("acknowledgeSucceeded[{\"productId\":\"gems\"}]", last());
        BILLING.queryPurchases();
        assertTrue(lastJson().getJSONArray("Purchases").getJSONObject(0).getBoolean("acknowledged"));

        BILLING.consume("gems", token);
        assertEquals("consumeSucceeded[{\"productId\":\"gems\",\"purchase_token\":\"" + token + "\"}]", last());
        BILLING.consume("gems", token);
        assertEquals("consumeFailed[8, Failed to consume message: Item not owned.]", last());
        BILLING.queryPurchases(BillingClient.SkuType.INAPP);
        assertEquals("queryPurchasesSucceeded[{\"Purchases\":[],\"Skus\":[]}]", last());

        BILLING.dispose();
        BILLING.consume("gems", token);
        assertEquals("consumeFailed" + UNAVAILABLE, last());
    }

    @Test
    public void subscriptionReplacement() throws Exception {
        BillingClient.paid = true;
        BILLING.purchase("vip", null, null);
        shadowOf(Looper.getMainLooper()).idle();
        BILLING.purchaseWithTimeProration("vip_plus", null, null, "vip");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("vip_plus", lastJson().getString("productId"));

        BILLING.queryPurchases(BillingClient.SkuType.SUBS);
        JSONObject owned = lastJson().getJSONArray("Purchases").getJSONObject(0);
        assertEquals("vip_plus subs true", owned.getString("productId") + " " + owned.getString("itemType") + " " + owned.getBoolean("autoRenewing"));
        assertEquals(1, lastJson().getJSONArray("Purchases").length());
    }

    @Test
    public void errorPaths() {
        BILLING.purchase("unknown", null, null);
        assertEquals("purchaseFailed[100, Did not get the SkuDetail.]", last());
        BILLING.purchaseWithDeferred("vip_plus", null, null, "gone");
        assertEquals("purchaseFailed[100, Did not get the OldSkuDetail.]", last());
        BILLING.purchaseWithFullPrice("vip_plus", null, null, "vip");
        assertEquals("purchaseFailed[100, Did not get the PurchaseToken.]", last());

        BILLING.purchase("gems", null, null);
        BILLING.purchase("gems", null, null);
        assertEquals("purchaseFailed[100, Purchase processing now.]", last());
        assertTrue(BILLING.ensureFinishPausedPurchase());
        assertEquals("purchaseFailed[102, Purchase canceled by app pausing.]", last());
        shadowOf(Looper.getMainLooper()).idle();

        BILLING.dispose();
        BILLING.queryInventory(new String[] {"gems"}, null);
        assertEquals("queryInventoryFailed" + UNAVAILABLE, last());
        BILLING.purchase("gems", null, null);
        assertEquals("purchaseFailed" + UNAVAILABLE, last());
        BILLING.acknowledge("gems", "token");
        assertEquals("acknowledgeFailed" + UNAVAILABLE, last());
        BILLING.queryPurchases();
        assertEquals("queryPurchasesFailed" + UNAVAILABLE, last());
    }

    /** The connection drops and cannot be made again: each call reports its own failure. */
    @Test
    public void failedReconnect() {
        BillingClient.setupResponseCode = BillingClient.BillingResponseCode.BILLING_UNAVAILABLE;
        BILLING.startSetup(mListener);
        assertEquals("setupFailed[3, Billing Setup Failure.]", last());

        BILLING.purchaseWithoutProration("vip_plus", null, null, "vip");
        assertEquals("purchaseFailed[3, Billing Setup Failure.]", last());
        BILLING.acknowledge("gems", "token");
        assertEquals("acknowledgeFailed[3, Billing Setup Failure.]", last());
    }
}
