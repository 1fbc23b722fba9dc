/*
 * Feeds notification lines through a bound SubPushService and reads what PushNotifyManager shows
 * in the system NotificationManager. setUp binds the service and turns do-not-disturb off for user
 * 42, so each test starts from showing every notification. One test checks the notification's
 * title, text and the Intent that opens HomeActivity; the others turn do-not-disturb on and check
 * when it holds notifications back, including quiet hours that run past midnight.
 */
package com.lorvario.subpush.notify;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.lorvario.home.HomeActivity;
import com.lorvario.subpush.SubPushBinding;
import com.lorvario.subpush.SubPushService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A notification line that the sub-push socket reads becomes a notification opening its screen. */
@RunWith(RobolectricTestRunner.class)
public class PushNotifyManagerTest {
    /**
     * Template for a notification line: %d fills pid and %s fills head; body, t, cls and the JSON
     * params in p stay fixed.
     */
    private static final String NOTIFY = "{\"pid\":%d,\"head\":\"%s\",\"body\":\"开盘提醒\",\"t\":\"trade\","
            + "\"cls\":\"com.lorvario.trade.StockAssetsActivity\",\"p\":\"{\\\"code\\\":\\\"600000\\\"}\"}";
    private Application app;
    private SubPushService service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        service = SubPushBinding.bind();
        // Mode 0 for user 42 lets notifications through unless a test changes it.
        PushNotifyManager.getInstance().updateDisturbMode("42", 0, app);
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void notificationsOpenTheTradePageOfHome() {
        service.onMessage(String.format(NOTIFY, 7, "浦发银行"));
        service.onMessage(String.format(NOTIFY, 8, "平安银行"));
        // Different pids give separate notifications, and the pid is used as the notification id,
        // so id 8 is the second one.
        assertEquals(2, shadowOf(notifications()).size());
        Notification shown = shadowOf(notifications()).getNotification(8);
        assertEquals("平安银行", shadowOf(shown).getContentTitle().toString());
        assertEquals("开盘提醒", shadowOf(shown).getContentText().toString());
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), open.getComponent().getClassName());
        // t "trade" becomes the type extra sub_trade, and p is handed on unchanged as params.
        assertEquals("sub_trade", open.getStringExtra("type"));
        assertEquals("{\"code\":\"600000\"}", open.getStringExtra("params"));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // After showing the notification the manager broadcasts ACTION_MESSAGE_ARRIVED.
        assertEquals(PushNotifyManager.ACTION_MESSAGE_ARRIVED, sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void doNotDisturbHoldsItBack() {
        PushNotifyManager.getInstance().updateDisturbMode("42", 1, app);
        // Mode on with the time range off holds every notification back, whatever the hour.
        PushNotifyManager.getInstance().updateTimeRange("42", false, app);
        service.onMessage(String.format(NOTIFY, 9, "浦发银行"));
        assertEquals(0, shadowOf(notifications()).size());
        assertTrue(PushNotifyManager.getInstance().isDisturbModeOn());
    }

    @Test
    public void quietHoursRunPastMidnight() {
        PushNotifyManager m = PushNotifyManager.getInstance();
        m.updateDisturbMode("42", 1, app);
        m.updateTimeRange("42", true, app);
        int hour = java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY);
        // For a current hour of 23: start 0, end 23 leaves hour 23 out, and the end hour is never
        // quiet.
        m.saveTimeRange("42", (hour + 1) % 24, hour, app);
        assertFalse(m.isQuietNow());
        // For hour 23: start 23, end 0 wraps past midnight and takes in hour 23.
        m.saveTimeRange("42", hour, (hour + 1) % 24, app);
        assertTrue(m.isQuietNow());
    }
}
