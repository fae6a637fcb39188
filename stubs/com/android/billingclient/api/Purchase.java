/* Stand-in for the Play Billing Library 1.x purchase record (see BillingClient). */
package com.android.billingclient.api;

import java.util.List;

public class Purchase {
    private final String originalJson;
    private final String purchaseToken;

    /**
     * Takes the token directly, unlike the library's Purchase, which reads it from the purchase
     * JSON.
     */
    Purchase(String originalJson, String purchaseToken) {
        this.originalJson = originalJson;
        this.purchaseToken = purchaseToken;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public static class PurchasesResult {
        private final List<Purchase> purchases;

        PurchasesResult(List<Purchase> purchases) {
            this.purchases = purchases;
        }

        public List<Purchase> getPurchasesList() {
            return purchases;
        }
    }
}
