package com.beldezo.ios.remotecontroller;

import android.content.Context;
import android.service.notification.NotificationListenerService;

import com.hexati.lockscreentemplate.service.NotificationService;

/**
 * Notification listener through which the lock screen reaches media sessions.
 */
public class MusicService extends NotificationListenerService {

    public static boolean isRunning(Context context) {
        return NotificationService.isListenerEnabled(context, MusicService.class);
    }
}
