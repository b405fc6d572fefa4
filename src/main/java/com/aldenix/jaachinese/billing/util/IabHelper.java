/*
 * startSetup binds the store app's billing service and keeps its interface in a field, which
 * queryInventoryAsync and launchPurchaseFlow then call, so setup must have connected first.
 * queryInventoryAsync reads the owned items on a background thread and keeps only those that pass
 * verify. launchPurchaseFlow starts the store's buy screen and records a request code and a
 * listener; handleActivityResult consumes these once, when the activity result arrives. Every
 * outcome reaches a caller's listener as an IabResult, carrying either the service's response code
 * or one of the negative codes defined here.
 */
package com.aldenix.jaachinese.billing.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

/**
 * Talks to the store's in-app billing service (version 3): setup, the owned items and the purchase
 * flow. A purchase counts only when its signature verifies with the app's public key.
 */
public class IabHelper {
    /**
     * 0 is the code that IabResult.isSuccess tests for. The negative codes mark failures detected
     * inside this class rather than reported by the service.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;

    /**
     * Bundle and intent keys and the item type used by the service's version 3 calls; they must
     * match the service's spelling exactly.
     */
    static final String ITEM_TYPE_INAPP = "inapp";
    static final String RESPONSE_CODE = "RESPONSE_CODE";
    static final String BUY_INTENT = "BUY_INTENT";
    static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    static final String INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";
    static final String INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    static final String INAPP_DATA_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";

    private static final String TAG = "IabHelper";

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    /**
     * Receives a null Purchase on every failure path in this class. It gets a non-null one only
     * after the signature has verified and the data has parsed.
     */
    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    private final Context context;
    private final String base64PublicKey;
    private boolean debugLogging;
    /**
     * Null until the service connects, and null again after it disconnects; launchPurchaseFlow
     * checks it, and queryInventoryAsync expects it to be set.
     */
    private IInAppBillingService service;
    /**
     * Set together by launchPurchaseFlow and read by handleActivityResult, which matches the
     * request code and then clears the listener.
     */
    private int purchaseRequestCode;
    private OnIabPurchaseFinishedListener purchaseListener;

    public IabHelper(Context ctx, String base64PublicKey) {
        // The application context is kept instead of the caller's, so the binding does not hold an
        // activity alive.
        this.context = ctx.getApplicationContext();
        this.base64PublicKey = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        debugLogging = enable;
    }

    private void logDebug(String msg) {
        if (debugLogging) Log.d(TAG, msg);
    }

    /** Binds the store's billing service and asks whether it supports in-app items. */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Restricting the intent to the store's package means only that package's service can
        // answer the bind.
        serviceIntent.setPackage("com.android.vending");
        // When no service resolves, the listener is told at once, on the caller's thread, and
        // nothing is bound.
        if (context.getPackageManager().queryIntentServices(serviceIntent, 0).isEmpty()) {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
            return;
        }
        ServiceConnection serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // Stored before the support check, so the field is set even when the check fails
                // or throws.
                service = IInAppBillingService.Stub.asInterface(binder);
                try {
                    // Asks about API version 3 for in-app items; any response other than 0 reaches
                    // the listener as the failure code.
                    int response = service.isBillingSupported(3, context.getPackageName(), ITEM_TYPE_INAPP);
                    listener.onIabSetupFinished(new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
                            ? "Setup successful." : "Billing v3 is not supported."));
                } catch (RemoteException e) {
                    listener.onIabSetupFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION,
                            "RemoteException while setting up in-app billing."));
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
            }
        };
        // The setup result arrives later through onServiceConnected above, not from this call.
        context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /** Asks the store for the owned in-app items off the main thread; reports the verified ones on it. */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        new AsyncTask<Void, Void, IabResult>() {
            // Created with the task, so the background step fills it and onPostExecute hands the
            // same object over, even on failure, when it may be empty or partly filled.
            final Inventory inventory = new Inventory();

            @Override
            protected IabResult doInBackground(Void... params) {
                try {
                    Bundle owned = service.getPurchases(3, context.getPackageName(), ITEM_TYPE_INAPP, null);
                    int response = owned.getInt(RESPONSE_CODE);
                    if (response != BILLING_RESPONSE_RESULT_OK) {
                        return new IabResult(response, "Error refreshing inventory (querying owned items).");
                    }
                    // The two lists are parallel: the signature at index i belongs to the purchase
                    // data at index i.
                    ArrayList<String> data = owned.getStringArrayList(INAPP_PURCHASE_DATA_LIST);
                    ArrayList<String> signatures = owned.getStringArrayList(INAPP_DATA_SIGNATURE_LIST);
                    for (int i = 0; i < data.size(); i++) {
                        // Items that fail verification are left out and logged only when debug
                        // logging is on, and the query still reports success.
                        if (verify(data.get(i), signatures.get(i))) {
                            inventory.addPurchase(new Purchase(data.get(i)));
                        } else {
                            logDebug("Purchase signature verification FAILED for " + data.get(i));
                        }
                    }
                    return new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
                } catch (RemoteException e) {
                    return new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
                } catch (Exception e) {
                    return new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing the owned items: " + e);
                }
            }

            @Override
            protected void onPostExecute(IabResult result) {
                // Runs on the main thread after the background step, so the listener can touch
                // views.
                listener.onQueryInventoryFinished(result, inventory);
            }
        }.execute();
    }

    /** Asks the store for a buy intent and starts it; its result comes back through handleActivityResult. */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        // Without a connected service the listener is told at once, and no request code or
        // listener is stored.
        if (service == null) {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."), null);
            return;
        }
        try {
            // extraData goes out with the buy request; Purchase later reads the developerPayload
            // field from the purchase data that comes back.
            Bundle buyIntentBundle = service.getBuyIntent(3, context.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
            int response = buyIntentBundle.getInt(RESPONSE_CODE);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable(BUY_INTENT);
            // Stored before the intent starts, because its result arrives later through
            // handleActivityResult and is matched by this request code.
            purchaseRequestCode = requestCode;
            purchaseListener = listener;
            // The empty Intent and the three zeros are the fill-in intent, flag mask, flag values
            // and extra flags, so the store's intent is sent unchanged.
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
        } catch (RemoteException e) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION,
                    "Remote exception while starting purchase flow"), null);
        }
    }

    /** Takes the result of the purchase flow; false when the request code is not the purchase's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // For another request code, or when no flow is pending, it returns false and leaves the
        // pending state in place, so the caller can handle the result itself.
        if (requestCode != purchaseRequestCode || purchaseListener == null) return false;
        OnIabPurchaseFinishedListener listener = purchaseListener;
        // Cleared before the listener runs, so each flow reports at most once, and a new flow
        // started from inside the listener keeps its own listener.
        purchaseListener = null;
        if (data == null) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result"), null);
            return true;
        }
        // A missing response code counts as 0, so for such a return only the activity's result
        // code can mark it as failed.
        int response = data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
        String purchaseData = data.getStringExtra(INAPP_PURCHASE_DATA);
        String signature = data.getStringExtra(INAPP_DATA_SIGNATURE);
        // Any activity result other than RESULT_OK is reported as user-cancelled, whatever the
        // response code; with RESULT_OK a non-zero response is passed through. For example,
        // RESULT_CANCELED with response 0 gives -1005, and RESULT_OK with response 7 gives 7.
        if (resultCode != Activity.RESULT_OK || response != BILLING_RESPONSE_RESULT_OK) {
            listener.onIabPurchaseFinished(new IabResult(resultCode == Activity.RESULT_OK ? response
                    : IABHELPER_USER_CANCELLED, "Purchase did not complete."), null);
        } else if (!verify(purchaseData, signature)) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED,
                    "Signature verification failed."), null);
        } else {
            try {
                listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"),
                        new Purchase(purchaseData));
            } catch (Exception e) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
            }
        }
        return true;
    }

    /** True only when the signature is the app key's RSA (SHA1) signature of the data. */
    private boolean verify(String signedData, String signature) {
        // A null or empty key, data or signature gives false before any crypto call.
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            // The key is decoded again on each call. It must be the Base64 of an X.509
            // SubjectPublicKeyInfo encoding of an RSA key.
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            // The data is verified as its UTF-8 bytes, so it must be exactly the string the store
            // signed.
            sig.update(signedData.getBytes("UTF-8"));
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            logDebug("Signature check failed: " + e);
            return false;
        }
    }
}
