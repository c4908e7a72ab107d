/*
 * Stand-in for Google Play Billing 4.x (com.android.billingclient.api.SkuDetailsParams): the skus
 * and the type a product query asks for.
 */
package com.android.billingclient.api;

import java.util.List;

public final class SkuDetailsParams {
    List<String> skusList;
    String skuType;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final SkuDetailsParams mParams = new SkuDetailsParams();

        public Builder setSkusList(List<String> skusList) {
            mParams.skusList = skusList;
            return this;
        }

        public Builder setType(String type) {
            mParams.skuType = type;
            return this;
        }

        public SkuDetailsParams build() {
            return mParams;
        }
    }
}
