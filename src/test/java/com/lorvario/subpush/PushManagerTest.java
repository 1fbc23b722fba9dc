/*
 * Checks how PushManager hands lines read by the sub-push service to screens that observe it.
 * setUp binds the real service through SubPushBinding first, so that PushManager's bind reaches
 * it, then adds an observer that queues every update and runs the main looper so the binding
 * completes. Each test feeds raw lines to the service's onMessage and takes the resulting
 * ReceiveMessage objects from the queue, checking the type and how the data was parsed: an object,
 * a list, or JSON text left for the screen. PushManager.parse is also called on its own, with no
 * service involved.
 */
package com.lorvario.subpush;

import android.os.Looper;

import com.lorvario.circle.entity.CircleChat;
import com.lorvario.circle.entity.CircleFlow;
import com.lorvario.http.model2.ResultList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Screens bind the sub-push service through PushManager and observe what its socket reads. */
@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {
    /**
     * A blocking queue lets next() wait for updates, with a timeout.
     */
    private final BlockingQueue<Object> seen = new LinkedBlockingQueue<Object>();
    private SubPushService service;

    @Before
    public void setUp() {
        // Must come before PushManager.getInstance, so the bind it makes is answered by this
        // service.
        service = SubPushBinding.bind();
        PushManager manager = PushManager.getInstance(RuntimeEnvironment.getApplication());
        manager.addObserver(new Observer() {
            @Override
            public void update(Observable o, Object data) {
                seen.add(data);
            }
        });
        // Delivers the service connection, so getRemoteService is set before the tests run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ReceiveMessage next() throws InterruptedException {
        // Waits up to five seconds; a null result or any other type fails with its string form as
        // the message.
        Object data = seen.poll(5, TimeUnit.SECONDS);
        assertTrue(String.valueOf(data), data instanceof ReceiveMessage);
        return (ReceiveMessage) data;
    }

    @Test
    public void linesReachObserversAsMessagesOfTheirType() throws Exception {
        assertTrue(PushManager.getInstance(RuntimeEnvironment.getApplication()).getRemoteService() != null);
        // Type 200 becomes a chat_record message whose data is a parsed CircleChat.
        service.onMessage("{\"type\":200,\"data\":{\"circleNum\":\"1001\",\"userId\":7,\"name\":\"老王\",\"say\":\"T:早\"}}");
        ReceiveMessage chat = next();
        assertEquals(ReceiveModelTypeEnum.chat_record.type(), chat.type);
        assertEquals("老王", ((CircleChat) chat.data).name);
        assertEquals("1001", ((CircleChat) chat.data).circleNum);

        // Type 102 carries a list: extra 20 is copied across, and each array entry becomes a
        // CircleChat.
        service.onMessage("{\"type\":102,\"extra\":20,\"data\":[{\"circleNum\":\"1001\",\"say\":\"T:a\"},{\"circleNum\":\"1002\",\"say\":\"T:b\"}]}");
        ReceiveMessage list = next();
        assertEquals(ReceiveModelTypeEnum.chat_list.type(), list.type);
        assertEquals(20, list.extra);
        assertEquals(2, ((ResultList<?>) list.data).size());
        assertEquals("1002", ((CircleChat) ((ResultList<?>) list.data).get(1)).circleNum);

        // Types whose screens parse the data themselves get its JSON text.
        service.onMessage("{\"type\":210,\"data\":{\"circle\":{\"circleNum\":\"1001\"}}}");
        ReceiveMessage circle = next();
        assertEquals("{\"circle\":{\"circleNum\":\"1001\"}}", circle.data);
    }

    @Test
    public void parsersOfTheTreeReadTheirTypes() {
        // parse is static and needs no bound service; type 201 gives a CircleFlow.
        ReceiveMessage flow = PushManager.parse("{\"type\":201,\"data\":{\"userId\":7,\"content\":\"hi\",\"circleNum\":\"1001\"}}");
        assertTrue(flow.data instanceof CircleFlow);
        assertEquals("hi", ((CircleFlow) flow.data).content);
    }

    @Test
    public void lostConnectionAndNoiseLines() throws Exception {
        // Neither pong nor text that is not JSON gives an update, so the first message taken is
        // the connection error.
        service.onMessage("pong");
        service.onMessage("not json");
        service.onMessage("connection_error");
        ReceiveMessage lost = next();
        assertEquals(ReceiveModelTypeEnum.connection_error.type(), lost.type);
        // A further 200 ms wait shows that the three lines gave exactly one update.
        assertNull(seen.poll(200, TimeUnit.MILLISECONDS));
    }
}
