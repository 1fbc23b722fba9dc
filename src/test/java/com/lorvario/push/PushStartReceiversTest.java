/*
 * Sends the system's boot and network-change broadcasts through the app under Robolectric and
 * checks which push service each one starts. receives() first proves the manifest routes each
 * intent to the expected receiver. The boot path is followed in two steps: the receiver schedules
 * a repeating alarm, and firing that alarm by hand starts TPushService. The connectivity path
 * starts SubPushService directly. The main looper is idled after each broadcast or fired alarm,
 * because the receivers run there.
 */
package com.lorvario.push;

import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.lorvario.subpush.SubPushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What keeps the push sockets up, sent the broadcasts the system sends: the boot sets a repeating alarm whose
 * receiver starts the push service again; a change of network starts the sub-push service.
 */
@RunWith(RobolectricTestRunner.class)
public class PushStartReceiversTest {

    /** Whether the manifest hands the intent to a receiver of the class. */
    private static boolean receives(Intent intent, Class<?> receiver) {
        // The shadow application returns the receivers registered for the intent; the method gives
        // true if any of them is an instance of the class.
        for (BroadcastReceiver r : shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(intent)) {
            if (receiver.isInstance(r)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void bootSetsAnAlarmThatStartsThePushService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        assertTrue(receives(boot, OnBootReceiver.class));
        app.sendBroadcast(boot);
        // Idling runs the queued receiver, so the alarm exists before the alarms are read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = null;
        // Keeps the alarm whose PendingIntent targets OnAlarmReceiver. If several match, the last
        // one wins; if none does, alarm stays null and the next assertion fails.
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            if (OnAlarmReceiver.class.getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName())) {
                alarm = a;
            }
        }
        assertNotNull(alarm);
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
        // Repeats every 5000 ms on elapsed time and wakes the device.
        assertEquals(5000, alarm.interval);

        // Fires the alarm by hand; the idle after it lets OnAlarmReceiver run and start the
        // service.
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(TPushService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void networkChangeStartsTheSubPushService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        assertTrue(receives(change, OnConnectionReceiver.class));
        app.sendBroadcast(change);
        // Lets OnConnectionReceiver run before the started services are read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SubPushService.class.getName(), started.getComponent().getClassName());
    }
}
