/*
 * Connects a DanmakuManager to a loopback server socket standing in for the comment line feed,
 * reached through the lorvario.danmaku property. The manager is built for user 42 and room
 * sh000001 over a DanmakuView whose addDanmaku only records items, so the tests can read what
 * would have been drawn. Each test accepts the manager's connection, reads its join line, writes
 * lines ended by CRLF back to it and then checks the recorded comments, the lines the manager
 * sends or the toast it raises. tearDown releases the manager before closing both sockets.
 */
package com.lorvario.danmaku;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.ui.widget.DanmakuView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The bullet comments of a chart: the manager joins its room over the line feed (a local server
 * here, through the lorvario.danmaku setting), shows what the room says and sends what the user says.
 */
@RunWith(RobolectricTestRunner.class)
public class DanmakuManagerTest {
    /**
     * Filled by the overridden addDanmaku and polled by waitUntil; a copy-on-write list lets it be
     * read while it is written.
     */
    private final List<BaseDanmaku> shown = new CopyOnWriteArrayList<BaseDanmaku>();
    private ServerSocket server;
    private Socket client;
    private DanmakuManager manager;

    @Before
    public void setUp() throws Exception {
        // Port 0 takes any free port, with a backlog of one and a loopback-only bind.
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // accept gives up after 10 s, so a manager that never connects fails the test instead of
        // hanging it.
        server.setSoTimeout(10000);
        System.setProperty("lorvario.danmaku", "127.0.0.1:" + server.getLocalPort());
        DanmakuView view = new DanmakuView(RuntimeEnvironment.getApplication()) {
            @Override
            public void addDanmaku(BaseDanmaku item) {
                shown.add(item);
            }
        };
        manager = new DanmakuManager(RuntimeEnvironment.getApplication(), 42L, "sh000001", view);
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("lorvario.danmaku");
        manager.release();
        if (client != null) {
            client.close();
        }
        server.close();
    }

    /**
     * Like the other screens' polls, but it fails with a message when the condition is still unmet
     * after about five seconds.
     */
    private static void waitUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        org.junit.Assert.assertTrue("condition not met in time", condition.getAsBoolean());
    }

    @Test
    public void joinsTheRoomShowsItsCommentsAndSendsOnce() throws Exception {
        manager.connect();
        client = server.accept();
        client.setSoTimeout(10000);
        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
        // The first line the manager writes is its join, naming the room and the user.
        String join = in.readLine();
        assertTrue(join, join.contains("\"method\":\"join\"") && join.contains("\"roomId\":\"sh000001\"")
                && join.contains("\"userId\":\"42\""));

        OutputStream out = client.getOutputStream();
        // pong and the limitTime line are not comments, so only the two say lines may reach the
        // view; limitTime 30 sets the wait between sends.
        out.write(("pong\r\n"
                + "{\"say\":\"涨停了\",\"color\":\"#ff0000\",\"size\":14,\"userId\":7}\r\n"
                + "{\"say\":\"快跑\",\"color\":\"#00ff00\",\"bg\":\"#000000\",\"size\":14,\"userId\":42}\r\n"
                + "{\"limitTime\":30}\r\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
        waitUntil(() -> shown.size() == 2);
        assertEquals(2, shown.size());
        assertEquals("涨停了", shown.get(0).text);
        // A comment from another user gets no border colour.
        assertEquals(0, shown.get(0).borderColor);
        // only the user's own comment gets its background
        assertEquals(0xff000000, shown.get(1).borderColor);

        manager.sendMessage("看多");
        String say = in.readLine();
        assertTrue(say, say.contains("\"method\":\"say\"") && say.contains("\"say\":\"看多\""));
        // After one send the manager stops allowing more until the limit passes.
        waitUntil(() -> !manager.canSend());
        // the room allows one comment in 30 seconds
        manager.sendMessage("再说一句");
        // A second send inside the limit is refused with a toast instead of being written.
        assertEquals("请不要频繁发表弹幕", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCommentWithoutColourKeepsTheRoom() throws Exception {
        manager.connect();
        client = server.accept();
        client.setSoTimeout(10000);
        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
        in.readLine();
        // A comment with no colour is not shown, and the next, coloured one still is; sending
        // still works after it.
        client.getOutputStream().write(("{\"say\":\"无色\",\"size\":14,\"userId\":7}\r\n"
                + "{\"say\":\"涨停了\",\"color\":\"#ff0000\",\"size\":14,\"userId\":7}\r\n").getBytes(StandardCharsets.UTF_8));
        client.getOutputStream().flush();
        waitUntil(() -> shown.size() == 1);
        assertEquals("涨停了", shown.get(0).text);
        manager.sendMessage("看多");
        String say = in.readLine();
        assertTrue(say, say != null && say.contains("\"say\":\"看多\""));
    }

    @Test
    public void roomErrorIsShown() throws Exception {
        manager.connect();
        client = server.accept();
        new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8)).readLine();
        // A line with success false is shown as a toast carrying its msg, and adds no comment.
        client.getOutputStream().write("{\"success\":false,\"msg\":\"房间已关闭\"}\r\n".getBytes(StandardCharsets.UTF_8));
        client.getOutputStream().flush();
        waitUntil(() -> "房间已关闭".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("房间已关闭", ShadowToast.getTextOfLatestToast());
        assertTrue(shown.isEmpty());
    }
}
