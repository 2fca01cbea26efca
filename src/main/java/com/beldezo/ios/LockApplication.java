/*
 * Creates the AppSettings singleton when the process starts, before any activity reads it.
 */
package com.beldezo.ios;

import android.app.Application;

import com.beldezo.ios.main.ui.settings.data.AppSettings;

public class LockApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppSettings.init(this);
    }
}
