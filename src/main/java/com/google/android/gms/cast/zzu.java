/*
 * Runnable that holds a CastRemoteDisplayLocalService and its NotificationSettings, and when run
 * passes both to that service's static access$2600 method.
 */
package com.google.android.gms.cast;

final class zzu implements Runnable {

    private CastRemoteDisplayLocalService zzapL;
    private CastRemoteDisplayLocalService.NotificationSettings zzapO;

    zzu(CastRemoteDisplayLocalService service,
                       CastRemoteDisplayLocalService.NotificationSettings settings) {
        this.zzapL = service;
        this.zzapO = settings;
    }

    @Override
    public final void run() {
        CastRemoteDisplayLocalService.access$2600(zzapL, zzapO);
    }
}
