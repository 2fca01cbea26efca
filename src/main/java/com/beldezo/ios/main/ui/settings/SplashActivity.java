/*
 * Entry screen that decides whether to show the intro. If LockPreferences asks for the tutorial
 * and the device runs Android M or newer, it shows the splash layout, animates it after one
 * second, and waits for the start button to open ManualConfigurationActivity. In every other case
 * it goes straight to SettingsActivity. Both paths finish this activity, so pressing back does not
 * return to it.
 */
package com.beldezo.ios.main.ui.settings;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.transition.ChangeBounds;
import android.support.transition.Transition;
import android.support.transition.TransitionManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.logging.events.Tracker;
import com.hexati.lockscreentemplate.util.LockPreferences;
import com.beldezo.ios.main.ui.settings.tutorial.manual.ManualConfigurationActivity;
import com.lumoss.studio.ios.lock.screen.R;

/**
 * Initial activity of application.
 */
public class SplashActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "SplashActivity";

    private View iconText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (LockPreferences.shouldShowTutorial(getApplicationContext())) {
            // Below Android M the tutorial is skipped and the main menu opens, just as when no
            // tutorial is wanted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setContentView(R.layout.splash);
                initViews();
            } else {
                openMainMenu();
            }
        } else {
            openMainMenu();
        }
    }

    private void initViews() {
        iconText = findViewById(R.id.icon_text);
        // Posted on the view, so the animation runs on the main thread about 1000 ms after the
        // layout is set.
        iconText.postDelayed(new Runnable() {

            @Override
            public void run() {
                animateLayout();
            }
        }, 1000);

        findViewById(R.id.start_button).setOnClickListener(this);
    }

    private void animateLayout() {
        ConstraintLayout root = findViewById(R.id.root_layout);
        View bgWhite = findViewById(R.id.bg_white);

        Transition transition = new ChangeBounds();
        transition.setDuration(500);

        // Start state
        ConstraintSet constraintSet1 = new ConstraintSet();
        constraintSet1.clone(root);
        // First step: the bottom of the icon text is anchored to the top of the guideline,
        // animated with a 500 ms ChangeBounds.
        constraintSet1.connect(iconText.getId(), ConstraintSet.BOTTOM, R.id.guideline, ConstraintSet.TOP);

        TransitionManager.beginDelayedTransition(root, transition);
        constraintSet1.applyTo(root);

        // Next state
        ConstraintSet constraintSet2 = new ConstraintSet();
        // Cloned from root after the first set was applied, so the icon text constraint is carried
        // forward. This step stretches bg_white from the guideline to the bottom of the parent.
        constraintSet2.clone(root);
        constraintSet2.connect(bgWhite.getId(), ConstraintSet.TOP, R.id.guideline, ConstraintSet.TOP);
        constraintSet2.connect(bgWhite.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);

        TransitionManager.beginDelayedTransition(root, transition);
        constraintSet2.applyTo(root);
    }

    private void openMainMenu() {
        Tracker.log("open main menu");

        Intent intent = new Intent(this, SettingsActivity.class);
        startActivity(intent);

        finish();
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, ManualConfigurationActivity.class);
        startActivity(intent);
        finish();
    }
}
