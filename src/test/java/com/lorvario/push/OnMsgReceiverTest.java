/*
 * Feeds message broadcasts straight into OnMsgReceiver.onReceive, without the manifest, and reads
 * the resulting notifications through Robolectric's NotificationManager shadow. In each JSON
 * payload, the tjrNotify pushId becomes the notification id, and its title and text become the
 * content. An empty payload gives no notification. The notification's content intent opens
 * HomeActivity with backType 1.
 */
package com.lorvario.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.lorvario.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** TPushClient's message broadcast becomes a notification that opens the home screen. */
@RunWith(RobolectricTestRunner.class)
public class OnMsgReceiverTest {

    /**
     * The broadcast the receiver handles, carrying cmd_action 1 and the JSON payload as extras.
     */
    private static Intent arrived(String payload) {
        return new Intent("com.lorvario.tpushclient.action.MESSAGE_ARRIVED").putExtra("cmd_action", 1)
                .putExtra("payload", payload);
    }

    @Test
    public void pushedNoticesAreShownAndOpenHome() {
        Application app = RuntimeEnvironment.getApplication();
        OnMsgReceiver receiver = new OnMsgReceiver();
        receiver.onReceive(app, arrived("{\"tjrNotify\":{\"pushId\":3,\"title\":\"浦发银行\",\"text\":\"涨停\",\"msgType\":\"st\",\"ring\":1}}"));
        receiver.onReceive(app, arrived("{\"tjrNotify\":{\"pushId\":4,\"title\":\"平安银行\",\"text\":\"跌停\",\"msgType\":\"st\"}}"));
        // An empty payload; the count of 2 below shows it adds no notification.
        receiver.onReceive(app, arrived(""));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(2, shadowOf(manager).size());
        // Looked up by 3, the pushId of the first notice.
        Notification shown = shadowOf(manager).getNotification(3);
        assertEquals("浦发银行", shadowOf(shown).getContentTitle().toString());
        assertEquals("涨停", shadowOf(shown).getContentText().toString());
        // The intent saved in the notification's PendingIntent, that is, what a tap would start.
        Intent open = shadowOf(shown.contentIntent).getSavedIntents()[0];
        assertEquals(HomeActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("backType", 0));
    }
}
