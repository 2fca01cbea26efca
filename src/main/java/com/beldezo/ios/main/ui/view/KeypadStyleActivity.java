/*
 * Shows every PinStyleType in a single-choice list built in code, with the stored style checked. A
 * tap saves the tapped style into the stored PasswordSettings straight away and leaves the screen
 * open.
 */
package com.beldezo.ios.main.ui.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.hexati.lockscreentemplate.domain.model.PasswordSettings;
import com.hexati.lockscreentemplate.domain.model.PinStyleType;
import com.hexati.lockscreentemplate.util.LockPreferences;

/**
 * Lists the keypad styles with the current one marked; a tap stores the chosen one.
 */
public class KeypadStyleActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final PinStyleType[] styles = PinStyleType.values();
        ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Each row shows the constant's toString, which is its name unless PinStyleType overrides
        // it.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, styles));
        PinStyleType current = LockPreferences.getPasswordSettings(this).getPinStyleType();
        if (current != null) {
            // List positions equal enum ordinals because the adapter holds values() in order. When
            // no style is stored, no row is checked.
            list.setItemChecked(current.ordinal(), true);
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                // Reads the settings again on each tap and writes the whole object back, so the
                // PIN and other fields keep their stored values.
                PasswordSettings settings = LockPreferences.getPasswordSettings(KeypadStyleActivity.this);
                settings.setPinStyleType(styles[position]);
                LockPreferences.setPasswordSettings(KeypadStyleActivity.this, settings);
            }
        });
        setContentView(list);
    }
}
