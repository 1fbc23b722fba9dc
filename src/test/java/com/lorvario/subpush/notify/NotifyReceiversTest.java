/*
 * Sends the receivers the broadcasts the system and PushNotifyManager would send, after checking
 * that the manifest routes each broadcast to the expected receiver class. A boot broadcast must
 * leave a repeating alarm aimed at OnAlarmReceiver. Firing that alarm must start SubPushService.
 * An arrived-message broadcast must be written to the log under the SubPushService tag.
 */
package com.lorvario.subpush.notify;

import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.lorvario.subpush.SubPushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sub-push receivers, sent what the system and PushNotifyManager send: the boot sets a five-minute alarm whose
 * receiver starts the sub-push service again; an arrived notification is logged.
 */
@RunWith(RobolectricTestRunner.class)
public class NotifyReceiversTest {

    /** Whether the manifest hands the intent to a receiver of the class. */
    private static boolean receives(Intent intent, Class<?> receiver) {
        // Asks Robolectric which manifest receivers match the intent, so a receiver missing from
        // the manifest fails here before any broadcast is sent.
        for (BroadcastReceiver r : shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(intent)) {
            if (receiver.isInstance(r)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void bootSetsAFiveMinuteAlarmThatStartsTheSubPushService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        assertTrue(receives(boot, OnBootReceiver.class));
        app.sendBroadcast(boot);
        // Broadcasts are delivered on the main looper, so it is run before the alarms are read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = null;
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            // Picks the alarm whose PendingIntent targets OnAlarmReceiver by class name, so alarms
            // set by other code are ignored.
            if (OnAlarmReceiver.class.getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName())) {
                alarm = a;
            }
        }
        assertNotNull(alarm);
        // Elapsed-realtime wakeup: the alarm counts from boot time and wakes the device.
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
        // 300000 ms is the five-minute repeat.
        assertEquals(300000, alarm.interval);

        // Firing sends the saved PendingIntent; the idle runs OnAlarmReceiver, which starts the
        // service.
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SubPushService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void arrivedNotificationIsLogged() {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage keeps the broadcast inside the app; the notification JSON goes in the
        // notify_model_json extra.
        Intent arrived = new Intent(PushNotifyManager.ACTION_MESSAGE_ARRIVED).setPackage(app.getPackageName())
                .putExtra("notify_model_json", "{\"pid\":3,\"title\":\"涨停\"}");
        assertTrue(receives(arrived, OnNotifyReceiver.class));
        app.sendBroadcast(arrived);
        shadowOf(Looper.getMainLooper()).idle();
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SubPushService")) {
            // Any log line under the tag that holds the whole JSON passes.
            logged |= item.msg.contains("{\"pid\":3,\"title\":\"涨停\"}");
        }
        assertTrue(logged);
    }
}
