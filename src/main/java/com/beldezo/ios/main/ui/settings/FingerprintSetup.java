package com.beldezo.ios.main.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.lumoss.studio.ios.lock.screen.R;

/**
 * Says what fingerprint unlock needs and opens the system's security settings to set it up.
 */
public class FingerprintSetup extends MessageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showMessage(R.string.fingerprint_setup, R.string.open_security_settings);
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
    }
}
