package com.aldenix.jaachinese.billing.util;

/** The outcome of a billing operation: the store's response code, or one of IabHelper's own, with a message. */
public class IabResult {
    private final int response;
    private final String message;

    /**
     * response is either a store code or one of IabHelper's negative codes.
     */
    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    /**
     * Only 0 counts as success. Every store error and every helper code is a failure.
     */
    public boolean isSuccess() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + message + " (response: " + response + ")";
    }
}
