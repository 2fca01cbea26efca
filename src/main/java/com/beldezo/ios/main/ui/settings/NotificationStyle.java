package com.beldezo.ios.main.ui.settings;

import com.lumoss.studio.ios.lock.screen.R;

/**
 * The lock screen's notification layouts, in the order of change_notifiacation_style_array.
 */
public enum NotificationStyle {
    DEFAULT(R.layout.notification_default), DARK(R.layout.notification_dark);

    private final int layout;

    NotificationStyle(int layout) {
        this.layout = layout;
    }

    public int getLayout() {
        return layout;
    }
}
