/*
 * Lets the user switch intruder selfies on or off, and shows the photos in the "intruders" folder
 * under the app's files directory. The switch starts from the value in LockPreferences, and each
 * change is written straight back there. Each file in the folder gets its own ImageView, which
 * Picasso fills. An empty or missing folder shows the empty message instead.
 */
package com.beldezo.ios.main.ui.settings;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.beldezo.ios.main.ui.view.PreferenceView;
import com.hexati.lockscreentemplate.util.LockPreferences;
import com.lumoss.studio.ios.lock.screen.R;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * The intruder selfie switch, stored for the lock screen, and the photos it took, which the lock
 * screen keeps in the app's intruders folder.
 */
public class IntruderSelfieSettings extends AppCompatActivity implements PreferenceView.OnPreferenceChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intruder_selfie);

        PreferenceView selfie = findViewById(R.id.intruder_selfie);
        selfie.setEnabled(LockPreferences.isIntruderSelfieEnabled(this));
        selfie.setOnPreferenceListener(this);

        File[] photos = new File(getFilesDir(), "intruders").listFiles();
        // listFiles returns null when the folder does not exist or cannot be listed. Both null and
        // an empty array show the empty message and skip building the list.
        if (photos == null || photos.length == 0) {
            findViewById(R.id.intruder_empty).setVisibility(View.VISIBLE);
            return;
        }
        ViewGroup list = findViewById(R.id.intruder_photos);
        for (File photo : photos) {
            ImageView image = new ImageView(this);
            image.setAdjustViewBounds(true);
            list.addView(image);
            Picasso.with(this).load(photo).into(image);
        }
    }

    @Override
    public void onPreferenceChanged(PreferenceView preferenceView, boolean enabled) {
        LockPreferences.setIntruderSelfieEnabled(this, enabled);
    }
}
