/*
 * Wraps the billing client in a single enum instance that a Unity-side BillingListener drives.
 * startSetup builds the client and connects. queryInventory loads product details into a shared
 * map, the purchase variants launch the billing flow, and consume and acknowledge complete
 * purchases. Each request goes through executeServiceRequest, which runs it at once when the
 * connection flag is set and otherwise reconnects first. Each asynchronous answer reaches the
 * listener as a JSON string on success or as an error code and message on failure. State is shared
 * across calls: purchase only accepts products whose details are already in the map, mIsInPurchase
 * lets one purchase run at a time, and two queues chain multi-type queries one response after
 * another. startSetup must run first, because the public methods use mListener and mBillingClient.
 */
package com.mellelia.jackpot.billing;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provides convenience methods for in-app billing through the single INSTANCE.
 */
public enum BillingService implements PurchasesUpdatedListener {
    /**
     * The one instance; the enum form gives a single shared object that holds all billing state
     * for the process.
     */
    INSTANCE;

    static final String TAG = "BillingService";

    /**
     * Top-level keys of the JSON sent to the listener: a queryPurchases success carries both keys,
     * and a queryInventory success carries only Skus.
     */
    static final String JSON_PURCHASES = "Purchases";
    static final String JSON_SKUS = "Skus";

    /**
     * Error code for failures this class detects itself, such as a missing client, missing details
     * or a JSON failure; it is passed where a billing response code would otherwise go.
     */
    static final int BILLING_SERVICE_ERROR = 100;

    /**
     * Code that ensureFinishPausedPurchase reports through purchaseFailed when it cancels a
     * running purchase.
     */
    static final int PURCHASE_CANCELED_BY_APP_PAUSING = 102;

    /**
     * Null before startSetup and after dispose; the public request methods check it first and
     * report "BillingService Unavailable." when it is null.
     */
    private BillingClient mBillingClient;

    private BillingListener mListener;
    private Activity mUnityActivity;

    /**
     * Set to true only when setup finishes with OK, and cleared on a failed setup or a disconnect;
     * executeServiceRequest reads it to decide whether to reconnect before sending a request.
     */
    private boolean mIsServiceConnected;
    /**
     * Maps product id to details. queryInventory clears and refills it, and queryPurchases adds
     * products it has not seen. purchase looks up details here, and onPurchasesUpdated reads item
     * types from it.
     */
    private HashMap<String, SkuDetails> mSkuDetailsArrayMap = new HashMap<>();

    private boolean mDebugLog = false;
    /**
     * Set when a purchase starts. Every failure path in purchase clears it, as do
     * onPurchasesUpdated and ensureFinishPausedPurchase, so that the next purchase is accepted.
     */
    private boolean mIsInPurchase = false;

    /**
     * Product-detail batches still to request in the current queryInventory run: at most one INAPP
     * entry and one SUBS entry, polled one by one as responses arrive.
     */
    private Queue<QuerySku> mQuerySkus = new ArrayDeque<>();
    /**
     * Purchase types still to query in the current queryPurchases run; each finished type polls
     * the next one.
     */
    private Queue<String> mQueryPurchaseSkuTypes = new ArrayDeque<>();
    /**
     * Collects PURCHASED purchases from every type queried in one queryPurchases run; it is
     * cleared when a run starts and serialized once the last type finishes.
     */
    private List<Purchase> mPurchasesList = new ArrayList<>();

    /**
     * Enable debug logging
     *
     * @param enable If true will enable logging
     */
    public void enableLogging(boolean enable) {
        mDebugLog = enable;
    }

    /**
     * Dispose BillingClient
     */
    public void dispose() {
        logDebug("Disposing the BillingClient.");
        // endConnection is only called while the client is ready. Setting the field to null
        // afterwards makes later requests report the service as unavailable.
        if (mBillingClient != null) {
            if (mBillingClient.isReady()) {
                mBillingClient.endConnection();
            }
            mBillingClient = null;
        }
    }

    /**
     * Start Setup
     *
     * @param listener Billing Listener
     */
    public void startSetup(final BillingListener listener) {
        logDebug("Starting setup.");

        // The listener is stored before connecting, because both setup outcomes are reported to
        // it.
        mListener = listener;

        // Unity's current activity is kept both as the client's context and as the activity that
        // launchBillingFlow shows the purchase screen over.
        mUnityActivity = UnityPlayer.currentActivity;

        // Registers this instance as the purchase-update listener. enablePendingPurchases lets the
        // client return purchases in the PENDING state; queryPurchases filters these out later,
        // and purchase JSON flags them as isPending.
        mBillingClient = BillingClient.newBuilder(mUnityActivity).setListener(this).enablePendingPurchases().build();

        // Connects directly instead of going through executeServiceRequest, so each setup starts a
        // fresh connection and reports its result, even if the flag is already set.
        startServiceConnection(new BillingExecuteListener() {
            @Override
            public void connectionFailed(int errorCode, String errorMessage) {
                mListener.setupFailed(errorCode, errorMessage);
            }

            @Override
            public void execute() {
                mListener.setupSucceeded();
            }
        });

    }

    /**
     * Query the sku details registered in the developer console.
     *
     * @param inappSkuArray Product IDs for in-app items
     * @param subsSkuArray  Product IDs for subscriptions
     */
    public void queryInventory(String[] inappSkuArray, String[] subsSkuArray) {
        logDebug("Querying inventory.");

        // Both are cleared before the client check. After a failed call no stale details remain,
        // and purchase then rejects every product until a later query succeeds.
        mQuerySkus.clear();
        mSkuDetailsArrayMap.clear();

        if (mBillingClient == null) {
            mListener.queryInventoryFailed(BILLING_SERVICE_ERROR, "BillingService Unavailable.");
            return;
        }

        // Null or empty arrays are skipped. INAPP is queued before SUBS, so in-app details are
        // requested first.
        if (inappSkuArray != null && inappSkuArray.length > 0) {
            mQuerySkus.add(new QuerySku(inappSkuArray, BillingClient.SkuType.INAPP));
        }
        if (subsSkuArray != null && subsSkuArray.length > 0) {
            mQuerySkus.add(new QuerySku(subsSkuArray, BillingClient.SkuType.SUBS));
        }
        if (mQuerySkus.size() == 0) {
            mListener.queryInventoryFailed(BILLING_SERVICE_ERROR, "skus is not Exist.");
            return;
        }

        // Only the first batch starts here; onSkuDetailsResponseListener polls the rest. For
        // example, with both arrays given, INAPP details are requested now, SUBS details after the
        // INAPP response returns OK, and one success callback then carries both.
        QuerySku query = mQuerySkus.poll();
        if (query != null) {
            queryInventory(query.skus, query.skuType);
        } else {
            mListener.queryInventoryFailed(BILLING_SERVICE_ERROR, "query sku is not Exist.");
        }
    }

    /**
     * Requests details for one product type; each requested id is logged when debug logging is on.
     */
    private void queryInventory(final String[] skus, final String skuType) {
        logDebug("Querying(skus) Type " + skuType + ":");
        for (String sku : skus) {
            logDebug(sku);
        }

        executeServiceRequest(new BillingExecuteListener() {
            @Override
            public void connectionFailed(int errorCode, String errorMessage) {
                mListener.queryInventoryFailed(errorCode, errorMessage);
            }

            @Override
            public void execute() {
                // Wraps the array as a fixed-size list, because the params builder takes a List.
                List<String> skuList = Arrays.asList(skus);

                SkuDetailsParams params = SkuDetailsParams.newBuilder()
                        .setSkusList(skuList)
                        .setType(skuType)
                        .build();

                mBillingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> details) {
                        onSkuDetailsResponseListener(result, details);
                    }
                });
            }
        });
    }

    /**
     * Handles each response in the queryInventory chain. A non-OK code reports failure and stops
     * the chain; any queued batch is left in place until the next queryInventory clears it.
     */
    private void onSkuDetailsResponseListener(BillingResult result, List<SkuDetails> details) {
        logDebug("querySkuDetailsAsync finished.");

        int responseCode = result.getResponseCode();
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            mListener.queryInventoryFailed(result.getResponseCode(), createFailedMessageFromBillingResult("querySkuDetailsAsync", result.getDebugMessage()));
        } else {
            // keep skus
            for (SkuDetails d : details) {
                // Keyed by product id, so a later response with the same id replaces the earlier
                // entry.
                mSkuDetailsArrayMap.put(d.getSku(), d);
            }

            // While batches remain, the next one starts and this call returns, so the success
            // callback fires only once, after the last batch.
            if (mQuerySkus.size() > 0) {
                QuerySku query = mQuerySkus.poll();
                if (query != null) {
                    queryInventory(query.skus, query.skuType);
                    return;
                }
            }

            // Serializes the map values, so the order follows HashMap iteration and not the
            // requested order. Requested ids that returned no details are simply absent, and no
            // error is raised for them.
            String skusJson = skusToJsonString(mSkuDetailsArrayMap.values());
            if (skusJson == null) {
                mListener.queryInventoryFailed(BILLING_SERVICE_ERROR, "Json Parse Error.");
            } else {
                mListener.queryInventorySucceeded(skusJson);
            }
        }
    }

    /**
     * Purchase a good/service. You must call queryInventory() before calling this method.
     *
     * @param sku       Product Id of the in-app item or subscription.
     * @param accountId Obfuscating the account id
     * @param profileId Obfuscating the profile id
     */
    public void purchase(final String sku, final String accountId, final String profileId) {
        // Passes no old product; the proration mode is then unused, because purchase reads it only
        // when oldSku is non-null.
        purchase(sku, accountId, profileId, null, BillingFlowParams.ProrationMode.IMMEDIATE_WITH_TIME_PRORATION);
    }

    /**
     * Purchase a good/service. You must call queryInventory() before calling this method.
     * Replaces the previous subscription with time proration.
     *
     * @param sku           Product Id of the in-app item or subscription.
     * @param accountId     Obfuscating the account id
     * @param profileId     Obfuscating the profile id
     * @param oldSku        Product Id of the previous subscription.
     */
    public void purchaseWithTimeProration(final String sku, final String accountId, final String profileId, final String oldSku) {
        // Replaces oldSku with time proration; each of these wrappers behaves like a plain
        // purchase when oldSku is null.
        purchase(sku, accountId, profileId, oldSku, BillingFlowParams.ProrationMode.IMMEDIATE_WITH_TIME_PRORATION);
    }

    /**
     * Purchase a good/service. You must call queryInventory() before calling this method.
     * Replaces the previous subscription and charges the prorated price.
     *
     * @param sku           Product Id of the in-app item or subscription.
     * @param accountId     Obfuscating the account id
     * @param profileId     Obfuscating the profile id
     * @param oldSku        Product Id of the previous subscription.
     */
    public void purchaseWithChargeProratedPrice(final String sku, final String accountId, final String profileId, final String oldSku) {
        // Replaces oldSku and charges the prorated price.
        purchase(sku, accountId, profileId, oldSku, BillingFlowParams.ProrationMode.IMMEDIATE_AND_CHARGE_PRORATED_PRICE);
    }

    /**
     * Purchase a good/service. You must call queryInventory() before calling this method.
     * Replaces the previous subscription immediately without proration.
     *
     * @param sku           Product Id of the in-app item or subscription.
     * @param accountId     Obfuscating the account id
     * @param profileId     Obfuscating the profile id
     * @param oldSku        Product Id of the previous subscription.
     */
    public void purchaseWithoutProration(final String sku, final String accountId, final String profileId, final String oldSku) {
        // Replaces oldSku immediately without proration.
        purchase(sku, accountId, profileId, oldSku, BillingFlowParams.ProrationMode.IMMEDIATE_WITHOUT_PRORATION);
    }

    /**
     * Purchase a good/service. You must call queryInventory() before calling this method.
     * Replaces the previous subscription immediately and charges the full price.
     *
     * @param sku           Product Id of the in-app item or subscription.
     * @param accountId     Obfuscating the account id
     * @param profileId     Obfuscating the profile id
     * @param oldSku        Product Id of the previous subscription.
     */
    public void purchaseWithFullPrice(final String sku, final String accountId, final String profileId, final String oldSku) {
        // Replaces oldSku immediately and charges the full price.
        purchase(sku, accountId, profileId, oldSku, BillingFlowParams.ProrationMode.IMMEDIATE_AND_CHARGE_FULL_PRICE);
    }

    /**
     * Purchase a good/service. You must call queryInventory() before calling this method.
     * Replaces the previous subscription in deferred mode.
     *
     * @param sku           Product Id of the in-app item or subscription.
     * @param accountId     Obfuscating the account id
     * @param profileId     Obfuscating the profile id
     * @param oldSku        Product Id of the previous subscription.
     */
    public void purchaseWithDeferred(final String sku, final String accountId, final String profileId, final String oldSku) {
        // Replaces oldSku in deferred mode.
        purchase(sku, accountId, profileId, oldSku, BillingFlowParams.ProrationMode.DEFERRED);
    }

    /**
     * Shared purchase path. The checks run in order: client present, no purchase running, details
     * for sku, then details for oldSku. The in-progress flag is set before the detail checks, so
     * each early return after that point clears it again.
     */
    private void purchase(final String sku, final String accountId, final String profileId, final String oldSku, final int prorationMode) {

        if (mBillingClient == null) {
            mListener.purchaseFailed(BILLING_SERVICE_ERROR, "BillingService Unavailable.");
            return;
        }
        // A second call while a purchase is running fails at once and leaves the running purchase
        // untouched.
        if (mIsInPurchase) {
            mListener.purchaseFailed(BILLING_SERVICE_ERROR, "Purchase processing now.");
            return;
        }

        mIsInPurchase = true;

        // check skusDetails
        if (!mSkuDetailsArrayMap.containsKey(sku)) {
            mListener.purchaseFailed(BILLING_SERVICE_ERROR, "Did not get the SkuDetail.");
            mIsInPurchase = false;
            return;
        }

        if (oldSku != null && !mSkuDetailsArrayMap.containsKey(oldSku)) {
            mListener.purchaseFailed(BILLING_SERVICE_ERROR, "Did not get the OldSkuDetail.");
            mIsInPurchase = false;
            return;
        }

        final BillingFlowParams.Builder billingParamBuilder = BillingFlowParams.newBuilder()
                .setSkuDetails(mSkuDetailsArrayMap.get(sku));
        // The profile id is only applied when an account id is also given; a profile id passed
        // alone is dropped.
        if (accountId != null) {
            billingParamBuilder.setObfuscatedAccountId(accountId);
            if (profileId != null) {
                billingParamBuilder.setObfuscatedProfileId(profileId);
            }
        }

        // A replacement needs the purchase token of the currently owned subscription, so owned
        // SUBS purchases are queried first. The flow continues in onPurchasesResponseFromPurchase,
        // and the builder is carried along.
        if (oldSku != null) {
            executeServiceRequest(new BillingExecuteListener() {
                @Override
                public void connectionFailed(int errorCode, String errorMessage) {
                    mListener.purchaseFailed(errorCode, errorMessage);
                    mIsInPurchase = false;
                }

                @Override
                public void execute() {
                    mBillingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchasesList) {
                            onPurchasesResponseFromPurchase(result, purchasesList, oldSku, prorationMode, billingParamBuilder);
                        }
                    });
                }
            });
        } else {
            purchaseRequest(billingParamBuilder.build());
        }
    }

    /**
     * Takes the token of the first owned purchase whose first product id equals oldSku, and adds
     * it with the proration mode to the builder. Failures here report BILLING_SERVICE_ERROR, not
     * the billing response code.
     */
    private void onPurchasesResponseFromPurchase(BillingResult result, List<Purchase> purchasesList, String oldSku, int prorationMode, BillingFlowParams.Builder billingParamBuilder) {
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            mListener.purchaseFailed(BILLING_SERVICE_ERROR, "Did not get the Purchase Information.");
            mIsInPurchase = false;
            return;
        }

        String oldSkuPurchaseToken = null;
        for (Purchase p : purchasesList) {
            if (oldSku.equals(getPurchaseSku(p))) {
                oldSkuPurchaseToken = p.getPurchaseToken();
                break;
            }
        }
        if (oldSkuPurchaseToken == null) {
            mListener.purchaseFailed(BILLING_SERVICE_ERROR, "Did not get the PurchaseToken.");
            mIsInPurchase = false;
            return;
        }

        billingParamBuilder.setSubscriptionUpdateParams(
                BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                        .setOldSkuPurchaseToken(oldSkuPurchaseToken)
                        .setReplaceSkusProrationMode(prorationMode)
                        .build());
        purchaseRequest(billingParamBuilder.build());
    }

    /**
     * Shows the purchase screen; the outcome arrives later in onPurchasesUpdated. A non-OK result
     * from launchBillingFlow is only logged here, and this method sends nothing to the listener.
     */
    private void purchaseRequest(final BillingFlowParams params) {
        executeServiceRequest(new BillingExecuteListener() {
            @Override
            public void connectionFailed(int errorCode, String errorMessage) {
                mListener.purchaseFailed(errorCode, errorMessage);
                mIsInPurchase = false;
            }

            @Override
            public void execute() {
                BillingResult result = mBillingClient.launchBillingFlow(mUnityActivity, params);
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    logError("Failed to launchBillingFlow. code: " + result.getResponseCode() + " message:" + result.getDebugMessage());
                }
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        if (mBillingClient == null) {
            mListener.purchaseFailed(BILLING_SERVICE_ERROR, "BillingService Unavailable.");
            mIsInPurchase = false;
            return;
        }

        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            logDebug("Successful purchase.");

            if (purchases == null) {
                mListener.purchaseSucceeded();
            } else {
                for (Purchase p : purchases) {
                    String itemType = null;
                    if (mSkuDetailsArrayMap.containsKey(getPurchaseSku(p))) {
                        itemType = mSkuDetailsArrayMap.get(getPurchaseSku(p)).getType();
                    }
                    JSONObject purchaseJson = getPurchaseWithItemTypeJson(p, itemType);
                    // A JSON failure is reported for that purchase only; continue lets the
                    // remaining purchases in the list still be delivered.
                    if (purchaseJson == null) {
                        mListener.purchaseFailed(BILLING_SERVICE_ERROR, "Json Parse Error.");
                        continue;
                    }
                    mListener.purchaseSucceeded(purchaseJson.toString());
                }
            }
            mIsInPurchase = false;
        } else {
            mListener.purchaseFailed(result.getResponseCode(), createFailedMessageFromBillingResult("onPurchasesUpdated", result.getDebugMessage()));
            mIsInPurchase = false;
        }
    }

    /**
     * Call this method when the application exits in the pause state.
     *
     * @return Returns true if a purchase in progress was canceled.
     */
    public boolean ensureFinishPausedPurchase() {
        // Returns false, with no callback, when there is no client or no purchase is running.
        // Otherwise it reports the cancel code and clears the flag, so a new purchase can start.
        logDebug("Ensure finish paused purchase.");

        if (mBillingClient == null) {
            return false;
        }
        if (!mIsInPurchase) {
            return false;
        }
        mListener.purchaseFailed(PURCHASE_CANCELED_BY_APP_PAUSING, "Purchase canceled by app pausing.");
        mIsInPurchase = false;
        return true;
    }

    /**
     * Consume consumable item
     *
     * @param sku   ProductId for in-app items
     * @param token Purchase Token
     */
    public void consume(final String sku, final String token) {
        // Delegates with a null order id.
        consume(sku, token, null);
    }

    /**
     * Consume consumable item
     *
     * @param sku     ProductId for in-app items
     * @param token   Purchase Token
     * @param orderId Order ID (unused)
     */
    public void consume(final String sku, final String token, final String orderId) {
        logDebug("Consuming token:" + token + " sku:" + sku);

        if (mBillingClient == null) {
            mListener.consumeFailed(BILLING_SERVICE_ERROR, "BillingService Unavailable.");
            return;
        }

        // Built before the request is sent. On OK it reports the sku passed in, together with the
        // token the client returns; any other code is passed through with the client's debug
        // message.
        final ConsumeResponseListener onConsumeListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult result, String purchaseToken) {
                logDebug("Consume finished.");

                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    String consumeJson = consumeResultToJsonString(sku, purchaseToken);
                    if (consumeJson == null) {
                        mListener.consumeFailed(BILLING_SERVICE_ERROR, "Json Parse Error.");
                        return;
                    }
                    mListener.consumeSucceeded(consumeJson);
                } else {
                    mListener.consumeFailed(result.getResponseCode(),
                            createFailedMessageFromBillingResult("consume", result.getDebugMessage()));
                }
            }
        };

        // Only the token identifies the purchase to consume; the sku appears only in the result
        // JSON.
        final ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(token)
                .build();

        executeServiceRequest(new BillingExecuteListener() {
            @Override
            public void connectionFailed(int errorCode, String errorMessage) {
                mListener.consumeFailed(errorCode, errorMessage);
            }

            @Override
            public void execute() {
                mBillingClient.consumeAsync(consumeParams, onConsumeListener);
            }
        });
    }

    /**
     * Acknowledge Item
     *
     * @param sku   ProductId for in-app items
     * @param token Purchase Token
     */
    public void acknowledge(final String sku, final String token) {
        // Delegates with a null order id.
        acknowledge(sku, token, null);
    }

    /**
     * Acknowledge Item
     *
     * @param sku     ProductId for in-app items
     * @param token   Purchase Token
     * @param orderId Order ID (unused)
     */
    public void acknowledge(final String sku, final String token, final String orderId) {
        // Checks first whether the purchase is already acknowledged, by looking it up among owned
        // purchases, and only then sends an acknowledgement.
        logDebug("Acknowledge token:" + token + " sku:" + sku);

        if (mBillingClient == null) {
            mListener.acknowledgeFailed(BILLING_SERVICE_ERROR, "BillingService Unavailable.");
            return;
        }

        executeServiceRequest(new BillingExecuteListener() {
            @Override
            public void connectionFailed(int errorCode, String errorMessage) {
                mListener.acknowledgeFailed(errorCode, errorMessage);
            }

            @Override
            public void execute() {
                // Only owned SUBS purchases are searched. A token not found there continues to the
                // acknowledgePurchase call in onPurchasesResponseFromAcknowledge.
                mBillingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchasesList) {
                        onPurchasesResponseFromAcknowledge(result, purchasesList, sku, token);
                    }
                });
            }
        });
    }

    /**
     * A purchase matches only when both its token and its first product id match. An already
     * acknowledged match succeeds without a second request. No match, or an unacknowledged one,
     * leads to an acknowledgePurchase call.
     */
    private void onPurchasesResponseFromAcknowledge(BillingResult result, List<Purchase> purchasesList, String sku, String token) {
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            int code = result.getResponseCode();
            mListener.acknowledgeFailed(code, "query purchases failed from acknowledge.");
            return;
        }

        for (Purchase p : purchasesList) {
            if (token.equals(p.getPurchaseToken()) &&
                    sku.equals(getPurchaseSku(p))) {
                if (p.isAcknowledged()) {
                    logDebug("already acknowledged.");
                    String acknowledgeJson = acknowledgeResultToJsonString(sku);
                    if (acknowledgeJson == null) {
                        mListener.acknowledgeFailed(BILLING_SERVICE_ERROR, "Json Parse Error.");
                        return;
                    }
                    mListener.acknowledgeSucceeded(acknowledgeJson);
                    return;
                }
            }
        }

        // On OK it sends the same productId-only JSON as the already-acknowledged path, so the
        // listener receives the same result from both.
        final AcknowledgePurchaseResponseListener mAcknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult result) {
                logDebug("Acknowledge finished.");

                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    String acknowledgeJson = acknowledgeResultToJsonString(sku);
                    if (acknowledgeJson == null) {
                        mListener.acknowledgeFailed(BILLING_SERVICE_ERROR, "Json Parse Error.");
                    } else {
                        mListener.acknowledgeSucceeded(acknowledgeJson);
                    }
                } else {
                    mListener.acknowledgeFailed(result.getResponseCode(),
                            createFailedMessageFromBillingResult("acknowledge", result.getDebugMessage()));
                }
            }
        };

        final AcknowledgePurchaseParams acknowledgeParams =
                AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build();

        // Sent through executeServiceRequest again, so a connection lost between the query and
        // this call is reopened first.
        executeServiceRequest(new BillingExecuteListener() {
            @Override
            public void connectionFailed(int errorCode, String errorMessage) {
                mListener.acknowledgeFailed(errorCode, errorMessage);
            }

            @Override
            public void execute() {
                mBillingClient.acknowledgePurchase(acknowledgeParams, mAcknowledgePurchaseResponseListener);
            }
        });
    }

    /////////////////////////////////////////////////////////////
    // Log
    /////////////////////////////////////////////////////////////

    private void logDebug(String msg) {
        // Debug messages appear only after enableLogging(true); logError always logs.
        if (mDebugLog) {
            Log.d(TAG, msg);
        }
    }

    private void logError(String msg) {
        Log.e(TAG, "**** Error: " + msg);
    }

    /////////////////////////////////////////////////////////////
    // BillingClient Handling
    /////////////////////////////////////////////////////////////

    class QuerySku {
        /**
         * One batch of product ids and the billing type they are queried under.
         */
        private String[] skus;
        private String skuType;

        QuerySku(String[] skus, String skuType) {
            this.skus = skus;
            this.skuType = skuType;
        }
    }

    /**
     * Callback pair for each request: execute runs once a connection is available, and
     * connectionFailed receives the setup response code.
     */
    private interface BillingExecuteListener {
        void connectionFailed(int errorCode, String errorMessage);

        void execute();
    }

    /**
     * The state listener belongs to this one connection attempt. On OK it sets the flag before
     * running the request. A later disconnect only clears the flag, and the next request
     * reconnects instead of retrying this one.
     */
    private void startServiceConnection(final BillingExecuteListener billingExecuteListener) {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                logDebug("Setup finished. Response code: " + result.getResponseCode());

                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    mIsServiceConnected = true;
                    logDebug("Setup Success.");
                    billingExecuteListener.execute();
                } else {
                    mIsServiceConnected = false;
                    billingExecuteListener.connectionFailed(result.getResponseCode(), "Billing Setup Failure.");
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                logDebug("Service Disconnected.");
                mIsServiceConnected = false;
            }
        });
    }

    /**
     * Every request enters here. There is no shared wait list, so two requests made while
     * disconnected each start their own connection.
     */
    private void executeServiceRequest(BillingExecuteListener billingExecuteListener) {
        if (mIsServiceConnected) {
            billingExecuteListener.execute();
        } else {
            startServiceConnection(billingExecuteListener);
        }
    }

    /////////////////////////////////////////////////////////////
    // Query Purchases
    /////////////////////////////////////////////////////////////

    /**
     * Query in-app item that have not been finished.
     */
    public void queryPurchases() {
        logDebug("queryPurchases.");

        // State is cleared before the client check, so a call that fails here still discards the
        // results of any earlier run.
        mQueryPurchaseSkuTypes.clear();
        mPurchasesList.clear();

        if (mBillingClient == null) {
            mListener.queryPurchasesFailed(BILLING_SERVICE_ERROR, "BillingService Unavailable.");
            return;
        }

        // INAPP is queued before SUBS; the results of both are combined into a single success
        // callback.
        mQueryPurchaseSkuTypes.add(BillingClient.SkuType.INAPP);
        mQueryPurchaseSkuTypes.add(BillingClient.SkuType.SUBS);

        requestQueryPurchases();
    }

    /**
     * Query in-app item that have not been finished.
     *
     * @param skuType BillingClient.SkuType.INAPP or BillingClient.SkuType.SUBS
     */
    public void queryPurchases(String skuType) {
        logDebug("queryPurchases.");

        mQueryPurchaseSkuTypes.clear();
        mPurchasesList.clear();

        if (mBillingClient == null) {
            mListener.queryPurchasesFailed(BILLING_SERVICE_ERROR, "BillingService Unavailable.");
            return;
        }
        // The type is queued as given; it is only checked when the billing client receives it.
        mQueryPurchaseSkuTypes.add(skuType);

        requestQueryPurchases();
    }

    /**
     * Starts the chain by polling the first queued type once a connection is available. In a
     * two-type run, SUBS stays queued for queryPurchasesFinished.
     */
    private void requestQueryPurchases() {
        executeServiceRequest(new BillingExecuteListener() {
            @Override
            public void connectionFailed(int errorCode, String errorMessage) {
                mListener.queryPurchasesFailed(errorCode, errorMessage);
            }

            @Override
            public void execute() {
                String skuType = mQueryPurchaseSkuTypes.poll();
                if (skuType != null) {
                    execQueryPurchases(skuType);
                } else {
                    mListener.queryPurchasesFailed(BILLING_SERVICE_ERROR, "query purchase sku type is not Exist.");
                }
            }
        });
    }

    /**
     * Queries owned purchases of one type. It is also called from queryPurchasesFinished for each
     * later type.
     */
    private void execQueryPurchases(final String skuType) {
        executeServiceRequest(new BillingExecuteListener() {
            @Override
            public void connectionFailed(int errorCode, String errorMessage) {
                mListener.queryPurchasesFailed(errorCode, errorMessage);
            }

            @Override
            public void execute() {
                mBillingClient.queryPurchasesAsync(skuType, new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchasesList) {
                        onPurchasesResponseFromExecuteQueryPurchases(result, purchasesList, skuType);
                    }
                });
            }
        });
    }

    /**
     * Keeps only PURCHASED entries, then fetches details for any of their products that are
     * missing from the map before finishing, so the output can pair each purchase with its
     * details. A non-OK code stops the chain and leaves any remaining types unqueried.
     */
    private void onPurchasesResponseFromExecuteQueryPurchases(BillingResult result, List<Purchase> purchasesList, String skuType) {
        // Query Information by item type
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            mListener.queryPurchasesFailed(result.getResponseCode(), "Resume Error.");
            return;
        }

        List<String> queryList = new ArrayList<>();

        // Confirmed purchase item.
        for (Purchase p : purchasesList) {
            // Only PurchaseState.PURCHASED is kept; other states such as PENDING are excluded.
            if (p.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                mPurchasesList.add(p);
            } else {
                logDebug("PurchaseState num is " + p.getPurchaseState() + ". not purchased.");
            }
        }

        // Scans the whole collected list, including purchases from earlier types, and skips
        // products whose details are already in the map.
        for (Purchase p : mPurchasesList) {
            if (!mSkuDetailsArrayMap.containsKey(getPurchaseSku(p))) {
                queryList.add(getPurchaseSku(p));
            }
        }

        if (queryList.size() > 0) {
            executeServiceRequest(new BillingExecuteListener() {
                @Override
                public void connectionFailed(int errorCode, String errorMessage) {
                    mListener.queryPurchasesFailed(errorCode, errorMessage);
                }

                @Override
                public void execute() {
                    // Details are requested under the type currently being queried.
                    final SkuDetailsParams params = SkuDetailsParams.newBuilder()
                            .setSkusList(queryList)
                            .setType(skuType)
                            .build();
                    mBillingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList) {
                            onSkuDetailResponseFromQueryPurchaseListener(result, skuDetailsList);
                        }
                    });
                }
            });
        } else {
            queryPurchasesFinished();
        }
    }

    /**
     * On OK it stores the returned details and continues the chain; a non-OK code reports failure
     * and no further types are queried.
     */
    private void onSkuDetailResponseFromQueryPurchaseListener(BillingResult result, List<SkuDetails> skuDetailsList) {
        logDebug("querySkuDetailsAsync finished.");

        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            mListener.queryPurchasesFailed(result.getResponseCode(), createFailedMessageFromBillingResult("querySkuDetailsAsync", result.getDebugMessage()));
        } else {
            // keep skus
            for (SkuDetails d : skuDetailsList) {
                mSkuDetailsArrayMap.put(d.getSku(), d);
            }
            queryPurchasesFinished();
        }
    }

    private void queryPurchasesFinished() {
        // Obtain all item types before calling back to Unity.
        if (mQueryPurchaseSkuTypes.size() > 0) {
            String nextSkuType = mQueryPurchaseSkuTypes.poll();
            if (nextSkuType != null) {
                execQueryPurchases(nextSkuType);
                return;
            }
        }

        // Output data if all query is finished
        String purchasesJson = queryPurchasesToJsonString(mPurchasesList);
        // Null means a JSON step failed while building the output.
        if (purchasesJson == null) {
            mListener.queryPurchasesFailed(BILLING_SERVICE_ERROR, "Json Parse Error.");
        } else {
            mListener.queryPurchasesSucceeded(purchasesJson);
        }
    }

    /////////////////////////////////////////////////////////////
    // Json Handling
    /////////////////////////////////////////////////////////////

    private String queryPurchasesToJsonString(List<Purchase> purchases) {
        // Builds two parallel arrays with one entry per purchase, in the same order, so Skus[i]
        // describes Purchases[i]. Two purchases of the same product give two equal Skus entries.
        // Any JSON failure returns null for the whole result.
        try {
            final JSONObject json = new JSONObject();
            final JSONArray purchaseArray = new JSONArray();
            final JSONArray skuDetailsArray = new JSONArray();
            for (Purchase p : purchases) {
                SkuDetails skuDetails = mSkuDetailsArrayMap.get(getPurchaseSku(p));

                JSONObject purchaseJson = getPurchaseWithItemTypeJson(p, skuDetails.getType());
                if (purchaseJson == null) {
                    return null;
                }
                purchaseArray.put(purchaseJson);

                final JSONObject skuDetailsJson = getSkuDetailsJson(skuDetails);
                if (skuDetailsJson == null) {
                    return null;
                }
                skuDetailsArray.put(skuDetailsJson);
            }
            json.put(JSON_PURCHASES, purchaseArray);
            json.put(JSON_SKUS, skuDetailsArray);
            return json.toString();
        } catch (JSONException e) {
            logError("Json Parse Error: " + e.getMessage());
        }
        return null;
    }

    private String skusToJsonString(Collection<SkuDetails> skus) {
        // An empty collection gives a Skus key holding an empty array, not null.
        try {
            final JSONArray skuDetailsArray = new JSONArray();
            for (SkuDetails s : skus) {
                final JSONObject skuDetailsJson = getSkuDetailsJson(s);
                if (skuDetailsJson == null) {
                    return null;
                }
                skuDetailsArray.put(skuDetailsJson);
            }

            final JSONObject json = new JSONObject();
            json.put(JSON_SKUS, skuDetailsArray);
            return json.toString();
        } catch (JSONException e) {
            logError("Json Parse Error: " + e.getMessage());
        }
        return null;
    }

    /**
     * Result keys are productId and purchase_token; note the underscore, unlike the purchaseToken
     * key in purchase JSON.
     */
    private String consumeResultToJsonString(String sku, String purchaseToken) {
        try {
            final JSONObject json = new JSONObject();
            json.put("productId", sku);
            json.put("purchase_token", purchaseToken);
            return json.toString();
        } catch (JSONException e) {
            logError("Json Parse Error: " + e.getMessage());
        }
        return null;
    }

    /**
     * The result carries only the product id.
     */
    private String acknowledgeResultToJsonString(String sku) {
        try {
            final JSONObject json = new JSONObject();
            json.put("productId", sku);
            return json.toString();
        } catch (JSONException e) {
            logError("Json Parse Error: " + e.getMessage());
        }
        return null;
    }

    /**
     * Flattens a Purchase into the JSON sent to Unity. productId is the purchase's first product
     * id, and isPending is true only for the PENDING state. On Android, JSONObject.put with a null
     * value removes the key, so a null itemType leaves that key out.
     */
    private JSONObject getPurchaseWithItemTypeJson(Purchase purchase, String itemType) {
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", purchase.getOrderId());
            json.put("packageName", purchase.getPackageName());
            json.put("productId", getPurchaseSku(purchase));
            json.put("purchaseTime", purchase.getPurchaseTime());
            json.put("purchaseToken", purchase.getPurchaseToken());
            json.put("developerPayload", purchase.getDeveloperPayload());
            json.put("autoRenewing", purchase.isAutoRenewing());
            json.put("acknowledged", purchase.isAcknowledged());
            json.put("originalJson", purchase.getOriginalJson());
            json.put("signature", purchase.getSignature());
            json.put("itemType", itemType);
            json.put("isPending", purchase.getPurchaseState() == Purchase.PurchaseState.PENDING);
            // Account and profile default to empty strings when the purchase carries no account
            // identifiers.
            String accountId = "";
            String profileId = "";
            AccountIdentifiers accountIdentifiers = purchase.getAccountIdentifiers();
            if (accountIdentifiers != null) {
                accountId = accountIdentifiers.getObfuscatedAccountId();
                profileId = accountIdentifiers.getObfuscatedProfileId();
            }
            json.put("accountId", accountId);
            json.put("profileId", profileId);
            return json;
        } catch (JSONException e) {
            logError("Json Parse Error: " + e.getMessage());
        }

        return null;
    }

    /**
     * Price is given both as the formatted string and as micros with a currency code.
     */
    private JSONObject getSkuDetailsJson(SkuDetails skuDetails) {
        JSONObject json = new JSONObject();
        try {
            json.put("productId", skuDetails.getSku());
            json.put("type", skuDetails.getType());
            json.put("price", skuDetails.getPrice());
            // Micros are the price times one million; for example, a price of 0.99 gives 990000.
            json.put("price_amount_micros", skuDetails.getPriceAmountMicros());
            json.put("price_currency_code", skuDetails.getPriceCurrencyCode());
            json.put("title", skuDetails.getTitle());
            json.put("description", skuDetails.getDescription());
            return json;
        } catch (JSONException e) {
            logError("Json Parse Error: " + e.getMessage());
        }

        return null;
    }

    /////////////////////////////////////////////////////////////
    // Utils
    /////////////////////////////////////////////////////////////

    private String createFailedMessageFromBillingResult(String func, String message) {
        // A null or empty debug message becomes "none."; for example, ("consume", "") gives
        // "Failed to consume message: none.".
        if (message == null || message.isEmpty()) {
            message = "none.";
        }
        return String.format("Failed to %s message: %s", func, message);
    }

    /**
     * Returns the first product id, so a purchase holding several products is matched and keyed by
     * that id everywhere in this class. It returns an empty string instead of throwing for a null
     * purchase or an empty product list.
     */
    private String getPurchaseSku(Purchase purchase) {
        if (purchase == null) {
            return "";
        }
        ArrayList<String> skus = purchase.getSkus();
        if (skus.size() == 0) {
            return "";
        }
        return skus.get(0);
    }
}
