/*
 * A process-wide settings object, created by init and read through getInstance. Premium, lock
 * state, PIN and notification style are passed through to LockPreferences, and notification state
 * to NotificationService, so the lock screen library sees them directly. The app's own boolean
 * options live in the private "app_settings" preferences file. Setters write with apply, so a new
 * value can be read back at once while the disk write runs in the background.
 */
package com.beldezo.ios.main.ui.settings.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;

import com.beldezo.ios.main.ui.settings.NotificationStyle;
import com.hexati.lockscreentemplate.domain.model.PasswordSettings;
import com.hexati.lockscreentemplate.service.NotificationService;
import com.hexati.lockscreentemplate.util.LockPreferences;
import com.lumoss.studio.ios.lock.screen.R;

/**
 * The settings the lock screen follows. Values that the lock screen library keeps (premium, lock
 * active, PIN, notification style) are read from and written to LockPreferences.
 */
public class AppSettings {

    /**
     * Set only by init; getInstance returns null until init has run.
     */
    private static AppSettings instance;

    private final Context context;
    private final SharedPreferences prefs;

    private AppSettings(Context context) {
        // Keeps the application context, so holding the singleton does not keep an activity alive.
        this.context = context.getApplicationContext();
        this.prefs = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new AppSettings(context);
    }

    public static AppSettings getInstance() {
        return instance;
    }

    public boolean isPremium() {
        return LockPreferences.isPremium(context);
    }

    public boolean isLockActive() {
        return LockPreferences.isLockScreenEnabled(context);
    }

    public void setLockActive(boolean active) {
        LockPreferences.setLockScreenEnabled(context, active);
    }

    public void toggleLockActive() {
        setLockActive(!isLockActive());
    }

    public boolean isPinEnabled() {
        String pin = LockPreferences.getPasswordSettings(context).getPin();
        // A null PIN, as clearPin leaves it, and an empty string both count as no PIN.
        return pin != null && !pin.isEmpty();
    }

    public void clearPin() {
        // Reads the whole PasswordSettings and writes it back, so fields other than the PIN, such
        // as the keypad style, stay as they were.
        PasswordSettings settings = LockPreferences.getPasswordSettings(context);
        settings.setPin(null);
        LockPreferences.setPasswordSettings(context, settings);
    }

    public boolean isNotificationsEnabled() {
        return NotificationService.isEnabled(context);
    }

    public void setNotificationStyle(NotificationStyle style) {
        // Both the ordinal and the layout are stored, so the order of NotificationStyle's
        // constants is part of the stored data: DARK is saved as 1.
        LockPreferences.setNotificationStyle(context, style.ordinal(), style.getLayout());
    }

    /**
     * True means the 24-hour clock, and true is also the default when nothing is stored.
     */
    public boolean getTimeFormat() {
        return prefs.getBoolean("use_24_hour_format", true);
    }

    public void setUse24HourFormat(boolean use24HourFormat) {
        prefs.edit().putBoolean("use_24_hour_format", use24HourFormat).apply();
    }

    public boolean isRoundedCorners() {
        return prefs.getBoolean("rounded_corners", true);
    }

    public void setRoundedCorners(boolean roundedCorners) {
        prefs.edit().putBoolean("rounded_corners", roundedCorners).apply();
    }

    public boolean isVibrationsEnabled() {
        return prefs.getBoolean("vibrations", true);
    }

    public void setVibrationsEnabled(boolean enabled) {
        prefs.edit().putBoolean("vibrations", enabled).apply();
    }

    public void toggleVibrations() {
        setVibrationsEnabled(!isVibrationsEnabled());
    }

    /**
     * Off by default, like fingerprint and the swapped unlock direction. The other flags in this
     * file default to on.
     */
    public boolean isWakeUpEnabled() {
        return prefs.getBoolean("wake_up", false);
    }

    public void setWakeUpEnabled(boolean enabled) {
        prefs.edit().putBoolean("wake_up", enabled).apply();
    }

    public boolean isFingerprintEnabled() {
        return prefs.getBoolean("fingerprint", false);
    }

    public void setFingerprintEnabled(boolean enabled) {
        prefs.edit().putBoolean("fingerprint", enabled).apply();
    }

    public boolean isUnlockDirectionSwapped() {
        return prefs.getBoolean("unlock_direction_swapped", false);
    }

    public void setUnlockDirectionSwapped(boolean swapped) {
        prefs.edit().putBoolean("unlock_direction_swapped", swapped).apply();
    }

    public String getUnlockDirectionText() {
        // Unswapped gives the unlock_direction_right text, and swapped gives
        // unlock_direction_left.
        return context.getString(isUnlockDirectionSwapped() ? R.string.unlock_direction_left : R.string.unlock_direction_right);
    }

    public Typeface getTypeface() {
        return Typeface.create("sans-serif-light", Typeface.NORMAL);
    }
}
