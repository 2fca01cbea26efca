/*
 * A one-button screen whose button calls RateDialogFragment.rate, which opens the store page and
 * marks the app rated, then closes the screen.
 */
package com.beldezo.ios.main.ui.settings;

import android.os.Bundle;
import android.view.View;

import com.beldezo.ios.main.ui.view.RateDialogFragment;
import com.lumoss.studio.ios.lock.screen.R;

/**
 * Shown on leaving the settings until the app is rated.
 */
public class RateActivity extends MessageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showMessage(R.string.rate_message, R.string.rate);
    }

    @Override
    public void onClick(View v) {
        RateDialogFragment.rate(this);
        finish();
    }
}
