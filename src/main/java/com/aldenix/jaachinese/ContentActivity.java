/*
 * Lists the app's videos and sells a single premium upgrade through IabHelper, with a buy icon in
 * a custom action bar. Billing runs in this order: onCreate creates the helper and starts setup;
 * on success it queries the inventory, and inventoryListener decides whether the user is premium.
 * Tapping the icon calls launchUpgrade, which starts the purchase flow. The result comes back
 * through onActivityResult, and purchaseListener then handles it. The premium flag is stored in
 * the "appInfo1" preferences. onCreate and onStart hide the icon when that flag, or any of the
 * per-item flags in "appInfo", is set.
 */
package com.aldenix.jaachinese;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.aldenix.jaachinese.billing.util.IabHelper;
import com.aldenix.jaachinese.billing.util.IabResult;
import com.aldenix.jaachinese.billing.util.Inventory;
import com.aldenix.jaachinese.billing.util.Purchase;

import java.util.ArrayList;

public class ContentActivity extends AppCompatActivity {

    /**
     * Shows the video rows that ContentListAdapter builds in onCreate.
     */
    ListView listView;
    /**
     * Rows from DatabaseHelper.loadApps; only the first row is read, for the app's billing values.
     */
    ArrayList<ContentItem> items = new ArrayList<>();
    DatabaseHelper contentLoader;
    ContentListAdapter adapter;
    ImageView buyAllView;


    /**
     * First row of items; onCreate reads the premium SKU and the billing key from it.
     */
    ContentItem currentItem;
    /**
     * Static, so it is shared across instances; onCreate sets it from the first loaded row before
     * any listener compares against it.
     */
    static String premiumSku;

    /**
     * True when the whole-app upgrade is owned, whether it was read from preferences, found by the
     * inventory query or just bought.
     */
    boolean isPremium =false;
    /**
     * True when at least one of the per-item flags isPremium1..isPremium6 in "appInfo" is set.
     */
    boolean hasAnyPremium=false;


    /**
     * Created in onCreate; every billing callback and onActivityResult returns early while it is
     * null.
     */
    IabHelper billingHelper;

    /**
     * Shows a dialog with one neutral OK button that only dismisses it.
     */
    void showAlert(String msg){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setNeutralButton("OK", null);
        Log.d("FMI", "Showing alert dialog: " + msg);
        builder.create().show();
    }



    /**
     * Does nothing when the user is already premium, so a tap after an upgrade starts no second
     * purchase.
     */
    public void launchUpgrade() {
        if (!isPremium) {//not premium
            Log.d("FMI", "Upgrade button clicked; launching purchase flow for upgrade.");

            String payload = "";
            // The purchase screen returns through onActivityResult, which hands the result to
            // billingHelper; purchaseListener then receives the outcome.
            billingHelper.launchPurchaseFlow(this, premiumSku, 10001, purchaseListener, payload);
        }
    }

    /**
     * Runs after a successful setup and checks whether the store already records the premium SKU
     * as owned.
     */
    IabHelper.QueryInventoryFinishedListener inventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d("FMI", "Query inventory finished.");

            if (billingHelper == null) return;

            // A failed query changes nothing, so the value read from preferences in onCreate stays
            // in force.
            if (result.isFailure()) {

                return;
            }

            Log.d("FMI", "Query inventory was successful.");


            Purchase premiumPurchase = inventory.getPurchase(premiumSku);
            // A missing purchase sets isPremium to false in memory, but the stored flag is only
            // ever written as true here.
            isPremium = (premiumPurchase != null && verifyPurchase(premiumPurchase));
            Log.d("FMI", "User is " + (isPremium ? "PREMIUM" : "NOT PREMIUM"));



            Log.d("FMI", "Initial inventory query finished; enabling main UI.");
            // Saves the flag so onCreate and onStart can hide the icon next time without waiting
            // for the store.
            if(isPremium) {
                SharedPreferences appSharedPrefs = getSharedPreferences("appInfo1", Context.MODE_PRIVATE);
                SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
                prefsEditor.putBoolean("isPremium", isPremium);
                prefsEditor.apply();
                buyAllView.setVisibility(View.INVISIBLE);
            }

        }
    };

    /**
     * Receives the result of the flow started by launchUpgrade.
     */
    IabHelper.OnIabPurchaseFinishedListener purchaseListener
            = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d("FMI", "Purchase finished: " + result + ", purchase: " + purchase);

            // if we were disposed of in the meantime, quit.
            if (billingHelper == null) return;

            if (result.isFailure()) {
                return;
            }

            if (!verifyPurchase(purchase)) {
                return;
            }

            Log.d("FMI", "Purchase successful.");

            // Only the premium SKU unlocks anything; a purchase of any other SKU is ignored after
            // logging.
            if (purchase.getSku().equals(premiumSku)) {

                Log.d("FMI", "Purchase is premium upgrade. Congratulating user.");
                showAlert("\u00a1Gracias por comprar!");
                isPremium=true;


                // Stores the premium flag and hides the buy icon at once, as inventoryListener
                // does for an owned purchase.
                if (isPremium)
                {

                    SharedPreferences appSharedPrefs = getSharedPreferences("appInfo1", Context.MODE_PRIVATE);
                    SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
                    //Set premium as true
                    prefsEditor.putBoolean("isPremium", isPremium);
                    prefsEditor.apply();
                    buyAllView.setVisibility(View.INVISIBLE);
                }
            }
        }
    };


    boolean verifyPurchase(Purchase purchase) {

        String payload = purchase.getDeveloperPayload();
        return true;
    }



    /**
     * Results that the billing helper does not claim go on to the default handling.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("FMI", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        if (billingHelper == null) return;

        if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
        else {
            Log.d("FMI", "onActivityResult handled by IABUtil.");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);


        // Row view that receives the video adapter further down.
        listView = (ListView) findViewById(R.id.listviewid);

        //FOR LOCK ORIENTATION IN PORTRAIT ONLY
        if(getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        //actionBar customize
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);

        LayoutInflater inflator = LayoutInflater.from(this);
        View v = inflator.inflate(R.layout.custom_actionbar, null);
        //assign the view to the actionbar
        buyAllView=(ImageView) v.findViewById(R.id.buyAll);

        actionBar.setCustomView(v);
        actionBar.setDisplayShowCustomEnabled(true);


        contentLoader = new DatabaseHelper(this);
        // loadApps must return at least one row, or items.get(0) below throws.
        items = contentLoader.loadApps();

        currentItem = items.get(0);


        // The premium SKU and the billing public key both come from the first row, so they must be
        // set before the helper is built.
        premiumSku = currentItem.getIap();
        String base64EncodedPublicKey =currentItem.getSku();

        contentLoader.loadApps();
        // The list shows the rows from loadVideos, not the app rows loaded above.
        ArrayList<ContentItem> videos = contentLoader.loadVideos();
        adapter = new ContentListAdapter(this, videos);
        listView.setAdapter(adapter);


        SharedPreferences appSharedPrefs = getSharedPreferences("appInfo1", Context.MODE_PRIVATE);

        // The stored flag lets the icon be hidden at once, before billing setup finishes.
        isPremium = appSharedPrefs.getBoolean("isPremium", false);

        SharedPreferences appSharedPrefs1 = getSharedPreferences("appInfo", Context.MODE_PRIVATE);
        // Stops at the first true key, so the result is true if any of isPremium1..isPremium6 is
        // set; with none set it ends false after six reads.
        for(int i=1;i<=6;i++) {

            hasAnyPremium = appSharedPrefs1.getBoolean("isPremium"+i, false);
            if(hasAnyPremium) break;//if there is any premium, it should not go further and produce multiple false values

        }
        Log.d("@@@"+hasAnyPremium, "buyAllonCreate"+hasAnyPremium);

        // Owning either the full upgrade or any single item hides the buy-all icon.
        if(isPremium || hasAnyPremium)
        {
            buyAllView.setVisibility(View.INVISIBLE);
        }
        else
        {
            buyAllView.setVisibility(View.VISIBLE);
        }

        buyAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchUpgrade();
            }
        });


        Log.d("FMI", "Creating IAB helper.");
        // The helper is built with the key taken from the first row.
        billingHelper = new IabHelper(this,base64EncodedPublicKey);

        billingHelper.enableDebugLogging(true);

        Log.d("FMI", "Starting setup.");
        billingHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                Log.d("FMI", "Setup finished.");

                // When setup fails, no inventory query runs and the preference values stay in
                // force.
                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    return;
                }


                if (billingHelper == null) return;

                Log.d("FMI", "Setup successful. Querying inventory.");
                // The query's outcome reaches inventoryListener.
                billingHelper.queryInventoryAsync(inventoryListener);
            }
        });

    }//create

    @Override
    protected void onStart() {
        // Reads the same flags again each time the activity becomes visible, so values written
        // while it was stopped update the icon.
        SharedPreferences appSharedPrefs = getSharedPreferences("appInfo1", Context.MODE_PRIVATE);

        isPremium = appSharedPrefs.getBoolean("isPremium", false);

        SharedPreferences appSharedPrefs1 = getSharedPreferences("appInfo", Context.MODE_PRIVATE);
        for(int i=1;i<=6;i++) {

            hasAnyPremium = appSharedPrefs1.getBoolean("isPremium" + i, false);
            if (hasAnyPremium) break;//if there is any premium, it should not go further and produce multiple false values

        }
        Log.d("@@@" + hasAnyPremium, "buyAllonStart" + hasAnyPremium);


        // Same rule as in onCreate: the icon is hidden when any premium flag is set and shown
        // otherwise.
        buyAllView.setVisibility(isPremium||hasAnyPremium?View.INVISIBLE:View.VISIBLE);
        super.onStart();
    }
}
