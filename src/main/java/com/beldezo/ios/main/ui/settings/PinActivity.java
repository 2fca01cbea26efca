/*
 * Collects a four-digit PIN from keypad keys whose tags carry the digit, and redraws four dots
 * after every press. The digits live only in the pin builder. Nothing is stored until the fourth
 * digit: then the PIN is written into the stored PasswordSettings and the screen closes.
 */
package com.beldezo.ios.main.ui.settings;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.hexati.lockscreentemplate.domain.model.PasswordSettings;
import com.hexati.lockscreentemplate.util.LockPreferences;
import com.lumoss.studio.ios.lock.screen.R;

/**
 * PIN entry on a keypad of NumberImageView keys. Each key's tag is its digit, or "back" for the
 * key that deletes one. The fourth digit stores the PIN and returns RESULT_OK.
 */
public class PinActivity extends AppCompatActivity {

    private static final int PIN_LENGTH = 4;

    private final StringBuilder pin = new StringBuilder();
    private TextView dots;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin);
        dots = findViewById(R.id.pin_dots);
    }

    public void onKeyPressed(View key) {
        // The tag is cast to String, so every key must carry a String tag. Any value other than
        // "back" is appended as it is.
        String value = (String) key.getTag();
        if ("back".equals(value)) {
            if (pin.length() > 0) {
                pin.deleteCharAt(pin.length() - 1);
            }
        } else {
            pin.append(value);
        }

        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < PIN_LENGTH; i++) {
            // Filled circles stand for entered digits and hollow ones for the rest, so after two
            // digits the text reads ●●○○.
            shown.append(i < pin.length() ? '\u25CF' : '\u25CB');
        }
        dots.setText(shown);

        if (pin.length() == PIN_LENGTH) {
            PasswordSettings settings = LockPreferences.getPasswordSettings(this);
            settings.setPin(pin.toString());
            LockPreferences.setPasswordSettings(this, settings);
            setResult(RESULT_OK);
            finish();
        }
    }
}
