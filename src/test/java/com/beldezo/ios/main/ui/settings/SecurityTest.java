/*
 * Exercises the security rows of the settings screen: setting and clearing a PIN on the keypad,
 * the keypad style, the intruder gallery, the recovery e-mail check, and the fingerprint switch.
 * The fingerprint switch needs premium first and then a ready sensor. Rows tied to a PIN show only
 * once the password settings hold a PIN, so most tests begin with settingsWithPin. A row's click
 * must have started its activity, which AppRun.next then builds.
 */
package com.beldezo.ios.main.ui.settings;

import static com.beldezo.ios.AppRun.isOn;
import static com.beldezo.ios.AppRun.toggle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.beldezo.ios.AppRun;
import com.beldezo.ios.main.ui.settings.data.AppSettings;
import com.beldezo.ios.main.util.AppPreferences;
import com.hexati.lockscreentemplate.domain.model.PasswordSettings;
import com.hexati.lockscreentemplate.domain.model.PinStyleType;
import com.hexati.lockscreentemplate.util.LockPreferences;
import com.lumoss.studio.ios.lock.screen.R;
import com.rm.rmswitch.RMSwitch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

    /** The settings screen with a PIN set, so that the PIN rows show. */
    private static SettingsActivity settingsWithPin() {
        Context context = RuntimeEnvironment.getApplication();
        // Opening settings once first lets the first-launch defaults be written before the PIN is
        // stored. The second call builds a screen that already sees the PIN.
        AppRun.settings();
        LockPreferences.setPasswordSettings(context, new PasswordSettings("1234", PinStyleType.IOS_STYLE));
        return AppRun.settings();
    }

    private static void press(Activity activity, int key) {
        // A single ACTION_DOWN touch, with zero times and coordinates, stands for one key press;
        // no up event is sent.
        activity.findViewById(key).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    @Test
    public void pinIsEnteredOnTheKeypadAndClearedBySwitchingItOff() {
        SettingsActivity settings = AppRun.settings();
        assertFalse(settings.findViewById(R.id.preference_change_pin).isShown());
        toggle(settings, R.id.preference_enable_pin);
        PinActivity pin = AppRun.next(settings);
        // A positive measured width shows the keypad has been laid out once setup has run.
        assertTrue(pin.findViewById(R.id.pin_key_1).getMeasuredWidth() > 0);
        // Trace: 1 gives 1, 2 gives 12, back gives 1, and 3 then 4 give 134. With three digits the
        // screen stays open; 5 makes 1345, which is stored and finishes the screen with RESULT_OK.
        for (int key : new int[]{R.id.pin_key_1, R.id.pin_key_2, R.id.pin_key_back, R.id.pin_key_3, R.id.pin_key_4}) {
            press(pin, key);
        }
        assertFalse(pin.isFinishing());
        press(pin, R.id.pin_key_5);
        assertTrue(pin.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());
        assertEquals("1345", LockPreferences.getPasswordSettings(pin).getPin());

        SettingsActivity again = AppRun.settings();
        assertTrue(isOn(again, R.id.preference_enable_pin));
        again.findViewById(R.id.preference_change_pin).performClick();
        assertEquals(112, shadowOf(again).getNextStartedActivityForResult().requestCode);
        // Turning the switch off hides Change PIN again and leaves the password settings with no
        // PIN.
        toggle(again, R.id.preference_enable_pin);
        assertFalse(again.findViewById(R.id.preference_change_pin).isShown());
        assertNull(LockPreferences.getPasswordSettings(again).getPin());
    }

    @Test
    public void keypadStyleMarksTheCurrentAndStoresTheChosen() {
        SettingsActivity settings = settingsWithPin();
        settings.findViewById(R.id.preference_keypad_style).performClick();
        Activity styles = AppRun.next(settings);
        // The style screen's content is the list itself. Positions are compared with PinStyleType
        // ordinals, so the list order must follow the enum order.
        ListView list = (ListView) ((ViewGroup) styles.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(PinStyleType.IOS_STYLE.ordinal(), list.getCheckedItemPosition());
        list.performItemClick(null, PinStyleType.CLASSIC_STYLE.ordinal(), 0);
        assertEquals(PinStyleType.CLASSIC_STYLE, LockPreferences.getPasswordSettings(styles).getPinStyleType());
    }

    @Test
    public void intrudersGalleryStoresTheSwitchAndShowsPhotosOrSaysThereAreNone() throws Exception {
        SettingsActivity settings = settingsWithPin();
        settings.findViewById(R.id.preference_intruders_gallery).performClick();
        Activity gallery = AppRun.next(settings);
        // With no files in the intruders folder, the gallery shows the empty message. The selfie
        // switch is stored as soon as it is toggled.
        assertTrue(AppRun.screen(gallery).contains("No intruder photos yet."));
        toggle(gallery, R.id.intruder_selfie);
        assertTrue(LockPreferences.isIntruderSelfieEnabled(gallery));

        // Photos are read from files/intruders. A single empty .jpg there gives one child view and
        // hides the empty message when the gallery is opened again.
        File folder = new File(gallery.getFilesDir(), "intruders");
        assertTrue(folder.mkdirs() && new File(folder, "1.jpg").createNewFile());
        settings.findViewById(R.id.preference_intruders_gallery).performClick();
        Activity again = AppRun.next(settings);
        assertEquals(1, ((ViewGroup) again.findViewById(R.id.intruder_photos)).getChildCount());
        assertFalse(again.findViewById(R.id.intruder_empty).isShown());
    }

    @Test
    public void recoveryEmailRefusesEmptyAndMalformedAddresses() {
        SettingsActivity settings = settingsWithPin();
        settings.findViewById(R.id.preference_pin_recovery).performClick();
        Activity recovery = AppRun.next(settings);
        EditText field = recovery.findViewById(R.id.text_setting_field);
        // An empty address and one with nothing after the at sign both get the same error and
        // leave the stored address empty.
        for (String refused : new String[]{"", "me@"}) {
            field.setText(refused);
            recovery.findViewById(R.id.text_setting_save).performClick();
            assertEquals("Enter a valid e-mail address.", field.getError().toString());
        }
        assertEquals("", LockPreferences.getRecoveryEmail(recovery));
        field.setText("me@example.com");
        // A well-formed address is stored and closes the screen.
        recovery.findViewById(R.id.text_setting_save).performClick();
        assertEquals("me@example.com", LockPreferences.getRecoveryEmail(recovery));
        assertTrue(recovery.isFinishing());
    }

    @Test
    public void fingerprintNeedsPremiumThenAReadySensor() {
        SettingsActivity settings = settingsWithPin();
        // Without premium, the switch snaps back off and the billing screen is started.
        toggle(settings, R.id.preference_enable_fingerprint);
        assertFalse(isOn(settings, R.id.preference_enable_fingerprint));
        assertEquals(InAppBilling.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        AppPreferences.setPremium(settings, true);
        // With premium but no ready sensor, the switch opens FingerprintSetup instead of enabling
        // the feature. Its button leads to the system security settings.
        toggle(settings, R.id.preference_enable_fingerprint);
        Activity setup = AppRun.next(settings);
        assertEquals(FingerprintSetup.class, setup.getClass());
        assertFalse(AppSettings.getInstance().isFingerprintEnabled());
        setup.findViewById(R.id.message_button).performClick();
        assertEquals(Settings.ACTION_SECURITY_SETTINGS, shadowOf(setup).getNextStartedActivity().getAction());

        // A ready sensor is faked by granting the permission, enrolling one fingerprint and
        // marking the keyguard secure. All of this happens before a new screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        ((ShadowFingerprintManager) Shadow.extract(settings.getSystemService(FingerprintManager.class))).setDefaultFingerprints(1);
        shadowOf((KeyguardManager) settings.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
        SettingsActivity again = AppRun.settings();
        AppPreferences.setPremium(again, true);
        toggle(again, R.id.preference_enable_fingerprint);
        assertTrue(AppSettings.getInstance().isFingerprintEnabled());
        // Once fingerprint is enabled, the password settings hold no PIN.
        assertNull(LockPreferences.getPasswordSettings(again).getPin());

        // The switch observer's form of the same toggle keeps its switch on.
        RMSwitch fingerprintSwitch = new RMSwitch(again, null);
        fingerprintSwitch.setId(R.id.settings_enable_fingerprint_switch);
        fingerprintSwitch.setChecked(true);
        // Calls the observer directly with an RMSwitch carrying the fingerprint switch id, so the
        // id alone selects the branch. The switch must stay checked and fingerprint must stay
        // enabled.
        again.onCheckStateChange(fingerprintSwitch, true);
        assertTrue(fingerprintSwitch.isChecked() && AppSettings.getInstance().isFingerprintEnabled());
    }
}
