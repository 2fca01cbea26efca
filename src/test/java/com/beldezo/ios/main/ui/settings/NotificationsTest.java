/*
 * Drives the notification part of the settings screen as a user would. The main switch and the
 * music-player switch send the user to the system's listener settings until the matching listener
 * is granted access. The allowed-apps picker stores the chosen packages tab by tab, and the
 * quick-reply screen stores only non-blank text. Access is faked by writing a component name into
 * Settings.Secure before a screen is built.
 */
package com.beldezo.ios.main.ui.settings;

import static com.beldezo.ios.AppRun.isOn;
import static com.beldezo.ios.AppRun.toggle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.beldezo.ios.AppRun;
import com.beldezo.ios.remotecontroller.MusicService;
import com.hexati.lockscreentemplate.service.NotificationService;
import com.hexati.lockscreentemplate.util.LockPreferences;
import com.lumoss.studio.ios.lock.screen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /**
     * Action of the system screen that grants notification listener access; each test compares it
     * with the action of the next started intent.
     */
    private static final String LISTENER_SETTINGS = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";

    private static void enableListener(Class<?> service) {
        Context context = RuntimeEnvironment.getApplication();
        // Writes one flattened component name as the whole value, so each call replaces any
        // listener enabled before rather than adding to it.
        Settings.Secure.putString(context.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(context, service).flattenToString());
    }

    /** The settings screen once the notification listener is enabled. */
    private static SettingsActivity settingsWithNotifications() {
        enableListener(NotificationService.class);
        return AppRun.settings();
    }

    @Test
    public void notificationsSwitchAsksForListenerAccessUntilItIsGranted() {
        SettingsActivity settings = AppRun.settings();
        // Without listener access, the dependent rows stay hidden and tapping the switch opens the
        // listener settings.
        assertFalse(settings.findViewById(R.id.preference_n_allowed_apps).isShown());
        toggle(settings, R.id.preference_notifications);
        assertEquals(LISTENER_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());

        // A new screen built after access is granted shows the switch on and all three dependent
        // rows. Turning the switch off then starts nothing.
        SettingsActivity again = settingsWithNotifications();
        assertTrue(isOn(again, R.id.preference_notifications));
        assertTrue(again.findViewById(R.id.preference_n_allowed_apps).isShown());
        assertTrue(again.findViewById(R.id.preference_n_wake_up).isShown());
        assertTrue(again.findViewById(R.id.preference_n_quick_reply).isShown());
        toggle(again, R.id.preference_notifications);
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    private static void install(String packageName, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flags;
        // Only the package name and the application flags are set. The test below expects the
        // FLAG_SYSTEM package to be selected only by Select all on the second tab.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void allowedAppsAreCheckedOneByOneOrAllOnTheTabShown() {
        install("com.example.user", 0);
        install("com.example.system", ApplicationInfo.FLAG_SYSTEM);
        // Runs AsyncTask work on the calling thread, so the app lists load synchronously.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        SettingsActivity settings = settingsWithNotifications();
        settings.findViewById(R.id.preference_n_allowed_apps).performClick();
        Activity picker = AppRun.next(settings);
        // Delivers the posted results, so the tab titles and list rows exist before the screen is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        String screen = AppRun.screen(picker);
        assertTrue(screen, screen.contains("Installed Apps") && screen.contains("System Apps"));

        ViewPager pager = picker.findViewById(R.id.applications_pager);
        RecyclerView installed = ((ApplicationPagerAdapter) pager.getAdapter()).getItem(0).getView()
                .findViewById(R.id.applications_recycler_view);
        // Only rows already laid out are children here. The row labelled com.example.user is
        // clicked to select it.
        for (int i = 0; i < installed.getChildCount(); i++) {
            TextView label = installed.getChildAt(i).findViewById(R.id.installed_applications_item_text_view);
            if (label != null && label.getText().toString().equals("com.example.user")) {
                installed.getChildAt(i).performClick();
            }
        }
        Set<String> selected = LockPreferences.getSelectedApps(picker);
        assertTrue(selected.contains("com.example.user") && !selected.contains("com.example.system"));

        // Select all and Select none act on the tab shown. On the second tab, Select all adds the
        // system package, and Select none restores exactly the earlier one-package set, so the
        // first tab's choice is kept.
        pager.setCurrentItem(1);
        picker.findViewById(R.id.select_all).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(LockPreferences.getSelectedApps(picker).contains("com.example.system"));
        picker.findViewById(R.id.select_none).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(selected, LockPreferences.getSelectedApps(picker));

        // Recreated, as after a rotation, the restored list still shows its apps and takes a selection.
        Activity restored = Robolectric.buildActivity(ApplicationPickerActivity.class).setup().recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        // After recreation the list still shows the user app. Select none then leaves no stored
        // selection at all.
        assertTrue(AppRun.screen(restored).contains("com.example.user"));
        restored.findViewById(R.id.select_none).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(LockPreferences.getSelectedApps(restored).isEmpty());
    }

    @Test
    public void quickReplyIsSavedAndEmptyIsRefused() {
        SettingsActivity settings = settingsWithNotifications();
        settings.findViewById(R.id.preference_n_quick_reply).performClick();
        Activity reply = AppRun.next(settings);
        EditText field = reply.findViewById(R.id.text_setting_field);
        // A single space counts as empty: it sets the field's error and keeps the screen open.
        field.setText(" ");
        reply.findViewById(R.id.text_setting_save).performClick();
        assertEquals("Enter the text to send.", field.getError().toString());
        assertFalse(reply.isFinishing());
        field.setText("On my way");
        reply.findViewById(R.id.text_setting_save).performClick();
        assertEquals("On my way", LockPreferences.getQuickReplyText(reply, null));
    }

    @Test
    public void musicPlayerSwitchNeedsTheMusicListener() {
        SettingsActivity settings = AppRun.settings();
        // The same screen is used throughout, without being rebuilt. Once MusicService is enabled,
        // the next toggle shows a toast and starts nothing, so access is checked again on each
        // toggle.
        toggle(settings, R.id.preference_n_music_player);
        assertEquals(LISTENER_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());
        enableListener(MusicService.class);
        toggle(settings, R.id.preference_n_music_player);
        assertEquals("Music Player is on", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(settings).getNextStartedActivity());
    }
}
