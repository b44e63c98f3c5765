// Stand-in for Play Billing 3's SkuDetailsParams: the type and ids asked for.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/**
 * build skips Play Billing's check that the type and list were set.
 */
public class SkuDetailsParams {
    String skuType;
    List<String> skusList;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final SkuDetailsParams params = new SkuDetailsParams();

        public Builder setType(String type) {
            params.skuType = type;
            return this;
        }

        public Builder setSkusList(List<String> skusList) {
            params.skusList = new ArrayList<>(skusList);
            return this;
        }

        public SkuDetailsParams build() {
            return params;
        }
    }
}
