package com.hexati.lockscreentemplate.util;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the lock screen library's start-up (the lock screen itself is not rebuilt): it
 * only logs that the lock screen was set up.
 */
public class LockScreenInitializer {

    private static final LockScreenInitializer INSTANCE = new LockScreenInitializer();

    public static LockScreenInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        Log.i("LockScreenInitializer", "lock screen set up for " + context.getPackageName());
    }
}
