package com.sdk.plus;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WakeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private List<String> wakes() {
        List<String> types = new ArrayList<>();
        // Collects the "type" of every wake broadcast sent so far, in the order they were sent.
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (WakeDispatcher.ACTION_WAKED.equals(i.getAction())) types.add(i.getStringExtra("type"));
        }
        return types;
    }

    /**
     * The manifest's wake service and activity report a start, a bind and an activity launch as wakes to the
     * registered WakedResultReceiver; a start from the user ("from"=user) is no wake.
     */
    @Test
    public void wakeComponentsReportWakesButNotUserStarts() {
        Intent service = new Intent(app, EnhService.class);
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(service, 0);
        assertEquals(1, services.size());

        // A start from the user must send no wake broadcast.
        Robolectric.buildService(EnhService.class, new Intent(service).putExtra("from", "user")).create().startCommand(0, 1);
        assertTrue(wakes().isEmpty());
        Robolectric.buildService(EnhService.class, service).create().startCommand(0, 2);
        assertNotNull(Robolectric.buildService(EnhService.class, service).create().get().onBind(service));
        assertTrue(Robolectric.buildActivity(EnhActivity.class).create().get().isFinishing());
        // Order matters: start, bind, then activity launch.
        List<String> expected = new ArrayList<>();
        expected.add(WakedType.FROM_START_SERVICE.name());
        expected.add(WakedType.FORM_BIND_SERVICE.name());
        expected.add(WakedType.FROM_ACTIVITY.name());
        assertEquals(expected, wakes());

        // Only receivers in this app's own package are considered.
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(
                new Intent(WakeDispatcher.ACTION_WAKED).setPackage(app.getPackageName()), 0);
        assertEquals(WakedResultReceiver.class.getName(), receivers.get(0).activityInfo.name);
    }
}
