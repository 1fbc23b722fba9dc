/*
 * Hands a test a live SubPushService and makes a bindService call for that component return its
 * binder.
 */
package com.lorvario.subpush;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * For tests of screens that observe push: binding SubPushService then reaches the real service,
 * as on a device (Robolectric creates no service on bindService by itself). Call it before the
 * screen or PushManager is first used in the test; a line the socket would read is then handed
 * to the returned service's onMessage.
 */
public final class SubPushBinding {
    private SubPushBinding() {
    }

    public static SubPushService bind() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, SubPushService.class);
        // create() runs the service's onCreate, so the instance is set up as it would be on a
        // device.
        SubPushService service = Robolectric.buildService(SubPushService.class, intent).create().get();
        // Registers the binder from onBind for the component, so a later bindService on
        // SubPushService connects to this instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SubPushService.class),
                service.onBind(intent));
        return service;
    }
}
