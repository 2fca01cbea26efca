package com.beldezo.ios;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.beldezo.ios.main.ui.settings.SettingsActivity;
import com.lumoss.studio.ios.lock.screen.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app under Robolectric as a device would: from the manifest's launcher entry, and on
 * to whatever each screen starts.
 */
public class AppRun {

    public static Activity launch() {
        Context context = RuntimeEnvironment.getApplication();
        return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The settings screen, reached from the start through the tutorial's Start and Done. */
    public static SettingsActivity settings() {
        Activity splash = launch();
        if (splash.isFinishing()) {
            return next(splash);
        }
        splash.findViewById(R.id.start_button).performClick();
        Activity tutorial = next(splash);
        tutorial.findViewById(R.id.message_button).performClick();
        return next(tutorial);
    }

    /** Toggles the switch of a settings row as a user's tap does. */
    public static void toggle(Activity activity, int row) {
        activity.findViewById(row).findViewById(R.id.preference_switch).performClick();
    }

    public static boolean isOn(Activity activity, int row) {
        return ((CompoundButton) activity.findViewById(row).findViewById(R.id.preference_switch)).isChecked();
    }

    /** Starts the activity that this one started last. */
    public static <T extends Activity> T next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        return start(intent);
    }

    /** What the screen shows: a line for each visible text and switch. */
    public static String screen(Activity activity) {
        StringBuilder out = new StringBuilder();
        describe(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void describe(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof CompoundButton && ((CompoundButton) view).getText().length() == 0) {
            out.append("  [").append(((CompoundButton) view).isChecked() ? "on" : "off").append("]\n");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
