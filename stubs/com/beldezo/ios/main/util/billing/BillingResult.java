package com.beldezo.ios.main.util.billing;

/**
 * Part of the Google Play billing stand-in: the outcome of a billing call.
 */
public class BillingResult {

    private final boolean success;
    private final String message;

    BillingResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isFailure() {
        return !success;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "BillingResult: " + message;
    }
}
