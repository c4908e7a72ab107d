/*
 * Stand-in for Google Play Billing 4.x (com.android.billingclient.api.BillingClient), which is not
 * part of this project. It plays the store on this machine: the products are those a test adds to
 * `products`, bought items are kept in `purchases` until consumed, and the billing flow answers
 * every purchase as not paid (USER_CANCELED) unless a test sets `paid`. Results of the billing
 * flow arrive on the main looper, the other answers at once.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class BillingClient {
    /** Products the store sells; a test adds the ones it gives. */
    public static final List<SkuDetails> products = new ArrayList<>();
    /** Purchases the user owns, kept across clients like an account, until consumed. */
    public static final List<Purchase> purchases = new ArrayList<>();
    /** Whether the user pays in the billing flow: false unless a test sets it. */
    public static boolean paid;
    /** The code startConnection answers with. */
    public static int setupResponseCode = BillingResponseCode.OK;

    private static int sOrderCount;

    private final Context mContext;
    private final PurchasesUpdatedListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mReady;

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class Builder {
        private final Context mContext;
        private PurchasesUpdatedListener mListener;

        private Builder(Context context) {
            mContext = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(mContext, mListener);
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        mContext = context;
        mListener = listener;
    }

    public boolean isReady() {
        return mReady;
    }

    public void startConnection(BillingClientStateListener listener) {
        mReady = setupResponseCode == BillingResponseCode.OK;
        listener.onBillingSetupFinished(new BillingResult(setupResponseCode, mReady ? "" : "Billing is unavailable."));
    }

    public void endConnection() {
        mReady = false;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails d : mReady ? products : Collections.<SkuDetails>emptyList()) {
            if (d.getType().equals(params.skuType) && params.skusList.contains(d.getSku())) {
                found.add(d);
            }
        }
        listener.onSkuDetailsResponse(result(), found);
    }

    public BillingResult launchBillingFlow(Activity activity, final BillingFlowParams params) {
        if (mReady) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    finishBillingFlow(params);
                }
            });
        }
        return result();
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
        List<Purchase> found = new ArrayList<>();
        for (Purchase p : mReady ? purchases : Collections.<Purchase>emptyList()) {
            if (skuType.equals(typeOf(p.getSkus().get(0)))) {
                found.add(p);
            }
        }
        listener.onQueryPurchasesResponse(result(), found);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        Purchase purchase = mReady ? owned(params.purchaseToken) : null;
        if (purchase != null) {
            purchases.remove(purchase);
        }
        listener.onConsumeResponse(ownedResult(purchase), params.purchaseToken);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        Purchase purchase = mReady ? owned(params.purchaseToken) : null;
        if (purchase != null) {
            purchase.setAcknowledged();
        }
        listener.onAcknowledgePurchaseResponse(ownedResult(purchase));
    }

    private void finishBillingFlow(BillingFlowParams params) {
        if (!paid) {
            mListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "Not paid."), null);
            return;
        }
        if (params.subscriptionUpdateParams != null) {
            purchases.remove(owned(params.subscriptionUpdateParams.oldSkuPurchaseToken));
        }
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", "GPA." + (++sOrderCount));
            json.put("packageName", mContext.getPackageName());
            json.put("productIds", new JSONArray().put(params.skuDetails.getSku()));
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", 0);
            json.put("purchaseToken", UUID.randomUUID().toString());
            json.put("obfuscatedAccountId", params.obfuscatedAccountId);
            json.put("obfuscatedProfileId", params.obfuscatedProfileId);
            json.put("acknowledged", false);
            json.put("autoRenewing", SkuType.SUBS.equals(params.skuDetails.getType()));
            Purchase purchase = new Purchase(json.toString(), "");
            purchases.add(purchase);
            mListener.onPurchasesUpdated(result(), Collections.singletonList(purchase));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private BillingResult result() {
        return mReady ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected.");
    }

    private BillingResult ownedResult(Purchase purchase) {
        if (mReady && purchase == null) {
            return new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned.");
        }
        return result();
    }

    private static Purchase owned(String purchaseToken) {
        for (Purchase p : purchases) {
            if (p.getPurchaseToken().equals(purchaseToken)) {
                return p;
            }
        }
        return null;
    }

    private static String typeOf(String sku) {
        for (SkuDetails d : products) {
            if (d.getSku().equals(sku)) {
                return d.getType();
            }
        }
        return null;
    }
}
