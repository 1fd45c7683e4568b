// Stand-in for the Play Billing library's SkuDetails (the library is not served here).
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }
}
