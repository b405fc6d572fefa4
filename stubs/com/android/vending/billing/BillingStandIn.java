/*
 * Stand-in for the store's billing service, which can't be had here. It answers as a store where
 * nothing has been paid for: billing is supported, no item is owned, and every buy request ends
 * unpaid (the buyer backs out). Only a test's own call to own(..) gives it an owned item.
 */
package com.android.vending.billing;

import android.os.Bundle;

import java.util.ArrayList;

public class BillingStandIn extends IInAppBillingService.Stub {
    private static final int RESULT_OK = 0;
    private static final int RESULT_USER_CANCELED = 1;

    private final ArrayList<String> ownedData = new ArrayList<>();
    private final ArrayList<String> ownedSignatures = new ArrayList<>();

    /** For tests: the store reports this purchase data, with this signature, as owned. */
    public void own(String purchaseData, String signature) {
        ownedData.add(purchaseData);
        ownedSignatures.add(signature);
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return RESULT_OK;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle owned = new Bundle();
        owned.putInt("RESPONSE_CODE", RESULT_OK);
        owned.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(ownedData));
        owned.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(ownedSignatures));
        return owned;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle answer = new Bundle();
        // Always a cancel, with no BUY_INTENT; the store's service returns BUY_INTENT for the
        // buyer to confirm.
        answer.putInt("RESPONSE_CODE", RESULT_USER_CANCELED);
        return answer;
    }
}
