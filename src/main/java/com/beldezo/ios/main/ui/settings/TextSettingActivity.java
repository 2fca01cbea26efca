package com.beldezo.ios.main.ui.settings;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lumoss.studio.ios.lock.screen.R;

/**
 * A screen that edits one stored text: a label, a field and Save. A text that check refuses gets
 * its message on the field and is not stored.
 */
public abstract class TextSettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_setting);
        ((TextView) findViewById(R.id.text_setting_label)).setText(getLabel());
        final EditText field = findViewById(R.id.text_setting_field);
        field.setText(load());
        findViewById(R.id.text_setting_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = field.getText().toString().trim();
                int error = check(text);
                if (error != 0) {
                    field.setError(getString(error));
                    return;
                }
                store(text);
                Toast.makeText(TextSettingActivity.this, R.string.saved, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    protected abstract int getLabel();

    protected abstract String load();

    /**
     * The message's string resource when the text is refused, else 0.
     */
    protected abstract int check(String text);

    protected abstract void store(String text);
}
