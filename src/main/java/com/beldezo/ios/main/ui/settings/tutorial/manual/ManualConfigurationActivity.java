package com.beldezo.ios.main.ui.settings.tutorial.manual;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.beldezo.ios.main.ui.settings.MessageActivity;
import com.beldezo.ios.main.ui.settings.SettingsActivity;
import com.hexati.lockscreentemplate.util.LockPreferences;
import com.lumoss.studio.ios.lock.screen.R;

/**
 * The tutorial: the setup steps the lock screen needs. Done marks the tutorial shown and opens
 * the settings.
 */
public class ManualConfigurationActivity extends MessageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showMessage(R.string.manual_steps, R.string.done);
    }

    @Override
    public void onClick(View v) {
        LockPreferences.setShouldShowTutorial(this, false);
        startActivity(new Intent(this, SettingsActivity.class));
        finish();
    }
}
