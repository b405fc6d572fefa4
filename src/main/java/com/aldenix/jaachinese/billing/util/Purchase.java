/*
 * Parses the store's purchase JSON once, in the constructor. It keeps the product id as the SKU,
 * the developer payload, and the raw text, which toString shows.
 */
package com.aldenix.jaachinese.billing.util;

import org.json.JSONException;
import org.json.JSONObject;

/** An in-app purchase, read from the purchase data the store returns. */
public class Purchase {
    private final String sku;
    private final String developerPayload;
    private final String originalJson;

    public Purchase(String jsonPurchaseInfo) throws JSONException {
        JSONObject json = new JSONObject(jsonPurchaseInfo);
        // optString gives an empty string rather than null for a missing key, so a purchase
        // without productId is filed by Inventory under the empty key.
        sku = json.optString("productId");
        developerPayload = json.optString("developerPayload");
        originalJson = jsonPurchaseInfo;
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    @Override
    public String toString() {
        return "PurchaseInfo:" + originalJson;
    }
}
