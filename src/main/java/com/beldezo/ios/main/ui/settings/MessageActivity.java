/*
 * Base for one-message screens. Subclasses call showMessage with two string resources, which
 * inflates the shared layout. This class registers itself as the button's listener, so each
 * subclass handles the tap in its own onClick.
 */
package com.beldezo.ios.main.ui.settings;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lumoss.studio.ios.lock.screen.R;

/**
 * A screen with a message and one button, which calls onButtonClick.
 */
public abstract class MessageActivity extends AppCompatActivity implements View.OnClickListener {

    protected void showMessage(int message, int button) {
        setContentView(R.layout.activity_message);
        ((TextView) findViewById(R.id.message_text)).setText(message);
        Button action = findViewById(R.id.message_button);
        action.setText(button);
        action.setOnClickListener(this);
    }
}
