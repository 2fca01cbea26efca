/*
 * Covers the rest of the settings screen: first-launch defaults, stored switches, remote-config
 * feature rows, the choice dialogs, rows that open other screens, the rate screen on back, and the
 * premium purchase. Remote config comes from the file named by the remoteconfig.file system
 * property; clearRemoteConfig removes it after each test. Choices are made in the latest
 * MaterialDialog, whose rows can be clicked only after the main looper has been idled.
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
import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.beldezo.ios.AppRun;
import com.beldezo.ios.helpers.ads.OtherLockersActivity;
import com.beldezo.ios.main.ui.settings.data.AppSettings;
import com.beldezo.ios.main.ui.view.PreferenceView;
import com.beldezo.ios.main.util.AppPreferences;
import com.beldezo.ios.main.util.billing.BillingHelper;
import com.hexati.lockscreentemplate.domain.model.PinStyleType;
import com.hexati.lockscreentemplate.util.LockPreferences;
import com.lumoss.studio.ios.lock.screen.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    @After
    public void clearRemoteConfig() {
        // A system property outlives the test. Without clearing it, a later test in the same JVM
        // would read this file instead of getting the failed fetch that
        // failedRemoteConfigFetchIsLogged expects.
        System.clearProperty("remoteconfig.file");
    }

    @Test
    public void openingSetsFirstLaunchDefaultsOnceAndShowsPremiumAndAds() throws InterruptedException {
        SettingsActivity settings = AppRun.settings();
        // Joins every live InstalledPackagesLoader thread, so the stored package set is complete
        // before it is read below.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof SettingsActivity.InstalledPackagesLoader) {
                thread.join();
            }
        }
        // First-launch defaults: the IOS keypad style, the lock switched on, and a stored package
        // set that includes the app's own package.
        assertEquals(PinStyleType.IOS_STYLE, LockPreferences.getPasswordSettings(settings).getPinStyleType());
        assertTrue(isOn(settings, R.id.preference_activate_lock));
        assertTrue(settings.getSharedPreferences(LockPreferences.NAME, 0).getStringSet("installed_packages", null)
                .contains(settings.getPackageName()));
        assertTrue(settings.findViewById(R.id.preference_premium).isShown());
        assertTrue(settings.findViewById(R.id.premium_description).isShown());
        assertTrue(settings.findViewById(R.id.home_ad_banner).isShown());

        // Turning the lock off must still show on a new screen, which shows the defaults are not
        // applied again.
        toggle(settings, R.id.preference_activate_lock);
        assertFalse(isOn(AppRun.settings(), R.id.preference_activate_lock));
    }

    @Test
    public void featureRowsFollowRemoteConfig() throws IOException {
        File file = File.createTempFile("remote", ".properties");
        // Feature 1 names another package and is shown with its title. Feature 2 names the app's
        // own package and feature 3 has no url; both of those rows stay hidden.
        try (FileWriter out = new FileWriter(file)) {
            out.write("option1txt=Maps\noption1url=com.example.maps\noption2txt=Self\n"
                    + "option2url=com.lumoss.studio.ios.lock.screen\noption3txt=Empty\n");
        }
        System.setProperty("remoteconfig.file", file.getPath());
        SettingsActivity settings = AppRun.settings();
        shadowOf(Looper.getMainLooper()).idle();

        View first = settings.findViewById(R.id.preference_feature_1);
        assertEquals("Maps", ((TextView) first.findViewById(R.id.preference_title)).getText().toString());
        assertFalse(settings.findViewById(R.id.preference_feature_2).isShown());
        assertFalse(settings.findViewById(R.id.preference_feature_3).isShown());
        first.performClick();
        // The tap opens the store page for the configured package. startsWith allows further query
        // parameters after the id.
        assertTrue(shadowOf(settings).getNextStartedActivity().getData().toString()
                .startsWith("market://details?id=com.example.maps"));
    }

    @Test
    public void failedRemoteConfigFetchIsLogged() {
        // With no remoteconfig.file set, the fetch fails. After idling, a log line starting with
        // remote config error must be present.
        AppRun.settings();
        shadowOf(Looper.getMainLooper()).idle();
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            logged |= item.msg.startsWith("remote config error");
        }
        assertTrue(logged);
    }

    @Test
    public void switchesAreStoredAndShownOnReturn() {
        SettingsActivity settings = AppRun.settings();
        // Rounded corners and vibrations start on and wake-up starts off. One toggle each flips
        // them, and a new screen shows the stored values.
        toggle(settings, R.id.preference_rounded_corners);
        toggle(settings, R.id.preference_vibrations);
        toggle(settings, R.id.preference_n_wake_up);
        SettingsActivity again = AppRun.settings();
        assertFalse(isOn(again, R.id.preference_rounded_corners));
        assertFalse(isOn(again, R.id.preference_vibrations));
        assertTrue(isOn(again, R.id.preference_n_wake_up));
        assertTrue(AppSettings.getInstance().isWakeUpEnabled());
    }

    private static MaterialDialog clickForDialog(Activity activity, int row) {
        activity.findViewById(row).performClick();
        // Returns the dialog Robolectric saw shown last, so the row click must have opened its
        // dialog synchronously.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static void choose(MaterialDialog dialog, int index) {
        // Idles first so the dialog's RecyclerView has bound its rows;
        // findViewHolderForAdapterPosition gives null for a row that is not laid out.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.getRecyclerView().findViewHolderForAdapterPosition(index).itemView.performClick();
    }

    @Test
    public void otherNotificationStylesNeedPremium() {
        SettingsActivity settings = AppRun.settings();
        MaterialDialog dialog = clickForDialog(settings, R.id.preference_notifications_style);
        assertEquals(0, dialog.getSelectedIndex());
        // Style 1 without premium starts the billing screen, and the stored index stays 0. With
        // premium the same choice is stored and is preselected when the dialog opens again.
        choose(dialog, 1);
        assertEquals(InAppBilling.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, LockPreferences.getNotificationStyleIndex(settings, R.layout.notification_default));

        AppPreferences.setPremium(settings, true);
        choose(clickForDialog(settings, R.id.preference_notifications_style), 1);
        assertEquals(1, clickForDialog(settings, R.id.preference_notifications_style).getSelectedIndex());

        // The style's rounded card follows a new size once it has been drawn.
        View card = LayoutInflater.from(settings).inflate(NotificationStyle.DEFAULT.getLayout(), null);
        final RectF drawn = new RectF();
        // A Canvas whose drawPath only records the path bounds. Drawing at 100 by 50 and then at
        // 200 by 80 must leave bounds of 0, 0, 200, 80, so the card's path is rebuilt after a
        // resize rather than kept from the first draw.
        Canvas canvas = new Canvas() {
            @Override
            public void drawPath(Path path, Paint paint) {
                path.computeBounds(drawn, true);
            }
        };
        card.layout(0, 0, 100, 50);
        card.draw(canvas);
        card.layout(0, 0, 200, 80);
        card.draw(canvas);
        assertEquals(new RectF(0, 0, 200, 80), drawn);
    }

    @Test
    public void unlockDirectionFlipsAtOnce() {
        SettingsActivity settings = AppRun.settings();
        settings.findViewById(R.id.preference_unlock_direction).performClick();
        // One tap flips the direction at once: the row shows Left and the setting reads as
        // swapped, with no dialog.
        assertTrue(AppRun.screen(settings).contains("Left"));
        assertTrue(AppSettings.getInstance().isUnlockDirectionSwapped());
    }

    @Test
    public void timeFormatDialogPreselectsAndStores() {
        SettingsActivity settings = AppRun.settings();
        MaterialDialog dialog = clickForDialog(settings, R.id.preference_time_format);
        assertEquals(0, dialog.getSelectedIndex());
        choose(dialog, 1);
        // Choosing index 1 is stored as getTimeFormat false, and reopening the dialog preselects
        // index 1.
        assertFalse(AppSettings.getInstance().getTimeFormat());
        assertEquals(1, clickForDialog(settings, R.id.preference_time_format).getSelectedIndex());
    }

    @Test
    public void wallpaperChangeLockScreenAndSystemLockRowsOpenTheirScreens() {
        SettingsActivity settings = AppRun.settings();
        settings.findViewById(R.id.preference_wallpaper).performClick();
        assertEquals(WallpaperChooseActivity.class, AppRun.next(settings).getClass());
        settings.findViewById(R.id.preference_change_lock_screen).performClick();
        assertEquals(OtherLockersActivity.class, AppRun.next(settings).getClass());
        settings.findViewById(R.id.preference_disable_system_lock).performClick();
        // This row starts the platform's new-password action rather than an app screen, so only
        // the action is checked.
        assertEquals(DevicePolicyManager.ACTION_SET_NEW_PASSWORD, shadowOf(settings).getNextStartedActivity().getAction());
    }

    @Test
    public void backOpensRateUntilRated() {
        SettingsActivity settings = AppRun.settings();
        settings.findViewById(R.id.preference_rate_lock).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, tapping the rate row has added the fragment tagged missiles.
        assertTrue(settings.getSupportFragmentManager().findFragmentByTag("missiles").isAdded());

        // Back on an unrated app finishes settings and starts the rate screen. Its button opens
        // the app's store page and marks the app rated, after which back only finishes the screen.
        settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(settings.isFinishing());
        Activity rate = AppRun.next(settings);
        rate.findViewById(R.id.message_button).performClick();
        Intent store = shadowOf(rate).getNextStartedActivity();
        assertEquals("market://details?id=com.lumoss.studio.ios.lock.screen", store.getDataString());
        assertTrue(AppPreferences.isRated(rate));

        SettingsActivity again = AppRun.settings();
        again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void premiumPurchaseFailsUnpaidAndARecordedOneRemovesPremiumRowAndAds() {
        SettingsActivity settings = AppRun.settings();
        settings.findViewById(R.id.preference_premium).performClick();
        // The click is logged to FirebaseAnalytics before the billing screen opens; the first log
        // line with that tag names the event.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg.contains("premium_menu_click"));
        Activity billing = AppRun.next(settings);
        // Without a recorded purchase, the button shows the failure toast and premium stays off.
        // After recordPurchase with premium, the same button finishes the screen and stores
        // premium, and a new settings screen hides the premium row and the ad banner.
        billing.findViewById(R.id.message_button).performClick();
        assertEquals("The purchase failed.", ShadowToast.getTextOfLatestToast());
        assertFalse(AppSettings.getInstance().isPremium());

        BillingHelper.recordPurchase(billing, "premium");
        billing.findViewById(R.id.message_button).performClick();
        assertTrue(billing.isFinishing());
        assertTrue(LockPreferences.isPremium(billing));
        SettingsActivity again = AppRun.settings();
        assertFalse(again.findViewById(R.id.preference_premium).isShown());
        assertFalse(again.findViewById(R.id.home_ad_banner).isShown());
    }
}
