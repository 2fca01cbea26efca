/*
 * Offers premium on a one-button message screen and buys it through BillingHelper. Billing setup
 * starts in onCreate, and a setup failure is only logged. A tap launches the purchase flow for the
 * "premium" SKU, with this activity as the listener. A successful purchase sets the premium flag,
 * shows a toast and closes the screen. A failure only shows a toast and leaves the screen open.
 * The helper created in onCreate is disposed in onDestroy.
 */
package com.beldezo.ios.main.ui.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.beldezo.ios.main.util.AppPreferences;
import com.beldezo.ios.main.util.billing.BillingHelper;
import com.beldezo.ios.main.util.billing.BillingResult;
import com.logging.events.Tracker;
import com.lumoss.studio.ios.lock.screen.R;

/**
 * The premium offer; Buy runs the billing purchase flow for "premium".
 */
public class InAppBilling extends MessageActivity implements BillingHelper.OnPurchaseFinishedListener {

    private BillingHelper billingHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showMessage(R.string.premium_offer, R.string.buy);
        billingHelper = new BillingHelper(this, getString(R.string.inapp));
        billingHelper.startSetup(new BillingHelper.OnSetupFinishedListener() {
            @Override
            public void onSetupFinished(BillingResult result) {
                if (!result.isSuccess()) {
                    Tracker.log("Premium: Problem setting up In-app Billing: " + result);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        billingHelper.launchPurchaseFlow("premium", this);
    }

    @Override
    public void onPurchaseFinished(BillingResult result, String sku) {
        if (result.isFailure()) {
            Toast.makeText(this, R.string.purchase_failed, Toast.LENGTH_LONG).show();
            return;
        }
        AppPreferences.setPremium(this, true);
        Toast.makeText(this, R.string.premium_bought, Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    protected void onDestroy() {
        billingHelper.dispose();
        super.onDestroy();
    }
}
