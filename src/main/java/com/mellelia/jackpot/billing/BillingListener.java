package com.mellelia.jackpot.billing;

/**
 * Receives the results of BillingService. Data comes as JSON strings, failures as a
 * BillingResponseCode (or BillingService's own code) with a message.
 */
public interface BillingListener {
    void setupSucceeded();

    void setupFailed(int errorCode, String errorMessage);

    void queryInventorySucceeded(String skusJson);

    void queryInventoryFailed(int errorCode, String errorMessage);

    void purchaseSucceeded();

    void purchaseSucceeded(String purchaseJson);

    void purchaseFailed(int errorCode, String errorMessage);

    void consumeSucceeded(String consumeJson);

    void consumeFailed(int errorCode, String errorMessage);

    void acknowledgeSucceeded(String acknowledgeJson);

    void acknowledgeFailed(int errorCode, String errorMessage);

    void queryPurchasesSucceeded(String purchasesJson);

    void queryPurchasesFailed(int errorCode, String errorMessage);
}
