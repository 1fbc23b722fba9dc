/*
 * Runs the protocol's debug activity, the class named Test in this package, against a local
 * TafServer that answers WUP calls by servant and key, then checks what TAFManager keeps from the
 * login. setUp gives the app the server address through the lorvario.taf system property, and
 * tearDown clears it. A good reply stores the GUID from dataA, broadcasts a GUID change and a
 * finished login carrying dataC, and stores addresses that getAddressByServant then hands out by
 * failure count. The second test covers a 404, a reply whose GUID bytes are zero, and a WUP error
 * code.
 */
package com.tormetra.network.android;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.tormetra.protocol.login.LoginApi;
import com.tormetra.protocol.login.LoginInfo;
import com.tormetra.protocol.login.LoginReply;
import com.tormetra.protocol.login.LoginRequestData;
import com.tormetra.protocol.login.ServerListInfo;
import com.tormetra.wup.WupPacket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import taf.TafServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The protocol's debug screen logs in through TAFManager against the protocol stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TafLoginTest {
    private TafServer server;
    private Application app;

    @Before
    public void setUp() {
        server = TafServer.start();
        System.setProperty("lorvario.taf", server.baseUrl());
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        System.clearProperty("lorvario.taf");
        server.stop();
    }

    /**
     * dataA is what getGUIDString later returns as hex, and dataC is what the finished broadcast
     * carries, as the first test checks.
     */
    private static LoginReply reply(byte[] guid) {
        ServerListInfo quotes = new ServerListInfo();
        quotes.count = 1;
        quotes.names = new String[] {"quote", "trade"};
        quotes.servers = new String[] {"quote.example:8080", "quote2.example:8080"};
        LoginReply reply = new LoginReply();
        reply.dataA = guid;
        reply.dataC = new byte[] {7, 7};
        reply.list = new ServerListInfo[] {quotes};
        return reply;
    }

    /**
     * Idles the main looper first, so broadcasts posted from the worker thread are delivered, then
     * lists every action sent so far in order.
     */
    private List<String> broadcasts() {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> actions = new ArrayList<String>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        return actions;
    }

    /**
     * Polls up to 100 times 50 ms, then waits 300 ms more, so that a late extra call would still
     * be counted by the exact check that follows.
     */
    private void waitForCalls(int count) throws InterruptedException {
        for (int i = 0; i < 100 && server.calls().size() < count; i++) {
            Thread.sleep(50);
        }
        Thread.sleep(300);
        assertEquals(count, server.calls().size());
    }

    @Test
    public void screenLogsInAndKeepsGuidAndAddresses() throws Exception {
        // Two answers under servant login: the "" entry holds 0 and the "o" entry holds the reply
        // struct.
        server.put("login", "", 0).put("login", "o", reply(new byte[] {1, 2, (byte) 0xab}));
        // Starting the debug activity is what sends the login; nothing calls it by hand.
        Robolectric.buildActivity(com.tormetra.network.android.Test.class).setup();
        waitForCalls(1);

        WupPacket call = server.calls().get(0);
        assertEquals("login", call.getServantName());
        // Decodes the request the app sent under key i into a fresh LoginRequestData.
        LoginRequestData sent = call.get("i", new LoginRequestData());
        assertEquals("login", sent.name);
        assertEquals(2, sent.type);
        assertEquals("", sent.info.userName);
        assertEquals(String.valueOf(android.os.Build.MODEL), sent.info.token);

        // The GUID bytes 1, 2 and 0xab come back as lowercase hex, two digits per byte.
        assertEquals("0102ab", TAFManager.getGUIDString(app));
        List<String> actions = broadcasts();
        assertTrue(actions.contains(TAFManager.ACTION_GUID_CHANGED));
        assertTrue(actions.contains(TAFManager.ACTION_LOGIN_FINISHED));
        // The index in the action list matches the intent list, since both come from
        // getBroadcastIntents in the same order.
        assertArrayEquals(new byte[] {7, 7}, shadowOf(app).getBroadcastIntents().get(
                actions.indexOf(TAFManager.ACTION_LOGIN_FINISHED)).getByteArrayExtra("data"));

        // With the property cleared, the addresses must come from what the login stored.
        System.clearProperty("lorvario.taf");
        assertEquals("quote.example:8080", TAFManager.getAddressByServant(app, 1, "trade"));
        // After one failure on the first address, the other address, with fewer failures, is
        // chosen.
        TAFManager.addressFailed(app, 1, "quote.example:8080");
        assertEquals("the address that failed less is chosen", "quote2.example:8080",
                TAFManager.getAddressByServant(app, 1, "trade"));
    }

    @Test
    public void zeroGuidErrorCodesAndMissingAnswersChangeNothing() throws Exception {
        LoginRequestData data = new LoginRequestData();
        data.info = new LoginInfo();
        data.info.sessionKey = new byte[0];
        // No login answers are registered yet, so this direct call gets a 404 in Response.error.
        Response failed = new LoginApi(app, "login").newLoginRequest(data).execute();
        assertEquals("a call the server has no answer for", "Server error: 404", failed.error.getMessage());

        // Kept so the reply below can be shown to leave the stored GUID unchanged.
        String before = TAFManager.getGUIDString(app);
        server.put("login", "", 0).put("login", "o", reply(new byte[] {0, 0}));
        TAFManager.login(app);
        // Two calls in total: the 404 call above plus this login.
        waitForCalls(2);
        assertFalse(broadcasts().contains(TAFManager.ACTION_GUID_CHANGED));
        assertTrue(broadcasts().contains(TAFManager.ACTION_LOGIN_FINISHED));
        assertEquals(before, TAFManager.getGUIDString(app));


        // From here the login servant answers with WUP error 5, which shows up as isSuccess false
        // and in the error message.
        server.fail("login", 5);
        failed = new LoginApi(app, "login").newLoginRequest(data).execute();
        assertFalse(failed.isSuccess());
        assertEquals("WUP error: 5", failed.error.getMessage());
    }
}
