/*
 * Tests the weipan web view activity, which gets its page URL and outcome as JSON lines over the
 * SocketClient connection. Before each test, a loopback ServerSocket is opened on a free port and
 * the weipansocket property points at it. A test accepts the activity's connection with
 * acceptAndGreet, reads its bind request, then pushes replies with say: code 800 loads a URL, 400
 * shows msg as a toast, 908 stores a token and finishes, and 906 reports a recharge and opens the
 * balance screen. After each test the client, the peer socket and the server are closed.
 */
package com.lorvario.weipan;

import android.content.Intent;

import com.lorvario.R;
import com.lorvario.weipan.socket.SocketClient;
import com.lorvario.weipan.util.WeipanPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The weipan web pages (login, recharge), whose page and outcome come over the weipan socket; the
 * test plays that socket's server on this machine, reached through the lorvario.weipansocket setting.
 */
@RunWith(RobolectricTestRunner.class)
public class WeipanWebViewActivityTest extends WeipanTestBase {
    /**
     * A backlog of 1 is enough because each test expects a single connection from the activity.
     */
    private ServerSocket server;
    /**
     * Set only by acceptAndGreet; stays null in tests that never connect, hence the null check in
     * stopSocket.
     */
    private Socket peer;
    private BufferedReader in;
    private OutputStream out;

    @Before
    public void startSocket() throws Exception {
        // Port 0 lets the system pick a free port, and the loopback address keeps the socket
        // local.
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // accept gives up after ten seconds, so a test whose activity never connects fails instead
        // of hanging.
        server.setSoTimeout(10000);
        System.setProperty("lorvario.weipansocket", "127.0.0.1:" + server.getLocalPort());
    }

    @After
    public void stopSocket() throws Exception {
        // SocketClient is held through getInstance, so it is closed here to leave no connection
        // open for the next test.
        SocketClient.getInstance().close();
        System.clearProperty("lorvario.weipansocket");
        if (peer != null) {
            peer.close();
        }
        server.close();
    }

    /** Accepts the page's connection, greets it and returns the bind request it sends. */
    private String acceptAndGreet() throws Exception {
        // Blocks until the activity connects, or up to the ten-second timeout.
        peer = server.accept();
        peer.setSoTimeout(10000);
        in = new BufferedReader(new InputStreamReader(peer.getInputStream(), StandardCharsets.UTF_8));
        out = peer.getOutputStream();
        // The /connect greeting is sent first; the line read after it is the activity's bind
        // request.
        say("{\"reqDo\":\"/connect\"}");
        // readLine strips the line ending and returns null if the client closes first.
        return in.readLine();
    }

    private void say(String line) throws Exception {
        // Each message is one UTF-8 line ended by CRLF.
        out.write((line + "\r\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    @Test
    public void loginPageComesOverTheSocketAndItsTokenIsKept() throws Exception {
        // With no stored token, the token checked at the end can only come from the 908 reply.
        WeipanPrefs.clearToken(RuntimeEnvironment.getApplication(), "gg");
        // As the home opens it for a guest: type 3 with the phone it knows.
        ActivityController<WeipanWebViewActivity> c = Robolectric.buildActivity(WeipanWebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WeipanWebViewActivity.class).putExtra("type", 3)
                        .putExtra("weipan_phone", "13800000000")).setup();
        final WeipanWebViewActivity a = c.get();
        // The bind request carries the user id, the phone from the extra and type=login.
        String bind = acceptAndGreet();
        assertTrue(bind, bind.startsWith("/weipan/bind?userId=42&phone=13800000000&type=login"));

        say("{\"code\":800,\"data\":{\"url\":\"https://weipan.service.example/gg/login.html\"}}");
        waitUntil(() -> "https://weipan.service.example/gg/login.html".equals(shadowOf(a.webView).getLastLoadedUrl()));
        // Code 400 shows its msg as a toast and leaves the page open.
        say("{\"code\":400,\"msg\":\"验证码错误\"}");
        waitUntil(() -> org.robolectric.shadows.ShadowToast.showedToast("验证码错误"));

        // Code 908 stores the token as the key and the mobile as the secret, then finishes with
        // result code 1365.
        say("{\"code\":908,\"data\":{\"token\":\"newtk\",\"mobile\":\"13900000000\"}}");
        waitUntil(() -> a.isFinishing());
        assertEquals(1365, shadowOf(a).getResultCode());
        assertEquals("newtk", WeipanPrefs.loadToken(a, "gg").key);
        assertEquals("13900000000", WeipanPrefs.loadToken(a, "gg").secret);
    }

    @Test
    public void aNewsPageOpensItsUrl() {
        // Type 5 loads weipan_url directly, so no connection is accepted in this test.
        WeipanWebViewActivity a = open(WeipanWebViewActivity.class, new Intent().putExtra("type", 5)
                .putExtra("news_type", 1).putExtra("weipan_url", "https://weipan.service.example/gg/news/7.html"));
        assertFalse(a.isFinishing());
        assertEquals("https://weipan.service.example/gg/news/7.html", shadowOf(a.webView).getLastLoadedUrl());
    }

    @Test
    public void rechargeFromTheCardFormEndsOnTheBalance() throws Exception {
        backend.put(GG + "/card/query.do", ok("{\"cardNum\":\"6222020000000001\",\"cardName\":\"王五\"}"));
        final WeipanRechargeActivity form = open(WeipanRechargeActivity.class, new Intent().putExtra("weipan_balance", 91.7));
        // The card-number field is disabled once the card query has filled it.
        waitUntil(() -> !form.findViewById(R.id.etCardNum).isEnabled());
        // The balance of 91.7 is shown with two decimals as "91.70元".
        assertEquals("91.70元", text(form, R.id.tvAmount));
        assertEquals("1", request("/card/query.do").params.get("type"));
        // Choosing 100 yuan puts "100" as a string in the weipan_balance extra of the page intent,
        // which has type 2.
        form.findViewById(R.id.tv_rmb_100).performClick();
        form.findViewById(R.id.llNext).performClick();
        Intent page = shadowOf(form).getNextStartedActivity();
        assertEquals(2, page.getIntExtra("type", 0));
        assertEquals("100", page.getStringExtra("weipan_balance"));

        final WeipanWebViewActivity a = open(WeipanWebViewActivity.class, page);
        String bind = acceptAndGreet();
        // The 100 yuan is sent as money=10000.0, that is 100 times the amount as a double, along
        // with the stored token and the card number.
        assertTrue(bind, bind.contains("type=recharge&token=tk&cardNo=6222020000000001&money=10000.0"));
        // money 19170 in the 906 reply divided by 100 gives the "191.70" balance passed to the
        // balance screen.
        say("{\"code\":906,\"data\":{\"success\":true,\"money\":19170}}");
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent balance = shadowOf(a).getNextStartedActivity();
        assertEquals(WeipanAccountBalanceActivity.class.getName(), balance.getComponent().getClassName());
        assertEquals("191.70", balance.getStringExtra("weipan_balance"));
        WeipanAccountBalanceActivity shown = open(WeipanAccountBalanceActivity.class, balance);
        assertEquals("191.70", text(shown, R.id.tvBalance));
    }
}
