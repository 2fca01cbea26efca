package com.beldezo.ios;

import android.app.Activity;

import com.lumoss.studio.ios.lock.screen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: starts the app from its launcher entry on a fresh install, prints
 * each screen, goes through the tutorial with Start and Done, then starts the app again.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Activity splash = AppRun.launch();
        print("First start: " + splash.getLocalClassName(), splash);
        splash.findViewById(R.id.start_button).performClick();
        Activity tutorial = AppRun.next(splash);
        print("Start pressed: " + tutorial.getLocalClassName(), tutorial);
        tutorial.findViewById(R.id.message_button).performClick();
        Activity settings = AppRun.next(tutorial);
        print("Done pressed: " + settings.getLocalClassName(), settings);
        settings.finish();
        Activity again = AppRun.settings();
        print("Next start: " + again.getLocalClassName(), again);
    }

    private static void print(String title, Activity activity) {
        System.out.println("==== " + title + " ====\n" + AppRun.screen(activity));
    }
}
