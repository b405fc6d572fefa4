package com.aldenix.jaachinese.billing.util;

import java.util.HashMap;
import java.util.Map;

/** The verified in-app items the user owns, by SKU. */
public class Inventory {
    private final Map<String, Purchase> purchases = new HashMap<>();

    void addPurchase(Purchase purchase) {
        // Keyed by SKU, so a second purchase with the same SKU replaces the first. getPurchase
        // returns null for an SKU that is not held.
        purchases.put(purchase.getSku(), purchase);
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
