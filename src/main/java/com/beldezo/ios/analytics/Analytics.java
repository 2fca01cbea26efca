/*
 * Logs a Firebase Analytics event with no parameters, with each space in its name replaced by an
 * underscore.
 */
package com.beldezo.ios.analytics;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

public class Analytics {

    public static void logEvent(Context context, String event) {
        FirebaseAnalytics.getInstance(context).logEvent(event.replace(' ', '_'), null);
    }
}
