/*
 * Checks the launch path under Robolectric. On a fresh install the app opens the splash, with its
 * Start button visible, and its layout settles after two seconds. Once the tutorial has been
 * finished with Done, later launches finish the splash at once and go on to the settings screen.
 */
package com.beldezo.ios.main.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import com.beldezo.ios.AppRun;
import com.lumoss.studio.ios.lock.screen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void freshInstallShowsTheSplashWithStart() {
        Activity splash = AppRun.launch();
        assertEquals(SplashActivity.class, splash.getClass());
        assertFalse(splash.isFinishing());
        assertTrue(splash.findViewById(R.id.start_button).isShown());
        // Moves the main looper's clock on by two seconds, so that tasks posted with a delay up to
        // then run before the white background's top constraint is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View bgWhite = splash.findViewById(R.id.bg_white);
        assertEquals(R.id.guideline, ((ConstraintLayout.LayoutParams) bgWhite.getLayoutParams()).topToTop);
    }

    @Test
    public void tutorialDoneOpensSettingsAndLaterStartsSkipTheSplash() {
        Activity splash = AppRun.launch();
        splash.findViewById(R.id.start_button).performClick();
        Activity tutorial = AppRun.next(splash);
        assertTrue(AppRun.screen(tutorial).contains("notification access"));
        tutorial.findViewById(R.id.message_button).performClick();
        assertEquals(SettingsActivity.class, AppRun.next(tutorial).getClass());

        // This second launch in the same test sees the state left by Done. The splash is already
        // finishing and has started the settings screen, which AppRun.next then builds.
        Activity again = AppRun.launch();
        assertTrue(again.isFinishing());
        assertEquals(SettingsActivity.class, AppRun.next(again).getClass());
    }
}
