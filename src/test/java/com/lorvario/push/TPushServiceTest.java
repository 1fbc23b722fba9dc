/*
 * Builds TPushService with Robolectric and connects it to a loopback ServerSocket whose address it
 * finds in the lorvario.tpush system property. The test writes CRLF-terminated JSON lines on the
 * accepted socket and watches the broadcasts and notifications that follow. Later onStartCommand
 * calls change settings on the running service through extras. A dropped notice leaves no trace,
 * so each such notice is followed by a client-id line whose broadcast shows the service has read
 * past it.
 */
package com.lorvario.push;

import android.app.Application;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The push service, started as its alarm starts it: it keeps the push socket (a plain local server stands in for
 * the push host, through the lorvario.tpush setting), hands on the client id the host gives, and turns pushed
 * notices into notifications, unless push is turned off or it is the quiet hours.
 */
@RunWith(RobolectricTestRunner.class)
public class TPushServiceTest {
    private ServerSocket server;
    /**
     * The service's connection as accepted by the server; null until accept returns.
     */
    private Socket client;

    @After
    public void tearDown() throws Exception {
        // Clears the address, closes the accepted connection if there is one, then the server.
        System.clearProperty("lorvario.tpush");
        if (client != null) {
            client.close();
        }
        server.close();
    }

    /**
     * Up to 100 rounds of a 50 ms real sleep plus 50 ms of idling, about 5 s in all, so the
     * service can read the socket and post results; then asserts.
     */
    private static void waitUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.call());
    }

    /** The client id of the latest broadcast that carries one. */
    private static String lastClientId() {
        String id = null;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // cmd_action 2 marks a broadcast that carries a client id. The loop keeps overwriting,
            // so the latest wins, and null means none was sent.
            if (i.getIntExtra("cmd_action", 0) == 2) {
                id = i.getStringExtra("clientid");
            }
        }
        return id;
    }

    private void push(String lines) throws Exception {
        // Writes the text as UTF-8 and flushes it so the service sees it at once.
        OutputStream out = client.getOutputStream();
        out.write(lines.getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    private static String notice(int id) {
        // pushId sets the notification id that the assertions look up.
        return "{\"tjrNotify\":{\"pushId\":" + id + ",\"title\":\"浦发银行\",\"text\":\"涨停\",\"msgType\":\"st\"}}\r\n";
    }

    @Test
    public void pushedNoticesBecomeNotificationsUnlessTurnedOffOrQuiet() throws Exception {
        // Port 0 takes any free port, with a backlog of 1, on loopback only. The 10 s timeout
        // makes accept throw instead of hang if the service never connects.
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        server.setSoTimeout(10000);
        // Set before the service is created so that it connects to this server.
        System.setProperty("lorvario.tpush", "127.0.0.1:" + server.getLocalPort());
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        TPushService service = Robolectric.buildService(TPushService.class, new Intent(app, TPushService.class))
                .create().get();
        // The first start returns START_STICKY, and the service's connection is accepted after it.
        assertEquals(Service.START_STICKY, service.onStartCommand(new Intent(app, TPushService.class), 0, 1));
        client = server.accept();

        // A client-id line and notice 5 go out in one write, and both must be acted on.
        push("{\"clientid\":\"c-1\"}\r\n" + notice(5));
        waitUntil(() -> shadowOf(notifications).getNotification(5) != null);
        assertEquals("c-1", lastClientId());

        // Turned off: a notice is dropped (the client id after it shows it was read).
        service.onStartCommand(new Intent().putExtra("push_is_turnoff", false), 0, 2);
        // Notice 6 goes out before c-2, so waiting for c-2 proves notice 6 was read.
        push(notice(6) + "{\"clientid\":\"c-2\"}\r\n");
        waitUntil(() -> "c-2".equals(lastClientId()));
        // Quiet all day long.
        service.onStartCommand(new Intent().putExtra("push_is_turnoff", true).putExtra("push_is_silent", true)
                .putExtra("push_starttime", 0).putExtra("push_endtime", 23), 0, 3);
        // Notice 7 goes out before c-3, for the same reason.
        push(notice(7) + "{\"clientid\":\"c-3\"}\r\n");
        waitUntil(() -> "c-3".equals(lastClientId()));
        // push_is_silent false ends the quiet hours, so notice 8 must be shown.
        service.onStartCommand(new Intent().putExtra("push_is_silent", false), 0, 4);
        push(notice(8));
        waitUntil(() -> shadowOf(notifications).getNotification(8) != null);
        // Checked only after notice 8 has shown, since notices 6 and 7 were read before it.
        assertNull(shadowOf(notifications).getNotification(6));
        assertNull(shadowOf(notifications).getNotification(7));

        // Binding the user hands the client id on again.
        int sent = shadowOf(app).getBroadcastIntents().size();
        // bindUserTPush sends exactly one more broadcast, carrying the latest id, c-3.
        service.onStartCommand(new Intent().putExtra("bindUserTPush", true), 0, 5);
        assertEquals(sent + 1, shadowOf(app).getBroadcastIntents().size());
        assertEquals("c-3", lastClientId());
    }
}
