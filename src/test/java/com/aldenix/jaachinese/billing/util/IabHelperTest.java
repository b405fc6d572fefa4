/*
 * Checks that IabHelper, made with an empty key, reports setup and purchase failure through its
 * listeners instead of throwing, and then does not claim an activity result for the request code
 * it was given.
 */
package com.aldenix.jaachinese.billing.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IabHelperTest {

    @Test
    public void withoutTheStoreSetupAndPurchaseFailWithoutThrowing() {
        IabHelper helper = new IabHelper(RuntimeEnvironment.getApplication(), "");
        // The array lets the lambdas store their results; both are read right after the calls, so
        // each listener must have run before then.
        IabResult[] results = new IabResult[2];
        helper.startSetup(result -> results[0] = result);
        // The activity is null; the flow must fail before using it.
        helper.launchPurchaseFlow(null, "chapter1", 10001, (result, purchase) -> results[1] = result, "");
        assertTrue(results[0].isFailure());
        assertTrue(results[1].isFailure());
        // After a failed launch, the helper does not handle a result for request code 10001.
        assertFalse(helper.handleActivityResult(10001, Activity.RESULT_OK, new Intent()));
    }
}
