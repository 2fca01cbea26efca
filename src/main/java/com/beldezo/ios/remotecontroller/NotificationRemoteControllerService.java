package com.beldezo.ios.remotecontroller;

import android.content.Context;
import android.service.notification.NotificationListenerService;

import com.hexati.lockscreentemplate.service.NotificationService;

/**
 * Notification listener through which the lock screen reaches the music player on systems
 * without media sessions (RemoteController).
 */
public class NotificationRemoteControllerService extends NotificationListenerService {

    public static boolean isRunning(Context context) {
        return NotificationService.isListenerEnabled(context, NotificationRemoteControllerService.class);
    }
}
