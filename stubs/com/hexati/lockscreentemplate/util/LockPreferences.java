package com.hexati.lockscreentemplate.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.hexati.lockscreentemplate.domain.model.PasswordSettings;
import com.hexati.lockscreentemplate.domain.model.PinStyleType;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the lock screen library's settings store: the values that the settings app writes
 * and the lock screen reads, kept in SharedPreferences.
 */
public class LockPreferences {

    public static final String NAME = "lock_preferences";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean isPremium(Context context) {
        return prefs(context).getBoolean("premium", false);
    }

    public static void setPremium(Context context, boolean premium) {
        prefs(context).edit().putBoolean("premium", premium).apply();
    }

    public static boolean isFirstLaunch(Context context) {
        return prefs(context).getBoolean("first_launch", true);
    }

    public static void setFirstLaunch(Context context, boolean firstLaunch) {
        prefs(context).edit().putBoolean("first_launch", firstLaunch).apply();
    }

    public static boolean shouldShowTutorial(Context context) {
        return prefs(context).getBoolean("show_tutorial", true);
    }

    public static void setShouldShowTutorial(Context context, boolean show) {
        prefs(context).edit().putBoolean("show_tutorial", show).apply();
    }

    public static boolean isLockScreenEnabled(Context context) {
        return prefs(context).getBoolean("lock_enabled", false);
    }

    public static void setLockScreenEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("lock_enabled", enabled).apply();
    }

    public static PasswordSettings getPasswordSettings(Context context) {
        String style = prefs(context).getString("pin_style", null);
        return new PasswordSettings(prefs(context).getString("pin", null), style == null ? null : PinStyleType.valueOf(style));
    }

    public static void setPasswordSettings(Context context, PasswordSettings settings) {
        PinStyleType style = settings.getPinStyleType();
        prefs(context).edit().putString("pin", settings.getPin())
                .putString("pin_style", style == null ? null : style.name()).apply();
    }

    public static void setInstalledPackages(Context context, Set<String> packageNames) {
        prefs(context).edit().putStringSet("installed_packages", packageNames).apply();
    }

    /**
     * The list position of the stored notification style; 0, the default layout's, when none is
     * stored.
     */
    public static int getNotificationStyleIndex(Context context, int defaultLayout) {
        if (prefs(context).getInt("notification_layout", defaultLayout) == defaultLayout) {
            return 0;
        }
        return prefs(context).getInt("notification_style", 0);
    }

    public static void setNotificationStyle(Context context, int index, int layout) {
        prefs(context).edit().putInt("notification_style", index).putInt("notification_layout", layout).apply();
    }

    public static Set<String> getSelectedApps(Context context) {
        return new HashSet<>(prefs(context).getStringSet("selected_apps", new HashSet<String>()));
    }

    public static void addSelectedApp(Context context, String packageName) {
        addSelectedApps(context, Collections.singleton(packageName));
    }

    public static void removeSelectedApp(Context context, String packageName) {
        removeSelectedApps(context, Collections.singleton(packageName));
    }

    public static void addSelectedApps(Context context, Set<String> packageNames) {
        Set<String> apps = getSelectedApps(context);
        apps.addAll(packageNames);
        prefs(context).edit().putStringSet("selected_apps", apps).apply();
    }

    public static void removeSelectedApps(Context context, Set<String> packageNames) {
        Set<String> apps = getSelectedApps(context);
        apps.removeAll(packageNames);
        prefs(context).edit().putStringSet("selected_apps", apps).apply();
    }

    public static String getWallpaper(Context context) {
        return prefs(context).getString("wallpaper", null);
    }

    /**
     * The lock screen draws the blurred copy from the wallpaper itself; that rendering is not
     * rebuilt, so this answers the wallpaper that it is made from.
     */
    public static String getBlurredWallpaper(Context context) {
        return getWallpaper(context);
    }

    public static void setWallpaper(Context context, String uri) {
        prefs(context).edit().putString("wallpaper", uri).apply();
    }

    public static boolean isIntruderSelfieEnabled(Context context) {
        return prefs(context).getBoolean("intruder_selfie", false);
    }

    public static void setIntruderSelfieEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("intruder_selfie", enabled).apply();
    }

    public static String getRecoveryEmail(Context context) {
        return prefs(context).getString("recovery_email", "");
    }

    public static void setRecoveryEmail(Context context, String email) {
        prefs(context).edit().putString("recovery_email", email).apply();
    }

    public static String getQuickReplyText(Context context, String defaultText) {
        return prefs(context).getString("quick_reply", defaultText);
    }

    public static void setQuickReplyText(Context context, String text) {
        prefs(context).edit().putString("quick_reply", text).apply();
    }
}
