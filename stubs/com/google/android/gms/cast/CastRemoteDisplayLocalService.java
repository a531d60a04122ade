package com.google.android.gms.cast;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the Cast library's remote display service: it only keeps the notification settings
 * that zzu hands it. No cast device is reached.
 */
public class CastRemoteDisplayLocalService extends Service {

    NotificationSettings notificationSettings;

    public static class NotificationSettings {
    }

    static void access$2600(CastRemoteDisplayLocalService service, NotificationSettings settings) {
        service.notificationSettings = settings;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
