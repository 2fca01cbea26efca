package com.hexati.lockscreentemplate.util;

import android.os.Build;

/**
 * Stand-in for the lock screen library's feature checks, by the SDK level that brought each one.
 */
public class DeviceSupport {

    public static boolean supportsFingerprint() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean supportsMediaSession() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean supportsRemoteController() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean supportsNotificationListener() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }
}
