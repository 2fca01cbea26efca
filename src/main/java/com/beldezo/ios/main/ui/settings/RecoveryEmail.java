/*
 * Edits the recovery e-mail through TextSettingActivity and stores it in LockPreferences. It
 * accepts only text that Patterns.EMAIL_ADDRESS matches in full. matches() needs the whole trimmed
 * text to fit the pattern, so an empty text is refused too.
 */
package com.beldezo.ios.main.ui.settings;

import android.util.Patterns;

import com.hexati.lockscreentemplate.util.LockPreferences;
import com.lumoss.studio.ios.lock.screen.R;

/**
 * The e-mail address that a forgotten PIN is recovered through.
 */
public class RecoveryEmail extends TextSettingActivity {

    @Override
    protected int getLabel() {
        return R.string.recovery_email_label;
    }

    @Override
    protected String load() {
        return LockPreferences.getRecoveryEmail(this);
    }

    @Override
    protected int check(String text) {
        return Patterns.EMAIL_ADDRESS.matcher(text).matches() ? 0 : R.string.recovery_email_invalid;
    }

    @Override
    protected void store(String text) {
        LockPreferences.setRecoveryEmail(this, text);
    }
}
