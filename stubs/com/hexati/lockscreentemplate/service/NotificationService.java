package com.hexati.lockscreentemplate.service;

import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;

/**
 * Stand-in for the lock screen library's notification listener. The lock screen that shows the
 * notifications is not rebuilt; isEnabled reads the system's list of enabled listeners.
 */
public class NotificationService extends NotificationListenerService {

    public static boolean isEnabled(Context context) {
        return isListenerEnabled(context, NotificationService.class);
    }

    /**
     * Whether the system's enabled notification listeners name this app's service class.
     */
    public static boolean isListenerEnabled(Context context, Class<?> service) {
        String enabled = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        if (enabled == null) {
            return false;
        }
        for (String name : enabled.split(":")) {
            ComponentName component = ComponentName.unflattenFromString(name);
            if (component != null && component.equals(new ComponentName(context, service))) {
                return true;
            }
        }
        return false;
    }
}
