package com.beldezo.ios.helpers.ads;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * Stand-in for the ads screen that promotes other lock screens (ad services are not rebuilt): a
 * plain screen with one line.
 */
public class OtherLockersActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Other lock screens");
        setContentView(text);
    }
}
