/*
 * Runs the service's socket path end to end against a ServerSocket on the loopback interface. The
 * test points the service at that server through the lorvario.subpush property, binds it with
 * SubPushBinding, and observes PushManager as a screen would. It then starts the service, accepts
 * its connection, and subscribes user 42 through the remote service until a write goes through.
 * The server reads the subscription line and writes a pong followed by a chat line, and the
 * observer must receive only the chat, parsed. tearDown disconnects the SubPushClient singleton
 * and closes both sockets, so no connection carries over into the next test.
 */
package com.lorvario.subpush;

import android.os.Looper;

import com.lorvario.circle.entity.CircleChat;
import com.lorvario.subpush.connection.SubPushClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The started service keeps the push socket: a plain local server stands in for the push host
 * (through the lorvario.subpush setting), reads the user's subscription and pushes a chat line.
 */
@RunWith(RobolectricTestRunner.class)
public class SubPushServiceTest {
    /**
     * Stands in for the push host; it is created in the test, so tearDown assumes it was set.
     */
    private ServerSocket server;
    /**
     * The accepted connection from the service; it stays null if accept timed out.
     */
    private Socket client;

    @After
    public void tearDown() throws Exception {
        // The client is a singleton, so it is disconnected before the sockets close.
        SubPushClient.getInstance().disconnect();
        System.clearProperty("lorvario.subpush");
        if (client != null) {
            client.close();
        }
        server.close();
    }

    @Test
    public void subscribesTheUserAndDeliversWhatThePushHostSends() throws Exception {
        // Port 0 picks a free port; a backlog of 1 is enough for the single connection, and
        // binding to loopback keeps the socket local.
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // accept gives up after ten seconds, so a service that never connects fails the test
        // instead of hanging it.
        server.setSoTimeout(10000);
        System.setProperty("lorvario.subpush", "127.0.0.1:" + server.getLocalPort());
        final BlockingQueue<Object> seen = new LinkedBlockingQueue<Object>();
        SubPushService service = SubPushBinding.bind();
        PushManager manager = PushManager.getInstance(RuntimeEnvironment.getApplication());
        manager.addObserver(new Observer() {
            @Override
            public void update(Observable o, Object data) {
                seen.add(data);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        // Calls onStartCommand directly, with no intent and start id 1; this is what opens the
        // socket.
        service.onStartCommand(null, 0, 1);
        client = server.accept();
        client.setSoTimeout(10000);
        int written = 0;
        // Subscribe is retried for up to five seconds, until it reports one line written; before
        // the connection is ready it returns 0.
        for (int i = 0; i < 50 && written == 0; i++) {
            written = manager.getRemoteService().subscribe("42");
            Thread.sleep(100);
        }
        assertEquals(1, written);
        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
        String subscription = in.readLine();
        // The first line the server reads must be the /connect subscription carrying userId=42.
        assertTrue(subscription, subscription.startsWith("/connect") && subscription.contains("userId=42"));

        OutputStream out = client.getOutputStream();
        // Lines end with CRLF; the pong is skipped, so the first update observed must be the chat
        // line.
        out.write("pong\r\n{\"type\":200,\"data\":{\"circleNum\":\"1001\",\"name\":\"老王\"}}\r\n".getBytes(StandardCharsets.UTF_8));
        out.flush();
        Object data = seen.poll(10, TimeUnit.SECONDS);
        assertTrue(String.valueOf(data), data instanceof ReceiveMessage);
        assertEquals("老王", ((CircleChat) ((ReceiveMessage) data).data).name);
    }
}
