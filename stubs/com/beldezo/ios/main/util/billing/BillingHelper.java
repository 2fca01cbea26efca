package com.beldezo.ios.main.util.billing;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Google Play billing, which can't be reached here. It answers unpaid: the inventory
 * holds only the purchases that a test recorded with {@link #recordPurchase}, and the purchase
 * flow succeeds only for such a product.
 */
public class BillingHelper {

    private static final String PURCHASES = "billing_stand_in";

    public interface OnSetupFinishedListener {
        void onSetupFinished(BillingResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(BillingResult result, Inventory inventory);
    }

    public interface OnPurchaseFinishedListener {
        void onPurchaseFinished(BillingResult result, String sku);
    }

    public static class BillingException extends Exception {
        public BillingException(String message) {
            super(message);
        }
    }

    private Context context;

    /**
     * The public key is ignored here, so no purchase signature is ever checked, whereas Google
     * Play billing helpers use this key to verify each purchase's signature.
     */
    public BillingHelper(Context context, String base64PublicKey) {
        this.context = context.getApplicationContext();
    }

    /**
     * For tests only: records that the user bought this product.
     */
    public static void recordPurchase(Context context, String sku) {
        Set<String> skus = purchases(context);
        skus.add(sku);
        context.getSharedPreferences(PURCHASES, Context.MODE_PRIVATE).edit().putStringSet("skus", skus).apply();
    }

    private static Set<String> purchases(Context context) {
        return new HashSet<>(context.getSharedPreferences(PURCHASES, Context.MODE_PRIVATE)
                .getStringSet("skus", new HashSet<String>()));
    }

    public void startSetup(OnSetupFinishedListener listener) {
        listener.onSetupFinished(new BillingResult(true, "Setup successful."));
    }

    /**
     * The listener runs on the caller's thread before this method returns, whereas Google Play
     * billing delivers the inventory asynchronously, after the call has returned.
     */
    public void queryInventoryAsync(QueryInventoryFinishedListener listener) throws BillingException {
        if (context == null) {
            throw new BillingException("billing helper is disposed");
        }
        listener.onQueryInventoryFinished(new BillingResult(true, "Inventory refresh successful."),
                new Inventory(purchases(context)));
    }

    public void launchPurchaseFlow(String sku, OnPurchaseFinishedListener listener) {
        if (context != null && purchases(context).contains(sku)) {
            listener.onPurchaseFinished(new BillingResult(true, "Success"), sku);
        } else {
            listener.onPurchaseFinished(new BillingResult(false, "Purchase failed"), sku);
        }
    }

    public void dispose() {
        context = null;
    }
}
