package com.logging.events;

import android.util.Log;

/**
 * Stand-in for the event logging library: every event goes to android.util.Log.
 */
public class Tracker {

    private static final String TAG = "Tracker";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void logClick() {
        Log.d(TAG, "click");
    }
}
