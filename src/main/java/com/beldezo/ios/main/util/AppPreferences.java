/*
 * Holds two flags. Premium is forwarded to LockPreferences. Rated lives in the app's private
 * "app_preferences" file and defaults to false.
 */
package com.beldezo.ios.main.util;

import android.content.Context;

import com.hexati.lockscreentemplate.util.LockPreferences;

public class AppPreferences {

    /**
     * Premium is one flag, kept where the lock screen reads it.
     */
    public static void setPremium(Context context, boolean premium) {
        LockPreferences.setPremium(context, premium);
    }

    public static boolean isRated(Context context) {
        return context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE).getBoolean("rated", false);
    }

    public static void setRated(Context context, boolean rated) {
        context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE).edit().putBoolean("rated", rated).apply();
    }
}
