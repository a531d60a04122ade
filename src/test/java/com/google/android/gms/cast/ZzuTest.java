/*
 * Checks that running a zzu built from a service and a settings object leaves that very object,
 * not a copy, in the service's notificationSettings field.
 */
package com.google.android.gms.cast;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZzuTest {

    @Test
    public void runHandsTheSettingsToTheService() {
        CastRemoteDisplayLocalService service = new CastRemoteDisplayLocalService();
        CastRemoteDisplayLocalService.NotificationSettings settings =
                new CastRemoteDisplayLocalService.NotificationSettings();
        new zzu(service, settings).run();
        assertSame(settings, service.notificationSettings);
    }
}
